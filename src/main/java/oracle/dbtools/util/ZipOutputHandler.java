package oracle.dbtools.util;

public class ZipOutputHandler {
}
