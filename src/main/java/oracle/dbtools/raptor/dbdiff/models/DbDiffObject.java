/*
 * Holds one compared database object and produces the DDL that shows or reconciles its differences
 * between a source and a destination connection. initialize must run once before the getters.
 * loadXML builds an XMLAccessor for the object's type, loads the destination definition when it
 * exists and otherwise the source one, and compares it with the source. loadDDL then asks the same
 * accessor for alter, create and drop scripts. Failures are caught rather than thrown: they set
 * isAvailable false and isChanged true, and put a not-available message in place of DDL.
 */
package oracle.dbtools.raptor.dbdiff.models;

import java.io.StringWriter;
import java.sql.SQLException;
import java.util.HashMap;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.dbtools.raptor.dbdiff.DBDiffResources;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.extract.models.ExtractObject;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.javatools.db.DBException;
import oracle.jdbc.OracleConnection;
import oracle.sysman.dbTarget.db.changemgr.emo.docaccess.CMConnection;
import oracle.sysman.dbTarget.db.changemgr.emo.docaccess.XMLAccessor;
import oracle.sysman.dbTarget.db.changemgr.emo.docaccess.XMLAccessorException;
import oracle.sysman.dbTarget.db.changemgr.emo.docaccess.XMLAccessorSettings;
import oracle.xml.parser.v2.XMLDocument;

public class DbDiffObject {

    /**
     * Shared by all instances and reused; getAccessorSettings overwrites its options from the
     * calling object's DDLFormat on each call.
     */
    private static XMLAccessorSettings xacImpl = null;

    private XMLAccessor accessor = null;
    private ExtractObject extractObject = null;
    private DDLFormat ddlFormat = null;
    private boolean isChanged = false;
    private boolean isAvailable = true;
    private String destConnName;
    private String sourceConnName;
    /**
     * Filled by loadDDL; all stay null until initialize runs, and the alter and drop values stay
     * null when the object could not be loaded.
     */
    private String ALTER_LEFT, ALTER_RIGHT, CREATE_LEFT, CREATE_RIGHT, DROP_DDL;

    public DbDiffObject(ExtractObject o, String sourceUrl, String destUrl, DDLFormat ddlFormat) {
        this.extractObject = o;
        this.sourceConnName = sourceUrl;
        this.destConnName = destUrl;
        this.ddlFormat = ddlFormat;
    }
    
    /**
     * Order matters: loadDDL reads the accessor and the isAvailable flag that loadXML sets.
     */
    public void initialize() {
        loadXML();
        loadDDL();
    }

    protected static String getXMLFromDoc(final XMLDocument xml) {
        // Pretty-print the document with an indenting identity transform
        try {
            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(OutputKeys.INDENT, "yes");
            StreamResult result = new StreamResult(new StringWriter());
            tf.transform(new DOMSource(xml), result);
            return result.getWriter().toString();
        } catch (Exception e) {
            // Returns the exception message as the result instead of throwing, so callers receive
            // a string either way.
            return e.getMessage();
        }
    }

    /**
     * @return the aLTER_LEFT
     */
    public String getAlterLeft() {
        return ALTER_LEFT;
    }

    /**
     * @return the aLTER_RIGHT
     */
    public String getAlterRight() {
        return ALTER_RIGHT;
    }

    /**
     * @return the cREATE_LEFT
     */
    public String getCreateLeft() {
        return CREATE_LEFT;
    }

    /**
     * @return the cREATE_RIGHT
     */
    public String getCreateRight() {
        return CREATE_RIGHT;
    }

    /**
     * @return the dROP_DDL
     */
    public String getDropDDL() {
        return DROP_DDL;
    }

