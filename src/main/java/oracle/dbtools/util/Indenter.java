package oracle.dbtools.util;

public class Indenter {
}
