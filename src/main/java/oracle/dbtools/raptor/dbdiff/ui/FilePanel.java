/*
 * Output-file row with a path text field and a browse button. The button's action runs prompt,
 * which seeds a save dialog from the current text or the configured export directory. It then
 * writes the chosen path back, adding .sql when the file name has no extension, and records the
 * encoding chosen in the dialog.
 */
package oracle.dbtools.raptor.dbdiff.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.dbdiff.Messages;
import oracle.dbtools.raptor.ui.URLFileChooser;

public class FilePanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private JTextField _fileName;

	private Component _parent;

	private JButton _browse;

	/**
	 * Empty, so the field starts blank and prompt then proposes diff.sql in the export directory.
	 */
	private String _defaultName = "";

	/**
	 * Stays null until a save dialog is approved; a cancelled dialog keeps the previous value.
	 */
	private String _encoding;

	public FilePanel(Component parent) {
		_parent = parent;

		setLayout(new BorderLayout());

		_fileName = new JTextField(_defaultName);
		add(_fileName, BorderLayout.CENTER);

		_browse = new JButton(StringUtils.stripMnemonic(Messages
				.getString("FilePanel.0"))); //$NON-NLS-1$
		_browse.setMnemonic(StringUtils.getMnemonicKeyCode(Messages
				.getString("FilePanel.0"))); //$NON-NLS-1$
		_browse.addActionListener(this);
		add(_browse, BorderLayout.EAST);

		// Widens the panel by 150 pixels beyond the field and button's preferred width, and fixes
		// that as size, preferred and maximum size so layouts do not stretch it further.
		int width = Double.valueOf(getPreferredSize().getWidth()).intValue();
		Dimension size = new Dimension(width + 150, Double.valueOf(
				getPreferredSize().getHeight()).intValue());

		setSize(size);
		setPreferredSize(size);
		setMaximumSize(size);
	}

	public void prompt() {
		URLFileChooser chooser = new URLFileChooser();

		String fileName = _fileName.getText();
		String exportDirectory = DBConfig.getInstance().getString("EXPORTDIR");

		// Falls back to the user's home directory when the EXPORTDIR setting is null or empty.
		if (exportDirectory == null || exportDirectory.equals("")) {
			exportDirectory = System.getProperty("user.home"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String defaultDirectory = exportDirectory + File.separator;

		// Text containing a separator is treated as a full path, and a bare name is placed in the
		// default directory. Example: "out.sql" becomes the export directory plus "/out.sql".
		if (fileName.equals("")) {
			try {
				chooser.setSelectedFile(new File(defaultDirectory + "diff.sql")); //$NON-NLS-1$
			} catch (Exception ex) {
				chooser.setSelectedFile(new File(defaultDirectory + "diff.sql")); //$NON-NLS-1$
			}
		} else if (fileName.lastIndexOf(File.separator) > -1) {
			chooser.setSelectedFile(new File(fileName));
		} else {
			chooser.setSelectedFile(new File(defaultDirectory + fileName));
		}

		chooser.showEncodings(true);

		if (chooser.showSaveDialog(_parent, DBDiffWizArb
				.getString("FILE_DIALOG")) == JFileChooser.APPROVE_OPTION) { //$NON-NLS-1$ //$NON-NLS-2$
			String chosenFileName = chooser.getSelectedFile().toString();

			// Only the part after the last separator is checked for a dot. Example: "/tmp/diff"
			// becomes "/tmp/diff.sql", while "/tmp/diff.txt" is kept.
			if (chosenFileName.substring(
					chosenFileName.lastIndexOf(File.separator)).lastIndexOf(".") > -1) {
				_fileName.setText(chooser.getSelectedFile().toString());
			} else {
				_fileName.setText(chooser.getSelectedFile().toString() + ".sql");
			}

			_encoding = chooser.getEncoding();
		}
	}

	public void setFileName(String fileName) {
		_fileName.setText(fileName);
	}

	public String getFileName() {
		return _fileName.getText();
	}

	public String getEncoding() {
		return _encoding;
	}

	/**
	 * Each browse click opens a new dialog.
	 */
	public void actionPerformed(ActionEvent event) {
		prompt();
	}
}
