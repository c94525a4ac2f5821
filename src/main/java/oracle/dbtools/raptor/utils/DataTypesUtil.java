package oracle.dbtools.raptor.utils;

public class DataTypesUtil {
}
