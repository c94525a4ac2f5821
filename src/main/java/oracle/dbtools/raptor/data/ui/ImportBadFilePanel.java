/*
 * Shows a labelled directory chooser for where the loader's bad file is written, and moves its
 * value to and from the shared config under the key IMPORT_LDR_BAD_DIR. onEntry copies the stored
 * path into the chooser, and onExit writes the chooser's current text back under the same key. A
 * page must call onEntry before the value is shown and onExit for an edit to be kept.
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
import oracle.dbtools.raptor.config.PreferencesArb;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * ImportBadFilePanel used to choose the directory of the bad file
 */
public class ImportBadFilePanel extends JPanel
{
	JLabel _importFileLabel;
	private FilePanel _importFilePanel;
	private static final long serialVersionUID = -2739487292165944123L;
	
	public ImportBadFilePanel()
	{
		try
		{
			jbInit();
		} catch (Exception e)
		{
			// Construction errors are logged, with the first stack frame as the message, instead
			// of being thrown, so the caller still gets a panel even when setup fails part way.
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

		_importFileLabel = new JLabel(PreferencesArb.getString("IMPORT_BAD_DIR"));
		_importFilePanel = new FilePanel(this, false);
		_importFilePanel.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		_importFileLabel.setLabelFor(_importFilePanel);

		// Row is raised to 1 before use, so both the label and the chooser sit on grid row 1.
		row++;
		add(_importFileLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 0, 0, 8), 0, 0));
		// The weight of 1 lets only the chooser take extra width.
		add(_importFilePanel, new GridBagConstraints(1, row, 2, 1, 1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}
  
  public void onEntry()
  {
    setOptions(DBConfig.getInstance());
  }
  
  /**
   * This form reads the config bound to the traversal context, while the no-argument form reads
   * the default instance.
   */
  public void onEntry(TraversableContext context)
  {
    setOptions(DBConfig.getInstance(context));
  }
  
  private void setOptions(DBConfig config)
  {
    _importFilePanel.setFileName(config.getString("IMPORT_LDR_BAD_DIR"));
  }
  
  public void onExit(TraversableContext context) throws TraversalException
  {
    DBConfig.getInstance(context).putString("IMPORT_LDR_BAD_DIR", _importFilePanel.getFileName());
  }
}
