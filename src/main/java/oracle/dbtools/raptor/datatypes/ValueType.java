package oracle.dbtools.raptor.datatypes;

/**
 * The form a value is asked for in: as the driver gives it (DEFAULT) or as a plain Java value
 * (JAVA: numbers, strings, dates, byte arrays, streams).
 */
public enum ValueType {
    /**
     * DEFAULT returns the stored object unchanged; only JAVA converts.
     */
    DEFAULT, JAVA
}
