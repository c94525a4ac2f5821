/*
 * Shows a "use discard file" checkbox above a labelled directory chooser for the loader discard
 * file, and keeps both in the config keys IMPORT_LDR_USE_DISCARD and IMPORT_LDR_DISCARDGEN_DIR.
 * onEntry reads from the default config instance, and onExit writes to the instance for the
 * traversal context. When the panel is checkbox controlled, which the no-argument constructor
 * selects, toggling the box enables or disables the chooser and its label together.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.PreferencesArb;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * ImportDiscardFilePanel used to show the discard file.
 */
public class ImportDiscardFilePanel extends JPanel
{
	private JCheckBox _importFileCheckBox;
	JLabel _importFileLabel;
	private FilePanel _importFilePanel;
	/**
	 * Stays true unless the one-argument constructor is passed false.
	 */
	private boolean checkBoxControlled = true;
	private static final long serialVersionUID = -2739487292165944123L;
	
	public ImportDiscardFilePanel()
	{
		this(true);
	}
	
	public ImportDiscardFilePanel(boolean ischeckBoxControlled)
	{
		try
		{
			this.checkBoxControlled = ischeckBoxControlled;
			jbInit();
		} catch (Exception e)
		{
			Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}
	
	private void jbInit() throws Exception
	{
		setLayout(new GridBagLayout());
		initFilePanel();
	}
	
	public JCheckBox getCheckBox()
	{
		return _importFileCheckBox;
	}
	
	public FilePanel getFilePanel()
	{
		return _importFilePanel;
	}

	
	void initFilePanel()
	{
		int row = 0;
		_importFileCheckBox = new JCheckBox();
		_importFileCheckBox.setSelected(true); 	
		_importFileCheckBox.setText(PreferencesArb.getString("IMPORT_USE_DISCARD"));
    if (checkBoxControlled) {
    	_importFileCheckBox.addActionListener(new ActionListener()
    	{
      	@Override
    		public void actionPerformed(ActionEvent event)
      	{
      		JCheckBox source = (JCheckBox) event.getSource();
      		// _importFilePanel and _importFileLabel are assigned just below, before the panel can
      		// be shown and clicked, so they are non-null when this runs.
      		_importFilePanel.setComponentsEnabled(source.isSelected());
      		_importFileLabel.setEnabled(source.isSelected());
      	}
    	});
    }

		_importFileLabel = new JLabel(PreferencesArb.getString("IMPORT_DISCARD_DIR"));
		_importFilePanel = new FilePanel(this, false);
		_importFilePanel.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		_importFileLabel.setLabelFor(_importFilePanel);

		add(_importFileCheckBox, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 8), 0, 0));
		row++;
		// The left inset of 18 indents the label on row 1 under the checkbox text on row 0.
		add(_importFileLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 18, 0, 8), 0, 0));
		add(_importFilePanel, new GridBagConstraints(1, row, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	}
  
  public void onEntry()
  {
    DBConfig instance = DBConfig.getInstance();
    _importFilePanel.setFileName(instance.getString("IMPORT_LDR_DISCARDGEN_DIR"));
    // setSelected from code fires no action event, so this call does not run the toggle listener
    // or change the chooser's enabled state.
    _importFileCheckBox.setSelected(instance.getBoolean("IMPORT_LDR_USE_DISCARD"));
  }

  public void onExit(TraversableContext context) throws TraversalException {
	  DBConfig instance = DBConfig.getInstance(context);
	  instance.putBoolean("IMPORT_LDR_USE_DISCARD", _importFileCheckBox.isSelected());
	  instance.putString("IMPORT_LDR_DISCARDGEN_DIR", _importFilePanel.getFileName());
  }
}
