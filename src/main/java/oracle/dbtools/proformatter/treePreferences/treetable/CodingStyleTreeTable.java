package oracle.dbtools.proformatter.treePreferences.treetable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeCellRenderer;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.bali.ewt.spinBox.SpinBuddy;
import oracle.bali.ewt.text.NumberTextField;
import oracle.ide.controls.JFastTreeTable;
import oracle.ide.controls.TreeTableModel;
import oracle.ide.util.TriStateBoolean;

/** The view part of the coding preferences panel; a JTreeTable with custom renderers and editors.
 * 
 *
 */
public class CodingStyleTreeTable extends JFastTreeTable {
  /**
   * Expects a two-column model: the tree in column 0 and the value in column 1.
   */
  public CodingStyleTreeTable(TreeTableModel model) {
    super(model);

    // The root category is hidden, so its children act as the top-level rows.
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);

    setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Columns are unnamed because the model returns empty names, so the header is dropped.
    setTableHeader(null);
    setShowGrid(false);
    setShowHorizontalLines(false);
    setShowVerticalLines(false);

    TableColumnModel columnModel = getColumnModel();
    // Preferred widths weight space toward the name column at 190 to 40; NEXT_COLUMN resizing
    // moves space between the two.
    columnModel.getColumn(0).setPreferredWidth(190);
    columnModel.getColumn(1).setPreferredWidth(40);
    columnModel.setColumnSelectionAllowed(false);

