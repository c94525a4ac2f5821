/*
 * Shows a query's numeric result as a gauge. init builds the Gauge once, choosing its type from
 * TYPE and its locale from configuration. refresh runs the query while holding the connection
 * lock, reads up to five numeric columns per row, and builds a five-row grid of value, min, max,
 * low and high. That grid comes either wholly from the query (when QUERY is true) or from the
 * first column plus the MIN, MAX, LOW and HIGH extension values. After a successful load the gauge
 * is shown and given a popup manager, which builds its menu from the actions stored by addActions.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dss.dataView.ComponentHandle;
import oracle.dss.dataView.Dataview;
import oracle.dss.dataView.PopupManager;
import oracle.dss.gauge.Gauge;
import oracle.dss.gauge.GaugeModelAdapter;
import oracle.i18n.util.OraLocaleInfo;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.editor.EditorManager;

public class DisplaySimpleGuage extends DisplayAdapter  
{
    
    /**
     * Shows a new context menu on middle or right clicks, with the clicked component stored in the
     * context under "RSETTABLE"; the other mouse events do nothing.
     */
    MouseListener              mListen = new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                ContextMenu cm = new ContextMenu();
                String key = "RSETTABLE";
                Context context = new Context();
                int modifiers = e.getModifiers();
                if ((modifiers & InputEvent.BUTTON2_MASK) != 0 || 
                                (modifiers & InputEvent.BUTTON3_MASK) != 0) {
                    context.setProperty(key, e.getSource());
                    context.setEvent(e);
                    cm.show(context);
                }
            }

            public void mouseEntered(MouseEvent e) {

            }

            public void mouseExited(MouseEvent e) {

            }

            public void mousePressed(MouseEvent e) {

            }

            public void mouseReleased(MouseEvent e) {

            }
        };
    private Gauge              _gauge;
    private Boolean            _show;
    private DisplaySimpleGuage _instance;
    GaugeModelAdapter          _gm  = null;
    /**
     * Set by addActions; the popup manager reads them each time a menu opens.
     */
    private List<ObjectAction> _actions;

    /**
     * True only when the extension value is exactly "true"; a missing key or any other value gives
     * false.
     */
    public Boolean getBoolean(String key) {
        try {
            if (this.getExtVales().get(key).equals("true")) {
                return true;
            } else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the gauge once; "DIAL" and "STATUSMETER" each pick their own gauge type, and any
     * other TYPE falls back to type 9.
     */
    public void init() {
        if (_gauge == null) {
            if (_instance == null) {
                _instance = this;
            }
            // Create a Gauge object.
            _gauge = new Gauge();
            // setup our choice of gauge
            String type = this.getExtVales().get("TYPE");
            if (type.equals("DIAL")) {
                _gauge.setGaugeType(0);
            } else if (type.equals("STATUSMETER")){
                _gauge.setGaugeType(1);
            } else {
                _gauge.setGaugeType(9);
            }
            
                
            OraLocaleInfo info = OraLocaleInfo.getInstance(DBConfig.getInstance().getString("NLS_LANG"),
                                                           DBConfig.getInstance().getString("NLS_TERR"));

            Locale loc = info.getLocale();
            _gauge.setLocale(loc);
        }
    }

    @Override
    public JComponent getUI() {
        init();
        return _gauge;
    }

    @Override
    public void refresh(boolean clear) {
        if (_gauge == null) {
            init();
        } 
        PreparedStatement st = null;
        ResultSet rs = null;
        _show = false;
        Connection c = getConnection();
        if (c == null) {
            return;
        }
        try {
            if (getQuery().getSql() == null || getQuery().getSql().equals("")) {
                // new sql is empty, leave it blank
                _gauge.setVisible(false);
                return;
            }
            // The lock result is checked here: when lock returns false no query runs, _show stays
            // false and the gauge ends up hidden.
            if (Connections.getInstance().lock(c)){
                st = c.prepareStatement(getQuery().getSql());
                DBUtil.bind(getQuery().getSql(), st, getBindMap());
                rs = st.executeQuery();
                String first = rs.getMetaData().getColumnName(1);
                int cols = rs.getMetaData().getColumnCount();
                // At most five numeric columns are read per row, one for each of value, min, max,
                // low and high.
                if (cols > 5) {
                    cols = 5; // shouldnt have any more than 5.
                }
                Object[][] arrays = null;
                List<Object[]> list = new ArrayList<Object[]>();
                while (rs.next()) {
                    Object[] objects = new Object[cols];
                    for (int i = 0; i < cols; i++) {
                        objects[i] = rs.getBigDecimal(i+1);
                    }
                    list.add(objects);
                }
                int row = list.size();
                Object[] labels = new Object[row];
                // The grid is indexed [metric][row]; with QUERY true and fewer than five columns,
                // the unfilled metric rows stay null.
                Object[][] values = new Object[5][row];
                for (int i = 0; i < row; i++) {
                    Object[] vals = list.get(i);
                    // Row labels are the first column's name plus the row index, e.g. "AMOUNT0",
                    // "AMOUNT1".
                    labels[i] = first + Integer.toString(i);
                    if (getBoolean("QUERY")){
                        for (int j = 0; j < cols; j++){
                            values[j][i] = vals[j];   
                        }
                    } else {
                        // Without QUERY only column 1 is used. The bounds come from the MIN, MAX,
                        // LOW and HIGH extension values, and a missing or non-integer one throws
                        // NumberFormatException, which is handled below and leaves the gauge
                        // hidden.
                        values[0][i] = vals[0];
                        values[1][i] = Integer.valueOf(this.getExtVales().get("MIN")); 
                        values[2][i] = Integer.valueOf(this.getExtVales().get("MAX"));
                        values[3][i] = Integer.valueOf(this.getExtVales().get("LOW"));
                        values[4][i] = Integer.valueOf(this.getExtVales().get("HIGH"));
                    }                   
                }
                // dst and dso run parallel to the five rows of values, so their order must match;
                // low and high both map to DST_THRESHOLD.
                Object[] dst = new Object[] { "value", "min", "max", "low", "high" };
                Object[] dso = new Object[] {"DST_METRIC", "DST_MINIMUM", "DST_MAXIMUM", 
                                  "DST_THRESHOLD", "DST_THRESHOLD"};
                _show = _gauge.setGridData(dso, dst, labels, values);
            }
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        } finally {
            try {
                if (st != null)
                    st.close();
            } catch (SQLException e) {

            }
            try {
                if (rs != null)
                    rs.close();
            } catch (SQLException e) {

            }
            Connections.getInstance().unlock(c);
        }
        // Styling and a new popup manager are applied on each successful load.
        if (_show) {
            _gauge.setThresholdDialStyle(1);
            _gauge.setVisible(true);
            _gauge.getIndicator().setBarFillColor(Color.BLACK);
            _gauge.setPopupManager(new GaugePopupManager(this));
        } else 
            _gauge.setVisible(false);
        
        // Listeners are notified whether or not data was shown, but not after the early returns
        // for a missing connection or empty SQL.
        fireSelectionChanged();
    }


    @Override
    public void addActions(List<ObjectAction> actions) {
        _actions = actions;
    }
    
    private class GaugePopupManager implements PopupManager {
        JPopupMenu reports;
        private DisplaySimpleGuage _display;
        GaugePopupManager(DisplaySimpleGuage display){
            super();
            _display = display;
        }
        @Override
        public JPopupMenu getPopupMenu(Dataview dv, ComponentHandle ch) {
            reports = new JPopupMenu(Messages.getString("DisplaySimpleGuage.16"));
            if (_actions != null) {
                for (ObjectAction action: _actions) {
                    JMenuItem mi = action.getMenuItem(new ContextMenu());
                    ObjectAction oa = action;
                    oa.putProperty("ACTION_TYPE", "REPORT");
                    Context cxt = EditorManager.getEditorManager().getCurrentEditor().getContext();
                    cxt.setProperty("ObjectAction.CONN_NAME", _display.getConnName());
                    cxt.setProperty("ObjectAction.TARGET.KEY", _display);
                    oa.putProperty("CONTEXT", cxt);
                    reports.add(mi);
                }
            }
            return reports;
        }

        @Override
        public void dataSourceChanged() {

        }
    }


    @Override
    public void clear() {
        // Only hides the gauge, so init must already have run.
        _gauge.setVisible(false);
    }
}
