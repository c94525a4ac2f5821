package oracle.dbtools.raptor.utils;

public class SpringUtilities {
}
