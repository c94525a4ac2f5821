/*
 * Decides, for one database object named by a navigator URL, whether it must be created on the
 * destination or compared with the source, and builds a DiffObject with the result. setup must run
 * first: it stores both connections and the URL, loads the SQL text from CoreSql.xml under the
 * destination connection's name, and checks whether the object exists on the destination. getDiff
 * then takes one of three paths. If the object is absent, it generates the full create DDL. If
 * source comparison is on and the hashes differ, it puts regenerated DDL in the alter slot.
 * Otherwise it runs one fresh instance of each registered CompareAttribute class. The attribute
 * registry is static, so every instance shares it.
 */
package oracle.dbtools.raptor.diff.core;

import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;

public abstract class CompareObject {
    /**
     * Holds CompareAttribute subclasses that getDiff creates with newInstance, so each needs an
     * accessible no-argument constructor; the order of registration is the order they run in.
     */
    private static List<Class> attributeRegistry = new ArrayList<Class>();
    private Connection sourceConn;
    private Connection destConn; 
    private URL _url;
    private String destCheckSql;
    private String logCheckSql;
    private String sourceHashSql;
    private String viewHashSql;
    private String matViewHashSql;
    private String matViewLogHashSql;
    /**
     * Becomes true only when setup finishes all its steps; getDiff checks it before doing any
     * work.
     */
    private boolean validSetup = false;
    private String setupError = "";
    /**
     * True when the destination lookup found no matching object; getDiff also sets it when source
     * hashes differ.
     */
    private boolean createObj;
    private static Exception setupNotValid;
    
    private DDLFormat ddlFormat;
    /**
     * Chooses in getDiff between hash comparison of source text and attribute comparison;
     * attribute comparison is the default.
     */
    private boolean compSource = false;
    
    
    /**
     * Register an attribute for comparison. Only 1 instance of each type is allowed.
     * @param clazz
     */
    public static void registerAttribute(Class clazz) {
        // indexOf uses equals, so registering the same class twice leaves a single entry.
        if (attributeRegistry.indexOf(clazz) == -1) {
            attributeRegistry.add(clazz);
        }
    }
    
    /**
     * Remove the attribute from the compare process.
     * @param attribute
     */
    public static void unRegisterAttribute(CompareAttribute attribute) {
        // Removal goes by the runtime class of the given instance, so any instance of a registered
        // class removes that class.
        Class key = attribute.getClass();
        if (attributeRegistry.indexOf(key) >= 0) {
            attributeRegistry.remove(key);
        }
    }
    
    /**
     * Pass in connection and url information.
     * @param source
     * @param dest
     * @param url
     */
    public void setup(Connection source, Connection dest, URL url)  throws IllegalArgumentException {
        // All three arguments are required; on rejection the fields keep their old values and
        // setupError holds the message.
        if (source != null && dest != null && url != null) {
            this.sourceConn = source;
            this.destConn = dest;
            this._url = url;
            // Queries must be loaded before setCreate, which runs destCheckSql or logCheckSql.
            getQueries(); //Load base class sql statements
            setCreate(); //First check if we are creating a new object or not
            validSetup = true;
        } else {
            setupError = "Invalid setup parameters passed.";
            throw new IllegalArgumentException(setupError);
        }
    }
    
    /**
     * Get the sql to do work here.
     */
    private void getQueries() {
        QueryXMLSupport xmlQuery = QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/diff/core/CoreSql.xml");
        // Each query is looked up under the destination connection's name, and checkSource runs
        // the same text on the source connection as well.
        this.destCheckSql = xmlQuery.getQuery("get_object", Connections.getInstance().getConnectionName(destConn)).getSql();   
        this.logCheckSql = xmlQuery.getQuery("get_log_object", Connections.getInstance().getConnectionName(destConn)).getSql();
        this.sourceHashSql = xmlQuery.getQuery("get_source_hash", Connections.getInstance().getConnectionName(destConn)).getSql();
        this.viewHashSql = xmlQuery.getQuery("get_view_hash", Connections.getInstance().getConnectionName(destConn)).getSql();
        this.matViewHashSql = xmlQuery.getQuery("get_matview_hash", Connections.getInstance().getConnectionName(destConn)).getSql();
        this.matViewLogHashSql = xmlQuery.getQuery("get_matviewlog_hash", Connections.getInstance().getConnectionName(destConn)).getSql();
    }
    
