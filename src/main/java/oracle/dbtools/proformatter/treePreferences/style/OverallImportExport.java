/*
 * A preferences page that exports all formatter profiles to an XML file and imports profiles from
 * one. It also shows a dbPrefPanel check box stored under AUTO_READONLY_FORMAT. Button clicks go
 * to importProfiles or exportProfiles. Import merges into the ProfileRepository and asks before
 * overwriting a differing profile with the same name and database; any profile it adds or
 * overwrites sets loadHappened. onEntry loads the check box and clears that flag. onExit saves the
 * check box and, after an import, copies the profile map from the global Preferences into the
 * storage being edited. In standalone mode it then pushes the active profile's tab and indent
 * settings into DBConfig and the editor properties.
 */
package oracle.dbtools.proformatter.treePreferences.style;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import oracle.bali.ewt.button.ButtonBar;
import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.proformatter.SQLFormatter;
import oracle.dbtools.proformatter.SQLFormatterArb;
import oracle.dbtools.proformatter.dbPrefPanel;
import oracle.dbtools.proformatter.treePreferences.CodingStyleSQLProfile;
import oracle.dbtools.proformatter.treePreferences.NameAndDatabase;
import oracle.dbtools.proformatter.treePreferences.style.preferences.CodingStylePreferencesPanel;
import oracle.dbtools.proformatter.treePreferences.style.preferences.CodingStyleSQLPreferences;
import oracle.dbtools.proformatter.treePreferences.style.profile.CodingStyleSQLProfiles;
import oracle.dbtools.proformatter.treePreferences.style.profile.ProfileRepository;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.util.ModelUtil;

public class OverallImportExport extends DefaultTraversablePanel implements ActionListener {
    /**
     * Titled panel with the import and export button bar at its east edge.
     */
    JPanel north = null;
	static final long serialVersionUID = 1970L;

    JPanel twoPanels = null;
    /**
     * Labels come from the localized string with its mnemonic marker removed; the constructor sets
     * the mnemonic key from the same string.
     */
    JButton importJB = new JButton(StringUtils.stripMnemonic(SQLFormatterArb.getString("OverallImportExport_IMPORT"))); 
    JButton exportJB = new JButton(StringUtils.stripMnemonic(SQLFormatterArb.getString("OverallImportExport_EXPORT")));  
    public static String TITLE = SQLFormatterArb.getString("OverallImportExport_OVERALL_PROFILE_PREFERENCE"); 
    /**
     * Holds the check box that onEntry loads from, and onExit saves to, AUTO_READONLY_FORMAT.
     */
    private dbPrefPanel panel;
	/**
	 * Parent folder of the last successful export, or of the last import that added or overwrote a
	 * profile. Both choosers start there, falling back to the user home directory.
	 */
	private URL lastImportExportURL;
	/**
	 * True once an import during this visit has added or overwritten a profile; only then does
	 * onExit copy the profile map.
	 */
	private boolean loadHappened;
	
	public OverallImportExport() {
		panel = new dbPrefPanel();
		loadHappened = false;
        setHelpID("f1_idedidesetsqlformat_html");
        twoPanels = new JPanel();
        north = new JPanel();
        north.setLayout(new BorderLayout());
        ButtonBar buttons = new ButtonBar();
        north.setBorder(BorderFactory.createTitledBorder(SQLFormatterArb.getString("OverallImportExport_IMPORT_AND_EXPORT_ALL_THE_SETTINGS")));  
        
        importJB.setMnemonic(StringUtils.getMnemonicKeyCode(SQLFormatterArb.getString("OverallImportExport_IMPORT")));  
        exportJB.setMnemonic(StringUtils.getMnemonicKeyCode(SQLFormatterArb.getString("OverallImportExport_EXPORT")));  
        buttons.add(importJB);
        importJB.addActionListener(this);
        buttons.add(exportJB);
        exportJB.addActionListener(this);
        north.add(buttons, BorderLayout.EAST);
        setLayout(new BorderLayout());
        // Zero rows and one column let the grid take any number of rows, stacking north above
        // panel.
        twoPanels.setLayout(new GridLayout(0, 1));
        twoPanels.add(north);
        twoPanels.add(panel);
        add(twoPanels, BorderLayout.NORTH);
    }

