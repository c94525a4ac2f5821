package oracle.dbtools.raptor.ui.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import oracle.dbtools.raptor.ui.actions.ActionControl;

/**
 * A Raptor UI ActionControl component used for entering a file size. The component consists of a
 * text field for entering a size and a combo box for selecting the units of measurement for the
 * given size in the text field.
 * 
 */
public class FileSizeActionControl extends ActionControl
{
  /**
   * Keys of the multi-part Value returned by getValue.
   */
  static public final String SIZE        = "Size";
  
  static public final String UNIT        = "Unit";
  
  static public final String BYTES       = "Bytes";
  
  static public final String SIZE_CLAUSE = "SizeClause";
  
  private FileSizeActionControlPanel _panel;
  
  private long _defaultSize;
  
  /**
   * Creates a FileSizeActionControl.
   * 
   * @param labelId the id used to lookup the label text.
   * @param labelText the text of the label.
   */
  public FileSizeActionControl( final String labelId, final String labelText )
  {
    // The default size is 0 bytes.
    this(labelId, labelText, 0L);
  }
  
  /**
   * Creates a FileSizeActionControl.
   * 
   * @param labelId the id used to lookup the label text.
   * @param labelText the text of the label.
   * @param defaultSize the size in bytes.
   */
  public FileSizeActionControl( final String labelId, final String labelText, final long defaultSize )
  {
    super(labelId, labelText);
    
    this._defaultSize = defaultSize;

    this._panel = new FileSizeActionControlPanel(this._defaultSize);

    // Sub-component names are labelId plus "_Size" or "_Unit".
    this._panel.getSizeFormattedTextField().setName(labelId + "_" + FileSizeActionControl.SIZE);
    this._panel.getSizeFormattedTextField().addKeyListener(new KeyAdapter()
    {
      public void keyReleased( final KeyEvent key )
      {
        FileSizeActionControl.this.firePropertyChangeListeners();
      }
    });
    
    this._panel.getUnitsComboBox().setName(labelId + "_" + FileSizeActionControl.UNIT);
    // Changing the unit also notifies listeners, since it changes the byte count.
    this._panel.getUnitsComboBox().addActionListener(new ActionListener()
    {
      public void actionPerformed( final ActionEvent key )
      {
        FileSizeActionControl.this.firePropertyChangeListeners();
      }
    });
  }

  /**
   * Returns the raw size text, the unit, the size converted to bytes as a decimal string, and the
   * size clause, all keyed by the constants above.
   */
  public Value getValue()
  {
    final Value value = new Value();

    value.add(FileSizeActionControl.SIZE, this._panel.getSizeText());
    value.add(FileSizeActionControl.UNIT, this._panel.getUnits());
    value.add(FileSizeActionControl.BYTES, Long.toString(this._panel.getSizeBytes()));
    value.add(FileSizeActionControl.SIZE_CLAUSE, this._panel.getSizeClause());
    
    return value;
  }

  public Component getUI()
  {
    return this._panel;
  }

  public void reset()
  {
    this._panel.reset();
  }
  
  public void setEditable( boolean edit )
  {
    this._panel.setEditable(edit);
  }
}
