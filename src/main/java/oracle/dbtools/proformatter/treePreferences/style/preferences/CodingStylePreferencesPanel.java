/*
 * Abstract preferences page that lists, previews and manages SQL formatting profiles for one
 * database platform; each subclass supplies the platform label, the int code and a tree panel
 * whose sample SQL is shown in the preview. On entry, reinit rebuilds every component and a
 * ProfileModel for the platform, so it must run before any handler touches the model or editor.
 * The page then selects the stored active profile, or the platform default. The Edit, Save As,
 * Delete and Restore buttons change the model and then refresh the preview and the button states.
 * On exit, the page records the active profile and writes this platform's profiles back, merged
 * with the stored profiles of other platforms.
 */
package oracle.dbtools.proformatter.treePreferences.style.preferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.bali.ewt.button.ButtonBar;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.proformatter.SQLFormatter;
import oracle.dbtools.proformatter.SQLFormatterArb;
import oracle.dbtools.proformatter.treePreferences.CodingStyleSQLProfile;
import oracle.dbtools.proformatter.treePreferences.NameAndDatabase;
import oracle.dbtools.proformatter.treePreferences.style.profile.CodingStyleSQLProfiles;
import oracle.dbtools.proformatter.treePreferences.style.profile.ProfileModel;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.config.Preferences;
import oracle.ide.dialogs.SizeKeeperCallback;
import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Assert;
import oracle.ide.util.Namespace;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.plugins.LineHighlightPlugin;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.util.UnexpectedExceptionError;

