package oracle.dbtools.util;

public class Util {
}
