/*
 * Shows a single directory chooser for the folder where loader files are generated. onEntry reads
 * the default config's IMPORT_LDR_GEN_DIR key into the chooser, and onExit writes the chooser's
 * text to the context's config under the same key.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * ImportGenFilesPanel
 * used to show Sqlldr Generation File Options - dir path where the files be placed
 */
public class ImportGenFilesPanel extends JPanel  {
	JLabel _importFileLabel;
	private FilePanel _importFilePanel;
	private static final long serialVersionUID = -2739487292165944123L;
	
	public ImportGenFilesPanel()
	{
		try
		{
			jbInit();
		} catch (Exception e)
		{
			// Construction errors are logged with the first stack frame as the message instead of
			// being thrown, so the caller always gets a panel.
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}
	
	private void jbInit() throws Exception
	{
		setLayout(new GridBagLayout());
		initFilePanel();
	}
	
	public FilePanel getFilePanel()
	{
		return _importFilePanel;
	}
  
	
	void initFilePanel()
	{
		int row = 0;
		_importFilePanel = new FilePanel(this, false);
		_importFilePanel.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// The chooser spans two columns with a horizontal weight of 1.0, so it fills the full
		// width of the panel.
		add(_importFilePanel, new GridBagConstraints(0, row, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}
  
  public void onEntry() {
	  DBConfig instance = DBConfig.getInstance();
	  _importFilePanel.setFileName(instance.getString("IMPORT_LDR_GEN_DIR"));
  }
  
  public void onExit(TraversableContext context) throws TraversalException {
	  DBConfig instance = DBConfig.getInstance(context);
	  instance.putString("IMPORT_LDR_GEN_DIR", _importFilePanel.getFileName());}
}