    /**
     * Sources are compared by identity; events from any other source are ignored.
     */
    public void actionPerformed(ActionEvent evt) {
        Object src = evt.getSource();
        if (src == importJB) {
           importProfiles();  
        } else if (src == exportJB) {
            exportProfiles();
        } 
    }
    /**
     * Export all formatter profiles to an XML file
     */
    private void exportProfiles() {
        //options
        URLFileChooser fileChooser = new ExportURLChooser();
        DialogUtil.initURLChooser(fileChooser, null);
        // A remembered folder takes priority over the home directory; if neither is available the
        // chooser keeps its own default.
        if (lastImportExportURL != null) {
            fileChooser.setSelectedURL(lastImportExportURL);
        } else {
            URL home = getUserHomeDirectory();
            if (home != null) {
                fileChooser.setSelectedURL(home);
            }
        }


        //filters
        fileChooser.clearChooseableURLFilters();
        // The XML filter is selected by default, with all files offered as an alternative.
        DefaultURLFilter filter = new DefaultURLFilter(
                SQLFormatterArb.getString("PROFILE_FILTER_NAME"),
                ".xml");
        fileChooser.addChooseableURLFilter(filter);
        fileChooser.addChooseableURLFilter(URLFileChooser.ALL_FILES_FILTER);
        fileChooser.setURLFilter(filter);
        


        //dialog
        int result =
            fileChooser.showSaveDialog(this, SQLFormatterArb.getString("EXPORT_PROFILE_TITLE"));
        // Cancelling the dialog leaves everything unchanged.
        if (result == JFileChooser.APPROVE_OPTION) {
            URL fileURL = fileChooser.getSelectedURL();
            // A name with no suffix gets .xml, so "profiles" becomes "profiles.xml", while "a.txt"
            // stays as typed. This matches ExportURLChooser.getTargetURL, so the file checked for
            // overwrite and read-only is the same file written here.
            if ("".equals(URLFileSystem.getSuffix(fileURL))) {
                fileURL = URLFileSystem.convertSuffix(fileURL, "", ".xml");
            }
            // On failure the remembered folder is not updated, and the error dialog shows the path
            // and the exception text.
            try {

                //export
                ProfileRepository.saveProfiles(fileURL);

                //update start position
                lastImportExportURL = URLFileSystem.getParent(fileURL);

            } catch (Exception e) {
                //message
                String msg =
                    SQLFormatterArb.format("EXPORT_ERROR_MESSAGE", //#0=path, #1=exception
                                URLFileSystem.getPlatformPathName(fileURL), e.toString());
                String title = SQLFormatterArb.getString("EXPORT_ERROR_TITLE");
                JOptionPane.showMessageDialog(Ide.getMainWindow(), msg, title, JOptionPane.ERROR_MESSAGE);
            }

        }
    }
    
    
    //if $HOME exists, return it, otherwise return null.
    private URL getUserHomeDirectory() {
        // Builds a directory URL from the IDE's user home and returns it only if it exists.
        URL homeURL = URLFactory.newDirURL(Ide.getTrueUserHomeDirectory());
        if (URLFileSystem.exists(homeURL)) {
            return homeURL;
        } else {
            return null;
        }

    }
    
