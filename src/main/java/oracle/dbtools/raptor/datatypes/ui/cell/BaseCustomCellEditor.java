package oracle.dbtools.raptor.datatypes.ui.cell;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataTypeArb;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.help.HelpSystem;
import oracle.javatools.icons.OracleIcons;

/**
 * Base popup-based cell editor for data types which use popups.
 */
public abstract class BaseCustomCellEditor extends BaseCellEditor
{
  /**
   * Property key; the value "true" hides the popup edit button.
   */
  public static final String DISABLE_EDIT_BUTTON = "BaseCustomCellEditor.DISABLE_EDIT_BUTTON";

  /**
   * Instantiate {@link #cellEditor}
   *
   * @param cellEditor for which to instantiate
   */
  public BaseCustomCellEditor(BaseCellEditor cellEditor)
  {
    // This editor's component is the panel, which wraps the inline editor and the edit button and
    // delegates values to cellEditor.
    super(new CellEditorPanel());
    this.cellEditor = cellEditor;
    panel = (CellEditorPanel)getComponent();
    panel.setEditor(this);
  }

  /**
   * Get the cell editor for this custom cell editor
   *
   * @return cell editor for this custom cell editor
   */
  public BaseCellEditor getCellEditor()
  {
    return cellEditor;
  }

  /**
   * Configure the custom cell editor with a DataType object
   *
   * @param dataType   to use to configure
   */
  @Override
  public void configure(DataType dataType)
  {
    super.configure(dataType);
    panel.setLayout(new BorderLayout());
    // This runs on every configure call, so calling configure twice adds the components again.
    panel.add(BorderLayout.CENTER, cellEditor.getEditorComponent());
    String disableEditButton = getProperty(DISABLE_EDIT_BUTTON);
    boolean noEditButton = (disableEditButton != null) && Boolean.parseBoolean(disableEditButton);
    if (!noEditButton)
    {
      editButton = getEditButton();
      panel.add(BorderLayout.EAST, editButton);
    }
    Component focusTarget = cellEditor.getComponent();
    // If the inline editor cannot take focus, focus goes to the button instead. With no button,
    // the unfocusable component is kept.
    if (!noEditButton && !focusTarget.isFocusable())
      focusTarget = editButton;
    panel.setFocusDelegate(focusTarget);
    if (!noEditButton)
      editButton.setName("CustomCellEditor.EditButton");
  }

  public Object getEditorValue()
  {
    return cellEditor.getCellEditorValue();
  }

  public void setEditorValue(Object value)
  {
    cellEditor.setValue(value);
  }

  /**
   * Get the cell edit button
   *
   * @return cell edit button
   */
  protected JButton getEditButton()
  {
    JButton button = new JButton(OracleIcons.getIcon("edit.png"));
    button.setMargin(new Insets(2, 2, 2, 2));
    button.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          handleCustomEdit();
        }
      });
    // moving focus to the button does not run the input verifier
    button.setVerifyInputWhenFocusTarget(false);
    return button;

  }

  /**
   * Handles the custom edit.
   */
  protected void handleCustomEdit()
  {
    JComponent panel = getCustomEditorComponent();
    if (null == panel)
    {
      return;
    }

    JComponent focus = getCustomEditorFocusComponent();

    final String name = getPropertyName();
    String title = DataTypeArb.format("CUSTOM_CELL_EDITOR_TITLE",
                                        new Object[] {name});
    String helpId = getCustomEditorHelpTopicId();
    HelpSystem.getHelpSystem().registerTopic(panel,helpId);

    Object data = getEditorValue();
    // The popup is loaded from the inline editor's current value, not from the stored old value.
    setCustomEditorValue(data);
    JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(panel, focus, title);
    dlg.setResizable(true);
    dlg.setOKButtonEnabled(true);
    // OK copies the popup value into the inline editor and commits it; any other close cancels the
    // whole cell edit.
    if (WizardLauncher.runDialog(dlg))
    {
      data = getCustomEditorValue();
      setEditorValue(data);
      stopCellEditing();
    }
    else
    {
      cancelCellEditing();
    }
  }

  /**
   * Get the custom editor component
   *
   * @return the custom editor component
   */
  protected abstract JComponent getCustomEditorComponent();

  /**
   * Get the custom editor focus component
   *
   * @return the custom editor focus component
   */
  protected abstract JComponent getCustomEditorFocusComponent();

  /**
   * Get the custom editor value
   *
   * @return custom editor value
   */
  protected abstract Object getCustomEditorValue();

  /**
   * Set the custom editor value
   *
   * @param value to set
   */
  protected abstract void setCustomEditorValue(Object value);

  /**
   * Get the custom editor helper topic id
   *
   * @return custom editor helper topic id
   */
  String getCustomEditorHelpTopicId()
  {
    // Help topic registered on the popup panel; subclasses in this package may override it.
    return "f1_extendeddataedit_html";
  }

  protected BaseCellEditor cellEditor;

  protected JButton editButton;

  protected CellEditorPanel panel;

}
