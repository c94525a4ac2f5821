package oracle.dbtools.raptor.extract.models;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.utils.DBObject;

/**
 * Brings an ExtractListModel's entries in line with its settings before a run: fills the types
 * chosen without any object picked with every object of that type in the schemas, sets the extract
 * flags from the DDL/data switches, and marks which source objects exist on the destination.
 */
public class ExtractReconciler {
    private final ExtractListModel _model;

    public ExtractReconciler(ExtractListModel model) {
        _model = model;
    }

    /**
     * Adds, for each chosen type with no object of its own in the list, every object of that type
     * in the model's schemas (or the connection user's), then sets the extract flags.
     * @param existsOption OPT_EXISTS_SOURCE to read the source connection, OPT_EXISTS_DEST the destination
     */
    public void reconcileTypesAndObjects(int existsOption) {
        boolean dest = existsOption == ExtractListModel.OPT_EXISTS_DEST;
        Connection conn = dest ? _model.getDestConn() : _model.getSourceConn();
        if (conn != null) {
            DDLTypes types = _model.getDDLTypes();
            List<String> schemas = new ArrayList<String>();
            // A copy, so adding the connection user does not change the model's own list.
            for (String s : _model.getSchemas()) {
                schemas.add(s);
            }
            if (schemas.isEmpty()) {
                // With no schemas chosen, the connection user's own schema is used.
                schemas.add(dest ? _model.getDestConnUser() : _model.getSourceConnUser());
            }
            for (Map.Entry<String, String> type : types.getTypes().entrySet()) {
                // A type that already has any object in the list is taken as picked by hand and is
                // not filled.
                if (!_model.getListForType(_model.getList(ExtractListModel.TYPE_ALL_OBJECTS), type.getKey()).isEmpty()) {
                    continue;
                }
                for (String schema : schemas) {
                    List<DBObject> objects =
                        DDLGenerator.getInstance().getSchemaObjects(conn, schema, type.getKey(), type.getValue());
                    // A schema for which the generator returns no list is skipped.
                    if (objects == null) {
                        continue;
                    }
                    for (DBObject dbo : objects) {
                        // An object already in the list is reused, not added twice.
                        ExtractObject eo = _model.getOrAddExtractObject(dbo, new int[] { existsOption });
                        eo.isSelectedMetaData(true);
                        if (_model.isDataObject(dbo)) {
                            eo.isDataObject(true);
                            eo.isSelectedData(true);
                        }
                    }
                }
            }
        }
        // The flags are set even when there is no connection.
        reconcileObjects(existsOption);
    }

    /** Sets each entry's extract flags from its selection and the model's DDL and data switches. */
    public void reconcileObjects(int existsOption) {
        for (ExtractObject eo : _model.getList(ExtractListModel.TYPE_ALL_OBJECTS)) {
            // Only database objects (type 0); grid and script entries keep their flags.
            if (eo.getType() != 0) {
                continue;
            }
            if (existsOption == ExtractListModel.OPT_EXISTS_DEST) {
                eo.isExistsDest(true);
            } else {
                eo.isExistsSource(true);
            }
            // A preselected object counts as selected for both DDL and data.
            eo.isExtractMetaData(_model.isDDLEnabled() && (eo.isSelectedMetaData() || eo.isPreSelected()));
            // a type with rows: the objects page (setSelectExtractBoth) selects their data without isDataObject
            eo.isExtractData(_model.isDataEnabled() && _model.isDataObject(eo.getDBObject())
                             && (eo.isSelectedData() || eo.isPreSelected()));
        }
    }

    /** Marks each source object that the destination user also owns (same name and type). */
    public void reconcileDestFromSource() {
        Connection dest = _model.getDestConn();
        // Without a destination connection, the flags are left unchanged.
        if (dest == null) {
            return;
        }
        String user = _model.getDestConnUser();
        for (ExtractObject eo : _model.getList(ExtractListModel.TYPE_ALL_OBJECTS)) {
            DBObject dbo = eo.getDBObject();
            if (eo.getType() != 0 || dbo == null) {
                continue;
            }
            // Looked up under the destination user, not the object's source schema.
            eo.isExistsDest(exists(dest, user, dbo.getObjectName(), dbo.getObjectType()));
        }
    }

    private static boolean exists(Connection conn, String owner, String name, String type) {
        String sql = "select 1 from all_objects where owner = ? and object_name = ? and object_type = ?"; //$NON-NLS-1$
        try (java.sql.PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setString(1, owner);
            ps.setString(2, name);
            ps.setString(3, type);
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (java.sql.SQLException e) {
            // A failed query counts as the object not existing.
            return false;
        }
    }
}
