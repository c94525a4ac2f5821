/*
 * Holds the string keys and enum tables shared by the display panels. Plain constants name report
 * display styles, the keys used in settings maps and the stored values those keys can hold. The
 * three enums pair each stored value with a localized display name. The chart panel fills its
 * combos in enum values() order and maps a selected index back through values(). It also restores
 * styles by turning a stored type into a constant name. Both the declaration order and the
 * relation between constant names and type strings therefore matter.
 */
package oracle.dbtools.raptor.controls.display;

import oracle.dbtools.raptor.Messages;

public class DisplayConstants {
    /**
     * Stored identifiers for report display styles; REPORT_STYLES pairs six of them with display
     * names.
     */
    public static final String STYLE_TABLE = "Table"; //$NON-NLS-1$
    public static final String STYLE_CHART = "Chart"; //$NON-NLS-1$
    public static final String STYLE_GAUGE = "Gauge"; //$NON-NLS-1$
    public static final String STYLE_CODE = "Code"; //$NON-NLS-1$
    public static final String STYLE_SCRIPT = "Script"; //$NON-NLS-1$
    public static final String STYLE_DBMSOUTPUT = "plsql-dbms_output"; //$NON-NLS-1$
    public static final String STYLE_EDITTABLE = "EditableTable";
    
    /**
     * TABLE_TYPE, GAUGE_TYPE and CHART_TYPE all hold the same key string, "TYPE", so they are
     * distinct only within their own settings map.
     */
    public static final String TABLE_TYPE = "TYPE"; //$NON-NLS-1$
    public static final String TYPE_HORIZONTAL = "horizontal"; //$NON-NLS-1$
    public static final String TYPE_VERTICAL = "vertical"; //$NON-NLS-1$
    
    public static final String GAUGE_TYPE = "TYPE"; //$NON-NLS-1$
    public static final String GAUGE_QUERY  = "QUERY"; //$NON-NLS-1$
    public static final String GAUGE_MIN  = "MIN"; //$NON-NLS-1$
    public static final String GAUGE_MAX  = "MAX"; //$NON-NLS-1$
    public static final String GAUGE_LOW  = "LOW"; //$NON-NLS-1$
    public static final String GAUGE_HIGH  = "HIGH"; //$NON-NLS-1$
    
    public static final String DIAL = "DIAL"; //$NON-NLS-1$
    public static final String METER = "STATUSMETER"; //$NON-NLS-1$
    
    /**
     * Keys of the map that DisplayChartDetails.getValues writes and setValues reads; the four flag
     * keys hold "true" or "false".
     */
    public static final String CHART_TYPE = "TYPE"; //$NON-NLS-1$
    public static final String CHART_STYLE = "STYLE"; //$NON-NLS-1$
    public static final String CHART_3D = "THREED"; //$NON-NLS-1$
    public static final String CHART_GRADIENT = "GRADIENT"; //$NON-NLS-1$
    public static final String CHART_GRID = "GRID"; //$NON-NLS-1$
    public static final String CHART_LEGEND = "LEGEND"; //$NON-NLS-1$

    /**
     * Each chart type string equals its CHART_TYPES constant name, including the shortened
     * BAR_HORIZ_CLUST. setValues relies on this when it calls valueOf on a stored type.
     */
    public static final String TYPE_PIE_MULTI = "PIE_MULTI"; //$NON-NLS-1$
    public static final String TYPE_BAR_HORIZ_CLUSTER = "BAR_HORIZ_CLUST"; //$NON-NLS-1$
    public static final String TYPE_BAR_HORIZ_STACK = "BAR_HORIZ_STACK"; //$NON-NLS-1$
    public static final String TYPE_BAR_VERT_CLUSTER = "BAR_VERT_CLUST"; //$NON-NLS-1$
    public static final String TYPE_BAR_VERT_STACK = "BAR_VERT_STACK"; //$NON-NLS-1$

    /**
     * These style strings are what gets stored. Uppercasing one and replacing its spaces with
     * underscores must give the matching CHART_STYLES constant name, e.g. "Black and White" to
     * BLACK_AND_WHITE.
     */
    public static final String STYLE_DEFAULT = "Default"; //$NON-NLS-1$
    public static final String STYLE_AUTUMN = "Autumn"; //$NON-NLS-1$
    public static final String STYLE_BLACK_WHITE = "Black and White"; //$NON-NLS-1$
    public static final String STYLE_EARTH = "Earth"; //$NON-NLS-1$
    public static final String STYLE_EXECUTIVE = "Executive"; //$NON-NLS-1$
    public static final String STYLE_FINANCIAL = "Financial"; //$NON-NLS-1$
    public static final String STYLE_PROJECTION = "Projection"; //$NON-NLS-1$
    public static final String STYLE_REGATTA = "Regatta"; //$NON-NLS-1$
    
    
    
    
    /**
     * Chart types: stored type key and display name.
     */
    public enum CHART_TYPES {
        /**
         * Order is significant: the chart type combo is filled in this order and its selected
         * index is used as the values() index. Inserting or moving a constant changes which type
         * an index, and the BAR_VERT_STACK default index, resolve to.
         */
        PIE_MULTI(TYPE_PIE_MULTI, Messages.getString("DisplayChartPie")), //$NON-NLS-1$
        BAR_HORIZ_CLUST(TYPE_BAR_HORIZ_CLUSTER, Messages.getString("DisplayChartBarHorizCluster")), //$NON-NLS-1$
        BAR_HORIZ_STACK(TYPE_BAR_HORIZ_STACK, Messages.getString("DisplayChartBarHorizStack")), //$NON-NLS-1$
        BAR_VERT_CLUST(TYPE_BAR_VERT_CLUSTER, Messages.getString("DisplayChartBarVertCluster")), //$NON-NLS-1$
        BAR_VERT_STACK(TYPE_BAR_VERT_STACK, Messages.getString("DisplayChartBarVertStack"));  //$NON-NLS-1$
        
        
        private String type;
        /**
         * Display names are read from Messages when the enum class initializes, so they are fixed
         * for the life of the class; they are the strings the combos show and match against.
         */
        private String nlsName;
        
