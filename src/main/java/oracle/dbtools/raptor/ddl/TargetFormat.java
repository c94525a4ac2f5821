/*
 * Holds the output-target settings for DDL export, diff, cart and deploy runs: where to save,
 * whether as one file or several, compression, encoding and whether to open the result. The
 * constructor fixes a preference group, and initFormat loads that group's stored values from
 * DBConfig, deriving the default location through getDefaultSaveAs and getDefaultDirectory;
 * saveFormat writes the same group back. validateSaveAs checks the chosen path before work starts,
 * sending single-file wizard targets to validateSaveAsFile and all others to validateSaveAsDir.
 * Each check returns CONTINUE, CANCEL or CANCEL_WITH_MSG and leaves any message for
 * getValidationMessage. getSummaryNode renders the current choices as tree nodes.
 */
package oracle.dbtools.raptor.ddl;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.NonUserConfigOptions;
import oracle.dbtools.raptor.sftp.SftpParms;
import oracle.dbtools.raptor.utils.MnemonicUtil;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Encodings;
import oracle.ide.util.IdeUtil;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

public class TargetFormat {
    /**
     * Values for _usage and _preference; PREFERENCES makes validation accept an empty directory
     * and makes getDefaultSaveAs return a bare directory.
     */
    public static final int PREFERENCES = 0, WIZARD = 1;
    /**
     * Preference groups that select which config keys initFormat, saveFormat and
     * getDefaultDirectory use; EXPORT equals WIZARD, so the no-argument constructor loads the
     * export group.
     */
    public static final int UNDEFINED = 1, EXPORT = 1, DIFF = 2, CART = 3, CART_SCRIPT = 4, DEPLOY = 5;

    /**
     * Save-as type codes; only SINGLE_FILE makes validation treat _saveAs as a file path, every
     * other code treats it as a directory.
     */
    public static final int SINGLE_FILE = 0, MULTIPLE_FILES = 1, TYPE_FILES = 2, SEPARATE_DIRS = 3, STRING_TYPE = 4;
    /**
     * These codes equal the positions of their labels in _saveAsTypes, so a type code can index
     * that array.
     */
    public static final int WORKSHEET = 4, CLIPBOARD = 5;
    /**
     * Index into both _compressionTypes and _compressionExtensions.
     */
    public static final int ZIP = 0;
    /**
     * Localized labels resolved once, when the class loads.
     */
    public static final String SINGLE_FILE_STR =
        DDLResources.getString("SAVE_AS_SINGLE"), MULTIPLE_FILES_STR =
        DDLResources.getString("SAVE_AS_MULTIPLE_FILES"), TYPE_FILES_STR =
        DDLResources.getString("SAVE_AS_BY_TYPE"), SEPARATE_DIRS_STR =
        DDLResources.getString("SAVE_AS_SEP_DIRS"), WORKSHEET_STR =
        DDLResources.getString("SAVE_AS_WORKSHEET"), CLIPBOARD_STR = DDLResources.getString("SAVE_AS_CLIPBOARD");
    public static final String ZIP_STR = "ZIP";

    /**
     * Validation results: CANCEL_WITH_MSG always comes with _validationMessage set, while CANCEL
     * is returned when the user declines a confirmation and sets no message.
     */
    public static final int CONTINUE = 0, CANCEL_WITH_MSG = 1, CANCEL = 2;

    public static final int MAX_AUTO_OPEN_SIZE = 500000;

    private static final String SQL_EXT = ".sql";
    private static final String SQLDEV_EXT = ".sqldev";

    public static final String ZIP_EXT_STR = "zip";

    private static final String DEPLOY_STR = "deploy";

    /**
     * Shared static array returned as is by getSaveAsTypes; its order matches the save-as type
     * codes.
     */
    private static String[] _saveAsTypes =
        new String[] { SINGLE_FILE_STR, MULTIPLE_FILES_STR, TYPE_FILES_STR, SEPARATE_DIRS_STR, WORKSHEET_STR,
                       CLIPBOARD_STR };
    private static String[] _compressionTypes = new String[] { ZIP_STR };
    private static String[] _compressionExtensions = new String[] { ZIP_EXT_STR };


