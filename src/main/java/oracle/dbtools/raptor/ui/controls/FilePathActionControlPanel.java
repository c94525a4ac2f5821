/*
 * Lays out a path text field and a select button in one row. The button opens a URLFileChooser
 * seeded from the current text, and an approved choice is written back into the field. The dialog
 * type chooses between a save and an open dialog, and the selection mode limits what can be
 * picked. Names, key listeners, document listeners and enabled state are forwarded to the child
 * components. getPath and setPath read and write the field's text.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.raptor.ui.UiResources;
import oracle.ide.Ide;

/**
 * This class implements a panel for entering and saving a file path.
 */
public class FilePathActionControlPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	
  /** An open file or directory dialog box. */
  static public final int OPEN_DIALOG = 0;

  /** A save file or directory dialog box. */
  static public final int SAVE_DIALOG = 1;
  
  /**
   * These are JFileChooser's own mode values, so they pass unchanged to setFileSelectionMode.
   */
  static public final int DIRECTORIES_ONLY = JFileChooser.DIRECTORIES_ONLY;
  static public final int FILES_ONLY = JFileChooser.FILES_ONLY;
  static public final int FILES_AND_DIRECTORIES = JFileChooser.FILES_AND_DIRECTORIES;

  private JFormattedTextField _field;
  
  private JButton _button;
  
  private String _defaultPath;

  private int _dialogType = SAVE_DIALOG;

  private int _fileSelectionMode = FILES_ONLY;
  
  public FilePathActionControlPanel(String defaultPath, int dialogType, int fileSelectionMode)
  {	  
	  super();

		this._defaultPath = defaultPath;
		this._dialogType = dialogType;
		this._defaultPath = defaultPath;
		
		this._fileSelectionMode = fileSelectionMode;
		
		// create 
		this._field	= new JFormattedTextField();
		this._button = new JButton(UiResources.getString("SELECT_LABEL"));
		
		// initialize
		reset();
		
		// assign names
		this._field.setName("Field");
		// These are placeholder names. The overridden setName renames both children to the panel's
		// name plus "_Field" and "_Button", so a panel named "dir" gets "dir_Field".
		this._button.setName("Button");
		
    this._button.addActionListener(new ActionListener()
    {
      public void actionPerformed( final ActionEvent key )
      {
        FilePathActionControlPanel.this.showFileSelectionDialog();
      }
    });
		
		// layout
		this.setLayout(new GridBagLayout());
		
		// The field takes all the extra width (weightx 1.0, horizontal fill) and keeps 5 pixels
		// from the button. The button keeps its preferred size.
		this.add(this._field, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 0, 0, 5), 0, 0));
		
		this.add(this._button, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

  }
  
  public void reset()
  {
    // A null default path leaves the field empty, because JTextComponent.setText(null) just
    // removes the old text.
    this.setPath(this._defaultPath);
  }

  public void setName( final String name )
  {
    super.setName(name);
    this._field.setName(name + "_Field");
    this._button.setName(name + "_Button");
  }
  
  public String getPath()
  {
    return this._field.getText();
  }
  
  public void setPath( final String text )
  {
    this._field.setText(text);
  }
  
  /**
   * Adds the key listener to this components text-field.
   */
  public void addKeyListener( KeyListener listener )
  {
    // Because this overrides Component.addKeyListener, listeners added to the panel only hear
    // typing in the text field, not keys on the panel or the button.
    this._field.addKeyListener(listener);
  }
  
  /**
   * Method to add a DocumentListener to this components text-field.
   */
  public void addDocumentListener( DocumentListener listener )
  {
    this._field.getDocument().addDocumentListener(listener);
  }
  
	private void showFileSelectionDialog()
	{
		URLFileChooser  chooser = new URLFileChooser();
		
    try {            
      // If the text names an existing file, that file is preselected. Otherwise the text is used
      // as the starting directory. Any exception here is swallowed so the dialog still opens.
      File currFile = new File(_field.getText());
        if (currFile.isFile()) {
          chooser.setSelectedFile(currFile);
        } else {
          chooser.setCurrentDirectory(currFile);
        }
    }
    catch( Exception ex )
    {
      // just swallow it -- the old path name must have been corrupt
    }

    chooser.setFileSelectionMode(this._fileSelectionMode);

		int state = 0;
		
		// Only SAVE_DIALOG gives a save dialog; OPEN_DIALOG and any other value give an open
		// dialog. Both dialogs are parented to the IDE main window.
		if(this._dialogType == SAVE_DIALOG)
		{
			state = chooser.showSaveDialog(Ide.getMainWindow(), UiResources.getString("SELECT_SAVE_DIALOG_TITLE"));
		}
		else
		{
			state = chooser.showOpenDialog(Ide.getMainWindow(), UiResources.getString("SELECT_OPEN_DIALOG_TITLE"));
		}
		
		// Cancel or error leaves the field as it was. Writing the chosen path with setText changes
		// the document, so document listeners see it. Key listeners are not told, because no key
		// event occurs.
		if(state == JFileChooser.APPROVE_OPTION)
		{
			String path = chooser.getSelectedFile().toString();
			
			this._field.setText(path);
		}
		
	}
	
  /**
   * Enabling or disabling the panel also applies to the field and the button.
   */
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    _field.setEnabled(enabled);
    _button.setEnabled(enabled);
  }
  
  public void setEditable(boolean edit) {
    // A read-only panel also disables the button, so its path can't be changed through the chooser
    // either. Unlike setEnabled(false), the field itself stays enabled.
    _field.setEditable(edit);
    _button.setEnabled(edit);
  }
  
  public Document getDocument() {
    return _field.getDocument();
  }  
  
  public void setDocument(Document doc) {
    // Document listeners added earlier through addDocumentListener stay on the old document, so
    // they stop hearing changes once it is replaced.
    _field.setDocument(doc);
  }  
}
