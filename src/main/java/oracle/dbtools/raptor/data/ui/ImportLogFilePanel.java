/*
 * Shows a labelled FilePanel restricted to choosing directories and keeps its text in step with
 * the IMPORT_LDR_LOG_DIR configuration key. The constructor lays it out. onEntry loads the stored
 * directory, and onExit saves the current text through the context's configuration.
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

public class ImportLogFilePanel extends JPanel {
	JLabel _importFileLabel;
	private FilePanel _importFilePanel;
	private static final long serialVersionUID = -2739487292165944123L;

	public ImportLogFilePanel() {
		super();
		try {
			jbInit();
		} catch (Exception e) {
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);

		}
	}

	private void jbInit() throws Exception {
		setLayout(new GridBagLayout());
		initFilePanel();
	}

	public FilePanel getFilePanel() {
		return _importFilePanel;
	}

	void initFilePanel() {
		int row = 0;
		_importFileLabel = new JLabel(PreferencesArb.getString("IMPORT_LOG_DIR"));
		_importFilePanel = new FilePanel(this, false);
		// Restricts the chooser to directories, so the stored value is a folder path rather than a
		// file.
		_importFilePanel.setSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		_importFileLabel.setLabelFor(_importFilePanel);
		// The pre-increment puts the label on row 1, leaving row 0 empty; the file panel below
		// reuses the same row.
		add(_importFileLabel, new GridBagConstraints(0, ++row, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(2, 0, 0, 8), 0, 0));

		// Spans two columns and takes all extra horizontal space (weightx 1), so only the file
		// panel stretches when the dialog widens.
		add(_importFilePanel, new GridBagConstraints(1, row, 2, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		
	}

	public void onEntry() {
		DBConfig config = DBConfig.getInstance();
		setOptions(config);
	}

	public void onEntry(TraversableContext ctx) {
		DBConfig config = DBConfig.getInstance(ctx);
		setOptions(config);
	}

	private void setOptions(DBConfig config) {
		// Replaces whatever the file panel shows with the stored directory each time the page is
		// entered.
		_importFilePanel.setFileName(config
				.getString("IMPORT_LDR_LOG_DIR"));
	}

	public void onExit(TraversableContext context) throws TraversalException {
		// Saves the file panel's current text under the same key, with no check made here that the
		// path exists.
		DBConfig
				.getInstance(context)
				.putString("IMPORT_LDR_LOG_DIR",
						_importFilePanel.getFileName());
	}
}
