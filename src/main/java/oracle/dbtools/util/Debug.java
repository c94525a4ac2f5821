package oracle.dbtools.util;

public class Debug {
}
