/*
 * Provides a custom cell editor whose component is a panel holding a JTreeTable over a
 * CompositeTypeTableModel, so a structured value can be browsed and edited as a tree of elements.
 * configure builds a fresh panel for the given DataType before calling the base configure. The
 * overridden hooks return that panel, and the value getter and setter pass the value through to
 * the model. Each row's type comes from column 2, its domain name from column 0 and its value from
 * column 1. The per-cell editor and renderer are chosen from that type. A context menu adds,
 * inserts, duplicates or deletes elements of collection (TABLE) nodes in the current tree
 * selection.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.StructureType;
import oracle.dbtools.raptor.datatypes.ValueType;
import oracle.dbtools.raptor.datatypes.ui.DataValueUtils;
import oracle.dbtools.raptor.datatypes.ui.control.JTreeTable;
import oracle.dbtools.raptor.datatypes.ui.model.CompositeTypeTableModel;
import oracle.dbtools.raptor.datatypes.values.NamedDataValue;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.javatools.icons.OracleIcons;

public class CompositeTypeCustomCellEditor extends BaseCustomCellEditor 
{
  /**
   * Replaced with a new panel on every configure call, and null until configure first runs.
   */
  protected CompositeTypeEditPanel customEditorComponent;

  protected class CompositeTypeEditPanel
    extends JPanel
  {
    protected JTreeTable treetable;
    protected CompositeTypeTableModel model;
      
    protected int sqlType;
    protected Object descriptor;
    /**
     * Starts true; isEditable also requires the model to be editable, so both must allow editing.
     */
    protected boolean editable;

    /**
     * The menu and its items are built once. showPopup turns each item on or off from the
     * selection every time the menu opens.
     */
    protected JPopupMenu popupMenu;
    protected JMenuItem addItem;
    protected JMenuItem deleteItem;
    protected JMenuItem insertItem;
    protected JMenuItem dupItem;
      
    public CompositeTypeEditPanel( final int sqlType, final Object descriptor)
    {
      super();
        
      // The descriptor must be a DataType; any other object fails this cast.
      model = new CompositeTypeTableModel( (DataType) descriptor);
      this.sqlType = sqlType;
      this.descriptor = descriptor;
      this.editable = true;
        
      // build popup menu   
      popupMenu = new JPopupMenu();
        
      // The label and the mnemonic key both come from the same resource string: stripMnemonic
      // removes the mnemonic marker for the label, and getMnemonicKeyCode extracts the key.
      addItem = new JMenuItem(StringUtils.stripMnemonic(ControlsArb.getString("BUTTON_ADD")),StringUtils.getMnemonicKeyCode(ControlsArb.getString("BUTTON_ADD")));
      addItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // get current selection
          TreePath selectionPath = treetable.getTree().getSelectionPath();
            
          // Uses only the lead selection path and appends to that node. The menu enables Add only
          // when exactly one TABLE node is selected.
          model.addElement( selectionPath.getLastPathComponent());
        }
      });
      popupMenu.add(addItem);
        
      insertItem = new JMenuItem(StringUtils.stripMnemonic(ControlsArb.getString("BUTTON_INSERT")),StringUtils.getMnemonicKeyCode(ControlsArb.getString("BUTTON_INSERT")));
      insertItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // get current selection
          TreePath[] paths = treetable.getTree().getSelectionPaths();
          Object parent = null;
          ArrayList children = new ArrayList();
            
          // The parent is taken from the first selected path only. showPopup enables this item
          // only when every selected path shares that same collection parent, so one parent covers
          // all the children passed on.
          for (TreePath path: paths)
          {
            // if called from pop-up, there is only one parent that is the Table object
            if (parent == null)
            {
              parent = path.getParentPath().getLastPathComponent();
            }
            children.add(path.getLastPathComponent());
          }
          if (parent != null)
          {
            model.insertElements( parent, children);
          }
        }
      });
      popupMenu.add(insertItem);
        
      dupItem = new JMenuItem(StringUtils.stripMnemonic(ControlsArb.getString("BUTTON_DUPLICATE")),StringUtils.getMnemonicKeyCode(ControlsArb.getString("BUTTON_DUPLICATE")));
      dupItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // get current selection
          TreePath[] paths = treetable.getTree().getSelectionPaths();
          // Same selection gathering as Insert, but the collected siblings are duplicated under
          // their shared parent.
          Object parent = null;
          ArrayList children = new ArrayList();
            
          for (TreePath path: paths)
          {
            // if called from pop-up, there is only one parent that is the Table object
            if (parent == null)
            {
              parent = path.getParentPath().getLastPathComponent();
            }
            children.add(path.getLastPathComponent());
          }
          if (parent != null)
          {
            model.dupElements( parent, children);
          }
        }
      });
      popupMenu.add(dupItem);
        
      deleteItem = new JMenuItem(StringUtils.stripMnemonic(ControlsArb.getString("BUTTON_DELETE")),StringUtils.getMnemonicKeyCode(ControlsArb.getString("BUTTON_DELETE")));
      deleteItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // get current selection
          TreePath[] paths = treetable.getTree().getSelectionPaths();
          // Same selection gathering as Insert, but the collected siblings are removed from their
          // shared parent.
          Object parent = null;
          ArrayList children = new ArrayList();
            
          for (TreePath path: paths)
          {
            // if called from pop-up, there is only one parent that is the Table object
            if (parent == null)
            {
              parent = path.getParentPath().getLastPathComponent();
            }
            children.add(path.getLastPathComponent());
          }
          if (parent != null)
          {
            model.removeElements( parent, children);
          }
        }
      });
      popupMenu.add(deleteItem);

      // Overrides sizing, per-cell editor choice and per-cell renderer choice. The view column
      // indices 0, 1 and 2 are fixed by the ordering lock set further down.
      treetable = new JTreeTable(model)
      {
        public Dimension getPreferredScrollableViewportSize()
        {
          // Asks the viewport for the table's full preferred size; the panel's preferred size and
          // the scroll pane then bound it.
          return getPreferredSize();
        }
         
        public TableCellEditor getCellEditor(int row, int column)
        {
          // Column 1 holds the value. Its editor is built from the row's type in column 2, and
          // rows without a type fall through to the default editor.
          if (column == 1)
          {
            DataType type  = (DataType)getValueAt( row, 2);
            if (type != null)
            {
              // no edit button for non-primitive values
              boolean disableEditButton = (type.getStructureType() != StructureType.PRIMITIVE);
              
              List choicesList = new LinkedList();
              List namedDomainChoices = getChoices( row, column);
              choicesList.addAll( namedDomainChoices);
              // Wraps the raw cell value as a DataValue of the row's type before an editor is
              // chosen for it.
              DataValue value = type.getDataValue( getValueAt( row, column));
              
              java.util.Properties props = new java.util.Properties();
              // The flag is passed as the string "true" or "false", because Properties holds only
              // strings.
              props.setProperty( "BaseCustomCellEditor.DISABLE_EDIT_BUTTON", "" +disableEditButton);
              return DataValueUtils.getTableCellEditor( value, namedDomainChoices, props);
            }
          }
          return super.getCellEditor( row, column);
        }
         
        public TableCellRenderer getCellRenderer(int row, int column)
        {
          if (column == 0)
          {
            // Column 0 keeps the superclass renderer.
            return super.getCellRenderer( row, column);
          }
          else if (column == 1)
          {
            DataType type  = (DataType)getValueAt( row, 2);
            if (type != null)
            {
              DataValue value = type.getDataValue( getValueAt( row, column));
              // The renderer is chosen for the typed value. Any column other than 0 and 1, or a
              // row with no type, gets a new DefaultTableCellRenderer each time.
              return DataValueUtils.getTableCellRenderer( value);
            }
          }
          return new DefaultTableCellRenderer(); 
        }
        
        // Wraps each enumeration value with the row's domain name, then appends the type's value
        // for null unless contains already finds it. For example, an enumeration of two values
        // yields three choices, with the null-derived value last.
        private List<DataValue> getChoices(int row, int column)
        {
          DataType type = (DataType)getValueAt(row, 2);
          // column 0 holds the domain name
          String domain = (String)getValueAt( row, 0);
          List<DataValue> choices = new LinkedList<DataValue>();
          if (type.isEnumeration())
          {
            for (DataValue dv: (List<DataValue>) (List) type.getEnumerationValues())
            {
              choices.add( NamedDataValue.getNamedDataValue( domain, dv));
            }
          }
          DataValue value = type.getDataValue( null);
          if (!choices.contains( value))
          {
            choices.add( NamedDataValue.getNamedDataValue( domain, value));
          }
          return choices;
        }
        
        // For a TABLE-structured DataValue with a non-null component list, gives "size " plus the
        // count, for example "size 3". Any other object, or null, gives an empty string.
        private String getCellRenderer( Object obj)
        {
          String str = "";
          if (obj != null && obj instanceof DataValue)
          {
            DataValue value = (DataValue)obj;
            if (value.getDataType().getStructureType() == StructureType.TABLE)
            {
              List list = (List)value.getComponents();
              if (list != null)
              {
                str = "size " +list.size();
              }
            }
          }
          return str;
        }
      };

      // Tries to open the popup on both press and release, because platforms differ on which event
      // is the popup trigger.
      treetable.addMouseListener( new MouseAdapter()
      {
        // Set on press and read on release, so a menu already opened on press is not opened a
        // second time.
        boolean popupShown;
        
        @Override
        public void mousePressed(MouseEvent e)
        {
          // make sure editing cell is closed before brining up contextual menu
          // happens if click right button on non focus row, while editing
          if (treetable.isEditing())
          {
            int editingRow = treetable.getEditingRow();
            int editingColumn = treetable.getEditingColumn();
            // Ends editing only when the click falls outside the cell being edited. A click inside
            // the editor leaves it working.
            if (!treetable.getCellRect( editingRow, editingColumn, false).contains( e.getPoint()))
            {
              treetable.getCellEditor().stopCellEditing();
            }
          }
          popupShown = showPopup(e);
        }
       
        @Override
        public void mouseReleased(MouseEvent e)
        {
          if (!popupShown)
          {
            showPopup(e);
          }
        }

        private boolean showPopup(MouseEvent e)
        {
          // A click that is not a popup trigger, or one while editing continues, only selects the
          // row under the pointer. Returning false lets the release event try again.
          if (!e.isPopupTrigger() || treetable.isEditing())
          {
            if (!isRowSelected(e))
            {
              selectRow(e);
            }
            return false;
          }
          // An already selected row is left alone, so right-clicking inside a multi-row selection
          // keeps the whole selection.
          if (!isRowSelected(e))
          {
            selectRow(e);
          }
          // When editing is not allowed, no menu is shown, yet true is still returned, so the
          // release does not retry.
          if (isEditable())
          {
            boolean isAddEnabled = false; // enable "Add" item only if a single collection is selected
            boolean isOthersEnabled = true;
            TreePath[] paths = treetable.getTree().getSelectionPaths();
            // Example: a single selected collection node enables Add, while two selected nodes, or
            // one non-TABLE node, disable it.
            isAddEnabled = (paths != null && paths.length == 1 && model.getStructureType(paths[0].getLastPathComponent()) == StructureType.TABLE);
            isOthersEnabled = (paths != null && paths.length > 0);
            if (isOthersEnabled)
            {
              // The first path's parent must exist and be a TABLE node. Every later path's parent
              // must be that same TreePath object. Two rows from one collection pass this test; a
              // top-level row whose parent is not a collection fails it.
              TreePath commonParent = null;
              for (TreePath path: paths)
              {
                TreePath parent = path.getParentPath();
                if (commonParent == null)
                {
                  // the first parent must be a collection and becomes the common parent
                  if (parent == null || model.getStructureType( parent.getLastPathComponent()) != StructureType.TABLE)
                  {
                    isOthersEnabled = false;
                    break;
                  }
                  else
                  {
                    commonParent = parent;
                  }
                }
                if (parent != commonParent)
                {
                  isOthersEnabled = false;
                  break;
                }
              }
            }
            
            // Add item is enable only for a collection
            addItem.setEnabled( isAddEnabled);
            deleteItem.setEnabled( isOthersEnabled);
            insertItem.setEnabled( isOthersEnabled);
            dupItem.setEnabled( isOthersEnabled);
            // Shows the menu at the pointer within the component that got the event.
            popupMenu.show( e.getComponent(), e.getX(), e.getY());
          }
          return true;
        }
        
        // Returns -1 when the point is below the last row. isRowSelected and selectRow treat that
        // as no row.
        private int getFocusRow( MouseEvent e)
        {
          Point p = e.getPoint();
          return treetable.rowAtPoint(p);
        }
        
        private boolean isRowSelected( MouseEvent e)
        {
          int row = getFocusRow( e);
          if (row >= 0)
          {
            return treetable.getSelectionModel().isSelectedIndex( row);
          }
          return false;
        }
        
        private void selectRow( MouseEvent e)
        {
          int index = getFocusRow( e);
          if (index >= 0)
          {
            treetable.getSelectionModel().setSelectionInterval( index, index);
          }
        }
       
      });
      
      // Custom icons are set only when the tree uses a DefaultTreeCellRenderer. Leaves get the
      // domain icon, and open or closed branches get the folder icon.
      TreeCellRenderer cellRenderer = treetable.getTree().getCellRenderer();
      if (cellRenderer instanceof javax.swing.tree.DefaultTreeCellRenderer)
      {
        javax.swing.tree.DefaultTreeCellRenderer treeCellRenderer = (javax.swing.tree.DefaultTreeCellRenderer)cellRenderer;
        treeCellRenderer.setLeafIcon( OracleIcons.getIcon("domain.png"));
        treeCellRenderer.setOpenIcon( RaptorImagesArb.getIcon("TYPE_FOLDER"));
        treeCellRenderer.setClosedIcon( RaptorImagesArb.getIcon("TYPE_FOLDER"));
      }
      
      // Multi-row selection lets Insert, Duplicate and Delete act on several siblings at once.
      treetable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      // The table stretches to fill the viewport, so clicks in the empty area below the rows still
      // reach the table's mouse listener.
      treetable.setFillsViewportHeight(true);
        
      // The cell methods above address columns by view index, so reordering the columns would
      // break them.
      treetable.getTableHeader().setReorderingAllowed(false);
        
      JScrollPane scrollPane = new JScrollPane();
      scrollPane.getViewport().add(this.treetable);
      scrollPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      scrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        
      // A single cell that stretches in both directions lets the scroll pane take all the space.
      // The preferred size starts the panel at 320 by 240.
      this.setLayout( new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weightx = 1.0;
      constraints.weighty = 1.0;
        
      this.add( scrollPane, constraints);
      this.setPreferredSize(new Dimension(320, 240));        
   }
 
    public Object getValue()
    {
      return model.getValue();
    }

    public boolean isEditable()
    {
      // Both the panel flag and the model must allow editing before the context menu is shown.
      return editable && model.isEditable();
    }

    public void setEditable( boolean editable)
    {
      this.editable = editable;
    }
    
    public void setValue( final Object value)
    {
      // The model takes the value at once. The reload of the root's children is queued on the
      // event thread, so the tree refreshes after the current event finishes.
      model.setValue( value);
     
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          reload( model.getRoot());
        }
      });
    }

    private void ensureRowIsVisible(int row)
    {
      // Negative rows are ignored; otherwise the column 0 cell rectangle, including spacing, is
      // scrolled into view.
      if (row >= 0)
      {
        Rectangle rect = treetable.getCellRect(row, 0, true);
        treetable.scrollRectToVisible(rect);
      }
    }


    protected void reload( Object node)
    {
      model.reloadChildren( node);
    }
  }


  public CompositeTypeCustomCellEditor() 
  {
    // The base class receives a new NoEditCellEditor.
    super( new NoEditCellEditor());
  }
   
  public void configure( final DataType descriptor)
  {
    // The panel is built before super.configure, so the hooks already return the new panel during
    // that call.
    this.customEditorComponent = new CompositeTypeEditPanel( descriptor.getSqlDataType(ValueType.DEFAULT), descriptor);
    super.configure( descriptor);
  }

  protected JComponent getCustomEditorComponent()
  {
    return this.customEditorComponent;
  }

  /**
   * Getter for focus component in custom editor.
   * By default it is the component itself, but custom editor may put the component into a scroll pane for example.
   * In this class it may be other inner component or subcomponent.
   */
  protected JComponent getCustomEditorFocusComponent()
  {
    // Here the panel itself takes focus.
    return this.customEditorComponent;
  }
   
  protected Object getCustomEditorValue()
  {
    // Reads the value from the current panel's model; configure must have run first.
    return this.customEditorComponent.getValue();
  }
   
  protected void setCustomEditorValue(Object object)
  {
    // Passes the value to the panel, which also schedules a tree reload.
    this.customEditorComponent.setValue(object);
  }
}
