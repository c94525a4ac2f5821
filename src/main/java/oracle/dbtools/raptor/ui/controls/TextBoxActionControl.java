/*
 * Wraps a JFormattedTextField as an ActionControl whose value is the field's displayed text,
 * optionally shaped by a given Format, and fires the control's property change listeners on every
 * key release. Each constructor stores the default text, creates and names the field, then calls
 * reset, so the field starts with the default; reset restores it later through set.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.JFormattedTextField;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.javatools.util.ModelUtil;

public class TextBoxActionControl extends ActionControl
{
  /**
   * Convenience method
   * @return an integer format
   */
  public static Format getIntegerFormat()
  {
    NumberFormat nf = NumberFormat.getIntegerInstance();
    // Without grouping, 12345 appears as "12345" rather than "12,345" in locales that group
    // digits, so the text can be read back as a plain integer.
    nf.setGroupingUsed(false);
    return nf;
  }

  public static Format getDateFormat()
  {
    return DateFormat.getDateInstance();
  }

  public TextBoxActionControl(String name, String title, String defaultValue)
  {
    this( name, title, defaultValue, null );
  }

  public TextBoxActionControl(String name, String title, String defaultValue, Format format)
  {
    super(name, title);
    this._defaultValue = defaultValue;

    if( format != null )
      this._field = new JFormattedTextField(format);
    else
      this._field = new JFormattedTextField();

    this._field.setName(name);

    // Runs before the key listener is attached; the listener only reacts to key releases, so this
    // initial fill fires no listeners either way.
    reset();

    this._field.addKeyListener(new KeyAdapter(){
      public void keyReleased(KeyEvent e)
      {
        firePropertyChangeListeners();
      }
    });
  }

  /**
   * @param withName fire property change listeners with the control
   * name as argument on key release
   */
  public TextBoxActionControl(final String name, String title, String defaultValue, Format format, boolean withName)
  {
    super(name, title);
    this._defaultValue = defaultValue;

    if( format != null )
      this._field = new JFormattedTextField(format);
    else
      this._field = new JFormattedTextField();

    this._field.setName(name);

    reset();

    // With withName true, listeners receive the control name as argument; otherwise they are fired
    // exactly as in the four-argument constructor.
    if( withName )
      this._field.addKeyListener(new KeyAdapter(){
        public void keyReleased(KeyEvent e)
        {
          firePropertyChangeListeners(name);
        }
      });
    else
      this._field.addKeyListener(new KeyAdapter(){
        public void keyReleased(KeyEvent e)
        {
          firePropertyChangeListeners();
        }
      });
  }

  public Value getValue()
  {
    Value value = new Value();
    // Uses the field's text, not its committed formatted value, so the result matches what is
    // displayed even if it does not parse with the format.
    value.set(_field.getText());
    return value;
  }

  public Component getUI()
  {
    return _field;
  }

  /**
   * Set the text of the field, if it differs from the current text
   * @param value
   */
  public void set(String value)
  {
    // Writes only when the texts differ, so setting the same value leaves the field's text and
    // caret untouched.
    if( ModelUtil.areDifferent(_field.getText(), value) )
      _field.setText(value);
  }

  public void reset()
  {
    set(_defaultValue);
  }

  public void setEditable(boolean isEditable)
  {
    _field.setEditable(isEditable);
  }

  public void enableUI(boolean isEnabled)
  {
    super.enableUI(isEnabled);
    // Enables the field along with the control; setEditable above changes editability only,
    // leaving the field enabled.
    _field.setEnabled(isEnabled);
  }

  private JFormattedTextField _field;
  //set in constructor and used for reset
  private String _defaultValue;
}