    private XMLAccessorSettings getAccessorSettings() {
        if (xacImpl == null) {
            xacImpl = new XMLAccessorSettings();
        }
        // Each call copies the options below from this object's format into the shared instance,
        // so the returned settings match the caller's format at the time of the call.
        xacImpl.setGenerateConstraintIndexes(ddlFormat.getGenerateConstraintIndexes());
        xacImpl.setGenerateConstraints(ddlFormat.getGenerateConstraints());
        xacImpl.setGeneratePasswordValue(ddlFormat.getGeneratePasswordValue());
        xacImpl.setGenerateRefConstraints(ddlFormat.getGenerateRefConstraints());
        xacImpl.setGenerateSQLTerminator(ddlFormat.getGenerateSQLTerminator());
        xacImpl.setIgnorePhysicalAttributes(ddlFormat.getIgnoreSegmentAttributes());
        xacImpl.setIgnoreSegmentAttributes(ddlFormat.getIgnoreSegmentAttributes());
        xacImpl.setIgnoreStorage(ddlFormat.getIgnoreStorage());
        xacImpl.setIgnoreTableColumnPosition(ddlFormat.getIgnoreTableColumnPosition());
        xacImpl.setIgnoreTablespace(ddlFormat.getIgnoreTablespace());
        xacImpl.setMatchConstraintsByName(ddlFormat.getMatchConstraintsByName());
        xacImpl.setReportConstraintNameDifferences(ddlFormat.getReportConstraintNameDifferences());
        xacImpl.setGenerateComments(ddlFormat.getGenerateComments());
        xacImpl.setStatistics(ddlFormat.getStatistics());
        xacImpl.setIgnorePartitioning(ddlFormat.getIgnorePartitioning());
        xacImpl.setIgnoreHighValues(ddlFormat.getIgnoreHighValues());
        xacImpl.setLogicalCompare(ddlFormat.getLogicalCompare());
        xacImpl.setChangeMode(1);
        // Schema names are suppressed in generated DDL exactly when the format does not ask for
        // them.
        if (ddlFormat.getGenerateSchema()) {
            xacImpl.setSuppressSchema(false);
        } else {
            xacImpl.setSuppressSchema(true);
        }
        return xacImpl;
    }

    @SuppressWarnings("deprecation")
    private CMConnection getCmConnection(String connName) throws DBException {
        OracleConnection conn = null;
        // Connections are looked up by name with the IdeConnections%23 prefix, which is added when
        // absent: HR becomes IdeConnections%23HR, while an already prefixed name is passed through
        // unchanged.
        if (connName.startsWith("IdeConnections%23")) {
            conn = (OracleConnection) Connections.getInstance().getConnection(connName);
        } else {
            conn = (OracleConnection) Connections.getInstance().getConnection("IdeConnections%23" + connName);
        }
        return new CMConnection(conn);
    }

    private XMLDocument getSXml(CMConnection c, String schemaName, String name, String objectType) throws SQLException, XMLAccessorException {
        XMLAccessor accessor = null;

        // Builds a separate accessor with the same type and settings, used only to fetch the
        // source definition as a document for comparison.
        accessor = XMLAccessor.getXMLAccessorForType(XMLAccessor.MDAPITypeToIntType(objectType), getAccessorSettings());
        accessor.initFromDatabase(c, schemaName, name, true);
        return accessor.getDocument();
    }

    @SuppressWarnings("rawtypes")
    private void loadXML() {
        try {
            // The accessor kept in the field holds the destination definition when the object
            // exists there and the source definition otherwise; loadDDL relies on that state.
            accessor = XMLAccessor.getXMLAccessorForType(XMLAccessor.MDAPITypeToIntType(getObjectType()), getAccessorSettings());
            if (extractObject.isExistsDest()) {
                // The destination is read under getDestSchemaName, which becomes the destination
                // user when schemas are ignored.
                accessor.initFromDatabase(getCmConnection(destConnName), getDestSchemaName(), getObjectName(), true);
                if (extractObject.isExistsDest()) {
                    XMLDocument sxml = getSXml(getCmConnection(sourceConnName), getSchemaName(), getObjectName(), getObjectType());
                    HashMap schemaMap = new HashMap();
                    // With schemas ignored, the map pairs the source schema with the destination
                    // schema name, for example HR with SCOTT, and is passed to compareDefinition;
                    // otherwise it stays empty.
                    if (ddlFormat.getIgnoreSchema()) {
                        schemaMap.put(getSchemaName(), getDestSchemaName());
                    }
                    isChanged = accessor.compareDefinition(sxml, schemaMap);
                }
            } else {
                // For a source-only object there is nothing to compare, so isChanged keeps its
                // false default.
                accessor.initFromDatabase(getCmConnection(sourceConnName), getSchemaName(), getObjectName(), true);
            }
        } catch (Exception e) {
            // Any failure marks the object unavailable, including connection lookup, type mapping,
            // loading or the compare.
            isAvailable = false;
            isChanged = true; // there may be differences as we haven't confirmed if there aren't any
        }
    }

