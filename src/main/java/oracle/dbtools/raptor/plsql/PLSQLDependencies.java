/*
 * Builds the query for a panel listing every object a given object depends on, directly or
 * transitively, excluding objects owned by SYS or SYSTEM and DUAL.
 */
package oracle.dbtools.raptor.plsql;

public class PLSQLDependencies extends InfoPanel {

        public String query() {
        return query(dbVersion());
    }
    /**
     * Walks public_dependency from :OBJECT_ID and joins each referenced id to all_objects. NOCYCLE
     * is added only for version 100 or higher.
     */
    public static String query(int version) {
    return "SELECT B.OBJECT_ID, \n"
+"   b.owner, \n"
+"   b.object_type TYPE, \n"
+"   b.object_name NAME,  \n"
+"   b.status,  \n"
+"   replace(b.object_type,' ','_') type_link, \n"
+"   b.owner sdev_link_owner, \n"
+"   b.object_name sdev_link_name, \n"
+"   b.object_type sdev_link_type \n"
+"FROM \n"
+"   sys.all_objects b, \n"
+"   (SELECT object_id, referenced_object_id \n"
+"    FROM public_dependency \n"
+"    START WITH object_id = :OBJECT_ID \n"
+"    CONNECT BY "+(version >= 100 ? "NOCYCLE" : "") + " PRIOR referenced_object_id = object_id) c \n"

+"WHERE b.object_id = c.referenced_object_id \n"
+"AND b.owner NOT IN ('SYS', 'SYSTEM') \n"
+"AND b.object_name <> 'DUAL'";
    }
        
}