    // Bold the category items.
    tree.setCellRenderer(new DefaultTreeCellRenderer() {
      // Returning null removes the folder and leaf icons from every node.
      public Icon getIcon() {
        return null;
      }

      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {

        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        // The font must be reset to null for other rows because the same renderer component is
        // reused for every row.
        if (value instanceof CodingStyleTreeCategory)
          setFont(getFont().deriveFont(Font.BOLD));
        else
          setFont(null);

        return this;
      }
    });
  }

  /**
   * The cell editor controls what is shown the area you type in. It pops up when you click on a cell.
   * The default is for JComboBox values to be shown in a JComboBox when you click on a cell.
   * The default is for Boolean values to be shown as a checkbox.
   * We have extended CategoryBoolean values so that the checkbox is tri-state. Checked, unchecked and N/A
   * and this is handled by TriStateBooleanEditor.
   * 
   */
  public TableCellEditor getCellEditor(int row, int column) {
    // Find the last path component, and if it is a defined TableCellEditor then create an editor
    // specific to the required type, otherwise use the default editor.
    Object lastPathComponent = tree.getPathForRow(row).getLastPathComponent();
    TableCellEditor editor = null;
    if (column > 0) {
      if (lastPathComponent instanceof CodingStyleTreeNumber) {
        CodingStyleTreeNumber number = (CodingStyleTreeNumber)lastPathComponent;
        // The spin box's bounds come from the item's min and max; only its text field is placed in
        // the cell.
        NumericSpinBox spinBox = new NumericSpinBox(number.getMin(), number.getMax());
        SpinBuddy editorBuddy = spinBox.getSpinBuddy();
        // If the spin box's buddy is not a JTextField, a plain NumberTextField is used instead,
        // without the spin box.
        JTextField textBox = editorBuddy instanceof JTextField ? (JTextField)editorBuddy : new NumberTextField();
        editor = new DefaultCellEditor(textBox);
        ((DefaultCellEditor)editor).setClickCountToStart(1);
        textBox.setBorder(BorderFactory.createLineBorder(Color.black));
      } else if (lastPathComponent instanceof CodingStyleTreeList) {
        CodingStyleTreeList list = (CodingStyleTreeList)lastPathComponent;
        // The combo box holds the item's strings, so the editor returns a String that setValue
        // then maps back to an index.
        editor = new DefaultCellEditor(new JComboBox(list.getValues()));
      } else if (lastPathComponent instanceof CodingStyleTreeBoolean) {
        editor = new DefaultCellEditor(new JCheckBox());
      } else if (lastPathComponent instanceof CodingStyleTreeCategoryBoolean) {
        // Boolean categories need the tri-state checkbox so that a mix of child values can be
        // shown.
        editor = new TriStateBooleanEditor(new TriStateCheckBox());
      }
    }
    if (editor == null) {
      editor = super.getCellEditor(row, column);
    }
    return editor;
  }

  /**
   * The cell renderer controls the appearance of cells. Some are JComboBox strings, or checkbox style booleans
   * but some are displayed as a checkbox that represents a tri-state value.
   * 
   */
  public TableCellRenderer getCellRenderer(int row, int column) {
    // Find the last path component, and if it is a defined TableCellRenderer then create a renderer
    // specific to the required type, otherwise use the default renderer.
    TableCellRenderer renderer = null;
    // Lists have no custom renderer and fall through to the default renderer, which shows the
    // string from getValue(1).
    if (column > 0) {
      Object lastPathComponent = tree.getPathForRow(row).getLastPathComponent();
      if (lastPathComponent instanceof CodingStyleTreeBoolean) {
        renderer = new BooleanRenderer();
      } else if (lastPathComponent instanceof CodingStyleTreeCategoryBoolean) {
        renderer = new TriStateBooleanRenderer();
      } else if (lastPathComponent instanceof CodingStyleTreeNumber) {
        renderer = new NumericRenderer();
      }
    }
    if (renderer == null) {
      renderer = super.getCellRenderer(row, column);
    }
    return renderer;
  }

  // Renderer for properties with Boolean values.
  static class BooleanRenderer extends JCheckBox implements TableCellRenderer {
    BooleanRenderer() {
      setHorizontalAlignment(JLabel.LEFT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if (isSelected) {
        setForeground(table.getSelectionForeground());
        // super.setBackground is used so the selection colour is set on the checkbox component
        // directly.
        super.setBackground(table.getSelectionBackground());
      } else {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }
      // A value that is not a Boolean leaves the previous row's checked state on this shared
      // component.
      if (value instanceof Boolean)
        setSelected((Boolean)value);

      return this;
    }
  }

  // Tri-state checkbox that can be checked, unchecked and have no state.
  static class TriStateCheckBox extends JCheckBox {
    void setTriState(TriStateBoolean tsb) {
      // A null value is shown as the mixed state.
      if (tsb == null)
        tsb = TriStateBoolean.TRI_STATE;

      ButtonModel model = getModel();

      if (tsb.isTrue()) {
        super.setSelected(true);
        model.setArmed(false);
        model.setPressed(false);
      } else if (tsb.isFalse()) {
        super.setSelected(false);
        model.setArmed(false);
        model.setPressed(false);
      } else {
        // The mixed state is drawn as a selected box held in the pressed and armed look.
        super.setSelected(true);
        model.setArmed(true);
        model.setPressed(true);
      }
    }
  }

  // Editor for properties with TriStateBoolean values.
  static class TriStateBooleanEditor extends DefaultCellEditor {
    TriStateBooleanEditor(final TriStateCheckBox triStateCheckBox) {
      super(triStateCheckBox);
      // The default delegate only understands Booleans; the wrapper routes TriStateBoolean values
      // to setTriState and passes everything else through.
      final EditorDelegate oldDelegate = delegate;
      delegate = new EditorDelegate() {
        public void setValue(Object value) {
          if (value instanceof TriStateBoolean) {
            triStateCheckBox.setTriState((TriStateBoolean)value);
          } else {
            oldDelegate.setValue(value);
          }
        }

        public Object getCellEditorValue() {
          // Returns what the default checkbox delegate reports, a Boolean, which
          // CodingStyleTreeCategoryBoolean.setValue accepts.
          return oldDelegate.getCellEditorValue();
        }
      };
      // The listener is swapped so that clicks reach the new delegate and editing stops through
      // it, not through the old one.
      triStateCheckBox.removeActionListener(oldDelegate);
      triStateCheckBox.addActionListener(delegate);
    }
  }

  // Renderer for properties with TriStateBoolean values.
  static class TriStateBooleanRenderer extends TriStateCheckBox implements TableCellRenderer {
    TriStateBooleanRenderer() {
      setHorizontalAlignment(JLabel.LEFT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      if (isSelected) {
        setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      } else {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }
      if (value instanceof TriStateBoolean)
        setTriState((TriStateBoolean)value);

      return this;
    }
  }

  // Renderer for properties with numeric values.
  static class NumericRenderer extends JLabel implements TableCellRenderer {
    NumericRenderer() {
      setHorizontalAlignment(JLabel.LEFT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // The border is added on every call so that numeric cells look like input fields even when
      // not being edited.
      setBorder(BorderFactory.createLineBorder(Color.black));
      if (value instanceof Integer) {
        setText(((Integer)value).toString());
      }
      if (isSelected) {
        setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      } else {
        setForeground(table.getForeground());
        setBackground(table.getBackground());
      }
      return this;
    }
  }
}
