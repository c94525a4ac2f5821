package oracle.dbtools.raptor.ui.controls;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.javatools.util.ModelUtil;

/**
 * Implements an ActionControl containing a file path.
 * 
 */
public class FilePathActionControl extends ActionControl
{
  /** An open file or directory dialog box. */
  static public final int OPEN_DIALOG = 0;

  /** A save file or directory dialog box. */
  static public final int SAVE_DIALOG = 1;

  FilePathActionControlPanel panel;
  
  /**
   * Creates a FilePathActionControl, specifying the dialog box type.
   * 
   * @param labelId the identifier of the text for the control's label.
   * @param labelText the label for the ActionControl.
   * @param type the type of control.
   */
  public FilePathActionControl( final String labelId, final String labelText, final int type )
  {
    this(labelId, labelText, null, type);
  }
  
  /**
   * Creates a FilePathActionControl, specifying the dialog box type.
   * 
   * @param labelId the identifier of the text for the control's label.
   * @param labelText the display label for the ActionControl.
   * @param defaultPath the initial path.
   * @param type the type of control.
   */
  public FilePathActionControl( final String labelId, final String labelText,
                                final String defaultPath, final int type )
  {
    super(labelId, labelText);
    
    // Only files can be selected; DirectoryPathActionControl uses directories only.
    panel = new FilePathActionControlPanel(defaultPath, type, FilePathActionControlPanel.FILES_ONLY);
    panel.setName(labelId);
    // Property listeners are fired on key release, so typed paths count as changes, not only
    // dialog picks.
    panel.addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent key)
      {
        firePropertyChangeListeners();
      }
    });
  }
  
  /**
   * Creates a FilePathActionControl of type SAVE_DIALOG.
   * 
   * @param labelId the identifier of the text for the control's label.
   * @param labelText the label for the ActionControl.
   */
  public FilePathActionControl( final String labelId, final String labelText )
  {
    this(labelId, labelText, null, SAVE_DIALOG);
  }
  
  /**
   * Creates a FilePathActionControl of type SAVE_DIALOG.
   * 
   * @param labelId the identifier of the text for the control's label.
   * @param labelText the label for the ActionControl.
   * @param defaultPath the initial path.
   */
  public FilePathActionControl( final String labelId, final String labelText,
                                final String defaultPath )
  {
    this(labelId, labelText, defaultPath, SAVE_DIALOG);
  }

  @Override
  public Value getValue()
  {
    final Value value = new Value();

    value.set(panel.getPath());
    
    return value;
  }

  public FilePathActionControlPanel getUI()
  {
    return panel;
  }
  
  /**
   * Used to set the panels text.
   * 
   * @param text Text to put in the FilePathActionControlPanel. If null, the text is set to an empty
   *             string.
   * 
   */
  public void set( final String text )
  {
    // Setting the text only when it changed avoids needless document events and keeps the caret
    // where it is.
    if(ModelUtil.areDifferent(panel.getPath(), text)) 
    {
      panel.setPath(text);
    }
  }
  
  public void reset()
  {
    panel.reset();
  }

  public void enableUI(boolean enable)
  {
    panel.setEnabled(enable);
  }
  
  public void setEditable(boolean edit)
  {
    panel.setEditable(edit);
  }
}