    /**
     * PREFERENCES or WIZARD; decides how empty paths and default save-as names are handled.
     */
    private int _usage = WIZARD;
    /**
     * Preference group chosen at construction; initFormat and saveFormat branch on it.
     */
    private int _preference = WIZARD;
    private int _saveAsType;
    /**
     * A file path when _saveAsType is SINGLE_FILE, otherwise a directory; validateSaveAsFile may
     * rewrite it to a full path.
     */
    private String _saveAs;
    /**
     * _isExcutableControlFile chooses between the base-name .sql control file and the fixed
     * deploy.sqldev name.
     */
    private boolean _isCompressed, _isExcutableControlFile = true, _isSftp = false;
    private SftpParms _sFtpParms;
    private int _compressionType = ZIP;
    /**
     * Base name without extension; getControllingFileName appends ".sql".
     */
    private String _controllingBaseName, _dataFormatExtension;
    /**
     * Starts as the IDE encoding, but initFormat replaces it with the stored value, which may be
     * null; _encodings is filled lazily by getEncodings.
     */
    private String _encoding = IdeUtil.getIdeEncoding(), _encodings[];
    /**
     * _defaultOpenTarget keeps the open-target value loaded by initFormat, so later calls to
     * isOpenTarget(boolean) do not change it.
     */
    private boolean _openTarget = true, _genScript = true, _defaultOpenTarget;
    private String _validationMessage;
    /**
     * Package-private flags read by UI code to show or hide the save-as type, compression and
     * encoding controls.
     */
    boolean _showSaveAsType = true, _showCompression = false, _showEncoding = true;

    public TargetFormat() {
        this(WIZARD, WIZARD);
    }

    /**
     * Both fields must be set before initFormat, because it branches on _preference and
     * getDefaultSaveAs reads _usage.
     */
    public TargetFormat(int usage, int preference) {
        _usage = usage;
        _preference = preference;
        initFormat();
    }


    public boolean getShowSaveAsType() {
        return _showSaveAsType;
    }

    public void setShowSaveAsType(boolean b) {
        _showSaveAsType = b;
    }

    public boolean getShowCompression() {
        return _showCompression;
    }

    public void setShowCompression(boolean b) {
        _showCompression = b;
    }

    public boolean getShowEncoding() {
        return _showEncoding;
    }

    public void setShowEncoding(boolean b) {
        _showEncoding = b;
    }


    public int getUsage() {
        return _usage;
    }

    public void setUsage(int usage) {
        _usage = usage;
    }

    public int getPreference() {
        return _preference;
    }

    public void setPreference(int preference) {
        _preference = preference;
    }

    public boolean isOpenTarget() {
        return _openTarget;
    }

    /**
     * Setter despite the "is" prefix; the same naming is used for the other boolean setters below.
     */
    public void isOpenTarget(boolean open) {
        _openTarget = open;
    }

    public boolean isGenScript() {
        return _genScript;
    }

    public void isGenScript(boolean gen) {
        _genScript = gen;
    }

    public boolean isDefaultOpenTarget() {
        return _defaultOpenTarget;
    }

    public String[] getSaveAsTypes() {
        return _saveAsTypes;
    }

    /**
     * Any code without a case, such as a stored value out of range, falls back to the single-file
     * label.
     */
    public String getSaveAsTypeString() {
        switch (_saveAsType) {
        case SINGLE_FILE:
            return SINGLE_FILE_STR;
        case MULTIPLE_FILES:
            return MULTIPLE_FILES_STR;
        case TYPE_FILES:
            return TYPE_FILES_STR;
        case SEPARATE_DIRS:
            return SEPARATE_DIRS_STR;
        case WORKSHEET:
            return WORKSHEET_STR;
        case CLIPBOARD:
            return CLIPBOARD_STR;
        }
        return SINGLE_FILE_STR;
    }

    public int getSaveAsType() {
        return _saveAsType;
    }

    public void setSaveAsType(int type) {
        _saveAsType = type;
    }

    public String getSaveAs() {
        return _saveAs;
    }

