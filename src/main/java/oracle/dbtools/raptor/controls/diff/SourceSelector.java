/*
 * Lets the user pick a source connection and check the objects to compare, shown as a lazily
 * filled tree. Selecting a connection in the combo box stores its database and rebuilds the tree:
 * a root node with one checkable child for each supported object type, each holding a single
 * message-text child so it shows as expandable. Expanding a node calls populateChildren, which
 * loads real children only if the first child's text equals a marker message, then sorts them.
 * getType walks a node's path toward the root to learn which object type the node belongs to, and
 * getSchema always answers with the connected user's schema.
 */
package oracle.dbtools.raptor.controls.diff;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.OracleConnectionComboBox;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.SpringUtilities;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ora.OracleDatabase;

/**
 * In the DbDiff UI, the panel that lists which source objects are going to be compared
 * to the destination connection
 *
 */
public class SourceSelector extends JPanel
{

	private static final long serialVersionUID = 1L;
	public OracleConnectionComboBox _dbComboBox;
	/**
	 * Set when the combo selection changes, or lazily in populateChildren; addTypes adds nothing
	 * while it is null.
	 */
	private OracleDatabase _db;
	private CustomJTree _tree;
	private DefaultTreeModel _model;
	/**
	 * Created once and only cleared on later rebuilds, while the model and tree are made new every
	 * time.
	 */
	private DefaultMutableTreeNode _root;
	private JScrollPane _sp;
	
