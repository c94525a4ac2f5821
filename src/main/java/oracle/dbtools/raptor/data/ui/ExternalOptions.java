/*
 * Wizard page for a data import that collects where load files and server directories go, for
 * either an external-table load or a METHOD_SQLLDR load, plus character-count and charset options
 * shared by both. onEntry reads the wizard context and rebuilds the whole form through build for
 * the chosen load method. It then fills the form with values saved on an earlier visit, or with
 * derived defaults. For external tables it queries all_directories over the connection, under the
 * Connections lock, to list and preselect database directory names. onExit writes the choices back
 * into the same context under string keys; for SQL loads it checks local directories and throws
 * TraversalException to keep the user on the page when one is unusable.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.dbtools.raptor.datatools.DataToolsArb;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.gss.util.NLSLocale;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicEditorPane;

@SuppressWarnings({"serial","unchecked"})
public class ExternalOptions extends DefaultTraversablePanel {
    private static final long serialVersionUID = -4806824652842858395L;

    // Wizard context saved by onEntry. The other methods read and write page state through it, so
    // none of them may run before onEntry.
    private TraversableContext m_ctx;
	BasicEditorPane m_summaryPanel = null;

	private ImportDataFormat m_dataFormat;
	
    private JLabel m_pathLabel;
    private JTextField m_pathValue;
	private JLabel m_directoryLabel;

	private JComboBox m_directoryValue;
    // Server-side path chosen by setDefaultPath. setDefaultDirectory lowercases it and matches it
    // against DIRECTORY_PATH values, so setDefaultPath must run first.
    private String m_myDir = null;

	private JComboBox m_outputComboBox;
	// Labels of the six newline choices, set when getOutputNewline first builds m_outputComboBox.
	// onEntry scans them to decide whether the IMPORT_FILE label must be added.
	private String[] _recordTerminators;

	private JTextField m_numChars;
	private JCheckBox m_charsetCheckBox;
	private JLabel m_charsetLabel;
	private JComboBox m_charsetComboBox;

	private ButtonGroup m_genDirsGroup;
	private JLabel m_genDirsLabel;
	private JRadioButton m_saveInInputDirRadio;
	private JRadioButton m_saveInGenDirRadio;

	private ImportBadFilePanel        m_importBadFilePanel;
	private ImportLogFilePanel        m_importLogFilePanel;
	private ImportGenFilesPanel       m_importGenFilesPanel;
	private ImportBadFileOraPanel     m_importBadFileOraPanel;
	private ImportLogFileOraPanel     m_importLogFileOraPanel;
	private ImportDiscardFileOraPanel m_importDiscardFileOraPanel;
	// Directory names from getDirectories. build fills this list before creating the directory
	// combo and the three directory panels, because all four take it.
	Vector<String>                    m_dirList ;

	// One of the ImportDataFormat METHOD_ constants, read from LOAD_METHOD. The two external-table
	// values pick one layout; any other value picks the other.
	private int _loadMethod;

	// Directory part of the input file's canonical path, set in build for the non-external layout.
	// onExit checks this directory when the input-directory radio is selected.
	private String m_inputFileDir;
	private String m_badDir;
	private String m_logDir;
	private String m_genDir;
	
    @Override
    public void onEntry(TraversableContext ctx) {
        m_ctx = ctx;
        // The context must hold LOAD_METHOD as an Integer, because unboxing a missing value throws
        // NullPointerException. It must be read before build, which lays out the page by load
        // method.
        _loadMethod = (Integer)m_ctx.get("LOAD_METHOD");

		DBConfig dbconfig = DBConfig.getInstance();
		dbconfig.getString("IMPORT_ORA_DIR");

		m_dataFormat = (ImportDataFormat) m_ctx.get("DATA_FORMAT");
		m_ctx.getWizardCallbacks().wizardEnableButtons(true, true, false);
		// build removes and recreates the controls on each entry, so the defaults below go onto
		// fresh components. It also fills m_dirList and _recordTerminators, which are used further
		// down.
		build();
	
	
		if (_loadMethod == ImportDataFormat.METHOD_EXTERNAL_TABLE || _loadMethod == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE) { 
			// setDefaultPath sets m_myDir, which setDefaultDirectory dereferences, so these two
			// calls must stay in this order.
			setDefaultPath();
			setDefaultDirectory();
			String directory = (String)m_directoryValue.getSelectedItem();
			
			// Each file panel restores its own state first. Only if its directory is still empty
			// does it fall back to the main directory selected above.
			m_importLogFileOraPanel.onEntry();
			String logDir = (String)((JComboBox)m_importLogFileOraPanel.getDirectoryValue()).getSelectedItem();

			if (logDir == null || logDir.length() == 0) {
				((JComboBox)m_importLogFileOraPanel.getDirectoryValue()).setSelectedItem(directory);
			}
			
			m_importBadFileOraPanel.onEntry();
			String badDir = (String)((JComboBox)m_importBadFileOraPanel.getDirectoryValue()).getSelectedItem();

			if (badDir == null || badDir.length() == 0) {
				((JComboBox)m_importBadFileOraPanel.getDirectoryValue()).setSelectedItem(directory);
			}
			
			m_importDiscardFileOraPanel.onEntry();
			String discardDir = (String)((JComboBox)m_importDiscardFileOraPanel.getDirectoryValue()).getSelectedItem();

			if (discardDir == null || discardDir.length() == 0) {
				((JComboBox)m_importDiscardFileOraPanel.getDirectoryValue()).setSelectedItem(directory);
			}
		} else {
			m_importLogFilePanel.onEntry();
			m_importBadFilePanel.onEntry();
			m_importGenFilesPanel.onEntry();
			// The terminator is looked up in order: the saved context value, then the
			// IMPORT_LDR_GEN_TERM config value, then the IMPORT_FILE label. The label is added
			// only if absent, because the combo instance survives rebuilds and a second add would
			// duplicate it.
			String fileOutNewline = (String)m_ctx.get("FILEOUTNEWLINE");
			if (fileOutNewline == null || fileOutNewline.length() == 0) {
				fileOutNewline = BaseDataFormat.getRecordTerminatorFromConfigValue(dbconfig.getString("IMPORT_LDR_GEN_TERM"));
			}
			if (fileOutNewline == null || fileOutNewline.length() <= 0) {
				String tag = DataToolsArb.getString("IMPORT_FILE");
				boolean found = false;
				for (int i = 0; tag != null && i < _recordTerminators.length; i++) {
					if (_recordTerminators[i].equals(tag)) {
						found = true;
						break;
					}
				}
				if (!found) {
					m_outputComboBox.addItem(tag);
				}
				m_outputComboBox.setSelectedItem(tag);
			} else {
				m_outputComboBox.setSelectedItem(fileOutNewline);
			}
		}
		// A saved character count wins; otherwise the count is 4000, the same as the text field's
		// initial value.
		String numCharsSpeci = (String)m_ctx.get("CHARNUMCHARACTERS");
		if (numCharsSpeci != null) {
			m_numChars.setText(numCharsSpeci);
		} else {
			m_numChars.setText("4000");
		}

		// Only a saved charset is restored. Otherwise the combo keeps the selection that
		// getCharsetComboBox derived from the data format's encoding.
		String cs = (String)m_ctx.get("CHARSETVAL");
		if (cs != null) {
			m_charsetComboBox.setSelectedItem(cs);
		}
    }

    @Override
    public void onExit(TraversableContext ctx) throws TraversalException {
		// For external tables, each auxiliary file's directory name is stored only when that file
		// is enabled, but the matching USE flag is always written as Y or N.
		if (_loadMethod == ImportDataFormat.METHOD_EXTERNAL_TABLE || _loadMethod == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE) {
			m_ctx.put("DIRPATH", m_pathValue.getText());
			m_ctx.put("ORACLEDIRNAME", (String)m_directoryValue.getSelectedItem());
			
			if (m_importBadFileOraPanel.isUseFileEnabled()) {
				m_ctx.put("ORACLEBADDIRNAME", ((JComboBox)m_importBadFileOraPanel.getDirectoryValue()).getSelectedItem());
				m_ctx.put("USEBADFILE", "Y");
			} else {
				m_ctx.put("USEBADFILE", "N");
			}
			
			if (m_importLogFileOraPanel.isUseFileEnabled()) {
				m_ctx.put("ORACLELOGDIRNAME", ((JComboBox)m_importLogFileOraPanel.getDirectoryValue()).getSelectedItem());
				m_ctx.put("USELOGFILE", "Y");
			} else {
				m_ctx.put("USELOGFILE", "N");
			}
						
			if (m_importDiscardFileOraPanel.isUseFileEnabled()) {
				m_ctx.put("ORACLEDISCARDDIRNAME", ((JComboBox)m_importDiscardFileOraPanel.getDirectoryValue()).getSelectedItem());
				m_ctx.put("USEDISCARDFILE", "Y");
			} else {
				m_ctx.put("USEDISCARDFILE", "N");
			}
		} else {
			// Directory names are put into the context before they are checked, so a rejected
			// value stays stored when the exception returns the user to this page.
			if (_loadMethod == ImportDataFormat.METHOD_SQLLDR) {
				String badFile = m_importBadFilePanel.getFilePanel().getFileName();
				m_ctx.put("ORACLEBADDIRNAME", m_importBadFilePanel.getFilePanel().getFileName());
	
				// A blank bad or log directory is accepted without checks. A non-blank one must
				// pass validateDirectory, whose non-null message becomes the TraversalException
				// text.
				if (badFile != null && badFile.trim().length() > 0) {
					String text = validateDirectory(badFile, DataImportArb.getString("BAD_FILE_DIR"));
					if (text != null) {
						throw new TraversalException(text);
					}
				}
				String logFile = m_importLogFilePanel.getFilePanel().getFileName();
				m_ctx.put("ORACLELOGDIRNAME", m_importLogFilePanel.getFilePanel().getFileName());

				if (logFile != null && logFile.trim().length() > 0) {
					String text = validateDirectory(logFile, DataImportArb.getString("LOG_FILE_DIR"));
					if (text != null) {
						throw new TraversalException(text);
					}
				}

				// The generated-files directory is checked even when it is blank. With the
				// generator radio selected and no name given, validateDirectory returns its NO_DIR
				// message and the page cannot be left.
				m_ctx.put("USEGENDIR", m_saveInGenDirRadio.isSelected() ? "Y" : "N");
				String genFile = m_importGenFilesPanel.getFilePanel().getFileName();
				m_ctx.put("GENDIR", genFile);

				m_ctx.put("FILEOUTNEWLINE", (String)m_outputComboBox.getSelectedItem());

				String fileNameForValidation = null;
				String summaryPanelFileHeading = null;

				// Generated files go either to the chosen directory or to the input file's
				// directory, and whichever one applies is the one checked.
				if (m_saveInGenDirRadio.isSelected()) {
					fileNameForValidation = genFile;
					summaryPanelFileHeading = DataImportArb.getString("GENERATED_FILES_IN");
				} else {
					fileNameForValidation = m_inputFileDir;
					summaryPanelFileHeading = DataImportArb.getString("GENERATED_FILES_IN");
				}

				String txt = validateDirectory(fileNameForValidation, summaryPanelFileHeading);
				if (txt != null) {
					throw new TraversalException(txt);
				}
			}
		}
		// Reached only when no check threw. An unchecked charset box stores an empty string
		// instead of the combo's selection.
		m_ctx.put("CHARNUMCHARACTERS", m_numChars.getText());
		if (m_charsetCheckBox.isSelected()) {
			m_ctx.put("CHARSETVAL", m_charsetComboBox.getSelectedItem());
		} else {
			m_ctx.put("CHARSETVAL", "");
		}
	}
	// Returns null when fileName names a writable directory; otherwise it returns a message that
	// uses dir as the field label. A missing path is offered for creation through a confirm
	// dialog, and declining or a failed mkdirs yields an error message. Example: /tmp/out is
	// absent, the user confirms, mkdirs succeeds, and canWrite decides the result; if /tmp/out is
	// an existing regular file, the result is NOT_A_DIR.
	private String validateDirectory(String fileName, String dir) {
		if (fileName != null && !fileName.trim().equals("")) {
			File file = new File(fileName);
			if (file.isDirectory()) {
				return canWrite(file);
			}
			if (file.isFile()) {
				return DataImportArb.format("NOT_A_DIR", fileName, dir);
			}

			if (!MessageDialog.confirm(this,
					DataImportArb.format("CREATE_DIRS", fileName, dir),
					DataImportArb.getString("CONFIRM_CREATE_DIR"), null)) {
				return DataImportArb.format("VALIDATION_FAILED", fileName, dir);
			}
			if (file != null && file.mkdirs()) {
				return canWrite(file);
			} else {
				return DataImportArb.format("INVALID_DIR", fileName, dir);
			}
		} else {
			return DataImportArb.format("NO_DIR", dir);
		}
	}
	// Returns null when the file is writable, else the NOT_WRITABLE message with its path; callers
	// treat null as success.
	private String canWrite(File file) {
		return file.canWrite() ? null : DataImportArb.format("NOT_WRITABLE", file.getPath());
	}
	
    private void build() {
		// Clearing first lets onEntry call build on every visit without stacking duplicate panels.
		removeAll();

		// outer panel.
		setLayout(new GridBagLayout());
		int row = 0;
		
		JPanel optionsPanel = new JPanel();

		// External-table layout: server path, directory combo, then the log, bad and discard
		// panels, all as rows of one titled panel that share m_dirList.
		if (_loadMethod == ImportDataFormat.METHOD_EXTERNAL_TABLE || _loadMethod == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE) { 
			optionsPanel.setBorder(new TitledBorder(null, DataImportArb.getString("EXTERNAL_TABLE_OPTIONS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			optionsPanel.setLayout(new GridBagLayout());

			row = 0;
			optionsPanel.add(getPathLabel(), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0));
			optionsPanel.add(getPathValue(), new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 8, 6, 0), 0, 0));

			// This must come before getDirectoryValue below, which creates the combo from this
			// list on its first call.
			m_dirList = getDirectories();

			row++;
			optionsPanel.add(getDirectoryLabel(),new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 8, 0, 0), 0, 0));
			optionsPanel.add(getDirectoryValue(),new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 8, 6, 0), 0, 0));

			m_importLogFileOraPanel = new ImportLogFileOraPanel(true, m_dirList);
			row++;
			optionsPanel.add(m_importLogFileOraPanel, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 8), 0, 0));
			
			// Empty boxes with weightx 1.0 take the spare width, so the labelled columns stay at
			// their preferred size on the left.
			optionsPanel.add(Box.createHorizontalBox(),new GridBagConstraints(2, row, 1, 3, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),0, 0));

			m_importBadFileOraPanel = new ImportBadFileOraPanel(true, m_dirList);
			row++;
			optionsPanel.add(m_importBadFileOraPanel, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 8), 0, 0));
			
			m_importDiscardFileOraPanel = new ImportDiscardFileOraPanel(true, m_dirList);
			row++;
			optionsPanel.add(m_importDiscardFileOraPanel, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 8), 0, 0));
			
			optionsPanel.add(Box.createHorizontalBox(), new GridBagConstraints(2, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,0));
			add(optionsPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0,0), 0, 0));
		} else {
			optionsPanel.setBorder(new TitledBorder(null, DataImportArb.getString("SQLLDR_OPTIONS"), TitledBorder.DEFAULT_JUSTIFICATION,TitledBorder.DEFAULT_POSITION, null, null));
			optionsPanel.setLayout(new GridBagLayout());

			row = 0;
			m_importLogFilePanel = new ImportLogFilePanel();
			optionsPanel.add(m_importLogFilePanel, new GridBagConstraints(0, row, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 8), 0, 0));

			m_importBadFilePanel = new ImportBadFilePanel();
			row++;
			optionsPanel.add(m_importBadFilePanel, new GridBagConstraints(0, row, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 8), 0, 0));

			optionsPanel.add(Box.createHorizontalBox(), new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			add(optionsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

			m_genDirsLabel = new JLabel();
			m_genDirsGroup = new ButtonGroup();

			m_genDirsLabel.setText(DataImportArb.getString("GENERATED_FILES_IN"));
	
			String filename = (String) m_ctx.get("FILENAME");
			String inputFileCanonicalPath = "filename";
			try {
				inputFileCanonicalPath = new File(filename).getCanonicalPath();
			} catch (IOException e) {
				Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
			}
	
			// Cuts the canonical path at its last separator; for example, /data/in/file.csv gives
			// /data/in.
			m_inputFileDir = inputFileCanonicalPath.substring(0, inputFileCanonicalPath.lastIndexOf(File.separator));

			m_saveInInputDirRadio = new JRadioButton();
			m_saveInInputDirRadio.setText(DataImportArb.format("SAVE_IN_INPUT_DIR", m_inputFileDir));
			m_saveInInputDirRadio.setToolTipText(DataImportArb.getString("SAVE_IN_INPUT_DIR_TIP"));
			// Each radio listener toggles the generated-files picker, enabling it only while the
			// generator-directory radio is selected.
			m_saveInInputDirRadio.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					m_importGenFilesPanel.getFilePanel().setComponentsEnabled(!m_saveInInputDirRadio.isSelected());
				}
			});

			m_genDirsGroup.add(m_saveInInputDirRadio);

			m_saveInGenDirRadio = new JRadioButton();
			m_saveInGenDirRadio.setText(DataImportArb.getString("SAVE_IN_GEN_DIR"));
			m_saveInGenDirRadio.setToolTipText(DataImportArb.getString("SAVE_IN_GEN_DIR_TIP"));

			m_saveInGenDirRadio.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					m_importGenFilesPanel.getFilePanel().setComponentsEnabled(m_saveInGenDirRadio.isSelected());
				}
			});

			m_genDirsGroup.add(m_saveInGenDirRadio);

			m_importGenFilesPanel = new ImportGenFilesPanel();

			// Restore selections
			String oldUseGenDir = (String)m_ctx.get("USEGENDIR");
			String oldGenDir = (String)m_ctx.get("GENDIR");
			
			// Restores an earlier visit: a USEGENDIR of Y reselects the generator radio and its
			// directory, while any other value, null included, selects the input-directory radio.
			if (oldUseGenDir != null && oldUseGenDir.equals("Y")) {
				m_saveInGenDirRadio.setSelected(true);
				m_importGenFilesPanel.getFilePanel().setFileName(oldGenDir);
			} else {
				// Select the input dir radio by default...
				m_saveInInputDirRadio.setSelected(true);
			}
			
			// Needed here because setSelected does not fire the action listeners above, so the
			// picker's enabled state would otherwise not follow the restored selection.
			m_importGenFilesPanel.getFilePanel().setComponentsEnabled(m_saveInGenDirRadio.isSelected());

			row++;
			optionsPanel.add(m_genDirsLabel, new GridBagConstraints(0, row, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(16, 0, 0, 8), 0, 0));
			row++;
			optionsPanel.add(m_saveInInputDirRadio, new GridBagConstraints(0, row, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 8), 0, 0));
			row++;
			optionsPanel.add(m_saveInGenDirRadio, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 8), 0, 0));
			optionsPanel.add(m_importGenFilesPanel, new GridBagConstraints(1, row, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 8), 0, 0));

			JLabel lbl = new JLabel(DataImportArb.getString("GENERATED_FILE_NEWLINE"));
			row++;
			optionsPanel.add(lbl, new GridBagConstraints(0, row, 2, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(16, 0, 0, 8), 0, 0));
			optionsPanel.add(getOutputNewline(), new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(16, 0, 6, 8), 0,0));
		}
		
		// Generic options panel, built for both load methods and placed in row 1, below the
		// method-specific panel.
		optionsPanel = new JPanel();
		GridBagLayout gbcl = new GridBagLayout();
		optionsPanel.setBorder(new TitledBorder(null, DataImportArb.getString("GENERIC_OPTIONS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		optionsPanel.setLayout(gbcl);
		row = 0;
		optionsPanel.add(new JLabel(DataImportArb.getString("NUMBER_OF_CHARACTERS")), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 8, 0, 0), 0,0));
		optionsPanel.add(getNumChars(), new GridBagConstraints(1, row, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 8, 6, 0), 0, 0));
		row++;
		optionsPanel.add(getCharsetCheckBox(), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 8, 6, 0), 0, 0));

		m_charsetLabel = new JLabel(DataImportArb.getString("FILE_CHARSET"));
		row++;
		optionsPanel.add(m_charsetLabel, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 26, 0, 0), 0, 0));
		optionsPanel.add(getCharsetComboBox(), new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 16, 6, 0), 0, 0));

		// The charset controls start unchecked and disabled on each build, even though
		// getCharsetCheckBox checks the box; only a user click enables them.
		m_charsetCheckBox.setSelected(false);
		m_charsetComboBox.setEnabled(false);
		m_charsetLabel.setEnabled(false);

		optionsPanel.add(Box.createHorizontalBox(), new GridBagConstraints(2, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,0));
		
		// A vertical box with weighty 1.0 absorbs extra height, so the option rows stay at the
		// top.
		Box tmpBox = Box.createVerticalBox();
		row++;
		optionsPanel.add(tmpBox, new GridBagConstraints(0, row, 1, 0, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,0));
		
		add(optionsPanel, new GridBagConstraints(0, 1, 1, 2, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

	}
	private void setDefaultPath() {
		// A saved DIRPATH wins; otherwise the path is the directory of FILENAMECANONICAL, for
		// example /home/u/in.csv gives /home/u. A missing value, or one without a separator, gives
		// the literal unknown.
		String directoryPath = (String)m_ctx.get("DIRPATH");
		String inputFileCanonicalPath = null;
		String myDir;
		if (directoryPath != null) {
			myDir = directoryPath; 
		} else {
			inputFileCanonicalPath = (String)m_ctx.get("FILENAMECANONICAL");
			if (inputFileCanonicalPath != null && inputFileCanonicalPath.indexOf(File.separator) != -1) {
				myDir = inputFileCanonicalPath.substring(0, inputFileCanonicalPath.lastIndexOf(File.separator));
			} else {
				myDir = "unknown";
			}
		}
	
		m_pathValue.setText(myDir);
		m_myDir = myDir;

	}		
	// Picks the database directory whose path equals the server-side path, using the first row
	// that matches. If none matches, the query fails or the connection lock is not granted, it
	// falls back to the configured default directory, or to the "enter new directory" text when
	// none is configured.
	private void setDefaultDirectory() {
		// A saved ORACLEDIRNAME overrides everything, and no query is run.
		String myDirectoryName = (String)m_ctx.get("ORACLEDIRNAME");
		String newDir = DBConfig.getInstance().getString("IMPORT_ORA_DIR");
		if (newDir == null || newDir.length() == 0) {
			newDir = DataImportArb.getString("ENTERNEWDIR");
		}

		if (myDirectoryName != null) {
			newDir = myDirectoryName;
		} else {
			//loop through my directories
			DBObject dbobject = (DBObject)m_ctx.get("DBOBJECT");
			ResultSet rs;
			ResultSetWrapper rsw = null;
			boolean win32 = false;
			String thisPath = null;
			String dirPath;
			String dirName;
			String myDirSearch = m_myDir.toLowerCase();
			// Drive-letter paths are compared in lowercase, with a backslash inserted after the
			// colon when one is missing: c:temp becomes c:\temp, and c:\temp is left unchanged.
			// Other paths must match DIRECTORY_PATH exactly, case included.
			if (m_myDir.toLowerCase().matches("^[a-z]:.*")) {
				//[a-z]: ==> [a-z]:\
				myDirSearch = myDirSearch.replaceFirst("^([a-z]:)([^\\\\])", "$1\\\\$2");
				win32 = true;
			}
	
			// If the lock is refused, nothing is queried. The finally block closes the result
			// wrapper and releases the lock both on success and after a SQLException.
			if (Connections.getInstance().lock(dbobject.getConnectionName())) {
				try {
					String queryString = "select DIRECTORY_NAME"
							+",DIRECTORY_PATH "
							+" from all_directories";
					rsw = DBUtil.getInstance(dbobject.getConnection()).executeQuery(queryString, Collections.EMPTY_MAP);

					rs = rsw.getResultSet();
					while (rs.next()) {
						dirName = rs.getString(1);
						dirPath = rs.getString(2);
						if (dirPath != null) {
							if (win32) {
								// Database paths get the same lowercasing and backslash insertion,
								// so both sides are compared in one form.
								thisPath = dirPath.toLowerCase().replaceFirst("^([a-z]:)([^\\\\])", "$1\\\\$2");
								if (thisPath.equals(myDirSearch)) {
									newDir = dirName;
									break;
								}
							} else {
								if (dirPath.equals(m_myDir)) {
									newDir = dirName;
									break;
								}
							}
						}
					}
				} catch (SQLException ex) {
					//NOP
				} finally {
					if (rsw != null) {
						rsw.close();
					}
					Connections.getInstance().unlock(dbobject.getConnectionName());
				}	
			}
		}
		// newDir may be absent from the list; because the combo is editable, it is still shown as
		// its text.
		m_directoryValue.setSelectedItem(newDir);			
	}			
	
	// Returns each DIRECTORY_NAME visible in all_directories, in result order, while holding the
	// connection lock. If the lock is refused or the query throws SQLException, it returns the
	// names read so far, possibly none.
	public Vector<String> getDirectories() {
		String dirName = null;
		ResultSet rs;
		ResultSetWrapper rsw = null;
		Vector directories = new Vector();

		DBObject dbobject = (DBObject)m_ctx.get("DBOBJECT");
		if (Connections.getInstance().lock(dbobject.getConnectionName())) {
			try {
				String queryString = "select DIRECTORY_NAME"
						+" from all_directories";
				rsw = DBUtil.getInstance(dbobject.getConnection()).executeQuery(queryString, Collections.EMPTY_MAP);

				rs = rsw.getResultSet();

				while (rs.next()) {
					dirName = rs.getString(1);
					directories.add(dirName);
				}
			} catch (SQLException ex) {
				//NOP
			} finally {
				if (rsw != null) {
					rsw.close();
				}
				Connections.getInstance().unlock(dbobject.getConnectionName());
			}	
		}
		return directories;
	}

	// Builds the newline combo once; later builds reuse it, so items added in onEntry and the
	// current selection persist across visits.
	protected Component getOutputNewline() {
		if (m_outputComboBox == null) {
			_recordTerminators = new String[] {
					DataToolsArb.getString("PLATFORM_DEFAULT"),
					DataToolsArb.getString("ENV_DEFAULT"),
					DataToolsArb.getString("IMPORT_FILE"),
					DataToolsArb.getString("LF"),
					DataToolsArb.getString("CRLF"),
					DataToolsArb.getString("CR"),
			};
			m_outputComboBox = new JComboBox<String>(_recordTerminators);
		}
		return m_outputComboBox;
		
	}
	protected Component getNumChars() {
		if (m_numChars == null) {
			// Initial value 4000, with 4 visible columns.
			m_numChars = new JTextField("4000", 4);
		}
		return m_numChars;
		
	}
	// Unlike the other getters, this creates a new checkbox on each call and replaces the field.
	// Its listener enables the charset combo and label only while the box is checked.
	protected Component getCharsetCheckBox() {
		m_charsetCheckBox = new JCheckBox();
		m_charsetCheckBox.setSelected(true);
		m_charsetCheckBox.setText(DataImportArb.getString("GEN_FILE_CHARSET"));
		m_charsetCheckBox.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					JCheckBox  cbx = (JCheckBox)e.getSource();
					m_charsetComboBox.setEnabled(cbx.isSelected());
					m_charsetLabel.setEnabled(cbx.isSelected());

				}
			});
		
		return m_charsetCheckBox;
		
	}
	protected Component getCharsetComboBox() {
		// Built once: an empty first entry, then each accepted NLS charset inserted in sorted
		// position with duplicates dropped, then the charset matching the data format's encoding
		// is selected.
		if (m_charsetComboBox == null) {
			m_charsetComboBox = new JComboBox<String>();
			m_charsetComboBox.addItem("");
	
			NLSLocale locale = NLSLocale.getInstance();
			Enumeration e = locale.enumNLSCharsets();
	
			while (e.hasMoreElements()) {
				String js = e.nextElement().toString();
				if (validCharSet(js)) {
					if (m_charsetComboBox.getItemCount() == 0) {
						m_charsetComboBox.addItem(js);
					} else {
						boolean alreadyAdded = false;
						// Insertion by String.compareTo. With items '', AL32UTF8 and WE8MSWIN1252,
						// the name UTF8 sorts after '' and AL32UTF8 but before WE8MSWIN1252, so it
						// goes in at index 2; a name equal to an existing item is skipped.
						for (int idx = 0; idx < m_charsetComboBox.getItemCount(); idx++) {
							if (js.compareTo(m_charsetComboBox.getItemAt(idx).toString()) < 0) {
								m_charsetComboBox.insertItemAt(js, idx);
								alreadyAdded = true;
								break;
							} else if (js.compareTo(m_charsetComboBox.getItemAt(idx).toString()) == 0) {
								alreadyAdded = true;
								break;
							}
						}
						if (!alreadyAdded) {
							m_charsetComboBox.addItem(js);
						}
					}
				}
			}
			// m_dataFormat must already be set, which onEntry does before build. The combo is
			// editable, so a charset that is not listed can be typed.
			String fileCharSetVal = locale.getNLSCharset(m_dataFormat.getEncoding());
			m_charsetComboBox.setSelectedItem(fileCharSetVal);
			m_charsetComboBox.setEditable(true);
		}
		return m_charsetComboBox;
	}
	// Rejects exactly five charset names, so they are never offered; every other name passes.
	private static boolean validCharSet(String cs) {
		return !(cs.equals("AL16UTF16LE") || cs.equals("ISO2022-CN") || cs.equals("ISO2022-JP")
				|| cs.equals("ISO2022-KR") || cs.equals("HZ-GB-2312"));
	}
    // Shows the panel in a bare dialog. No onEntry call is made here, so build never runs and no
    // context is set.
    public static void main(String[] args) {
        JDialog d = new JDialog();
        d.add(new ExternalOptions());
        d.pack();
        d.setLocationRelativeTo(null);
        d.setVisible(Boolean.TRUE);
    }

	// Like the other lazy getters, this creates its control once and keeps it across rebuilds.
	protected JLabel getPathLabel() {
		if (m_pathLabel == null) {
			m_pathLabel = new JLabel();
			m_pathLabel.setText(DataImportArb.getString("SERVER_SIDE_PATH"));
		}
		return m_pathLabel;
	}
	protected JTextField getPathValue() {
		if (m_pathValue == null) {
			m_pathValue = new JTextField();
			m_pathValue.setText("");
		}
		return m_pathValue;
	}
	protected JLabel getDirectoryLabel() {
		if (m_directoryLabel == null) {
			m_directoryLabel = new JLabel();
			m_directoryLabel.setText(DataImportArb.getString("ORACLE_DIRECTORY_NAME"));
		}
		return m_directoryLabel;
	}
	// The model comes from m_dirList on the first call; later calls return the same combo. It is
	// editable, so a name outside the list can be typed.
	protected JComboBox getDirectoryValue() {
		if (m_directoryValue == null) {
			m_directoryValue = new JComboBox(m_dirList);
			m_directoryValue.setEditable(true);
		}
		return m_directoryValue;
	}
}