    /**
     * Check to see if we are creating the object
     */
    private void setCreate() {        
        HashMap<String, String> binds = new HashMap<String, String>();
        try {        
            binds.clear();
            // The owner bind is the destination's login user, not a schema taken from the URL.
            binds.put("OWNER", destConn.getMetaData().getUserName());
            binds.put("NAME", DBURLFormatHelper.getName(_url));
            binds.put("TYPE", DBURLFormatHelper.getBaseType(_url));
            
            DBUtil util = DBUtil.getInstance(destConn);
            util.setRaiseError(false);
            
            // Materialized view logs use their own lookup query; every other base type uses
            // get_object.
            if ("MATERIALIZED VIEW LOG".equals(DBURLFormatHelper.getBaseType(_url))) {
                // A null single-column result means no row was found, so the object must be
                // created; if any step throws, createObj keeps its prior value.
                this.createObj = util.executeReturnOneCol(this.logCheckSql, binds) == null;
            } else {
                this.createObj = util.executeReturnOneCol(this.destCheckSql, binds) == null;
            }
                        
        } catch(Exception e) {            
        }        
    }
    
    
    /**
     * Check to see if the source object has changed or not.
     * @return true if the hashes differ or could not be read
     */
    private boolean checkSource() {        
        int sourceHash = 0;
        int destHash = 0;
         
        CallableStatement stmt = null;
        
        try {            
            // The hash query is picked by base type: VIEW, MATERIALIZED VIEW or MATERIALIZED VIEW
            // LOG each have their own, and anything else uses the source-hash query.
            if (DBURLFormatHelper.getBaseType(_url).equals("VIEW")) {
                stmt = this.sourceConn.prepareCall(viewHashSql);
            } else if (DBURLFormatHelper.getBaseType(_url).equals("MATERIALIZED VIEW")) {
                stmt = this.sourceConn.prepareCall(matViewHashSql);
            } else if (DBURLFormatHelper.getBaseType(_url).equals("MATERIALIZED VIEW LOG")) {
                stmt = this.sourceConn.prepareCall(matViewLogHashSql);
            } else {
                stmt = this.sourceConn.prepareCall(sourceHashSql);
            }
            
            // Parameters are bound by name, so the SQL text must declare RETURN, TYPE, NAME and
            // OWNER.
            stmt.registerOutParameter("RETURN", java.sql.Types.NUMERIC);            
            stmt.setString("TYPE", DBURLFormatHelper.getBaseType(_url));
            stmt.setString("NAME", DBURLFormatHelper.getName(_url));
            // On each side the owner is that connection's user, so the objects compared are the
            // ones in the two login schemas.
            stmt.setString("OWNER", this.sourceConn.getMetaData().getUserName());
                        
            stmt.execute();
            // getInt reads the NUMERIC result as an int, and both sides are read the same way, so
            // the two values stay comparable.
            sourceHash = stmt.getInt("RETURN");
            stmt.close();
            
            
            // The same type-based choice is made again on the destination connection.
            if (DBURLFormatHelper.getBaseType(_url).equals("VIEW")) {
                stmt = this.destConn.prepareCall(viewHashSql);
            } else if (DBURLFormatHelper.getBaseType(_url).equals("MATERIALIZED VIEW")) {
                stmt = this.destConn.prepareCall(matViewHashSql);
            } else if (DBURLFormatHelper.getBaseType(_url).equals("MATERIALIZED VIEW LOG")) {
                stmt = this.destConn.prepareCall(matViewLogHashSql);
            } else {
                stmt = this.destConn.prepareCall(sourceHashSql);
            }
            stmt.registerOutParameter("RETURN", java.sql.Types.NUMERIC);            
            stmt.setString("TYPE", DBURLFormatHelper.getBaseType(_url));
            stmt.setString("NAME", DBURLFormatHelper.getName(_url));
            stmt.setString("OWNER", this.destConn.getMetaData().getUserName());
                        
            stmt.execute();

            destHash = stmt.getInt("RETURN");
            stmt.close();
            
        } catch(Exception e) {
            // Any failure counts as a change, so the caller regenerates DDL instead of treating
            // the object as unchanged.
            try {if (stmt!=null) {stmt.close();}} catch (SQLException e2) {}
            return true;
        }
        
        
        // Example: hashes 1234 and 1234 return false, meaning no change; 1234 and 1235 return
        // true.
        if (sourceHash == destHash) {
            return false;
        } else {
            return true;
        }
    }

    public String getSetupError() {
        return setupError;
    }

    public void setCompSource(boolean compSource) {
        this.compSource = compSource;
    }
    