    public void setSaveAs(String saveAs) {
        _saveAs = saveAs;
    }

    public boolean isExcutableControlFile() {
        return _isExcutableControlFile;
    }

    public void isExcutableControlFile(boolean executable) {
        _isExcutableControlFile = executable;
    }

    public boolean isSftp() {
        return _isSftp;
    }

    public void isSftp(boolean sftp) {
        _isSftp = sftp;
    }

    public SftpParms getSftpParms() {
        return _sFtpParms;
    }

    public void setSftpParms(SftpParms parms) {
        _sFtpParms = parms;
    }

    public boolean isCompressed() {
        return _isCompressed;
    }

    public void isCompressed(boolean compressed) {
        _isCompressed = compressed;
    }

    public String[] getCompressionTypes() {
        return _compressionTypes;
    }

    public String getCompressionTypeString() {
        switch (_saveAsType) {
        case ZIP:
            return ZIP_STR;
        }
        return ZIP_STR;
    }

    public int getCompressionType() {
        return _compressionType;
    }

    public void setCompressionType(int type) {
        _compressionType = type;
    }

    /**
     * Indexes the one-entry extension array, so only ZIP (0) yields "zip"; any other
     * _compressionType throws ArrayIndexOutOfBoundsException.
     */
    public String getCompressionExt() {
        return _compressionExtensions[_compressionType];
    }

    public String getControllingBaseName() {
        if (getControllingFileName() == null || getControllingFileName().length() == 0)
            _controllingBaseName = "export" + SQL_EXT;
        return _controllingBaseName;
    }

    public void setControllingBaseName(String controllingBaseName) {
        _controllingBaseName = controllingBaseName;
    }

    /**
     * Compressed targets get only the bare control file name. For SINGLE_FILE the control file
     * sits beside the save-as file, e.g. "/tmp/out/a.sql" with base "run" gives
     * "/tmp/out/run.sql"; otherwise it goes inside the save-as directory, e.g. "/tmp/out" gives
     * the same "/tmp/out/run.sql". The separator test keeps a trailing separator from being
     * doubled.
     */
    public String getControllingFile() {
        if (_isCompressed) {
            return getControllingFileName();
        }

        if (_saveAsType == SINGLE_FILE) {
            String path = new File(_saveAs).getParentFile().getPath();
            return (path.endsWith(File.separator) ? path + getControllingFileName() :
                    path + File.separatorChar + getControllingFileName());
        } else
            return (_saveAs.endsWith(File.separator) ? _saveAs + getControllingFileName() :
                    _saveAs + File.separatorChar + getControllingFileName());
    }

    public String getControllingFileName() {
        // With base "master" the executable form is "master.sql"; the non-executable form is
        // always "deploy.sqldev".
        return (_isExcutableControlFile ? _controllingBaseName + SQL_EXT : DEPLOY_STR + SQLDEV_EXT);
    }

    public String getDataFormatExtension() {
        return _dataFormatExtension;
    }

    public void setDataFormatExtension(String dataFormatExtension) {
        _dataFormatExtension = dataFormatExtension;
    }

    public URL getSaveAsURL() {
        return getURL(_saveAs);
    }

    public URL getControllingURL() {
        return getURL(getControllingFile());
    }

    /**
     * A null name yields null; a MalformedURLException, which is an IOException, is caught and
     * also yields null.
     */
    public URL getURL(String file) {
        try {
            return (file != null ? new File(file).toURI().toURL() : null);
        } catch (IOException ex) {
        }
        return null;
    }

    /**
     * In wizard use, a single-file or compressed target gets a default file name added to the
     * directory, with compression taking priority: ".zip" with the deploy name, otherwise ".sql"
     * with the export name. Other types, and all preferences use, return just the directory.
     */
    public String getDefaultSaveAs() {
        String directory = getDefaultDirectory();

        if (_usage != PREFERENCES) {
            if (_saveAsType == SINGLE_FILE || isCompressed()) {
                if (!directory.endsWith(File.separator))
                    directory += File.separator;
                if (isCompressed())
                    directory +=
                            (DDLResources.getString("DEFAULT_DEPLOY_FILENAME") + "." + ZIP_EXT_STR);
                else
                    directory +=
                            (DDLResources.getString("DEFAULT_EXPORT_FILENAME") + "." + SQL_EXT.substring(1));
            }
        }
        return directory;
    }