        CHART_TYPES(String type, String nlsName){
            this.type = type;
            this.nlsName = nlsName;
        }
        
        public String getNLSName(){ return nlsName;}
        public String getType(){ return type;}
    }
    
    /**
     * Chart styles: stored type key, display name and style file path.
     */   
    public enum CHART_STYLES {
        /**
         * DEFAULT is the fallback when a stored style is missing or unknown, and it is the only
         * style with a null xml path.
         */
        DEFAULT(STYLE_DEFAULT , Messages.getString("DisplayChartDefault"), null), //$NON-NLS-1$
        AUTUMN(STYLE_AUTUMN, Messages.getString("DisplayChartAutumn"), "/oracle/dss/graph/styles/autumn_simple.xml"), //$NON-NLS-1$ //$NON-NLS-2$
        BLACK_AND_WHITE(STYLE_BLACK_WHITE, Messages.getString("DisplayChartBW"), "/oracle/dss/graph/styles/blackwhite.xml"), //$NON-NLS-1$ //$NON-NLS-2$
        EARTH(STYLE_EARTH, Messages.getString("DisplayChartEarth"), "/oracle/dss/graph/styles/earth.xml"), //$NON-NLS-1$ //$NON-NLS-2$
        EXECUTIVE(STYLE_EXECUTIVE, Messages.getString("DisplayChartExecutive"), "/oracle/dss/graph/styles/executive.xml"), //$NON-NLS-1$ //$NON-NLS-2$
        FINANCIAL(STYLE_FINANCIAL, Messages.getString("DisplayChartFinancial"), "/oracle/dss/graph/styles/financial.xml"), //$NON-NLS-1$ //$NON-NLS-2$
        PROJECTION(STYLE_PROJECTION, Messages.getString("DisplayChartProjection"), "/oracle/dss/graph/styles/projection.xml"), //$NON-NLS-1$ //$NON-NLS-2$
        REGATTA(STYLE_REGATTA, Messages.getString("DisplayChartRegatta"), "/oracle/dss/graph/styles/regatta_simple.xml"); //$NON-NLS-1$ //$NON-NLS-2$
        
        
        private String type;
        private String nlsName;
        private String path; // path to the style xml file, or null for the default style
        
        CHART_STYLES(String type, String nlsName, String path){
            this.type = type;
            this.nlsName = nlsName;
            this.path = path;
        }
        
        /**
         * getType gives the value written to settings, getNLSName the text shown in the style
         * combo, and getPath the style xml resource, or null for DEFAULT.
         */
        public String getType(){ return type;}
        public String getNLSName(){ return nlsName;}
        public String getPath(){ return path;}
    }
    
    /**
     * Report styles: stored type key and display name.
     */ 
    public enum REPORT_STYLES {
        /**
         * Each report style pairs one of the STYLE_ constants above with a localized name that is
         * read when the enum initializes.
         */
        TABLE(STYLE_TABLE, Messages.getString("DisplayStyleTable")),    //$NON-NLS-1$
        CHART(STYLE_CHART, Messages.getString("DisplayStyleChart")),    //$NON-NLS-1$
        GAUGE(STYLE_GAUGE, Messages.getString("DisplayStyleGauge")),    //$NON-NLS-1$
        CODE(STYLE_CODE, Messages.getString("DisplayStyleCode")),       //$NON-NLS-1$
        SCRIPT(STYLE_SCRIPT, Messages.getString("DisplayStyleScript")), //$NON-NLS-1$
        PLSQL_DBMS_OUTPUT(STYLE_DBMSOUTPUT, Messages.getString("DisplayStyleDbmsOutput"));    //$NON-NLS-1$
        
        
        private String type;
        private String nlsName;
        
        REPORT_STYLES(String type, String nlsName){
            this.type = type;
            this.nlsName = nlsName;
        }
        
        /**
         * type is the value written to settings; nlsName is only for display.
         */
        public String getType(){ return type;}
        public String getNLSName(){ return nlsName;}
    }
}
