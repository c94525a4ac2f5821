package oracle.dbtools.raptor.controls;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.tree.TreeNode;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.controls.tree.CustomJTree;
import oracle.ide.controls.tree.JMutableTreeNode;
import oracle.ide.controls.tree.JTreeCellData;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Schema;
import oracle.javatools.db.ora.OracleDatabase;

/**
 * A panel that lets you select a form of objects in oracle
 * 
 *
 */
public class DBObjectSelector extends JPanel 
{
	private static final long serialVersionUID = 1L;
	private DBConnectionComboBox _dbComboBox;
	private JMutableTreeNode _myObjects;
	private JMutableTreeNode _otherUsers;
	private OracleDatabase _db;
	private CustomJTree _tree;
	private DefaultTreeModel _model;
	private DefaultMutableTreeNode _root;
	private JScrollPane _sp;
	
	
	/**
	 * setup the layout, add the database connection chooser and the object type
	 * chooser (under My Objects and Other Users).
	 */
	@SuppressWarnings("deprecation")
	public DBObjectSelector() {	
		setLayout( new SpringLayout());
		
		String connName = null;
		// A connection is preselected only when the active editor is a database editor; otherwise
		// the chooser starts with nothing selected.
		if( EditorManager.getEditorManager().getCurrentEditor() instanceof IDBEditor ) {
			connName = Connections.getInstance().getConnectionName(((IDBEditor) EditorManager.getEditorManager().getCurrentEditor()).getDatabase());
		}
		// add the label and db chooser
		add( new JLabel(Messages.getString("DBObjectSelector.0")));
		_dbComboBox = new DBConnectionComboBox();
		add( _dbComboBox.getJComboBox());
		// add scroll pane to add tree to later
		add( new JLabel(Messages.getString("DBObjectSelector.1")));
		_sp = new JScrollPane();
		_sp.setMinimumSize(new Dimension(200,200));
		add( _sp);

		// select the current connection
		
		_dbComboBox.getJComboBox().addItemListener( new ItemListener() {
			// changed connection so reset db and refresh the tree
			@Override
			public void itemStateChanged(ItemEvent event) {
				if( event.getStateChange() == ItemEvent.SELECTED) {
					try {
						String currentConnectionName = _dbComboBox.getCurrentConnectionName();
						_db = (OracleDatabase) Connections.getInstance().getDatabase(currentConnectionName);
						initTree();
					} catch (DBException e) {
						// Reports the underlying cause when there is one, since DBException often
						// wraps the real error.
						ExceptionHandler.handleException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e );
					}
				}
			}
		});
		if( connName != null ) {
			_dbComboBox.setCurrentConnection(connName);
		} else {
			// Index -1 clears the selection, so no SELECTED event fires and the tree stays unbuilt
			// until the user picks a connection.
			_dbComboBox.getJComboBox().setSelectedIndex(-1);
		}
		//Lay out the panel.
		SpringUtilities.makeCompactGrid( this,
		                                        4, 1, //rows, cols
		                                        0, 0, //initX, initY
		                                        0, 2);//xPad, yPad
	}

	public CustomJTree getTree() {
		return _tree;
	}
	

	public OracleDatabase getDatabase() {
		return _db;
	}
	
	/**
	 * set up initial tree (i.e. replace the contents based on selected db
	 */
	private void initTree() {
		// The root node is reused across connection changes; only its children are rebuilt.
		if( _root == null) {
			_root = createCheck("All", "SCHEMA_EXPORT", false,false);
		} else {
			_root.removeAllChildren();
		}
		// User schema objects root
		_myObjects = createCheck(Messages.getString("DBObjectSelector.24"), "MY",false,false);
		// Placeholder child makes the node expandable so its contents can be fetched lazily on
		// first expand.
		_myObjects.add( new JMutableTreeNode(Messages.getString("DBObjectSelector.25"))) ;
		// Other Schemas
		_otherUsers = createCheck(Messages.getString("DBObjectSelector.26"), "OTHERS",false,false);
		_root.add(_myObjects);
		_root.add(_otherUsers);	
		// filler dummy child
		_otherUsers.add( new JMutableTreeNode(Messages.getString("DBObjectSelector.9")));
		_model = new DefaultTreeModel(_root);
		// A new tree is created on each call, so references from earlier getTree() calls stop
		// showing the current view.
		_tree = new CustomJTree(_model);
		_tree.addTreeWillExpandListener(new TreeWillExpandListener() {

			@Override
			public void treeWillCollapse(TreeExpansionEvent event)
					throws ExpandVetoException {

			}

			@Override
			public void treeWillExpand(TreeExpansionEvent event)
					throws ExpandVetoException {
				try {
					populateChildren( (JMutableTreeNode) event.getPath().getLastPathComponent(), event.getSource());
					((JMutableTreeNode) event.getPath().getLastPathComponent()).sortChildren();
				} catch (Exception e) {
					// Errors while loading children are logged only; the node still expands with
					// whatever children it has.
					Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(),e);

				}
			}

		});
		_sp.setViewportView(_tree);
	}
	

	/**
	 * create a checkbox with given text and user object
	 * 
	 * @param text
	 *            - text to use in tree
	 * @param obj
	 *            - user object for use in identifying what tree node is for
	 * @param enableCheckBox 
	 * @param intialState - checked or not
	 * @return tree node with text and user object
	 */
	private JMutableTreeNode createCheck(String text, String obj, boolean enableCheckBox, boolean intialState) {
		JTreeCellData treeCellData = new JTreeCellData(text);
		treeCellData.setCheckBoxEnabled(enableCheckBox);
		treeCellData.setTextEnabled(true);
		treeCellData.setHasCheckBox(enableCheckBox); 
		treeCellData.setUserObject(obj);
		treeCellData.setCheckBoxState(intialState);

		return new JMutableTreeNode(treeCellData);
	}
	
	private JMutableTreeNode createCheck(String text, String obj, boolean intialState) {
		return createCheck(text, obj, true, intialState);
	}
			

	/**
	 * add list of database types as valid children for this node
	 * 
	 * @param node
	 *            should represent a schema
	 */
	private void addTypes(JMutableTreeNode node) {
		JMutableTreeNode type = null;
		// Add table..... for each schema
		if( _db != null ) {
			for (String typeString : _db.listObjectTypes()) {
				// Recycle bin and directory entries are left out of the type list.
				if( !typeString.equals("RECYCLEBIN") && !typeString.equals("DIRECTORY")) {
					type = createCheck(typeString, "OBJECT_TYPE", false);
					// Placeholder so each type loads its objects only when expanded.
					type.add( new JMutableTreeNode(Messages.getString("DBObjectSelector.13")));
					((DefaultTreeModel) _tree.getModel()).insertNodeInto(type, node, node.getChildCount());
				}
			}
		} 		
	}

	/**
	 * resolves the node to a db Schema by walking its path from the root.
	 * @param node - node in the tree 
	 * @return schema of the node, or null if none is on its path
	 * @throws DBException
	 */
	public Schema getSchema( JMutableTreeNode node) throws DBException {
		Schema schema = null;
		// Walks from root to node, so a later schema node on the path overrides an earlier one;
		// null when the path passes neither My Objects nor a schema node.
		for (int ii = 0, length = node.getPath().length; ii < length; ii++) {
			// get to My Objects or node representing user
			JMutableTreeNode path = (JMutableTreeNode) node.getPath()[ii];
			if (((JTreeCellData) path.getUserObject()).getUserObject() != null) {
				String code = (String) ((JTreeCellData) path.getUserObject())
						.getUserObject();
				if (code.equals("MY")) {
					schema = (Schema) _db.getDefaultSchema();
				} else if (code.equals("SCHEMA")) {
					schema = _db.getSchema(((JTreeCellData) path.getUserObject()).getText());
				}
			}

		}
		
		return schema;		
	}
	

    /**
     * Walks from the node up toward the root; the nearest OBJECT_TYPE node wins, otherwise
     * "SCHEMA" if a schema or My Objects node is found, else null.
     */
    public String getType(JMutableTreeNode node) {
        String type = null;
      OUTER:
        for( int ii = node.getPath().length-1; type == null &&  ii > -1 ; ii--) {
            JMutableTreeNode path = (JMutableTreeNode) node.getPath()[ii];
            if( ((JTreeCellData)path.getUserObject()).getUserObject() != null) {
                String code = (String) ((JTreeCellData)path.getUserObject()).getUserObject();
                if( code.equals("OBJECT_TYPE")) {
                    type = ((JTreeCellData)path.getUserObject()).getText();
                    break OUTER;
                } else if (code.equals("SCHEMA") || code.equals("MY") ){
                    type = "SCHEMA";
                }
            }
        }       
            return type;
    }

	/**
	 * If dummy tree node exists replace with real data from the database.
	 * 
	 * @param node
	 *            - we are expanding
	 * @param source
	 *            - source of the expansion event
	 * @throws Exception
	 */
	protected void populateChildren(final JMutableTreeNode node, Object source) throws Exception {
		// Need to replace the dummy node with actual objects from the database
		// Get the dummy node of a node already expanded and if not already replaced then replace it
		JMutableTreeNode first = (JMutableTreeNode) ((DefaultTreeModel) _tree.getModel()).getChild(node, 0);
		// New child checkboxes start in the parent's state, so ticking a parent before expanding
		// it ticks its loaded children too.
		boolean checked = ((JTreeCellData)((JMutableTreeNode) first.getParent()).getUserObject()).getCheckBoxState()==TriStateBoolean.TRUE;
		String text = ((JTreeCellData)first.getUserObject()).getText();
		// Population happens only while the first child is still the placeholder, so a node is
		// loaded once; a node whose placeholder text differs from this message is never loaded.
		if (text != null && text.equals(Messages.getString("DBObjectSelector.20"))) {
			// remove "dummy" children i.e. what is displayed before clicked in tree
			// this allows for dynamic retrieval of the contents of a schema
			((DefaultTreeModel) _tree.getModel()).removeNodeFromParent(first);
			// only populate the first time (don't keep refreshing if clicked again)
			String type = (String) ((JTreeCellData)node.getUserObject()).getUserObject();
			Schema schema = getSchema(node);
			if( _db == null ) {
				String currentConnectionName = _dbComboBox.getCurrentConnectionName();
				_db = (OracleDatabase) Connections.getInstance().getDatabase(currentConnectionName);
			}	
			if (type.equals("MY")) {
				addTypes(node);
			} else if (type.equals("OTHERS")) {
				// add in other schemas
				for (Schema schem : _db.listSchemas()) {
					// dont add existing schema
					if (!_db.getDefaultSchema().equals(schem)) {				
						JMutableTreeNode schemaNode = createCheck(schem.toString(), "SCHEMA", checked);
						((DefaultTreeModel) _tree.getModel()).insertNodeInto(schemaNode, node, node.getChildCount());
						addTypes(schemaNode);
					}
				}
			} else {
				type = getType(node);
				String[] obj = _db.listObjects(type,schema);
				// An empty result leaves the node with no children once the placeholder is gone.
				if( obj.length > 0){
					for( int ii = 0; ii < obj.length; ii++) {
						JMutableTreeNode tableNode = createCheck(obj[ii], type, checked);
						((DefaultTreeModel) _tree.getModel()).insertNodeInto(tableNode, node, node.getChildCount());
					}
				} 
			}	
			// Expands the selected path rather than the node being expanded; the two can differ.
			_tree.expandPath(_tree.getSelectionPath());
		}
	}

	/**
	 * Reset <p> use if a change has been made to the database that should be
	 * represented on the tree
	 * 
	 */
	public void reset() {
		initTree();
	}
	
	
}