    /**
     * Clears the previous message first. In wizard use an empty path is rejected at once, so only
     * preferences use can reach the empty-directory acceptance in validateSaveAsDir.
     */
    public int validateSaveAs(Component component) {
        _validationMessage = null;

        if (_usage == WIZARD) {
            if (_saveAs == null || _saveAs.trim().equals("")) {
                _validationMessage = DDLResources.getString("NO_SAVE_AS");

                return CANCEL_WITH_MSG;
            }

            if (_saveAsType == SINGLE_FILE)
                return validateSaveAsFile(component);

        }
        return validateSaveAsDir(component);
    }

    /**
     * Order of checks: an existing directory is rejected; an existing file is overwritten only
     * after confirmation; a bare name is resolved against the default directory; otherwise a write
     * probe runs, and a missing parent directory can be created on confirmation.
     */
    public int validateSaveAsFile(Component component) {
        Object[] args = { _saveAs };
        File file = new File(_saveAs);

        if (file.isDirectory()) {
            _validationMessage = DDLResources.format("DIR_FOUND", args);
            return CANCEL_WITH_MSG;
        }

        if (file.isFile()) {
            if (MessageDialog.confirm(component, DDLResources.format("OVERWRITE_FILE", args),
                                      DDLResources.getString("CONFIRM_OVERWRITE"),
                                      null)) {
                // The existing file is deleted as soon as the user confirms, so export later
                // writes a fresh file; failure to delete cancels with a message.
                if (!file.delete()) {
                    _validationMessage = DDLResources.format("UNABLE_TO_DELETE_FILE", args);
                    return CANCEL_WITH_MSG;
                }

                return CONTINUE;
            }

            return CANCEL;
        }

        // No parent means a bare name such as "a.sql"; with default "/home/u" it becomes
        // "/home/u/a.sql".
        if (file.getParent() == null) {
            String sd = getDefaultDirectory();

            if (sd.length() == 0) {
                _validationMessage = DDLResources.format("NO_DEFAULT_DIR", sd);

                return CANCEL_WITH_MSG;
            }

            if (!new File(sd).isDirectory()) {
                _validationMessage = DDLResources.format("NO_DEFAULT_DIR", sd);

                return CANCEL_WITH_MSG;
            }

            sd = sd.endsWith(File.separator) ? sd : (sd + File.separator);

            File defaultFile = new File(sd + _saveAs);

            // _saveAs is rewritten so later getters such as getControllingFile see the full path.
            _saveAs = sd + _saveAs;

            return canCreateAction(defaultFile);
        }

        // canCreate succeeds only when the parent exists and is writable, so a failure leads to
        // the two cases below.
        if (canCreate(file))
            return CONTINUE;

        File parent = file.getParentFile();

        // The parent is missing; mkdirs creates every missing level once the user agrees.
        if (!parent.isDirectory()) {
            if (MessageDialog.confirm(component, DDLResources.format("CREATE_DIRS", args),
                                      DDLResources.getString("CONFIRM_CREATE_DIR"),
                                      null)) {
                if ((parent != null) && (parent.mkdirs()))
                    return CONTINUE;

                _validationMessage = DDLResources.format("INVALID_DIR", parent.getPath());

                return CANCEL_WITH_MSG;
            }

            return CANCEL;
        }

        // The parent exists but the write probe failed, so it is treated as not writable.
        _validationMessage = DDLResources.format("NOT_WRITABLE", parent.getPath());

        return CANCEL_WITH_MSG;
    }

