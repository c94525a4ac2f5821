/*
 * Shows a checkbox tree whose root stands for all columns and whose children are the columns of a
 * query, and turns the checked set back into a select-list string. Column names come from a source
 * JTable's result-set model when one is given; otherwise the SQL runs on the named connection with
 * a bind list or bind map, and the result-set metadata supplies the names. An incoming
 * comma-separated column string, where "*" means everything, sets the initial checks.
 * getSelectedColumns returns the quoted, comma-joined checked names, "*" when every column is
 * checked, or an empty string. redrawTree rebuilds the tree for new SQL or a new LOB setting,
 * keeping earlier checks and the stored listener.
 */
package oracle.dbtools.raptor.extract.ui.panels;

import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.controls.SpringUtilities;
import oracle.dbtools.raptor.controls.grid.IResultSetTableModel;
import oracle.dbtools.raptor.dialogs.Messages;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.models.ExtractObject;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Ide;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.controls.tree.TreeCellCheckedListener;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.dialogs.MessageDialog;

public class ColumnPanel extends JPanel 
{
    private static final long serialVersionUID = 1L;

    private CustomJTree _tree;
    private DefaultTreeModel _model;
    private DefaultMutableTreeNode _root;
    private String _sql;
    private String _conn;
    /**
     * Only one bind holder is used per query: a non-empty _bindList wins, otherwise _bindMap is
     * used, and _bindMap may be null.
     */
    private List<?> _bindList = null;
    /**
     * Names to check initially. Null means every column is checked, and a list holding the root
     * label also means all columns.
     */
    private ArrayList<String> _selectedCols=null;
    private Map<String, ?> _bindMap = null;
    private boolean _allowLobs = false;
    /**
     * Kept so that redrawTree can attach it again to the new tree it creates; storing it here does
     * not attach it to the current tree.
     */
    private TreeCellCheckedListener _listener = null;
    
    //The source table
    private JTable _table;

    private ExtractObject _extractObject;
    private ExtractListModel _listModel;

    /**
     * For a database-object row, the SQL runs on the URL's connection with the object's dictionary
     * as binds and no source table. Other rows use the row's source table, its binds and the list
     * model's source connection. The column string must be non-null, because setSelectedColumns
     * calls equals on it.
     */
    public ColumnPanel(ExtractObject extractObject, String columns)
    {
        _extractObject = extractObject;
        _listModel = _extractObject.getListModel();
        setSelectedColumns(columns);
        if (_listModel.isTypeDBO()) {
            DBObject dbObject = new DBObject(extractObject.getUrl());
            _table=null;
            _bindMap = dbObject.getDictionary();
            showPanel(dbObject.getConnectionName(), extractObject.getSql(), _listModel.isAllowLobs());
        } else {
            _table = extractObject.getTable();
            _bindList = extractObject.getBindList();
            _bindMap = extractObject.getBindMap();
            showPanel(_listModel.getSourceConnName(), extractObject.getSql(), _listModel.isAllowLobs());
        }
    }
    
    /**
     * These constructors leave _extractObject and _selectedCols null; addColumnsToTree then
     * checks every column.
     */
    public ColumnPanel(String connName, String sql, boolean allowLobs, JTable table) {
        _table = table;
        showPanel(connName, sql, allowLobs);
    }

    public ColumnPanel(String connName, String sql, List<?> binds, boolean allowLobs, JTable table)
    {
        _table = table;
        _bindList = binds;
        showPanel(connName, sql, allowLobs);
    }

    public ColumnPanel(String connName, String sql, Map<String, ?> binds, boolean allowLobs, JTable table)
    {
        _table = table;
        _bindMap = binds;
        showPanel(connName, sql, allowLobs);
    }

    /**
     * Stores the query settings before calling draw, because draw reads _sql, _conn and _allowLobs
     * while it builds the tree.
     */
    public void showPanel(String connName, String sql, boolean allowLobs)
    {
        _sql = sql;
        _allowLobs = allowLobs;
        _conn = connName;
        draw();
        
        // add help
        HelpSystem helpSys=HelpSystem.getHelpSystem();
        helpSys.registerTopic(this, "f1_exporttablecolumnselect_html");
    }

