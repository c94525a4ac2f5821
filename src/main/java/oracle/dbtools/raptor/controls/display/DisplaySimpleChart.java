/*
 * Shows a query's result as a chart and turns the chart's selected element back into bind values.
 * init builds the Graph once from extension values (STYLE, LEGEND, GRID, THREED, TYPE) and wraps
 * it in a scroll pane. refresh runs the query on the display's connection while holding its lock,
 * turns each row into two string labels plus BigDecimal values, and passes them to the graph as
 * tabular data. colNames holds the first three result column names and is shared by refresh, the
 * tooltip callback and getBindMap. Releasing the mouse on a data element fires a selection change,
 * and pressing the right or middle button opens a context menu that is shared through static
 * fields.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dss.dataView.ComponentHandle;
import oracle.dss.dataView.DataComponentHandle;
import oracle.dss.dataView.LocalXMLDataSource;
import oracle.dss.dataView.ViewMouseEvent;
import oracle.dss.dataView.ViewMouseListener;
import oracle.dss.graph.CustomToolTipCallback;
import oracle.dss.graph.Graph;
import oracle.dss.graph.MarkerText;
import oracle.i18n.util.OraLocaleInfo;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;

public class DisplaySimpleChart extends DisplayAdapter implements 
ISelectionChangeListener
{
    
    /**
     * The single chart component, null until init runs; getUI, refresh and clear all rely on it.
     */
    private Graph          _graph;
    private static ContextMenu _graphCM = new ContextMenu();
    private JScrollPane      _spSql;
    /**
     * Result of the last setTabularData call; refresh resets it to false before querying, so it is
     * true only when the latest load succeeded.
     */
    private Boolean            _show;
    private DisplaySimpleChart _instance;
    /**
     * Names of result columns 1 to 3, filled by refresh; the tooltip callback and getBindMap read
     * them, so they are null until a query has run.
     */
    private String[]        colNames = new String[3];
    private static GraphContextMenuListener _menu = GraphContextMenuListener.getInstance();
    
    /**
     * True only when the extension value is exactly "true" (case-sensitive); a missing key throws
     * inside the try and yields false, as does any other value.
     */
    public Boolean getBoolean(String key){
        try {
        if (this.getExtVales().get(key).equals("true")) 
            return true;
        else
            return false;
        } catch (Exception e){
            return false;
        }
    }
    
    /**
     * Turns the STYLE value into a CHART_STYLES constant name, e.g. "light gray" becomes
     * "LIGHT_GRAY", and returns that constant's path; null when STYLE is absent or no constant has
     * that name, since valueOf throws and the catch leaves path null.
     */
    public String getStyle(){
        String path = null;
        String style = this.getExtVales().get("STYLE");
        if (style == null){
            return null;
        }
        style = style.toUpperCase().replace(" ", "_");
        try {
        DisplayConstants.CHART_STYLES enumType = Enum.valueOf(DisplayConstants.CHART_STYLES.class , style);
        path = enumType.getPath();
        } catch (Exception e){
            
        }
        return path;
    }
    
    /**
     * Idempotent: everything runs only while _graph is null, so repeated calls from getUI and
     * refresh build the graph and scroll pane once.
     */
    public void init(){
        if (_graph == null){            
            if (_instance == null){
                _instance = this;
            }
            
            // Create a Graph object.
            _graph = new Graph();
            
            _graph.addViewMouseListener(new ViewMouseListener(){

                public void mouseClicked(ViewMouseEvent event) {}

                public void mouseEntered(ViewMouseEvent event) {}

                public void mouseExited(ViewMouseEvent event) {}

                public void mousePressed(ViewMouseEvent event) {}

                // Only a release on a data element counts as a selection; the dirty flag is
                // cleared before listeners are notified, and they may then read getBindMap for the
                // new selection.
                public void mouseReleased(ViewMouseEvent event) {
                    if (_graph.getSelectedObject() instanceof DataComponentHandle){
                        setDirty(false);
                        fireSelectionChanged();
                    }
                }
                
            });
            this._graph.addMouseListener(new MouseAdapter(){
                // One context per listener, reused for every popup with the latest event set on
                // it.
                private oracle.ide.Context _context = new oracle.ide.Context();
                public void mousePressed(MouseEvent event) {
                    int modifiers = event.getModifiers();
                    // Middle or right button presses show the shared menu, but only when their
                    // source is the graph's getThickPFJ component.
                    if ((modifiers & InputEvent.BUTTON2_MASK) != 0 || 
                        (modifiers & InputEvent.BUTTON3_MASK) != 0) {
                          if (event.getSource() == _graph.getThickPFJ()){
                            _context.setEvent(event);
                            _graphCM.show(_context);                        
                        }
                    }                       
                }
                 
             });            
            // Kept hidden until refresh has loaded data.
            _graph.setVisible(false);
            
            try {
                if (getStyle() != null){
                    _graph.setStylePath(getStyle());
                }
            } catch (Exception e){
                // Logs the first stack frame as the message; a style path that fails to load
                // leaves the graph's default style.
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);;
            }                
            _graph.getLegendArea().setVisible(getBoolean("LEGEND"));
            int style;
            // The GRID flag picks one of two tick styles, applied alike to the X1, Y1 and Y2 major
            // ticks.
            if (getBoolean("GRID")){
                style = 0;
            } else {
                style = 6;
            }
            _graph.getX1MajorTick().setTickStyle(style);
            _graph.getY1MajorTick().setTickStyle(style);
            _graph.getY2MajorTick().setTickStyle(style);
           
            _graph.set3DEffect(getBoolean("THREED"));         
            String type = this.getExtVales().get("TYPE");
            // Only these five TYPE values set a graph type; any other value keeps the Graph's
            // default type.
            if (type.equals("PIE_MULTI")){
                _graph.setGraphType(57);
            } else if (type.equals("BAR_HORIZ_CLUST")){
                _graph.setGraphType(24);
            } else if (type.equals("BAR_VERT_CLUST")){
                _graph.setGraphType(17);
            } else if (type.equals("BAR_VERT_STACK")){
                _graph.setGraphType(18);
            } else if (type.equals("BAR_HORIZ_STACK")){
                _graph.setGraphType(25);
            }
            
            // The locale is built from the configured NLS_LANG and NLS_TERR settings, so labels
            // and numbers follow them.
            OraLocaleInfo info = OraLocaleInfo.getInstance(DBConfig.getInstance().getString("NLS_LANG"),
                                                           DBConfig.getInstance().getString("NLS_TERR"));
            
            Locale loc = info.getLocale();
            _graph.setLocale(loc);
            _graph.setCustomToolTipCallback(new MyCustomToolTipCallback());
           
            _spSql = new JScrollPane(_graph, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                     JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
            _spSql.setPreferredSize(new Dimension(400, 400));                       
        }        
    }
        
    private class MyCustomToolTipCallback implements CustomToolTipCallback
    {
        /**
         * Adds the query's column names to the default tooltip's labels; e.g. "Value: 12" with
         * colNames[2] = "SAL" becomes "Value (SAL): 12". A null default tooltip is returned
         * unchanged.
         */
        public String getToolTipText(String defaultToolTipText, ComponentHandle componentHandle)
        {
            String ttt = defaultToolTipText;
            if (ttt != null)
            {
                
                ttt = ttt.replace("Group:" , "Group (" + colNames[0] + "):");
                ttt = ttt.replace("Series:" , "Series (" + colNames[1] + "):");
                ttt = ttt.replace("Value:" , "Value (" + colNames[2] + "):");
            }
            return ttt;
        }
        
    }

    /**
     * Builds the chart on first use and returns the scroll pane rather than the graph itself.
     */
    @Override
    public JComponent getUI() {
        init();
        return _spSql;
    }

    @Override
    public void refresh(boolean clear) {
        if (_graph == null){
            init();
            _graph.setVisible(true);
        } else {
            _graph.setVisible(false);          
        }        
        MarkerText markerText = _graph.getMarkerText();
        // All five marker text view formats, 0 to 4, show two decimal digits.
        markerText.getViewFormat(0).setDecimalDigit(2);
        markerText.getViewFormat(1).setDecimalDigit(2);
        markerText.getViewFormat(2).setDecimalDigit(2);
        markerText.getViewFormat(3).setDecimalDigit(2);
        markerText.getViewFormat(4).setDecimalDigit(2);
        PreparedStatement st = null;
        ResultSet rs = null;
        _show = false;
        Connection c = getConnection();
        // With no connection the method ends here, before the query is read or the lock is taken.
        if (c == null ){
            return;
        }   
        try {
            if (getQuery().getSql() == null || getQuery().getSql().equals("") ){
                // new sql is empty, leave it blank
                _graph.setVisible(false);
                return;
            }
            // The finally block unlocks the connection whatever happens inside the try.
            Connections.getInstance().lock(c);
            st = c.prepareStatement(getQuery().getSql());
            // getBindMap here is this class's version, so values from the currently selected chart
            // element are offered to the query alongside the inherited binds.
            DBUtil.bind(getQuery().getSql(), st, getBindMap());
            rs = st.executeQuery();
            Object[][] arrays = null;
            List<Object[]> list = new ArrayList<Object[]>();
            // The result needs at least three columns; with fewer, these calls throw and the
            // exception goes to ExceptionHandler with no data set.
            colNames[0] = rs.getMetaData().getColumnName(1);
            colNames[1] = rs.getMetaData().getColumnName(2);
            colNames[2] = rs.getMetaData().getColumnName(3);
            while(rs.next())
            {
                Object[] objects = new Object[rs.getMetaData().getColumnCount()];
                // first two columns are labels, the rest are values
                for (int i = 1; i < rs.getMetaData().getColumnCount() + 1; i++) {
                    if (i>2){
                      objects[i-1] = rs.getBigDecimal(i);
                    } else {
                        objects[i-1] = rs.getString(i);
                    }
                }     
                list.add(objects);
            }
            // Rows are treated as series only when at least one row was read.
            if (list.size() > 0){
                _graph.setDataRowShownAsASeries(true);
            }
            
            _show = _graph.setTabularData((List)list);
        } catch (Exception e) {
            ExceptionHandler.handleException( e);            
        } finally {
            // Each close is guarded on its own, so a failure closing the statement still lets the
            // result set close and the connection unlock.
            try {
                if (st != null) st.close();
            } catch (SQLException e) {
                
            }
            try {
                if (rs != null) rs.close();
            } catch (SQLException e){
                
            }
            Connections.getInstance().unlock(c);            
        }        
        // The label alignment is set only after a successful load; the graph is made visible
        // either way.
        if (_show)
                 _graph.getO1TickLabel().setHorizontalAlignment(0);
        _graph.setVisible(true);
    }

    @Override
    public Map<String, Object> getBinds(Point pt) {
        return getBindMap();
    }
    
    public Map<String, Object> getBinds(){
        return getBindMap();
    }

    /**
     * Starts from the inherited binds and, when an element is selected, adds three entries keyed
     * by colNames: the group label (slice 0), the series label (slice 1) and the data value at the
     * element's row and column. Any exception, such as a selection that is not a
     * DataComponentHandle, is swallowed and the map keeps whatever was added before it.
     */
    public Map<String, Object> getBindMap() {
        Map<String, Object> value = new HashMap<String, Object>();
 
        Map<String, Object> rowValues = new HashMap<String, Object>();
        try {
            value.putAll(super.getBindMap());
            if (_graph.getSelectedObject() != null){
                // single value so get from row and column
                int column = ((DataComponentHandle)_graph.getSelectedObject()).getColumn();
                int row = ((DataComponentHandle)_graph.getSelectedObject()).getRow();
                int series = ((DataComponentHandle)_graph.getSelectedObject()).getSeries();
                int group = ((DataComponentHandle)_graph.getSelectedObject()).getGroup();
                LocalXMLDataSource ds = (LocalXMLDataSource)_graph.getDataSource();
                Object axis1 =       ds.getSliceLabel(0, group, "label");
                Object axis2 =       ds.getSliceLabel(1, series, "label");
                Object data =  ds.getValue(row, column, "dataValue");
                value.put(colNames[0] , axis1);
                value.put(colNames[1], axis2);
                value.put(colNames[2], data);
            }
        } catch (Exception e){
        }
        return value;
    }

    @Override
    public void addActions(List<ObjectAction> actions) {
        // Points the shared listener at this display and its actions, then registers it on the
        // shared menu again on each call.
        _menu.setDisplay(this);
        _menu.setActions(actions);
        _graphCM.addContextMenuListener(_menu);
    }

    @Override
    public void clear() {
        // Only hides the graph, so init must already have run.
        _graph.setVisible(false);
    }

    @Override
    public void parentSelectionChanged() {
        refresh(true);
    }
    
    /**
     * Detaches the shared listener from the shared menu before the inherited close.
     */
    public void close(){
        _graphCM.removeContextMenuListener(_menu);
        super.close();
    }
}
