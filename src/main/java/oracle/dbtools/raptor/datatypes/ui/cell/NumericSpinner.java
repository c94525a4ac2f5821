/*
 * An integer spinner for editing cells. It shows left-aligned digits without grouping and passes
 * focus listeners on to its text field.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

class NumericSpinner extends JSpinner 
{      
  public NumericSpinner()
  {
    this(0, 65535);
  }
  
  public NumericSpinner(int initialValue, int maxValue)
  {
    // The initial value is also the minimum, so the default range is 0 to 65535 in steps of 1.
    super(new SpinnerNumberModel(initialValue, initialValue, maxValue, 1));
  }
  
  protected JComponent createEditor(SpinnerModel model)
  {
    // The pattern always prints at least one digit and never a grouping separator, so 12345 shows
    // as "12345".
    JSpinner.NumberEditor editor = new JSpinner.NumberEditor(this, "####0");
    JFormattedTextField field = editor.getTextField();
    field.setHorizontalAlignment(JTextField.LEFT);
    return editor;
  }
  
  /**
   * Passes focus listeners on to the editor's text field as well.
   */
  @Override
  public void addFocusListener(FocusListener focusListener)
  {
    DefaultEditor defaultEditor = (DefaultEditor)getEditor();
    defaultEditor.getTextField().addFocusListener(focusListener); 
    super.addFocusListener(focusListener);          
  }

  @Override
  public void removeFocusListener(FocusListener focusListener)
  {
    DefaultEditor defaultEditor = (DefaultEditor)getEditor();
    // This mirrors addFocusListener, so the listener is removed from both the text field and the
    // spinner.
    defaultEditor.getTextField().removeFocusListener(focusListener); 
    super.removeFocusListener(focusListener);
  }
}