    /**
     * An existing directory is accepted if a temp file can be written in it; an existing file is
     * rejected; an empty path is accepted in preferences use, or in wizard use falls back to the
     * default directory after checks and a confirmation; any other path is created on confirmation
     * and then probed.
     */
    public int validateSaveAsDir(Component component) {
        File file = new File(_saveAs);

        Object[] args = { _saveAs };

        if (file.isDirectory()) {
            return canCreateInAction(file);
        }

        if (file.isFile()) {
            _validationMessage = DDLResources.format("DIR_REQUIRED", args);

            return CANCEL_WITH_MSG;
        }

        if ((_saveAs == null) || (_saveAs.trim().equals(""))) {
            // an empty directory is accepted from the preferences page
            if (_usage == PREFERENCES)
                return CONTINUE;

            String sd = null;
            sd = getDefaultDirectory();

            if (sd == "") {
                _validationMessage = DDLResources.getString("NO_DEFAULT_DIR");

                return CANCEL_WITH_MSG;
            }

            File defaultDir = new File(sd);

            if (!defaultDir.isDirectory()) {
                _validationMessage = DDLResources.format("INVALID_DEFAULT_DIR", sd);

                return CANCEL_WITH_MSG;
            }

            if (!canCreateIn(defaultDir)) {
                _validationMessage = DDLResources.format("DEFAULT_DIR_NOT_WRITABLE", sd);

                return CANCEL_WITH_MSG;
            }

            // On confirmation this returns CONTINUE without writing the default directory into
            // _saveAs.
            if (MessageDialog.confirm(component, DDLResources.format("NO_DIR", args),
                                      DDLResources.getString("CONFIRM_DEFAULT_DIR"),
                                      null))
                return CONTINUE;

            return CANCEL;
        }

        if (MessageDialog.confirm(component, DDLResources.format("CREATE_DIRS", args),
                                      DDLResources.getString("CONFIRM_CREATE_DIR"),
                                      null)) {
            // A directory just created is still probed, since mkdirs success does not prove the
            // directory is writable.
            if ((file != null) && (file.mkdirs()))
                return canCreateInAction(file);

            _validationMessage = DDLResources.format("INVALID_DIR", args);

            return CANCEL_WITH_MSG;
        }

        return CANCEL;
    }

