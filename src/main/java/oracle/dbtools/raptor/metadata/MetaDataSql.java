package oracle.dbtools.raptor.metadata;

/**
 * The query a metadata export runs for each entry: the DDL of the matching objects with their
 * owner, name and type, bound by :OWNER, :TYPE and :NAME (null for all objects of the type).
 */
public class MetaDataSql {

    /**
     * @param dbVer the server's major version; before 10 package specs are asked for as PACKAGE
     * @return columns DDL, OWNER, OBJECT_NAME, OBJECT_TYPE
     */
    public String getSelect(double dbVer, String type, String name, String schema) {
        // From version 10 on, PACKAGE and TYPE are asked for as PACKAGE_SPEC and TYPE_SPEC so the
        // body is not in the same DDL. Other types swap spaces for underscores, e.g. PACKAGE BODY
        // becomes PACKAGE_BODY.
        String metaType = dbVer >= 10 ? "decode(object_type, 'PACKAGE', 'PACKAGE_SPEC', 'TYPE', 'TYPE_SPEC', " //$NON-NLS-1$
            + "replace(object_type, ' ', '_'))" : "replace(object_type, ' ', '_')"; //$NON-NLS-1$ //$NON-NLS-2$
        // A null :NAME matches every object of the type, and names starting with BIN$ are left
        // out.
        return "select dbms_metadata.get_ddl(" + metaType + ", object_name, owner) ddl,\n" //$NON-NLS-1$ //$NON-NLS-2$
            + "       owner, object_name, object_type\n" //$NON-NLS-1$
            + "  from all_objects\n" //$NON-NLS-1$
            + " where owner = :OWNER and object_type = :TYPE\n" //$NON-NLS-1$
            + "   and object_name = nvl(:NAME, object_name)\n" //$NON-NLS-1$
            + "   and object_name not like 'BIN$%'\n" //$NON-NLS-1$
            + " order by object_name"; //$NON-NLS-1$
    }
}