public abstract class CodingStylePreferencesPanel extends DefaultTraversablePanel implements ActionListener,
		ItemListener, ApplyListener {

	/**
	 * Used both for this page and for the Save As name dialog.
	 */
	private final static String EDIT_PROFILE_HELP_TOPIC = "f1_idedidesetsqlformat_html";

	/**
	 * Each label pairs with an int code; ProfileModel, NameAndDatabase and dbToFormatter work with
	 * the int codes. UNKNOWNINT matches none of them.
	 */
	public final static int UNKNOWNINT = -1;

	public final static String ORACLE = "Oracle";
	public final static int ORACLEINT = 1;

	public final static String DB2 = "DB2";
	public final static int DB2INT = 2;

	public final static String SYBASE = "Sybase";
	public final static int SYBASEINT = 3;

	public final static String ACCESS = "Microsoft Access";
	public final static int ACCESSINT = 4;

	public final static String SQLSERVER = "Microsoft SQL Server";
	public final static int SQLSERVERINT = 5;

	public final static String MYSQL = "MySQL";
	public final static int MYSQLINT = 6;
	
	/**
	 * Combo model holding this platform's profiles; reinit replaces it on every entry, so
	 * references kept from an earlier entry go stale.
	 */
	private ProfileModel m_model;

	private JComboBox m_cmbProfiles;

	private JButton m_btnEdit = null;

	private JButton m_btnSaveAs = null;

	private JButton m_btnDelete = null;

	private JButton m_btnDefaults = null;

	private BasicEditorPane m_editor = null;


	/**
	 * Set in onEntry; onExit fetches its own preferences instance rather than reading this field.
	 */
	private CodingStyleSQLPreferences m_prefs;


	public CodingStylePreferencesPanel() {
		setHelpID(EDIT_PROFILE_HELP_TOPIC);
	}

	public abstract String getPlatformString();

	public abstract int getPlatformInt();

	/**
	 * Maps a platform code to the formatter's own name by comparing against the constants, which
	 * Access inherits unchanged; any other value, for example UNKNOWNINT (-1) or 0, falls to the
	 * final "Any SQL" branch.
	 */
	public static final String dbToFormatter(int i) {
		if (i == Access.ORACLEINT) {
			return "Oracle";
		} else if (i == Access.DB2INT) {
			return "DB2/UDB";
		} else if (i == Access.SYBASEINT) {
			return "Sybase";
		} else if (i == Access.ACCESSINT) {
			return "MSAccess";
		} else if (i == Access.SQLSERVERINT) {
			return "SQL Server";
		} else if (i == Access.MYSQLINT) {
			return "MYSQL";
		} else {
			return "Any SQL";
		}
	}

	/**
	 * The shown subclasses return a new panel on every call; this class calls it for each preview
	 * refresh and for each edit dialog.
	 */
	public abstract CodingStyleTreeDisplayPanel getCodingStyleTreeDisplayPanel();

	/**
	 * Rebuilds the whole page: removeAll drops the previous components so repeated entries do not
	 * stack them, and a new model is built from getPlatformInt. This panel is the listener on the
	 * combo box and on all four buttons.
	 */
	public void reinit() {
		removeAll();

		m_model = new ProfileModel(getPlatformInt());

		m_cmbProfiles = new JComboBox<>(m_model);
		m_cmbProfiles.setRenderer(new ProfileRenderer());
		m_cmbProfiles.setEditable(false);
		m_cmbProfiles.addItemListener(this);

		m_btnEdit = new JButton();
		ResourceUtils.resButton(m_btnEdit,
				SQLFormatterArb.getString("CodingStylePreferencesPanel_EDIT"));
		m_btnEdit.addActionListener(this);

		m_btnSaveAs = new JButton();
		ResourceUtils.resButton(m_btnSaveAs,
				SQLFormatterArb.getString("CodingStylePreferencesPanel_SAVEAS"));
		m_btnSaveAs.addActionListener(this);

		m_btnDelete = new JButton();
		ResourceUtils.resButton(m_btnDelete,
				SQLFormatterArb.getString("CodingStylePreferencesPanel_DELETE"));
		m_btnDelete.addActionListener(this);

		JLabel lblProfile = new JLabel(
				StringUtils.stripMnemonic(SQLFormatterArb.getString("CodingStylePreferencesPanel_PROFILE")));
		lblProfile.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(SQLFormatterArb.getString("CodingStylePreferencesPanel_PROFILE")));
		lblProfile.setLabelFor(m_cmbProfiles);

		JLabel lblPreview = new JLabel(
				SQLFormatterArb.getString("CodingStylePreferencesPanel_PREVIEW"));

		m_btnDefaults = new JButton();
		ResourceUtils.resButton(m_btnDefaults,
				SQLFormatterArb.getString("CodingStylePreferencesPanel_RESTORE_DEFAULTS"));

		m_editor = EditorFactory.createIdeEditorPane();
        m_editor.setDocument(new BasicDocument("template.plsql"));
		// Shows the raw sample until onEntry selects a profile and updatePreview replaces it with
		// formatted text.
		m_editor.setText(getCodingStyleTreeDisplayPanel().getSample());
		m_editor.installPlugin(new LineHighlightPlugin());
		LineGutterPlugin lgp = new LineGutterPlugin();
		m_editor.installPlugin(lgp);
		// The preview stays read-only; jtaUpdate briefly re-enables editing only to replace the
		// text.
		m_editor.setEditable(false);

		m_btnDefaults.addActionListener(this);
		m_editor.setCaretPosition(0);

		// Layout the top panel.

		ButtonBar top = new ButtonBar();

		top.add(m_btnEdit);
		top.add(m_btnSaveAs);
		top.add(m_btnDelete);

		ButtonBar bot = new ButtonBar();
		bot.add(m_btnDefaults);

		JPanel topPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = getGBC();

		// Initial combo box label

		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;
		topPanel.add(lblProfile, c);

		// Initial combo box

		c = getGBC();
		// The combo box sits in row 1 and takes all extra width; the buttons beside it in column 1
		// keep their natural size.
		c.gridx = 0;
		c.gridy = 1;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(m_cmbProfiles, c);

		// Add the buttons

		c = getGBC();
		c.gridx = 1;
		c.gridy = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.fill = GridBagConstraints.NONE;
		topPanel.add(top, c);

		// Add the top panel to the overall panel

		setLayout(new BorderLayout());
		// The profile controls go north, the preview fills the centre and grows with the dialog,
		// and the restore button sits at the south-east.
		add(topPanel, BorderLayout.NORTH);

		// Add the preview panel to the center

		JPanel previewPanel = new JPanel(new GridBagLayout());
		c = getGBC();
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.anchor = GridBagConstraints.WEST;
		previewPanel.add(lblPreview, c);

		c = getGBC();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridx = 0;
		c.gridy = 1;
		JScrollPane jsp = new JScrollPane(m_editor);
		previewPanel.add(jsp, c);

		add(previewPanel, BorderLayout.CENTER);

		// Finally add the restore defaults button

		JPanel abcPanel = new JPanel(new BorderLayout());
		abcPanel.add(bot, BorderLayout.EAST);

		add(abcPanel, BorderLayout.SOUTH);
	}

	/*
	 * Return a new grid bag constraints object with default values
	 */
	public GridBagConstraints getGBC() {
		// Defaults to fill BOTH with weight 1 in both directions, so callers reset fill and
		// weights for components that must not stretch.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		return c;
	}

	/**
	 * Edits a copy so that cancelling the dialog leaves the source profile untouched. The copy
	 * reaches the dialog under the key "ProProfile". Only on OK with a real difference is the copy
	 * written back, marked modified in the model and the preview refreshed. The Edit button is
	 * disabled when nothing is selected, so srcprofile is non-null here.
	 */
	private void editProfile() {
		CodingStyleTreeDisplayPanel tdp = getCodingStyleTreeDisplayPanel();

		CodingStyleSQLProfile srcprofile = getSelectedProfile();
		CodingStyleSQLProfile destprofile = new CodingStyleSQLProfile();
		srcprofile.copyTo(destprofile);
		Namespace dat = new Namespace();
		dat.put("ProProfile", destprofile);
		TDialogLauncher tl = new TDialogLauncher(this, getPlatformString(), tdp, dat,
				new SizeKeeperCallback("oracle.dbtools.proformatter.treePreferences.style.preferences"));
		tl.setInitialSize(800, 600);

		try {
			if (tl.showDialog()) {
				// Only copy back when the edited copy differs
				if (ModelUtil.areDifferent(srcprofile, destprofile)) {
					destprofile.copyTo(srcprofile);
					m_model.setModified(srcprofile);
					updatePreview();
					updateButtons();
				}
			}
		} finally {
			// Runs even when showDialog throws, so the dialog is always released.
			tl.dispose();
		}
	}

	/**
	 * Dispatches by source identity; events from any other source are ignored.
	 */
	public void actionPerformed(ActionEvent event) {
		Object o = event.getSource();

		if (o == m_btnEdit) {
			editProfile();
		} else if (o == m_btnSaveAs) {
			saveProfile();
		} else if (o == m_btnDelete) {
			deleteProfile();
		} else if (o == m_btnDefaults) {
			restoreProfile();
		}
	}

	private boolean confirmDelete(CodingStyleSQLProfile profile) {
		String message = SQLFormatterArb.format("DELETE_PROFILE_MESSAGE",
				profile.getName());

		String title = SQLFormatterArb.getString("DELETE_PROFILE_TITLE");

		int result = JOptionPane.showConfirmDialog(this,
				message, title,
				JOptionPane.OK_CANCEL_OPTION);

		// Closing the dialog without choosing gives CLOSED_OPTION, which counts as no.
		return (result == JOptionPane.OK_OPTION);
	}

	/**
	 * Restore is only enabled when the model reports canRestore for the selected profile.
	 */
	private void restoreProfile() {
		m_model.restore(getSelectedProfile());
		updatePreview();
		updateButtons();
	}

	/**
	 * Copies the selected profile under a new name, selects the copy, reverts the original so its
	 * unsaved edits now live only in the copy, and then persists the model at once.
	 */
	private void saveProfile() {
		CodingStyleSQLProfile selectedProfile = getSelectedProfile();

		String name = selectedProfile.getName();

		// Get the profile name from the user
		String newName = getProfileName(name);

		// A null name means the dialog was cancelled. Because of short-circuiting, the overwrite
		// prompt appears only when the name differs from the current one ignoring case and a
		// profile with that name already exists for the same platform. Renaming "Default" to
		// "default" saves without asking.
		if (newName != null &&
				(
						newName.equalsIgnoreCase(name) ||
						!m_model.contains(new NameAndDatabase(newName, selectedProfile.getSourceSql())) ||
						confirmSaveAsOverwrite(newName)
						)

		) {
			// Add a new profile (copying the selectedProfile)
			// to the model
			CodingStyleSQLProfile newProfile = m_model.copy(selectedProfile,
					newName);

			m_model.setSelectedItem(newProfile);
			// Now reset the old profile since we've saved
			// the changes in the new version of the profile
			// in the model.
			m_model.revert(selectedProfile);

			// Last, make the changes persist
			m_model.save();
		}
	}

	private boolean confirmSaveAsOverwrite(String newName) {
		String msg = SQLFormatterArb.format("SAVE_AS_OVERWRITE_WARNING_MESSAGE", newName);

		String title = SQLFormatterArb.getString("SAVE_AS_OVERWRITE_WARNING_TITLE");

		int result = JOptionPane.showConfirmDialog(this, msg, title,
				JOptionPane.OK_CANCEL_OPTION);

		return (result == JOptionPane.OK_OPTION);
	}

	/**
	 * Returns the trimmed name, or null when the dialog is cancelled; for example, "  Mine "
	 * becomes "Mine".
	 */
	private String getProfileName(String sName) {
		int columns = 32;
		// 32 columns sets only the preferred width, not a length limit.
		JTextField textField = new JTextField(sName, columns);
		// Select the name so that typing automatically replaces it
		textField.selectAll();

		JLabel label = new JLabel();
		// Note, the label has to be installed with a mnemonic
		// as well as pointed to the appropriate text field
		ResourceUtils.resLabel(label, textField,
				SQLFormatterArb.getString("PROFILE_NAME_LABEL"));

		JPanel panel = new JPanel(new GridBagLayout());
		HelpUtils.setHelpID(panel, EDIT_PROFILE_HELP_TOPIC);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		GridBagConstraints c = new GridBagConstraints();
		c.insets.right = 10;
		c.gridheight = 0;
		c.anchor = GridBagConstraints.WEST;
		panel.add(label, c);
		// REMAINDER makes the text field the last cell of its row, to the right of the label.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets.right = 0;
		panel.add(textField, c);

		JEWTDialog dialog = JEWTDialog.createDialog(this,
				SQLFormatterArb.getString("SAVE_PROFILE_TITLE"),
				7);

		// Setup a document listener.
		Document document = textField.getDocument();
		// Keeps the OK button disabled while the name is blank.
		document.addDocumentListener(new SaveAsListener(dialog));

		dialog.setContent(panel);
		dialog.setOKButtonText(SQLFormatterArb.getString("SAVE_PROFILE_LABEL"));

		String rc = null;

		if (dialog.runDialog()) {
			rc = textField.getText().trim();
		}

		return rc;
	}

	/**
	 * Deletion is saved immediately rather than waiting for onExit. The Delete button is disabled
	 * for default profiles and when nothing is selected.
	 */
	private void deleteProfile() {
		CodingStyleSQLProfile selectedProfile = getSelectedProfile();

		if (confirmDelete(selectedProfile)) {
			m_model.remove(selectedProfile);
			m_model.save();
		}
	}

	/**
	 * Returns null when nothing is selected; apart from updateButtons, callers rely on the
	 * disabled buttons to avoid that case.
	 */
	private CodingStyleSQLProfile getSelectedProfile() {
		return (CodingStyleSQLProfile) m_model.getSelectedItem();
	}

	/**
	 * Get the structure that holds the current coding style.
	 * If one does not yet exist, create it.
	 */
	private CodingStyleSQLPreferences getCodingStylePreferences(TraversableContext context) {
		// Builds a new wrapper on each call, around the structure found or created in the
		// context's storage.
		return CodingStyleSQLPreferences.getInstance(context.getPropertyStorage());
	}

	public void onEntry(TraversableContext context) {
		// Must come first: the lookups below use the fresh m_model.
		reinit();
		SQLFormatter.getInstance();

		m_prefs = getCodingStylePreferences(context);

		CodingStyleSQLProfile selectedItem = null;

		String activeProfileName = null;

		if (m_prefs != null) {
			if (m_prefs.getActiveProfile() != null) {
				// Only the name part of the stored value is kept; it is then looked up under this
				// page's platform code, whatever platform the stored value held.
				NameAndDatabase sp = new NameAndDatabase(m_prefs.getActiveProfile());
				activeProfileName = sp.getName();
			}
		}

		boolean activeProfileNotFound = activeProfileName != null &&
				!m_model.contains(
						new NameAndDatabase(activeProfileName, getPlatformInt()));

		Assert.println(activeProfileNotFound, SQLFormatterArb.getString("CodingStylePreferencesPanel_CODING_STYLE_PROFILE") + activeProfileName
				+ SQLFormatterArb.getString("CodingStylePreferencesPanel_NOT_FOUND"));

		// Falls back to the platform default when no active profile is stored or the stored name
		// is not in the model.
		if (activeProfileName != null && !activeProfileNotFound) {
			selectedItem = m_model.getProfile(new NameAndDatabase(activeProfileName, getPlatformInt()));
		} else {
			selectedItem = m_model.getDefaultProfile(getPlatformInt());
		}

		m_model.setSelectedItem(selectedItem);
		updatePreview();
		updateButtons();

	}

	/**
	 * Stores the selected profile as name plus platform code. In standalone mode it also copies
	 * the tab setting and the indent width into DBConfig and the editor properties, where
	 * indent-size and tab-size both receive getNumSpaces. With no selection, the active profile is
	 * cleared and the cached indent is set to -1.
	 */
	public void onExit(TraversableContext context) throws TraversalException {
		CodingStyleSQLPreferences pref = getCodingStylePreferences(context);
		if (getSelectedProfile() != null) {
			CodingStyleSQLProfile p = getSelectedProfile();
			pref.setActiveProfile(new NameAndDatabase(getSelectedProfile().getName(),
					getSelectedProfile().getSourceSql()).toString());
			if (RaptorExtensionConstants.isStandAlone()) {
				DBConfig prefs = DBConfig.getInstance(context);
				prefs.putBoolean("INDENT_CACHE_USE_TAB", p.getUseTab());
				prefs.putInt("INDENT_CACHE_NUMBER", p.getNumSpaces());
				// set properties for formatter prefs
				EditorProperties ep = EditorProperties.getProperties();
				ep.putIntegerProperty("indent-size", p.getNumSpaces());
				ep.putBooleanProperty("use-tabs", p.getUseTab());
				ep.putIntegerProperty("tab-size", p.getNumSpaces());
			}
		} else {
			pref.setActiveProfile(null);
			if (RaptorExtensionConstants.isStandAlone()) {
				DBConfig prefs = DBConfig.getInstance(context);
				prefs.putBoolean("INDENT_CACHE_USE_TAB", false);
				prefs.putInt("INDENT_CACHE_NUMBER", -1);
			}
		}

		// Profiles of this platform come only from the model, so edits and deletions made here
		// replace the stored ones.
		HashMap<String, CodingStyleSQLProfile> h = new HashMap<String, CodingStyleSQLProfile>();
		int iSize = m_model.getSize();

		for (int i = 0; i < iSize; i++) {
			CodingStyleSQLProfile csp = (CodingStyleSQLProfile) m_model.getElementAt(i);
			h.put(csp.getSourceSql() + ":" + csp.getName(), csp);
		}

		CodingStyleSQLProfiles prof = CodingStyleSQLProfiles.getInstance(context.getPropertyStorage()); // gets a PS specific to the context

		for (CodingStyleSQLProfile p : prof.getProfileMap().values()) {
			// Stored profiles of other platforms are carried over unchanged; stored ones for this
			// platform are dropped in favour of the model's.
			if (p.getSourceSql() != getPlatformInt()) { //leave this one as it is
				h.put(new NameAndDatabase(p.getName(), p.getSourceSql()).toString(), p);
			}
		}

		prof.setProfileMap(h);
		// The same merged map goes to the context storage and to the global preferences, keeping
		// both in step.
		CodingStyleSQLProfiles.getInstance(Preferences.getPreferences()).setProfileMap(h);
	}

	public void apply(ApplyEvent applyevent) {
		// Not supported by this panel
	}

	/**
	 * Discards every unsaved change in the model; apply does nothing, so changes are written only
	 * through onExit and the immediate saves.
	 */
	public void cancel(ApplyEvent applyevent) {
		m_model.revert();
	}

	private void jtaUpdate(CodingStyleSQLProfile csp) {
		m_editor.setEditable(true);//allow programmatic access over ride to false ot prevent user typing
		// Each refresh formats the sample with the given profile and moves the caret back to the
		// top.
		m_editor.setText(csp.format(getCodingStyleTreeDisplayPanel().getSample()));
		m_editor.setCaretPosition(0);
		m_editor.setEditable(false);
	}

	private void updatePreview() {
		jtaUpdate(getSelectedProfile());
	}

	/**
	 * With no selection, all four buttons are disabled. Default profiles cannot be deleted, and
	 * Restore is enabled only when the model says the profile can be restored.
	 */
	private void updateButtons() {
		CodingStyleSQLProfile selectedProfile = getSelectedProfile();
		boolean selected = (selectedProfile != null);

		// Disable the delete button for default profiles
		boolean enable = selected;

		if (selected && m_model.isDefaultProfile(selectedProfile)) {
			enable = false;
		}

		m_btnDelete.setEnabled(enable);
		// Disable & enable specific default buttons
		m_btnDefaults.setEnabled(selected && m_model.canRestore(selectedProfile));

		m_btnEdit.setEnabled(selected);
		m_btnSaveAs.setEnabled(selected);
	}

	/**
	 * A selection change fires DESELECTED for the old item and SELECTED for the new one, so
	 * handling only SELECTED refreshes once per change.
	 */
	public void itemStateChanged(ItemEvent event) {
		/*
		 * The only thing we care about here is selection of an item.
		 */
		if (event.getStateChange() == ItemEvent.SELECTED) {
			// Pick-up any profile changes
			updatePreview();
			updateButtons();
		}
	}

	/*
	 * Renderer used by the profiles combo box; marks modified profiles.
	 */
	private static class ProfileRenderer extends BasicComboBoxRenderer {
        public static final long serialVersionUID = 1991L;

        @Override
		public Component
				getListCellRendererComponent(JList list,
						Object value,
						int index,
						boolean isSelected,
						boolean cellHasFocus) {
			// Values that are not profiles, such as null, pass through unchanged; modified
			// profiles are shown through the MODIFIED_PROFILE format.
			if (value instanceof CodingStyleSQLProfile) {
				CodingStyleSQLProfile profile = (CodingStyleSQLProfile) value;

				if (profile.isModified()) {
					value = SQLFormatterArb.format("MODIFIED_PROFILE",
							profile.getName());
				} else {
					value = profile.getName();
				}
			}

			return super.getListCellRendererComponent(list, value, index,
					isSelected, cellHasFocus);
		}
	}

	/*
	 * Make sure a proper name has been provided by the dialog.
	 */
	private static class SaveAsListener implements DocumentListener {
		private JEWTDialog dialog;

		public SaveAsListener(JEWTDialog dialog) {
			this.dialog = dialog;
		}

		public void changedUpdate(DocumentEvent event) {
			update(event.getDocument());
		}

		public void insertUpdate(DocumentEvent event) {
			update(event.getDocument());
		}

		public void removeUpdate(DocumentEvent event) {
			update(event.getDocument());
		}

		/**
		 * Enables OK only when the trimmed text is non-empty, so "   " keeps it disabled.
		 */
		private void update(Document document) {
			String text = null;

			try {
				// Reading from 0 to getLength covers exactly the document; a BadLocationException
				// is therefore unexpected and is rethrown as an unchecked error.
				text = document.getText(0, document.getLength()).trim();
			} catch (BadLocationException ble) {
				throw new UnexpectedExceptionError(ble);
			}

			dialog.setOKButtonEnabled(text.length() > 0);
		}
	}

}
