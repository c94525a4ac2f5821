/*
 * Maps a data type's base type name to a cell editor or renderer class, instantiates it
 * reflectively, and wraps it in a combo-box editor whose drop-down lists candidate values. Both
 * getTableCellEditor builders gather choices in order: caller-supplied values, then the type's
 * null value, then enumeration values, skipping duplicates by equals. Enumeration types get a
 * read-only combo limited to those choices. Other types make the combo editable, with the
 * type-specific editor as its text editor. Both editor builders take the combo's list renderer
 * from getCellRenderer.
 */
package oracle.dbtools.raptor.datatypes.ui;

import java.awt.Component;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.ui.cell.BaseCellEditor;
import oracle.dbtools.raptor.datatypes.ui.cell.BaseCellRenderer;
import oracle.dbtools.raptor.datatypes.ui.cell.BooleanCellEditor;
import oracle.dbtools.raptor.datatypes.ui.cell.CompositeTypeCustomCellEditor;
import oracle.dbtools.raptor.datatypes.ui.cell.DateCellEditor;
import oracle.dbtools.raptor.datatypes.ui.cell.LargeBinaryCustomCellEditor;
import oracle.dbtools.raptor.datatypes.ui.cell.LongCharCustomCellEditor;
import oracle.dbtools.raptor.datatypes.ui.cell.TimestampCustomCellEditor;

public class DataValueUtils
{

  /**
   * Keys are the strings returned by DataType.getBaseDataTypeString, and types not listed fall
   * back to BaseCellEditor. The anonymous subclass fills the map in its initializer, and nothing
   * in this class changes it afterwards.
   */
  private static final Map<String, Class<? extends BaseCellEditor>> _cellEditors = new HashMap<String, Class<? extends BaseCellEditor>>()
  {
    {
      put("BLOB", LargeBinaryCustomCellEditor.class);
      put("CHAR", LongCharCustomCellEditor.class);
      put("CHAR VARYING", LongCharCustomCellEditor.class);
      put("CLOB", LongCharCustomCellEditor.class);
      put("DATE", DateCellEditor.class);
      put("LONG", LongCharCustomCellEditor.class);
      put("LONG RAW", LargeBinaryCustomCellEditor.class);
      put("NCHAR", LongCharCustomCellEditor.class);
      put("NCHAR VARYING", LongCharCustomCellEditor.class);
      put("NCLOB", LongCharCustomCellEditor.class);
      put("NVARCHAR", LongCharCustomCellEditor.class);
      put("NVARCHAR2", LongCharCustomCellEditor.class);
      put("PL/SQL BOOLEAN", BooleanCellEditor.class);
      put("PL/SQL RECORD", CompositeTypeCustomCellEditor.class);
      put("PL/SQL TABLE", CompositeTypeCustomCellEditor.class);
      put("RAW", LargeBinaryCustomCellEditor.class);
      put("TABLE", CompositeTypeCustomCellEditor.class);
      put("TIMESTAMP", TimestampCustomCellEditor.class);
      put("TIMESTAMP WITH LOCAL TIME ZONE", TimestampCustomCellEditor.class);
      put("TIMESTAMP WITH TIME ZONE", TimestampCustomCellEditor.class);
      put("VARCHAR", LongCharCustomCellEditor.class);
      put("VARCHAR2", LongCharCustomCellEditor.class);
      put("VARRAY", CompositeTypeCustomCellEditor.class);
      put("STRUCT", CompositeTypeCustomCellEditor.class);
      put("OBJECT", CompositeTypeCustomCellEditor.class);
      put("REF CURSOR", LongCharCustomCellEditor.class);
    }
  };

  /**
   * Has no entries, so getCellRenderer always falls back to BaseCellRenderer; adding an entry here
   * is how a base type would get its own renderer class.
   */
  private static final Map<String, Class<? extends BaseCellRenderer>> _cellRenderers = new HashMap<String, Class<? extends BaseCellRenderer>>()
  {
  };

