package oracle.dbtools.raptor.datatypes;

/**
 * How a data type is built: a single value (PRIMITIVE), named attributes (RECORD) or a collection
 * of elements of one type (TABLE).
 */
public enum StructureType {
    /**
     * RECORD types report STRUCT and TABLE types report ARRAY as their SQL type.
     */
    PRIMITIVE, RECORD, TABLE
}
