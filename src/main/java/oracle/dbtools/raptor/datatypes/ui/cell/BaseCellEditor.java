/*
 * Adapts many Swing components (text field, text area, date editor, spinner, read-only label,
 * custom panel, combo box, check box) into one table cell editor and combo box editor. Most
 * constructors replace DefaultCellEditor's component and delegate so that an incoming DataValue is
 * unwrapped for display and remembered. When editing stops, the edited value is checked with that
 * DataValue's DataType, converted to a DataValue and offered to vetoable change listeners. A
 * rejected value keeps the editor open and shows any message later on the event thread.
 * getTableCellEditorComponent puts a CellEditVerifier on the inner editing component, so moving
 * focus away calls stopCellEditing.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.EventObject;
import java.util.Properties;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataTypeArb;
import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.ValueType;
import oracle.dbtools.raptor.ui.controls.DateTimeEditor;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Extends DefaultCellEditor to reuse its delegate and listener handling; constructors either keep
 * the superclass's own component wiring or overwrite editorComponent and delegate.
 */
@SuppressWarnings("serial")
public class BaseCellEditor
  extends DefaultCellEditor
  implements ComboBoxEditor
{
  /**
   * Construct a BaseCellEditor object
   */
  public BaseCellEditor()
  {
    // The shared static field only satisfies the superclass constructor; editorComponent and
    // delegate are replaced just below.
    super(dummyTextField);

    JTextField field = new JTextField();
    Document doc = field.getDocument();
    if (doc != null)
    {
      // JTextField normally sets this property to TRUE, which strips newlines from inserted text;
      // FALSE keeps multi-line string values intact when they are set and read back.
      doc.putProperty("filterNewlines", Boolean.FALSE);
    }

    editorComponent = field;

    delegate = new EditorDelegate()
    {
      public void setValue(Object value)
      {
        if (value instanceof DataValue)
        {
          // Remembering the DataValue lets stopCellEditing validate and convert using its
          // DataType; a plain value leaves the previous dataValue in place.
          dataValue = (DataValue)value;
          value = dataValue.getStringValue();
        }
        field.setText((value != null) ? value.toString() : "");
      }

      public Object getCellEditorValue()
      {
        // Returns raw text, not a DataValue; conversion happens in stopCellEditing.
        return field.getText();
      }

      public boolean startCellEditing(EventObject anEvent)
      {
        // select all text
        field.selectAll();
        field.requestFocusInWindow();
        return true;
      }
    };
    // Pressing Enter runs the delegate's action handling, which stops editing.
    field.addActionListener(delegate);
  }

  /**
   * Construct a BaseCellEditor object
   *
   * @param date editor for date & time stamp values
   */
  public BaseCellEditor(final DateTimeEditor date)
  {
    super(dummyTextField);
    editorComponent = date;
    delegate = new EditorDelegate()
    {
      public void setValue(Object value)
      {
        if (value instanceof DataValue)
        {
          dataValue = (DataValue)value;
          // The JAVA typed value must be a java.util.Date or the cast throws ClassCastException.
          date.setDate((java.util.Date)dataValue.getTypedValue(ValueType.JAVA));
        }
        else
        {
          date.setDate((java.util.Date)value);
        }
      }

      public Object getCellEditorValue()
      {
        // Returns a Date, so validateValue and getDataValue receive a Date rather than text.
        return date.getDate();
      }
    };
  }

  /**
   * Construct a BaseCellEditor object
   *
   * @param comboBox
   */
  public BaseCellEditor(JComboBox comboBox)
  {
    // Uses DefaultCellEditor's own combo delegate, which never sets dataValue; stopCellEditing
    // then falls back on oldValue.
    super(comboBox);
  }

  /**
   * Construct a BaseCellEditor object
   *
   * @param panel
   */
  public BaseCellEditor(final CellEditorPanel panel)
  {
    super(dummyTextField);
    editorComponent = panel;
    delegate = new EditorDelegate()
    {
      public void setValue(Object value)
      {
        // Values go through the panel to its BaseCustomCellEditor, so this delegate does not
        // capture dataValue either.
        panel.setEditorPanelValue(value);
      }

      public Object getCellEditorValue()
      {
        return panel.getEditorPanelValue();
      }
    };
  }

  /**
   * Construct a BaseCellEditor object
   *
   * @param textArea editor for string (VARCHAR2) values
   */
  public BaseCellEditor(final JTextArea textArea)
  {
    super(dummyTextField);

    editorComponent = textArea;

    delegate = new EditorDelegate()
    {
      public void setValue(Object value)
      {
        if (value instanceof DataValue)
        {
          dataValue = (DataValue)value;
          value = dataValue.getStringValue();
        }
        textArea.setText((value != null) ? value.toString() : "");
      }

      public Object getCellEditorValue()
      {
        return textArea.getText();
      }

      // Selecting everything means the first keystroke replaces the whole value.
      public boolean startCellEditing(EventObject anEvent)
      {
        // select all text
        textArea.selectAll();
        textArea.requestFocusInWindow();
        return true;
      }
    };
  }

  /**
   * Construct a BaseCellEditor object
   *
   * @param textField editor for string (VARCHAR2) values
   */
  public BaseCellEditor(final JLabel textField)
  {
    super(dummyTextField);
    editorComponent = textField;
    delegate = new EditorDelegate()
    {
      // The label is display only: the value given is kept and returned unchanged, so this editor
      // never alters the cell.
      Object localValue;
      public void setValue(Object value)
      {
        localValue = value;
        if (null==value || (value instanceof DataValue && ((DataValue)value).isNull())){ // use the NULLDISPLAY text for null values
          value = DBConfig.getInstance().getString("NULLDISPLAY");
        }
          if (value instanceof DataValue)
        {
            value = ((DataValue)value).getStringValue().toString();
        }
          // Lines are joined with a literal backslash-n, so "a\nb" displays as a\nb; an empty
          // string shows nothing, and a trailing newline is dropped because Scanner returns no
          // empty last line.
          StringBuilder sb=new StringBuilder();
          Scanner sc = new Scanner(value.toString());
          boolean first=true;
          while (sc.hasNextLine()){
           if (first){
              first=false;
              sb.append(sc.nextLine());
          } else {
              sb.append("\\n").append(sc.nextLine());
        }
          }
          textField.setText(sb.toString());
      }

      public Object getCellEditorValue()
      {
        return localValue;
      }
    };
  }

  /**
   * Construct a BaseCellEditor object
   * 
   * @param textField editor for string (VARCHAR2) values
   */
  public BaseCellEditor(JTextField textField)
  {
    super(textField);
  }

  /**
   * Construct a BaseCellEditor object
   * 
   * @param checkBox editor for boolean values
   */
  public BaseCellEditor(JCheckBox checkBox)
  {
    super(checkBox);
  }

  /**
   * Construct a BaseCellEditor object
   * 
   * @param spinnerField editor for number (INTEGER or NUMBER) values
   */
  public BaseCellEditor(final JSpinner spinnerField)
  {
    super(dummyTextField);
    editorComponent = spinnerField;

    delegate = new EditorDelegate()
    {
      public void setValue(Object value)
      {
        if (value instanceof DataValue)
        {
          dataValue = (DataValue)value;
          value = dataValue.getTypedValue(ValueType.JAVA);
          if (null == value)
          {
            // A null typed value shows as 0 in the spinner.
            value = Integer.valueOf(0);
          }
          spinnerField.setValue(value);
        }
        else
        {
          spinnerField.setValue(value);
        }
      }

      public Object getCellEditorValue()
      {
        // force commit of any edit in progress.
        try
        {
          ((JSpinner.NumberEditor)spinnerField.getEditor()).commitEdit();
        }
        catch (Exception e)
        {
          // failure of commitEdit is forgiving.
        }

        return spinnerField.getValue();
      }
    };
  }

  /**
   *
   * @param dataType
   */
  public void configure(DataType dataType)
  {
    this.dataType = dataType;
  }

  public final void configure(DataType dataType, Properties properties)
  {
    this.properties = properties;
    // Properties are stored before the overridable configure runs, so overrides can read them with
    // getProperty.
    configure(dataType);
  }

  public void setValue(Object value)
  {
    delegate.setValue(value);
    // The value passed in becomes the old value for the veto event and the fallback source of
    // dataValue.
    oldValue = value;
  }

  public Object getValue()
  {
    return delegate.getCellEditorValue();
  }

  public Object getOldValue()
  {
    return oldValue;
  }

  public void setOldValue(Object oldValue)
  {
    this.oldValue = oldValue;
  }

  public void setPropertyName(String property)
  {
    propertyName = property;
  }

  public String getPropertyName()
  {
    // Falls back to the data type string of the last DataValue, then to an empty string.
    return (null != propertyName) ? propertyName :
      (null != dataValue ? dataValue.getDataType().getDataTypeString() : "");
  }

  public void cancelCellEditing()
  {
    // Dropping the verifier keeps a later focus change from calling stopCellEditing on a cancelled
    // edit.
    if (null != m_inputVerifierOwner)
      m_inputVerifierOwner.setInputVerifier(null);
    super.cancelCellEditing();
  }

  public boolean stopCellEditing()
  {
    // Re-entry guard: while a stop is running, or a failed stop's deferred task is pending, any
    // other stop returns false.
    if (ignoreStopCellEdit)
    {
      return false;
    }
    ignoreStopCellEdit = true;

    boolean ok = true;
    final JComponent focus = (null != m_inputVerifierOwner) ? m_inputVerifierOwner : editorComponent;
    final InputVerifier verifier =
      (null != m_inputVerifierOwner) ? m_inputVerifierOwner.getInputVerifier() : null;
    if (null != verifier)
      m_inputVerifierOwner.setInputVerifier(null);
    Object cellValue = getValue();
    if (editorComponent instanceof JComboBox)
    {
      JComboBox combo = (JComboBox)editorComponent;
      if (combo.isEditable())
      {
        // An editable combo holds typed text in its editor; actionPerformed commits it as the
        // selected item before the value is read again.
        combo.actionPerformed(new ActionEvent(this, 0, ""));
        cellValue = getValue();
      }
    }
    Object value = cellValue;

    Logger.getLogger(getClass().getName()).log(Level.FINER, ".stopCellEditing: value = " + value);
    String valid = null;
    // Lets a combo or panel editor, whose delegate never sets dataValue, still validate against
    // the DataValue the table supplied.
    if (null == dataValue && oldValue instanceof DataValue){ // sometimes the value coming in is not a DataValue
      dataValue=(DataValue)oldValue;
    }
    if (null != dataValue)
    {
      // Returns null when valid, otherwise a message that is later shown in the error dialog.
      valid = dataValue.getDataType().validateValue(value);
      Logger.getLogger(getClass().getName()).log(Level.FINER, ".stopCellEditing: valid= " + valid);
      if (null != valid)
      {
        ok = false;
      }
      else
      {
        // Assume that the edit value is a valid string representation of the
        // data type.  Let's convert it to a DataValue.
        value = dataValue.getDataType().getDataValue(value);
        Logger.getLogger(getClass().getName()).log(Level.FINER, ".stopCellEditing: (DataValue)value = " + value);
      }
    }

    // check for cancelCellEdit attempt from the cell editor
    try
    { 
      // Listeners reject by throwing PropertyVetoException; a veto without a validation message
      // fails quietly, with no dialog.
      fireVetoableChange(propertyName, oldValue, value);
    }
    catch (PropertyVetoException v)
    {
      ok = false;
    }

    if (!ok)
    {
      // stopCellEditing is often called from within an InputVerifier.
      // The verifier must return before we present any dialog.
      final String msg = valid;
      // The guard flag stays set until this task runs, so stop attempts before then return false.
      SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            if (null != msg && 0 < msg.length())
            {
              if (!focus.isShowing()) // skip error if focus is no longer visible
              {
                Logger.getLogger(getClass().getName()).log(Level.FINER,
                                                           "BaseCellEditor.stopCellEditing..run..error: skipping error dialog (focus not visible) " +
                                                           focus);
              }
              else
              {
                MessageDialog.error(focus, msg, DataTypeArb.getString("INVALID_VALUE"),
                                    (String)null);
              }
            }
            if (null != verifier)
              focus.setInputVerifier(verifier);
            ignoreStopCellEdit = false;
          }
        });
    }
    else
    {
      try
      {
        // Firing editingStopped may throw from a listener; that is logged and treated as a failed
        // stop.
        ok = super.stopCellEditing();
      }
      catch (Exception e)
      {
        Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getStackTrace()[0].toString(),
                                                   e);
        ok = false;
      }
      // Unlike the failure path, the verifier is not put back here.
      ignoreStopCellEdit = false;
    }
    return ok;
  }

  public synchronized void addVetoableChangeListener(VetoableChangeListener l)
  {
    // Created lazily; with no listener registered, fireVetoableChange does nothing and nothing is
    // ever vetoed.
    if (null == m_vetoableChangeSupport)
      m_vetoableChangeSupport = new VetoableChangeSupport(this);
    m_vetoableChangeSupport.addVetoableChangeListener(l);
  }

  public synchronized void removeVetoableChangeListener(VetoableChangeListener l)
  {
    if (null != m_vetoableChangeSupport)
      m_vetoableChangeSupport.removeVetoableChangeListener(l);
  }

  public void fireVetoableChange(String propertyName, Object oldValue,
                                 Object newValue) throws PropertyVetoException
  {
    if (null != m_vetoableChangeSupport)
      m_vetoableChangeSupport.fireVetoableChange(propertyName, oldValue, newValue);
  }

  /**
   * implements javax.swing.table.TableCellEditor
   */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                                               int row, int column)
  {
    Component cellEditor =
      super.getTableCellEditorComponent(table, value, isSelected, row, column);
      // The verifier goes on the innermost editing component: a combo's editor component, the
      // inner editor of a CellEditorPanel inside it, or a spinner's text field.
      if (cellEditor instanceof JComponent)
    {
      JComponent editor = (JComponent)cellEditor;
      editor.setBorder(BorderFactory.createEmptyBorder());
      if (editor instanceof JComboBox)
      {
        Component editorComp = ((JComboBox)editor).getEditor().getEditorComponent();
        if (editorComp instanceof CellEditorPanel)
        {
          // Goes from the panel to its BaseCustomCellEditor, then to that editor's inner
          // BaseCellEditor and its component.
          editorComp = ((CellEditorPanel)editorComp).getEditor().getCellEditor().getEditorComponent();
        }
        if (editorComp instanceof JComponent){
          editor = (JComponent)editorComp;
        }
      }
      if (editor instanceof JSpinner)
      {
        editor = (JComponent)((JSpinner.DefaultEditor)((JSpinner)editor).getEditor()).getTextField();
      }
      editor.setBorder(BorderFactory.createEmptyBorder());
      editor.setInputVerifier(new CellEditVerifier(this));
      // Remembered so stop and cancel can detach and restore this component's verifier.
      m_inputVerifierOwner = editor;
    }
    // The superclass passes the value straight to the delegate, not to setValue, so the old value
    // is recorded here.
    oldValue = value;
    return cellEditor;
  }

  public void addActionListener(ActionListener listener)
  {
    // Only text field editors accept action listeners; for any other component these calls have no
    // effect.
    if (editorComponent instanceof JTextField)
    {
      ((JTextField)editorComponent).addActionListener(listener);
    }
  }

  public void removeActionListener(ActionListener listener)
  {
    if (editorComponent instanceof JTextField)
    {
      ((JTextField)editorComponent).removeActionListener(listener);
    }
  }

  public Component getEditorComponent()
  {
    return getComponent();
  }

  public Object getItem()
  {
    return getValue();
  }

  public void selectAll()
  {
    // Text field and text area delegates select all and take focus; other delegates keep the
    // inherited behaviour.
    delegate.startCellEditing(null);
  }

  public void setItem(Object anObject)
  {
    setValue(anObject);
  }

  public DataType getDataType()
  {
    return dataType;
  }

  public String getProperty(String key)
  {
    return (null == properties) ? null : properties.getProperty(key);
  }

  private final static JTextField dummyTextField = new JTextField();

  private JComponent m_inputVerifierOwner = null;

  /**
   * Set only by configure; validation uses dataValue's type, not this field.
   */
  DataType dataType;

  private Object oldValue;

  private String propertyName;

  private VetoableChangeSupport m_vetoableChangeSupport;

  /**
   * Set on entering stopCellEditing and cleared when it succeeds or when the deferred failure task
   * runs.
   */
  private boolean ignoreStopCellEdit;

  Properties properties;

  /**
   * The last DataValue seen; it is never cleared, so a later plain value is validated with the
   * earlier DataValue's type.
   */
  DataValue dataValue;
}