    public boolean isCreate() {
        return this.createObj;
    }
    
    /**
     * Start the object compare work
     * @return DiffObject The comparison information.
     * @throws Exception
     */
    public DiffObject getDiff() throws Exception {
        if (!validSetup) {
            throw setupNotValid;    
        } else {
            // The result carries the same connections and URL as this comparer, so later consumers
            // can tell which object it describes.
            DiffObject obj = new DiffObject();
            obj.setSource(this.sourceConn);
            obj.setDest(this.destConn);
            obj.setUrl(this._url);
            
            if (this.createObj) {
                //Generate the create DDL for the object and, for tables, its constraints
                DDLGenerator ddl = DDLGenerator.getInstance();          
                ddl.setFormating(ddlFormat);   
                DBObject dbObj = new DBObject(this._url);
                // DDL for the object itself; a schema prefix is stripped from it further down so
                // that names are unqualified.
                String dropDdl = ddl.getScriptDDL(dbObj);
                String consttraint_ddl = "";
                String ref_ddl = "";
                
                // For tables, constraint and referential-constraint DDL is fetched through
                // navigator URLs built from the source connection's name and the table's schema
                // and name.
                if (dbObj.getObjectType().equals("TABLE")) {
                    String cs_name = Connections.getInstance().getConnectionName(sourceConn);
                    URL temp = DBURLFormatHelper.getURL("sqldev.nav", cs_name, null, dbObj.getSchemaName(), "CONSTRAINT");
                    URL consturl = DBURLFormatHelper.getURL(temp, dbObj.getObjectName());
                    DBObject consObj = new DBObject(consturl);                    
                    // Strips every quoted schema prefix, so "HR"."EMP" becomes "EMP"; an unquoted
                    // prefix is not matched.
                    consttraint_ddl = ddl.getScriptDDL(consObj).replace("\"" + dbObj.getSchemaName() + "\".", "");                    
                    
                    temp = DBURLFormatHelper.getURL("sqldev.nav", cs_name, null, dbObj.getSchemaName(), "REFCONSTRAINT");
                    consturl = DBURLFormatHelper.getURL(temp, dbObj.getObjectName());
                    consObj = new DBObject(consturl);
                    ref_ddl = ddl.getScriptDDL(consObj).replace("\"" + dbObj.getSchemaName() + "\".", "");
                }
                
                dropDdl = dropDdl.replace("\"" + dbObj.getSchemaName() + "\".", "");
                // The script is ordered as the object, then its constraints, then its referential
                // constraints.
                obj.setCreate(dropDdl + consttraint_ddl + ref_ddl);
            } else {                  
                if (this.compSource) {
                    if (this.checkSource()) {
                        // Flags the object as recreated, so isCreate reports true after a changed
                        // source is found.
                        this.createObj = true;
                        DDLGenerator ddl = DDLGenerator.getInstance();          
                        ddl.setFormating(ddlFormat);   
                        DBObject dbObj = new DBObject(this._url);
                        String dropDdl = ddl.getScriptDDL(dbObj);
                        dropDdl = dropDdl.replace("\"" + dbObj.getSchemaName() + "\".", "");
                        // The full regenerated DDL goes into the alter slot, not the create slot.
                        obj.setAlter(dropDdl);
                    }
                } else {                
                    //Run through the attribute comparison for all registered.
                    for(Class item: attributeRegistry) {               
                        // Each call makes a new instance with its own DiffObjectAttributes for
                        // this connection pair and URL, so results from earlier calls are not
                        // shared.
                        CompareAttribute instance = (CompareAttribute)item.newInstance();
                        instance.setObj(new DiffObjectAttributes());
                        instance.getObj().setSource(this.sourceConn);
                        instance.getObj().setDest(this.destConn);
                        instance.getObj().setUrl(this._url);
                        // doDiff finishes before the instance is added, so the DiffObject only
                        // receives attributes whose comparison has run.
                        instance.doDiff();
                        obj.addDiffAttrib(instance);
                    }
                }
            }
            
            return obj;
        }
    }

    public DDLFormat getDDLFormat() {
        return ddlFormat;
    }

    public void setDDLFormat(DDLFormat ddlFormat) {
        this.ddlFormat = ddlFormat;
    }

    protected URL getUrl() {
        return _url;
    }

    protected DDLFormat getFormat() {
        return ddlFormat;
    }

    protected Connection getSource() {
        return sourceConn;
    }

    protected Connection getDest() {
        return destConn;
    }
}