    /**
     * Import formatter profiles from an XML file
     */
    private void importProfiles() {
        // A plain chooser: unlike export, there is no overwrite or read-only check before
        // approval.
        URLFileChooser fileChooser = new URLFileChooser();
 
        //filter
        fileChooser.clearChooseableURLFilters();
        DefaultURLFilter filter = new DefaultURLFilter(
                SQLFormatterArb.getString("PROFILE_FILTER_NAME"),
                ".xml");
        fileChooser.addChooseableURLFilter(filter);
        fileChooser.addChooseableURLFilter(URLFileChooser.ALL_FILES_FILTER);
        fileChooser.setURLFilter(filter);
        

        //options
        if (lastImportExportURL != null) {
            fileChooser.setSelectedURL(lastImportExportURL);
        } else {
            URL home = getUserHomeDirectory();
            if (home != null) {
                fileChooser.setSelectedURL(home);
            }
        }
        

        //dialog
        int result =
            fileChooser.showOpenDialog(this, SQLFormatterArb.getString("IMPORT_PROFILE_TITLE")); 
        if (result == JFileChooser.APPROVE_OPTION) {
            //import fileName in the chooser
            URL fileURL = fileChooser.getSelectedURL();
            // Profiles are read into a temporary collection first, so nothing in the repository
            // changes until each one is compared below.
            CodingStyleSQLProfiles tempRepos = ProfileRepository.importProfiles(fileURL);
            ProfileRepository profiles = ProfileRepository.getProfileRepository();
            // Each imported profile is keyed by its name and its source SQL value, used here as
            // the database.
            for (CodingStyleSQLProfile profileNew : tempRepos.getProfileMap().values()) {
                String name = profileNew.getName();
                int database = profileNew.getSourceSql();
                CodingStyleSQLProfile profileOld = null;
                if (profiles.containsKey(new NameAndDatabase(name, database))) {
                    profileOld = profiles.getProfile(new NameAndDatabase(name, database));
                }
                // If no profile has that key, the imported profile is added without asking.
                if (profileOld == null) {
                    //new profile 
                    profiles.addProfile(profileNew);
                    loadHappened = true;
                    //update start position
                    lastImportExportURL = URLFileSystem.getParent(fileURL);

                } else {
                    // Identical profiles are skipped silently and do not set loadHappened. A
                    // differing one prompts with a label made of dbToFormatter of the database, a
                    // colon and the name.
                    if (ModelUtil.areDifferent(profileOld, profileNew)) {
                        if (confirmImportOverwrite("" + CodingStylePreferencesPanel.dbToFormatter(database) + ":" + name)) {  
                            //overwrite 
                            profiles.addProfile(profileNew);
                            loadHappened = true;
                            //update start position
                            lastImportExportURL = URLFileSystem.getParent(fileURL);

                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only for OK; Cancel or closing the dialog leaves the existing profile in place.
     */
    private boolean confirmImportOverwrite(String name) {
        String msg =
            SQLFormatterArb.format("IMPORT_OVERWRITE_WARNING_MESSAGE", name);
        String title = SQLFormatterArb.getString("IMPORT_OVERWRITE_WARNING_TITLE"); 
        int result =
            JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.OK_CANCEL_OPTION);

        return (result == JOptionPane.OK_OPTION);
    }



    /**
     * Export chooser that can veto approval of the chosen file before the dialog closes.
     */
    private static class ExportURLChooser extends URLFileChooser {
		static final long serialVersionUID = 2008L;

		public ExportURLChooser() {
            super();
        }

        /**
         * Short-circuit order matters: if the user declines to overwrite, the read-only check and
         * its error dialog never run.
         */
        public boolean approveSelection() {
            return super.approveSelection() && checkExistingFile() &&
                   checkReadOnlyFile();
        }

        private URL getTargetURL() {
            URL url = getSelectedURL();
            if ("".equals(URLFileSystem.getSuffix(url))) {
                url = URLFileSystem.convertSuffix(url, "", ".xml");
            }
            return url;
        }

        /**
         * A file that does not exist passes without a prompt; an existing one needs OK to
         * continue.
         */
        private boolean checkExistingFile() {
            boolean result = true;
            URL url = getTargetURL();
            if (URLFileSystem.exists(url)) {
                String msg =
                    SQLFormatterArb.format("EXPORT_OVERWRITE_WARNING_MESSAGE", //#0=path
                            URLFileSystem.getPlatformPathName(url));
                String title =
                    SQLFormatterArb.getString("EXPORT_OVERWRITE_WARNING_TITLE"); 
                int response = JOptionPane.showConfirmDialog(Ide.getMainWindow(), msg, title, JOptionPane.OK_CANCEL_OPTION);
                result = (response == JOptionPane.OK_OPTION);
            }
            return result;
        }

        /**
         * A read-only target shows an error and blocks approval, so the user must pick another
         * file.
         */
        private boolean checkReadOnlyFile() {
            boolean result = true;
            URL url = getTargetURL();
            if (URLFileSystem.isReadOnly(url)) {
                String msg =
                    SQLFormatterArb.format("EXPORT_READ_ONLY_MESSAGE",
                                URLFileSystem.getPlatformPathName(url));
                String title = SQLFormatterArb.getString("EXPORT_ERROR_TITLE");
                JOptionPane.showMessageDialog(Ide.getMainWindow(), msg, title, JOptionPane.ERROR_MESSAGE);
                result = false;
            }
            return result;
        }
    }

	@Override
	public void onEntry(TraversableContext tc) {
		// Loads the check box from the current context's configuration and clears loadHappened, so
		// only imports made during this visit count at exit.
		SQLFormatter.getInstance();
		DBConfig cfg = DBConfig.getInstance(tc);
		panel.setCheck(cfg.getBoolean("AUTO_READONLY_FORMAT"));
		loadHappened=false;
	}

	@Override
	public void onExit(TraversableContext tc) throws TraversalException {
		DBConfig cfg = DBConfig.getInstance(tc);
		// The check box is saved on every exit, before the early return below can happen.
		cfg.putBoolean("AUTO_READONLY_FORMAT", panel.getCheck());
		if(loadHappened){
			//copy the imported profiles into the preferences being edited
			CodingStyleSQLProfiles formatterProfiles = CodingStyleSQLProfiles.getInstance(tc.getPropertyStorage());
 		    CodingStyleSQLProfiles profiles = CodingStyleSQLProfiles.getInstance(Preferences.getPreferences());
 		    // The edited storage's map is replaced as a whole by the map held in the global
 		    // Preferences.
 		    formatterProfiles.setProfileMap(profiles.getProfileMap());
 		    boolean standAlone = RaptorExtensionConstants.isStandAlone();
 		    if(standAlone) {
 		    	// only interesting if user selects import
 		    	CodingStyleSQLPreferences pref = CodingStyleSQLPreferences.getInstance(tc.getPropertyStorage());
 		    	String activeProfileName = pref.getActiveProfile();
 		    	// If no active profile is set, nothing is pushed to the indent or editor settings.
 		    	if(activeProfileName == null || activeProfileName.equals("")){
 		    		// no active profile
 		    		return;
 		    	}
 		    	// The active profile is looked up in the edited storage by name alone, using the
 		    	// single-string NameAndDatabase constructor.
 		    	CodingStyleSQLProfile activeProfile = CodingStyleSQLProfiles.getInstance(tc.getPropertyStorage()).getProfile(new NameAndDatabase(activeProfileName));
 	 	    	DBConfig.getInstance(tc).putBoolean("INDENT_CACHE_USE_TAB",     activeProfile.getUseTab());
 		        DBConfig.getInstance(tc).putInt("INDENT_CACHE_NUMBER",    activeProfile.getNumSpaces());
				EditorProperties editorProperties = EditorProperties.getProperties();
		 		// The profile's space count is used for both indent-size and tab-size.
		 		editorProperties.putIntegerProperty("indent-size", activeProfile.getNumSpaces());
		 		editorProperties.putBooleanProperty("use-tabs", activeProfile.getUseTab());
		 		editorProperties.putIntegerProperty("tab-size", activeProfile.getNumSpaces());
 		    }
 		    
		}
	}

}