    /**
     * Adds exactly two children, a label and the scrolled tree, to match the two-row, one-column
     * grid that makeCompactGrid lays out. redrawTree clears the panel before calling this for that
     * reason.
     */
    public void draw()
    {
        //get some space
        this.setLayout(new SpringLayout());
        // The root carries the all-columns label and starts checked; the column nodes are added
        // beneath it.
        _root = createCheck(Messages.getString("ColumnPanel.1"), true, true); //$NON-NLS-1$
        //create our model/tree
        _model = new DefaultTreeModel(_root);
        _tree = new CustomJTree(_model);
        _tree.setSize(200, 200);
        //add the columns
        addColumnsToTree();
        add(new JLabel(Messages.getString("ColumnPanel.2"))); //$NON-NLS-1$
        add(new JScrollPane(_tree));
        //handle the layout changes;
        SpringUtilities.makeCompactGrid(this, 2, 1, 0, 0, 2, 2);  
    }
      
    public void redrawTree(String sql, boolean allowLobs)
    {
        // The tree is rebuilt when the SQL changes or the lob setting changes.
        if(sql != null && (!_sql.equals(sql)||_allowLobs!=allowLobs))
        {
            TriStateBoolean on;
            HashMap<String, TriStateBoolean> states;
            
            setSql(sql);
            _allowLobs=allowLobs;
            // The root state is read before draw replaces _root, so it can be put back afterwards.
            on=getRootState();
            
            // Old check states are keyed by column text, so a column with the same name in the new
            // query gets its previous state back; when names are duplicated, the last one's state
            // is kept.
            states=new HashMap<String, TriStateBoolean>();
             //see if what was checked before should be checked now
            
            for(int i=0;i<_root.getChildCount();i++)
                states.put(((JTreeCellData)((JMutableTreeNode)_root.getChildAt(i)).getUserObject()).getText(), 
                    ((JTreeCellData)((JMutableTreeNode)_root.getChildAt(i)).getUserObject()).getCheckBoxState());
            
            //blow everything away
            this.removeAll();
            //Recreate
            draw();    
            _tree.validate();
            _tree.repaint();
            
            //preserve the root checked status.
            ((JTreeCellData)_root.getUserObject()).setCheckBoxState(on);
            
            // Only enabled nodes get their old state back; a LOB column that is now disabled keeps
            // whatever createCheck gave it.
            for(int i=0;i<_root.getChildCount();i++)
            {
                String col=((JTreeCellData)((JMutableTreeNode)_root.getChildAt(i)).getUserObject()).getText();
                TriStateBoolean newState=((JTreeCellData)((JMutableTreeNode)_root.getChildAt(i)).getUserObject()).getCheckBoxState();

                //if the column existed before and the node is enabled restore its previous state
                if(states.get(col)!=null&&((JTreeCellData)((JMutableTreeNode)_root.getChildAt(i)).getUserObject()).isEnabled()==true)
                    ((JTreeCellData)((JMutableTreeNode)_root.getChildAt(i)).getUserObject()).setCheckBoxState(states.get(col));
            }  
            
            //listener will not have been set on the new nodes
            if (_listener != null) {
                // The listener is called once with a null cell and then attached to the new tree,
                // which has no listeners of its own.
                _listener.cellChecked(null);
                addTreeCellCheckedListener(_listener);
            }
            _tree.validate();
            _tree.repaint();
        }
    }

