package oracle.dbtools.util;

public class Logger {
}
