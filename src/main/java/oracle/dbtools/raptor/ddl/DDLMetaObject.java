package oracle.dbtools.raptor.ddl;

/**
 * An object the DDL generator holds in its object list.
 */
public class DDLMetaObject {
}