    /**
     * Returns early, leaving only the root, when the extract object's select is empty. With a
     * horizontal IResultSetTableModel table, it walks the visible columns in view order and maps
     * each one through getModelIndex to the model's name and SQL type. A vertical display uses the
     * model's metadata instead, and when neither source is available the SQL is run.
     */
    private void addColumnsToTree()
    {
        ResultSetWrapper rsw = null;
        boolean publish = true;
        TableColumnModel colModel = null;
        IResultSetTableModel model = null;
        ResultSetMetaData meta = null;
        boolean isVertical = false;
        
        if(_extractObject != null && _extractObject.isEmptySelect())
            return;

        try
        {		
            //This overrides the default meta data as table displayd does not select same for table.
            //If using a straight meta data then we get all columns from the sql/table.
            if (_table != null && _table.getModel() instanceof IResultSetTableModel) {
                model = ((IResultSetTableModel)_table.getModel());
                colModel = _table.getColumnModel();
                isVertical = model.isVerticalDisplay();
                if (isVertical)
                    meta = model.getResultSetMetaData();
            }

            if (meta == null && colModel == null) {
            //we dont have table/model meta data and have to use the sql
                if (Connections.getInstance().lock(_conn)) {
                    //execute the statement
                    DBUtil dbtools = DBUtil.getInstance(_conn);
                    // A null or empty bind list falls back to the bind map.
                    if(_bindList==null || _bindList.isEmpty())
                        rsw = dbtools.executeQuery(_sql, _bindMap);
                    else
                        rsw = dbtools.executeQuery(_sql, _bindList);
                    //if we got the resultset
                    //create checks for each column
                    if (rsw != null)
                        meta = rsw.getResultSet().getMetaData();
                    else {
                        //we didnt get the result set so unlock
                        Connections.getInstance().getLock(_conn).unlock();
                        //show the error
                        MessageDialog.error(Ide.getMainWindow(), Messages.getString("ColumnPanel.3"), Messages.getString("ColumnPanel.4"), null);
                        // Clearing publish stops the loop below from reading metadata that was
                        // never fetched.
                        publish = false;
                    }
                }
            }
            
            if (publish) {
                // The column count follows the choice made above: metadata when there is no table
                // or the display is vertical, otherwise the table's column model, which counts
                // only the columns present in the view.
                int length = 0;
                //get the column count from the sql meta data or the table's column model
                if (_table == null)
                    length = meta.getColumnCount();
                else if (!isVertical)
                    length = colModel.getColumnCount();
                else
                    length = meta.getColumnCount();
                //for each column
                int ct;
                Object[] row = null;
                int def = -911;
                int index=1;
                for(int i = 0; i < length; i++) {
                    if (colModel != null && !isVertical) {
                        index = colModel.getColumn(i).getModelIndex();
                        ct = model.getColumnSqlType(index);
                        row = new Object[]{ null, model.getColumnName(index) };
                    } else {
                        // JDBC metadata is one-based, so the index is i + 1.
                        ct = meta.getColumnType(i + 1);
                        row = new Object[]{ null, meta.getColumnName(i + 1) };
                    }
                    
                    //check to see if the column will be enabled.
                    //lob and pseudo columns are only enabled if lobs are allowed
                    
                    boolean enabled=true;
                    // BLOB, CLOB and NCLOB columns get an enabled checkbox only when LOBs are
                    // allowed.
                    if(ct==Types.BLOB||ct==Types.CLOB||ct==Types.NCLOB||"ORA_ROWSCN".equals((String)row[1])||"ROWID".equals((String)row[1]))
                        enabled=_allowLobs;

                    // Pseudo columns and link columns are dropped entirely, so they never appear
                    // in the tree or in the selected list.
                    if("ORA_ROWSCN".equals((String)row[1]) || "ROWID".equals((String)row[1]) || "SDEV_LINK_OWNER".equals((String)row[1])  //$NON-NLS-1$ 
                                                                                     || "SDEV_LINK_NAME".equals((String)row[1])  //$NON-NLS-1$
                                                                                     || "SDEV_LINK_TYPE".equals((String)row[1])  //$NON-NLS-1$
                                                                                     || "SDEV_LINK_LINE".equals((String)row[1]))  //$NON-NLS-1$
                        continue;
                        
                    // For example, with _selectedCols holding ID and NAME, column ID starts
                    // checked and NOTES starts unchecked. With a null list, or with the root label
                    // in the list, every column starts checked.
                    boolean selected = (_selectedCols == null || _selectedCols.contains(Messages.getString("ColumnPanel.1"))) ? true : 
                                        _selectedCols.contains((String)row[1]);
                    JMutableTreeNode node = createCheck((String)row[1], selected, enabled);
                    _root.add(node);                        
                }
                
            }
		} catch (Exception e) {
            ExceptionHandler.handleException(e);
        } finally {
        	// rsw is non-null only when the query path ran after a successful lock, so this unlock
        	// never runs for columns taken from a table.
        	if (rsw != null) {
                rsw.close();
                //we populated so unlock
                Connections.getInstance().getLock(_conn).unlock();
            }
		}
    }

    /**
     * Used by redrawTree to carry the root's check state across a rebuild.
     */
    public TriStateBoolean getRootState()
    {
        JTreeCellData type;
        type=(JTreeCellData)_root.getUserObject();
        return type.getCheckBoxState();     
    }

    /** 
     *Return all the columns that have been selected
     *Wildcard is used if all columns are set.
     */
    @Override
    public String toString()
    {
        return getSelectedColumns();
    }
    