    @SuppressWarnings("rawtypes")
    private void loadDDL() {
        // An unavailable object gets only the two create texts: the source header plus the
        // not-available message on the left and the destination header on the right; alter and
        // drop stay null.
        if (!isAvailable) {
            CREATE_LEFT = getSourceObject() + "\n" + getNotAvailable();
            CREATE_RIGHT = getDestObject();
            return;
        }
        // Uses the same schema mapping as loadXML; alter DDL always receives it, while create and
        // drop DDL receive it only when schema names are generated.
        HashMap schemaMap = new HashMap();
        if (ddlFormat.getIgnoreSchema()) {
            schemaMap.put(getSchemaName(), getDestSchemaName()); 
        }
        try {
            // Each script is fetched in its own try block, so one failing request falls back to
            // the not-available text without losing the others.
            ALTER_LEFT = accessor.getDDLForExecution(4, schemaMap);
        } catch (XMLAccessorException e) {
            ALTER_LEFT = getNotAvailable();
        }
        try {
            ALTER_RIGHT = accessor.getDDLForExecution(3, schemaMap);
        } catch (XMLAccessorException e) {
            ALTER_RIGHT = getNotAvailable();
        }
        try {
            if (ddlFormat.getGenerateSchema()) {
                CREATE_LEFT = accessor.getDDLForExecution(2, schemaMap);
            } else {
                CREATE_LEFT = accessor.getDDLForExecution(2);
            }
        } catch (XMLAccessorException e) {
            CREATE_LEFT = getNotAvailable();
        }
        try {
            // Right-hand create DDL exists only for objects present in the destination; otherwise
            // it is an empty string rather than the message.
            if (extractObject.isExistsDest()) {
                if (ddlFormat.getGenerateSchema()) {
                    CREATE_RIGHT = accessor.getDDLForExecution(1, schemaMap);
                } else {
                    CREATE_RIGHT = accessor.getDDLForExecution(1);
                }
            } else {
                CREATE_RIGHT = ""; // object doesn't exist on RHS 
            }
        } catch (XMLAccessorException e) {
            CREATE_RIGHT = getNotAvailable();
        }
        try {
            if (ddlFormat.getGenerateSchema()) {
                DROP_DDL = accessor.getDDLForExecution(5, schemaMap);
            } else {
                DROP_DDL = accessor.getDDLForExecution(5);
            }
        } catch (XMLAccessorException e) {
            DROP_DDL = getNotAvailable();
        }
    }

    private String getSourceObject() {
        // Header text such as HR.EMP, formatted through the DbDiffObject_object resource together
        // with the source connection's display name.
        String firstLine = getSchemaName() + "." + getObjectName();
        firstLine = DBDiffResources.format("DbDiffObject_object", firstLine, getSourceConnDisplayName());
        return firstLine;
    }

    private String getDestObject() {
        // Same header for the destination side, using the destination schema, which can differ
        // from the source schema when schemas are ignored.
        String firstLine = getDestSchemaName() + "." + getObjectName();
        firstLine = DBDiffResources.format("DbDiffObject_object", firstLine, getDestConnDisplayName());
        return firstLine;
    }

    public String getNotAvailable() {
        // Joins three resource messages with newlines; loadDDL uses the result in place of any DDL
        // that could not be produced.
        return DBDiffResources.get("DbDiffObject_unableToCompare") + "\n" + DBDiffResources.get("DbDiffObject_permissions") + "\n"
                + DBDiffResources.get("DbDiffObject_permissions2") ;
    }

    public ExtractObject getExtractObject() {
        return extractObject;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public DBObject getDbObject() {
        return extractObject.getDBObject();
    }

    public String getSourceConnDisplayName() {
        return Connections.getDisplayName(Connections.getInstance().getConnectionName(extractObject.getListModel().getSourceConn()));
    }
    
    public String getDestConnDisplayName() {
        return Connections.getDisplayName(Connections.getInstance().getConnectionName(extractObject.getListModel().getDestConn()));
    }

    public String getSchemaName() {
        return getDbObject().getSchemaName();
    }

    public String getDestSchemaName() {
        // When schemas are ignored, the destination schema is the destination connection's user,
        // so the two sides can have different schema names; otherwise both sides use the source
        // schema name.
        if (ddlFormat.getIgnoreSchema()) {
            return extractObject.getDestConnUser(false);
        }
        return extractObject.getDBObject().getSchemaName();
    }

    public String getObjectName() {
        return getDbObject().getObjectName();
    }

    public String getObjectType() {
        // Maps dictionary type names that contain spaces to the underscore forms used for the
        // accessor type lookup and for tree folders: PACKAGE becomes PACKAGE_SPEC, PACKAGE BODY
        // becomes PACKAGE_BODY, and TABLE is returned unchanged.
        if (getDbObject().getObjectType().equals("PACKAGE"))
            return "PACKAGE_SPEC";
        if (getDbObject().getObjectType().equals("PACKAGE BODY"))
            return "PACKAGE_BODY";
        if (getDbObject().getObjectType().equals("MATERIALIZED VIEW"))
            return "MATERIALIZED_VIEW";
        if (getDbObject().getObjectType().equals("MATERIALIZED VIEW LOG"))
            return "MATERIALIZED_VIEW_LOG";
        if (getDbObject().getObjectType().equals("DATABASE LINK"))
            return "DB_LINK";
        return getDbObject().getObjectType();
    }

    public XMLAccessor getAccessor() {
        return accessor;
    }
}