  /**
   * Build a cell editor that supports all the possible values for the data value. Currently full
   * support for enumeration types, limited support for other types.
   */
  public static TableCellEditor getTableCellEditor(DataValue value)
  {
    return getTableCellEditor(value, Collections.<DataValue> emptyList());
  }

  public static TableCellEditor getTableCellEditor(DataValue value, List<DataValue> list)
  {
    return getTableCellEditor(value, list, null);
  }

  public static TableCellEditor getTableCellEditor(DataValue value, Properties properties)
  {
    return getTableCellEditor(value, Collections.<DataValue> emptyList(), properties);
  }

  /**
   * Returns null for a null value; otherwise the returned editor wraps a combo box whose selected
   * item equals value.
   */
  public static TableCellEditor getTableCellEditor(DataValue value, List<DataValue> list, Properties properties)
  {
    if (null == value) {
      return null;
    }
    BaseCellEditor editor = null;
    // lookup cell editor class
    DataType type = value.getDataType();
    String lookupName = type.getBaseDataTypeString();
    // Lookup is an exact string match: a base type of "TIMESTAMP" gets TimestampCustomCellEditor,
    // while any unlisted name gets a plain BaseCellEditor.
    Class cellEditorClass = _cellEditors.get(lookupName);
    if (cellEditorClass == null) {
      cellEditorClass = BaseCellEditor.class;
    }
    // build cell editor
    try {
      // newInstance needs an accessible no-argument constructor in the mapped class; if creation
      // fails, a warning is logged and editor stays null.
      editor = (BaseCellEditor) cellEditorClass.newInstance();
    } catch (Exception e) {
      // The log message is the top stack frame of the failure, with the full exception attached.
      Logger.getLogger(DataValueUtils.class.getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
    // configure cell editor
    if (null != editor) {
      // Properties may be null, as passed by the two-argument overloads.
      editor.configure(type, properties);
    }

    // build list of selection values
    List<DataValue> dataValues = new LinkedList<DataValue>();
    dataValues.addAll(list);
    // The type's null representation is offered as a choice only if it reports isNull, letting the
    // user clear the cell; contains relies on DataValue equality to avoid duplicates.
    DataValue nullDataValue = type.getDataValue(null);
    if (nullDataValue.isNull() && !dataValues.contains(nullDataValue)) {
      dataValues.add(nullDataValue);
    }
    if (type.isEnumeration()) {
      // The double cast treats the enumeration list as DataValue elements without any runtime
      // element check.
      for (DataValue dv : (List<DataValue>) (List) type.getEnumerationValues()) {
        if (!dataValues.contains(dv)) {
          dataValues.add(dv);
        }
      }
    }
    // ensure value is always in the selection list
    if (!dataValues.contains(value)) {
      // Inserting at the front makes a value found in neither the caller's list nor the
      // enumeration the first choice, and it guarantees the list is non-empty below.
      dataValues.add(0, value);
    }
    // assemble cell editor, configure with possible values and editor
    JComboBox combo = null;
    if (dataValues.size() > 0) {
      combo = new JComboBox(dataValues.toArray());
      combo.setBorder(BorderFactory.createEmptyBorder());
      combo.setName("CellEditorCombo");
      Component[] comboComponents = combo.getComponents();
      for (Component eachComponent : comboComponents) {
        if (eachComponent instanceof JButton) {
          ((JButton) eachComponent).setName("CellEditorCombo.SelectButton");
          break;
        }
      }
      // indexOf finds the first element equal to value, which may be an equal instance taken from
      // list rather than value itself.
      combo.setSelectedIndex(dataValues.indexOf(value));
      BaseCellRenderer renderer = getCellRenderer(value);
      combo.setRenderer(renderer);
      // Enumerations keep the combo read-only, so only listed choices can be picked. Other types
      // let the user type through the type-specific editor, whose border is cleared to fit inside
      // the combo.
      if (!type.isEnumeration()) {
        // set editor
        Component comp = editor.getComponent();
        if (comp instanceof JComponent) {
          ((JComponent) comp).setBorder(BorderFactory.createEmptyBorder());
        }
        combo.setEditor(editor);
        combo.setEditable(true);
      }
      // The type-specific editor becomes the combo's inner editor, and the returned BaseCellEditor
      // wraps the combo itself.
      editor = new BaseCellEditor(combo);
    }
    return editor;
  }

  /**
   * Build a cell editor that supports all the possible values for the data type. Currently full
   * support for enumeration data types, limited support for other types.
   */
  public static TableCellEditor getTableCellEditor(DataType type, List<DataValue> list)
  {
    if (null == type) {
      return null;
    }
    BaseCellEditor editor = null;
    // lookup cell editor class
    String lookupName = type.getBaseDataTypeString();
    Class cellEditorClass = _cellEditors.get(lookupName);
    if (cellEditorClass == null) {
      cellEditorClass = BaseCellEditor.class;
    }
    // build cell editor
    try {
      editor = (BaseCellEditor) cellEditorClass.newInstance();
    } catch (Exception e) {
      Logger.getLogger(DataValueUtils.class.getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
    // configure cell editor
    if (null != editor) {
      editor.configure(type);
    }

    // build list of selection values
    List<DataValue> dataValues = new LinkedList<DataValue>();
    dataValues.addAll(list);
    DataValue nullDataValue = type.getDataValue(null);
    if (nullDataValue.isNull() && !dataValues.contains(nullDataValue)) {
      dataValues.add(nullDataValue);
    }
    if (type.isEnumeration()) {
      for (DataValue dv : (List<DataValue>) (List) type.getEnumerationValues()) {
        if (!dataValues.contains(dv)) {
          dataValues.add(dv);
        }
      }
    }
    // assemble cell editor, configure with possible values and editor
    JComboBox combo = null;
    // Can be false when list is empty, the type's null value is not null and the type is not an
    // enumeration; the unwrapped type-specific editor is then returned.
    if (dataValues.size() > 0) {
      combo = new JComboBox(dataValues.toArray());
      combo.setBorder(BorderFactory.createEmptyBorder());
      combo.setName("CellEditorCombo");
      Component[] comboComponents = combo.getComponents();
      for (Component eachComponent : comboComponents) {
        if (eachComponent instanceof JButton) {
          ((JButton) eachComponent).setName("CellEditorCombo.SelectButton");
          break;
        }
      }
      BaseCellRenderer renderer = getCellRenderer(type);
      combo.setRenderer(renderer);
      if (!type.isEnumeration()) {
        // set editor
        Component comp = editor.getComponent();
        if (comp instanceof JComponent) {
          ((JComponent) comp).setBorder(BorderFactory.createEmptyBorder());
        }
        combo.setEditor(editor);
        combo.setEditable(true);
      }
      editor = new BaseCellEditor(combo);
    }
    return editor;
  }

  public static TableCellRenderer getTableCellRenderer(DataValue value)
  {
    return getCellRenderer(value);
  }

  /**
   * Returns null for a null value; otherwise it delegates using the value's data type.
   */
  public static BaseCellRenderer getCellRenderer(DataValue value)
  {
    if (null == value) {
      return null;
    }
    return getCellRenderer(value.getDataType());
  }

  public static BaseCellRenderer getCellRenderer(DataType type)
  {
    if (null == type) {
      return null;
    }
    BaseCellRenderer renderer = null;
    // lookup cell renderer class
    String lookupName = type.getBaseDataTypeString();
    // Because _cellRenderers is empty, this lookup yields null and a BaseCellRenderer configured
    // for the type is built.
    Class cellRendererClass = _cellRenderers.get(lookupName);
    if (cellRendererClass == null) {
      cellRendererClass = BaseCellRenderer.class;
    }
    // build cell renderer
    try {
      renderer = (BaseCellRenderer) cellRendererClass.newInstance();
    } catch (Exception e) {
      Logger.getLogger(DataValueUtils.class.getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
    // configure cell renderer
    if (null != renderer) {
      renderer.configure(type);
    }
    return renderer;
  }

}