    /**
     * Probes by creating the file, writing one byte and deleting it, so a true result leaves
     * nothing at that path; any exception, including a missing parent, gives false.
     */
    private boolean canCreate(File file) {
        try {
            file.createNewFile();

            FileOutputStream os = new FileOutputStream(file);
            os.write(1);
            os.close();

            file.delete();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Turns the probe into a validation status, clearing the message on success and naming the
     * path on failure.
     */
    private int canCreateAction(File file) {
        if (canCreate(file)) {
            _validationMessage = null;

            return CONTINUE;
        }

        _validationMessage = DDLResources.format("NOT_WRITABLE", file.getPath());

        return CANCEL_WITH_MSG;
    }

    /**
     * createTempFile picks a fresh unique name, so the probe cannot touch existing files in the
     * directory.
     */
    private boolean canCreateIn(File directory) {
        File file = null;

        try {
            file = File.createTempFile("unload", ".tmp", directory);

            FileOutputStream os = new FileOutputStream(file);
            os.write(1);
            os.close();

            file.delete();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private int canCreateInAction(File file) {
        if (canCreateIn(file)) {
            _validationMessage = null;

            return CONTINUE;
        }

        _validationMessage = DDLResources.format("NOT_WRITABLE", file.getPath());

        return CANCEL_WITH_MSG;
    }

    /**
     * Tries candidates in order: the group's config key (EXPORTDIR by default; DEPLOYDIR falls
     * back to CARTDIR when blank), then the DEFAULT_EXPORT option, then user.home. A candidate
     * that is a directory is returned as is and one that is a file yields its parent, e.g.
     * EXPORTDIR "/data/x.sql" gives "/data". Returns "" when no candidate exists.
     */
    public String getDefaultDirectory() {
        String directory = DBConfig.getInstance().getString("EXPORTDIR");
        if (_preference == DIFF)
            directory = DBConfig.getInstance().getString("DIFFDIR");
        else if (_preference == DEPLOY) {
            directory = DBConfig.getInstance().getString("DEPLOYDIR");
             if (directory == null || directory.trim().equals("")) 
                 directory = DBConfig.getInstance().getString("CARTDIR");
        } else if (_preference == CART)
            directory = DBConfig.getInstance().getString("CARTDIR");
        else if (_preference == CART_SCRIPT)
            directory = DBConfig.getInstance().getString("CARTSCRIPTDIR");

        File file = null;
        // A value naming neither an existing directory nor an existing file is skipped in favour
        // of the next candidate.
        if (directory != null && directory.length() > 0) {
            file = new File(directory);
            if (file.isDirectory())
                return file.getPath();
            if (file.isFile())
                return file.getParent();
        }

        String userconfig = NonUserConfigOptions.get("DEFAULT_EXPORT");
        if (userconfig != null && userconfig.length() > 0) {
            file = new File(userconfig);
            if (file.isDirectory())
                return file.getPath();
            if (file.isFile())
                return file.getParent();
        }
        
        String home = System.getProperty("user.home");
        file = new File(home);
        
        if (file.isDirectory()) 
            return file.getPath();
        if (file.isFile())
            return file.getParent();

        return "";
    }

    public String getValidationMessage() {
        return _validationMessage;
    }

    /**
     * Fetched once and cached in _encodings for later calls.
     */
    public String[] getEncodings() {
        if (_encodings == null)
            _encodings = Encodings.getEncodings();

        return _encodings;
    }

    /**
     * A null field, such as when no encoding was stored for the group, falls back to the IDE
     * encoding.
     */
    public String getEncoding() {
        return (_encoding == null ? IdeUtil.getIdeEncoding() : _encoding);
    }

    public void setEncoding(String encoding) {
        _encoding = encoding;
    }
    
    /**
     * Builds a root labeled with TARGET_OPTIONS and two children: the save-as type label with the
     * path, and the encoding.
     */
    public DefaultMutableTreeNode getSummaryNode() {
        DefaultMutableTreeNode node =
            new DefaultMutableTreeNode(DDLResources.getString("TARGET_OPTIONS"));

        node.add(new DefaultMutableTreeNode(getSummaryItem(getSaveAsTypeString(),
                                                           OracleIcons.getIcon("filesave.png"),
                                                           _saveAs)));
        node.add(new DefaultMutableTreeNode(getSummaryNLSItem("ENCODING", _encoding)));

        return node;
    }

    /**
     * Strips the mnemonic and one trailing colon, so a label "Encoding:" becomes "Encoding".
     */
    public static String getDisplayName(String labelKey) {
        String coreString = MnemonicUtil.extractLabelTextWithoutMnemonic(DDLResources.getString(labelKey));
        if (coreString.endsWith(":"))
            coreString = coreString.substring(0, coreString.length() - 1);
        return coreString;
    }

    public static String getLabelText(String labelKey) {
        return DDLResources.getString(labelKey);
    }

    /**
     * The name is a resource key turned into a display name, giving text such as "Encoding:
     * UTF-8".
     */
    public JLabel getSummaryNLSItem(String name, String value) {
        JLabel item = new JLabel();
        item.setText(getDisplayName(name) + ": " + value);
        item.setIcon(OracleIcons.getIcon("attribute.png"));

        return item;
    }

    public JLabel getSummaryItem(String name, Icon icon, String value) {
        JLabel item = new JLabel();
        item.setText(name + ": " + value);
        item.setIcon(icon);

        return item;
    }
    
    public JLabel getSummaryItem(String name, String value) {
        JLabel item = new JLabel();
        item.setText(name + ": " + value);
        item.setIcon(OracleIcons.getIcon("attribute.png"));

        return item;
    }

    /**
     * Loads the group's save-as type before computing _saveAs, because getDefaultSaveAs decides on
     * a file name from _saveAsType. Open-target and script flags change only when a value is
     * stored, while encoding is always replaced and may become null.
     */
    private void initFormat() {
        DBConfig prefs = DBConfig.getInstance();

        if (_preference == EXPORT) {
            _saveAsType = prefs.getInt("SAVE_AS_TYPE");
            _saveAs = getDefaultSaveAs();

            Boolean openTgt = prefs.getBoolean("EXPORT_OPEN_TGT");
            if (openTgt != null)
                _openTarget = openTgt;
            
            // Snapshot of the loaded value, exposed by isDefaultOpenTarget.
            _defaultOpenTarget = _openTarget;

            Boolean genScript = prefs.getBoolean("EXPORT_GEN_SCRIPT");
            if (genScript != null)
                _genScript = genScript;

            _encoding = prefs.getString("EXPORT_ENCODING");
        } else if (_preference == DIFF) {
            _saveAsType = prefs.getInt("DIFF_SAVE_AS_TYPE");
            _saveAs = getDefaultSaveAs();

            Boolean openTgt = prefs.getBoolean("DIFF_OPEN_TGT");
            if (openTgt != null)
                _openTarget = openTgt;
             
            _defaultOpenTarget = _openTarget;

            Boolean genScript = prefs.getBoolean("DIFF_GEN_SCRIPT");
            if (genScript != null)
                _genScript = genScript;

            _encoding = prefs.getString("DIFF_ENCODING");
        } else if (_preference == CART) {
            // Cart groups always start as a single file, whatever type was stored.
            _saveAsType = SINGLE_FILE;
            _saveAs = getDefaultSaveAs();
            _encoding = prefs.getString("CART_ENCODING");
        } else if (_preference == CART_SCRIPT) {
            _saveAsType = SINGLE_FILE;
            _saveAs = getDefaultSaveAs();
            
            _encoding = prefs.getString("CART__SCRIPT_ENCODING");
        } else if (_preference == DEPLOY) {
            _saveAsType = prefs.getInt("DEPLOY_SAVE_AS_TYPE");
            _saveAs = getDefaultSaveAs();

            Boolean openTgt = prefs.getBoolean("DEPLOY_OPEN_TGT");
            if (openTgt != null)
                _openTarget = openTgt;
            
            _defaultOpenTarget = _openTarget;

            Boolean genScript = prefs.getBoolean("DEPLOY_GEN_SCRIPT");
            if (genScript != null)
                _genScript = genScript;

            _encoding = prefs.getString("DEPLOY_ENCODING");
        }
    }

    /**
     * Writes the current values back through the context's config. The save-as path goes to the
     * same key that getDefaultDirectory reads, so the next default follows it; if that path is a
     * file, its parent directory is used.
     */
    public void saveFormat(TraversableContext context) {
        DBConfig prefs = DBConfig.getInstance(context);

        if (_preference == EXPORT) {
            prefs.putString("EXPORTDIR", getSaveAs());
            prefs.putBoolean("EXPORT_OPEN_TGT", isOpenTarget());
            prefs.putBoolean("EXPORT_GEN_SCRIPT", isGenScript());
            prefs.putString("EXPORT_ENCODING", getEncoding());
            prefs.putInt("SAVE_AS_TYPE", getSaveAsType());
        } else if (_preference == DIFF) {
            prefs.putString("DIFFDIR", getSaveAs());
            prefs.putBoolean("DIFF_OPEN_TGT", isOpenTarget());
            prefs.putBoolean("DIFF_GEN_SCRIPT", isGenScript());
            prefs.putString("DIFF_ENCODING", getEncoding());
            prefs.putInt("DIFF_SAVE_AS_TYPE", getSaveAsType());
        } else if (_preference == CART) {
            prefs.putString("CARTDIR", getSaveAs());
            prefs.putString("CART_ENCODING", getEncoding());
            prefs.putInt("CART_SAVE_AS_TYPE", getSaveAsType());
        } else if (_preference == CART_SCRIPT) {
            prefs.putString("CARTSCRIPTDIR", getSaveAs());
            prefs.putString("CART__SCRIPT_ENCODING", getEncoding());
            prefs.putInt("CART_SCRIPT_SAVE_AS_TYPE", getSaveAsType());
        } else if (_preference == DEPLOY) {
            prefs.putString("DEPLOYDIR", getSaveAs());
            prefs.putBoolean("DEPLOY_OPEN_TGT", isOpenTarget());
            prefs.putBoolean("DEPLOY_GEN_SCRIPT", isGenScript());
            prefs.putString("DEPLOY_ENCODING", getEncoding());
            prefs.putInt("DEPLOY_SAVE_AS_TYPE", getSaveAsType());
        }
    }
}