	public SourceSelector()
	{
		HelpSystem.getHelpSystem().registerTopic(this,"f1_diffsource_html");
        
		setLayout(new SpringLayout());

		String defaultConn = null;
		// A default connection is taken only when the active editor is a database editor that has
		// a database.
		if (EditorManager.getEditorManager().getCurrentEditor() instanceof IDBEditor
				&& ((IDBEditor) EditorManager.getEditorManager().getCurrentEditor()).getDatabase() != null)
		{
			defaultConn = Connections.getInstance().getConnectionName(((IDBEditor) EditorManager.getEditorManager().getCurrentEditor()).getDatabase());
		}
		
		add(new JLabel(DiffArb.getString(6)));
		_dbComboBox = new OracleConnectionComboBox();
		add(_dbComboBox.getJComboBox());
		add(new JLabel(DiffArb.getString(7)));
		_sp = new JScrollPane();
		_sp.setMinimumSize(new Dimension(200, 200));
		add(_sp);
		
		// Only SELECTED events act, so the DESELECTED event for the previous connection does not
		// trigger a second rebuild.
		_dbComboBox.getJComboBox().addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					try
					{
						_db = (OracleDatabase)_dbComboBox.getCurrentDatabase();
						initTree();
					}
					catch (DBException dbe)
					{
						// A DBException's cause is reported instead when that cause is an
						// Exception.
						ExceptionHandler.handleException(dbe.getCause() instanceof Exception? (Exception)dbe.getCause(): dbe);
					}
				}
		
			}

		});

        // This runs after the listener is attached, so a selection made here goes through the same
        // handler; index -1 leaves nothing selected.
        if (defaultConn != null)
    			_dbComboBox.setCurrentConnection(defaultConn);
        else
          _dbComboBox.getJComboBox().setSelectedIndex(-1);

		// Four rows in one column (label, combo, label, tree) with no x padding and 2 pixels of y
		// padding.
		SpringUtilities.makeCompactGrid(this, 4,1,0,0,0,2);
	}

	public CustomJTree getTree()
	{
		return _tree;
	}

	public OracleDatabase getDatabase()
	{
		return _db;
	}

	private void initTree()
	{
		// The root has no checkbox and carries the marker MY, which getType maps to SCHEMA.
		if (null == _root)
			_root = createCheck("Objects",
					"MY",
					false,
					false);
    else
    {
      _root.removeAllChildren();
    }
		// Callers holding a tree from an earlier getTree call keep the old instance after a
		// rebuild.
		_model = new DefaultTreeModel(_root);
		_tree = new CustomJTree(_model);
		addTypes((JMutableTreeNode) _root);

		_tree.addTreeWillExpandListener(new TreeWillExpandListener()
		{

			@Override
			public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException
			{
				// Failures while loading children are logged and the expansion is not vetoed.
				try {
					populateChildren((JMutableTreeNode) event.getPath().getLastPathComponent(), event.getSource());
					((JMutableTreeNode) event.getPath().getLastPathComponent()).sortChildren();
				} catch (Exception e) {
					Logger.getLogger(this.getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(), e);
				}
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent arg0)
					throws ExpandVetoException {
				
			}
			
		});

    // Swaps the new tree into the scroll pane's viewport.
    _sp.setViewportView(_tree);
	}

	/**
	 * allowChildren controls both whether the checkbox is shown and whether it is enabled; enabled
	 * only sets its initial state.
	 */
	private JMutableTreeNode createCheck(String title, String userObject,
			boolean allowChildren, boolean enabled)
	{
		JTreeCellData node = new JTreeCellData(title);

		node.setCheckBoxEnabled(allowChildren);
		node.setTextEnabled(true);
		node.setHasCheckBox(allowChildren);
		node.setUserObject(userObject);
		node.setCheckBoxState(enabled);

		JMutableTreeNode defNode = null;
		defNode = new JMutableTreeNode(node);

		return defNode;
	}
    
  /**
   * Overload that always shows an enabled checkbox.
   */
  private JMutableTreeNode createCheck(String title, String userObject,
      boolean enabled)
  {
    return createCheck( title, userObject, true, enabled );
  }

	private void addTypes(JMutableTreeNode node)
	{
		JMutableTreeNode type = null;

		if (_db != null)
		{
			Iterator<String> i = _db.listObjectTypes().iterator();
			while (i.hasNext())
			{
        String sqltype = i.next();
        // Of the types the database lists, only these six are added; the node stores OBJECT_TYPE
        // so getType can read the type name back from its text.
        if(sqltype.equals("VIEW") 
        || sqltype.equals("PROCEDURE") 
        || sqltype.equals("PACKAGE")
        || sqltype.equals("MATERIALIZED VIEW")
        || sqltype.equals("FUNCTION")
        || sqltype.equals("TABLE"))
        {
    
        type = createCheck(sqltype,"OBJECT_TYPE",false);
        type.add(new JMutableTreeNode(Messages.getString("SourceSelector.10")));  //$NON-NLS-1$
        ((DefaultTreeModel) _tree.getModel()).insertNodeInto(type, node, node.getChildCount());
        }
			}
		}
	}

	public Schema getSchema(JMutableTreeNode node) throws DBException
	{
		Schema s = null;

		Database db = _dbComboBox.getCurrentDatabase();
     // The node argument is not used; the schema is always the one named after the current
     // database's user.
     s = db.getSchema(db.getUserName());

		return s;
	}

	public String getType(JMutableTreeNode node) throws DBException
	{
		String type = null;
		JMutableTreeNode parentNode = null;

		// Starts at the node itself and walks toward the root. For Objects (MY), then TABLE
		// (OBJECT_TYPE), then EMP (TABLE): EMP's marker matches nothing, so the next step up
		// returns TABLE.
		int i = node.getPath().length - 1;

		while (type == null && i > -1)
		{
			parentNode = ((JMutableTreeNode) node.getPath()[i]);

			if (((JTreeCellData) parentNode.getUserObject()).getUserObject() != null)
			{
				String parent = (String) ((JTreeCellData) parentNode.getUserObject()).getUserObject();

				if (parent.equals("OBJECT_TYPE")) { //$NON-NLS-1$
					type = ((JTreeCellData) parentNode.getUserObject())
							.getText();
				} else if (parent.equals("SCHEMA") || parent.equals("MY")) { //$NON-NLS-1$ //$NON-NLS-2$
					type = "SCHEMA"; //$NON-NLS-1$
				}
			}
			i--;
		}
		return type;
	}

	protected void populateChildren(JMutableTreeNode node, Object src)
			throws Exception
	{
		JMutableTreeNode child = (JMutableTreeNode) ((DefaultTreeModel) _tree.getModel()).getChild(node, 0);
		JMutableTreeNode parent = (JMutableTreeNode) child.getParent();
		// The expanded node's check state is copied to every child created below, so checking a
		// type before expanding it makes its objects start checked.
		boolean checkState = ((JTreeCellData) (parent.getUserObject())).getCheckBoxState() == TriStateBoolean.TRUE;

		String val = ((JTreeCellData)child.getUserObject()).getText();

		// Loading happens only when the first child's text is the marker message; once that child
		// is removed, later expansions just show the children already there.
		if (val != null && val.equals(Messages.getString("SourceSelector.15"))) 
    {
			((DefaultTreeModel) _tree.getModel()).removeNodeFromParent(child);
			String type = (String) ((JTreeCellData) node.getUserObject())
					.getUserObject();

			Schema s = getSchema(node);
			if (_db == null)
			{
				_db = (OracleDatabase) (_dbComboBox.getCurrentDatabase());
			}
			// MY nodes get type nodes, OTHERS nodes get one schema node per schema with type nodes
			// under each, and any other node gets the object names of its type.
			if (type.equals("MY"))  //$NON-NLS-1$
			{
				addTypes(node);
			} else if (type.equals("OTHERS"))  //$NON-NLS-1$
			{
				Iterator<Schema> i = _db.listSchemas().iterator();
				while (i.hasNext())
				{
					Schema sch = (Schema) i.next();
					// The database's default schema is skipped.
					if (false == _db.getDefaultSchema().equals(sch))
					{
						JMutableTreeNode otherSchema = createCheck(sch
								.toString(), "SCHEMA", checkState);  //$NON-NLS-1$
						((DefaultTreeModel) _tree.getModel()).insertNodeInto(otherSchema, node,
								node.getChildCount());
						addTypes(otherSchema);
					}
				}
			}
			else
			{
				type = getType(node);
				String[] iter = _db.listObjects(type, s);

				// If nothing is found, the node is left with no children once the marker child is
				// gone.
				if (iter.length > 0)
				{
					for (int i = 0; i < iter.length; i++)
					{
						JMutableTreeNode typeNode = createCheck(iter[i], type, checkState);

						((DefaultTreeModel) _tree.getModel()).insertNodeInto(typeNode, node,
								node.getChildCount());
					}
				}
			}
			// Expands the current selection's path, which need not be the node that was just
			// loaded.
			_tree.expandPath(_tree.getSelectionPath());
		}
	}
	
	/**
	 * Rebuilds the tree from the stored database, dropping all checks and loaded children.
	 */
	public void reset()
	{
	  initTree();
	}
}
