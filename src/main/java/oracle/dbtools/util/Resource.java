package oracle.dbtools.util;

public class Resource {
}