    /**
     *Return the checked columns 
     */ 
    public String getSelectedColumns()
    {
        // Each name passes through the connection's addDbQuotes before joining. With ID and NAME
        // checked and NOTES unchecked, the result is the two quoted names joined by a comma. With
        // all three checked the result is "*", and with none checked it is an empty string. Any
        // child whose state is not TRUE clears the all flag, and a tree with no children also
        // yields "*".
        String cols = null;
        boolean all = true;
        
        TriStateBoolean ts = ((JTreeCellData)_root.getUserObject()).getCheckBoxState();
        //just get all columns if they've all been selected
        DBUtil dbu = DBUtil.getInstance(_conn);
        //for each child node(ie columns)
        for(int i = 0; i < _root.getChildCount(); i++)
        {
            //get the name, and whether to export them
            String col = ((JTreeCellData)((JMutableTreeNode)_root.getChildAt(i)).getUserObject()).getText();
            TriStateBoolean checked = ((JTreeCellData)((JMutableTreeNode)_root.getChildAt(i)).getUserObject()).getCheckBoxState();
            if(cols == null && checked == TriStateBoolean.TRUE)
            { 
                cols = dbu.addDbQuotes(col);
            }
            else if(checked == TriStateBoolean.TRUE)
                cols += "," + dbu.addDbQuotes(col); 
            else
            {
                all = false;
            } 
        }
        ///if all columns have been selected
        if(all)
            cols = "*";
        
        //never return null
        if(cols == null)
            cols = "";
        
        return cols;
    } 
      
   public boolean allColumnsSelected(){
       // Decides from the root node's state alone, without visiting the columns.
       return  ((JTreeCellData)_root.getUserObject()).getCheckBoxState().isTriState()==false;
   }
        
    /**
     * The hasCheckBox argument sets TRUE or FALSE as the starting state. enabled controls whether
     * the node has a checkbox at all and whether that checkbox is enabled; a disabled node gets no
     * state here.
     */
    private JMutableTreeNode createCheck(String text, boolean hasCheckBox, boolean enabled)
    {
        JTreeCellData cd = new JTreeCellData(text);
        cd.setCheckBoxEnabled(enabled);
        cd.setTextEnabled(true);
        cd.setHasCheckBox(enabled);
        if(enabled)
            cd.setCheckBoxState(hasCheckBox?TriStateBoolean.TRUE:TriStateBoolean.FALSE);
        
        return new JMutableTreeNode(cd);
    }
    
    /**
     * Splits on every comma and strips surrounding double quotes from each piece, so "ID",NAME
     * gives ID and NAME. An empty string gives one empty entry that matches no column, so nothing
     * starts checked. "*" is stored as the root label, which addColumnsToTree reads as all
     * columns.
     */
    private void setSelectedColumns(String str)
    {
        _selectedCols=new ArrayList<String>();
        if(str.equals("*"))
            _selectedCols.add(Messages.getString("ColumnPanel.1")); //$NON-NLS-1$
        else
        {
            int start=0,index;

            while((index=str.indexOf(",",start))!=-1)
            {
                _selectedCols.add(unquote(str.substring(start,index)));
                start=index+1;
            }
            _selectedCols.add((unquote(str.substring(start))));
            
        }    
    }
    
    /**
     * Removes one pair of double quotes only when the string both starts and ends with one;
     * otherwise the string is returned unchanged.
     */
    private String unquote(String str)
    {
        String s=str;
        
        if(str.startsWith("\"")&&str.endsWith("\""))
            s=str.substring(1,s.length()-1);
        
        return s;
    }
    
    /**
     * Stores the listener for redrawTree without attaching it; addTreeCellCheckedListener is what
     * attaches a listener to the current tree.
     */
    public void setTreeCellCheckedListener(TreeCellCheckedListener l)
    {
        _listener = l;
    }
    
    /**
     * Attaches to the current tree only. A later redrawTree replaces the tree, and only the
     * listener stored by setTreeCellCheckedListener is attached again.
     */
    public void addTreeCellCheckedListener(TreeCellCheckedListener l)
    {
        _tree.addTreeCellCheckedListener(l);
    }
    /**
     * Counts tree children, so the skipped pseudo columns and link columns are not included.
     */
    public int getColCount()
    {
        return _root.getChildCount();
    }
    public String getSql()
    {
        return _sql;
    }

    /**
     * Changes only the stored SQL and does not rebuild the tree; redrawTree calls this before it
     * rebuilds.
     */
    public void setSql(String sql)
    {
        _sql = sql;
    }
     
}
