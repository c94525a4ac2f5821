/*
 * Holds the data-export settings for one export: the output format, the per-format options, and
 * the loader, PDF and query settings around them. The state is filled from stored DBConfig
 * preferences through initFormat, initExportConfigOptions and initConfigFormatOptions, and written
 * back by the two save methods. Changing the format through setFormat reloads the format-dependent
 * part. Getters for format-dependent values return false or an empty string when no options object
 * is set or the current options do not support the feature.
 */
package oracle.dbtools.raptor.extract.models;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.extract.ExtractResources;
import oracle.dbtools.raptor.format.FormatRegistry;
import oracle.dbtools.raptor.format.IExportFormatOptions;
import oracle.ide.panels.TraversableContext;

public class ExtractDataFormat extends BaseDataFormat {
    public static final String KEY_DATAFORMAT = "DATAFORMAT";
    public static String LDR_DEFAULT_DELIMITER = "|";
    private boolean _exportEnabled;

    private String _tableName;
    private boolean _isTableNameVisible;
    private boolean _saveQuery;
    private String _queryName;
    private String _dataName;
    private boolean _isTruncate = false;
    private boolean _isDisableConstraints = false;

    private boolean _separateDataFile;

    /**
     * Defaults used when no stored loader setting exists: the log file is on and the bad file is
     * off. The directories stay null until initConfigFormatOptions loads them.
     */
    private boolean _ldrLogFile = true;
    private String _ldrLogDir;
    private boolean _ldrBadFile = false;
    private String _ldrBadDir;

    private String _title;
    private String _subject;
    private String _keywords;

    /**
     * When false, initConfigFormatOptions leaves the PDF title, subject and keywords as they are
     * instead of reloading them from config.
     */
    private boolean _useConfigOptions = true;
    private int _variableLengthMax = -1;

    public ExtractDataFormat(int usage, String format) {
        super(usage, format);
    }

    public ExtractDataFormat(int usage) {
        super(usage);
    }

    public boolean isExportEnabled() {
        return _exportEnabled;
    }

    /**
     * Sets the flag. While it is false, getFileExtension, isTextEditorReadable,
     * isStandardEncodings and getEncodings fall back to their defaults.
     */
    public void isExportEnabled(boolean isEnabled) {
        _exportEnabled = isEnabled;
    }


    @Override
    public String[] getFormats() {
        // Copies the registry's type list into an array in list order; each entry is cast to
        // String, so a non-String entry throws ClassCastException.
        List types = FormatRegistry.getTypes();
        int index = 0;
        String[] formats = new String[types.size()];
        for (Object type : types) {
            formats[index++] = (String)type;
        }
        return formats;
    }

    /**
     * Answers false whenever no options are set or they lack header support, whatever the stored
     * flag says. setHeader still records the flag while options exist, so it reappears once a
     * supporting format is chosen.
     */
    public boolean getHeader() {
        if (_options == null || !_options.isHeaderOptionSupported()) {
            return false;
        }
        return _header;
    }

    /**
     * Ignored while _options is null; otherwise stored even if the current format cannot use a
     * header.
     */
    public void setHeader(boolean hasHeader) {
        if (_options == null) {
            return;
        }
        _header = hasHeader;
    }

    public boolean isSeparateDataFile() {
        // _options is cast to IExportFormatOptions here, so the base class must hold export
        // options at this point.
        if (_options == null || !((IExportFormatOptions)_options).isSeparateDataFileSupported()) {
            return false;
        }
        return _separateDataFile;
    }

    public void isSeparateDataFile(boolean isSeparate) {
        if (_options == null) {
            return;
        }
        _separateDataFile = isSeparate;
    }

    public boolean isTableNameVisible() {
        return _isTableNameVisible;
    }
    
    public void isTableNameVisible(boolean isVisible) {
        _isTableNameVisible = isVisible;
    }

    public String getTableName() {
        // Returns an empty string, not null, when table names are unsupported; when they are
        // supported, the value may still be null if it was never set.
        if (_options == null || !((IExportFormatOptions)_options).isTableNameSupported()) {
            return "";
        }
        return _tableName;
    }

    public void setTableName(String tableName) {
        if (_options == null) {
            return;
        }
        _tableName = tableName;
    }

    public boolean isQuerySaved() {
        return _saveQuery;
    }

    public void isQuerySaved(boolean saveQuery) {
        _saveQuery = saveQuery;
    }

    public String getQueryName() {
        // Never returns null: a missing name becomes the empty string.
        return (_queryName != null)? _queryName : "";
    }

    public void setQueryName(String queryName) {
        _queryName = queryName;
    }

    public String getDataName() {
        return (_dataName != null)? _dataName : "";
    }

    public void setDataName(String dataName) {
        _dataName = dataName;
    }

    public int getVariableLengthMax() {
        return _variableLengthMax;
    }

    public void setVariableLengthMax(int max) {
        _variableLengthMax = max;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getTitle() {
        return _title;
    }

    public void setSubject(String subject) {
        _subject = subject;
    }

    public String getSubject() {
        return _subject;
    }

    public void setKeywords(String keywords) {
        _keywords = keywords;
    }

    public String getKeywords() {
        return _keywords;
    }

    @Override
    public void setFormat(String format) {
        // The base class switches format first, and then the stored options for the new format are
        // reloaded; these may overwrite data name, query and separate-file values set earlier.
        super.setFormat(format);
        initConfigFormatOptions();
    }

    public String getFileExtension() {
        // Falls back to "sql" when export is disabled or no formatter is set; otherwise it returns
        // the formatter's own extension.
        return (_exportEnabled && _formatter != null)? _formatter.getExt() : "sql";
    }

    public boolean isTextEditorReadable() {
        return (_exportEnabled && _formatter != null)? _formatter.isTextEditorReadable() : false;
    }

    public boolean isStandardEncodings() {
        return (_exportEnabled && _formatter != null)? _formatter.isStandardEncodings() : false;
    }

    public String[] getEncodings() {
        // Returns null, not an empty array, when export is disabled or no formatter is set.
        return (_exportEnabled && _formatter != null)? _formatter.getEncodings() : null;
    }

    public boolean isTruncate() {
        return _isTruncate;
    }

    public void isTruncate(boolean isTruncate) {
        _isTruncate = isTruncate;
    }
    
    public boolean isDisableConstraints() {
        return _isDisableConstraints;
    }

    public void isDisableConstraints(boolean isDisableConstraints) {
        _isDisableConstraints = isDisableConstraints;
    }

    public DefaultMutableTreeNode getSummaryNode(ExtractListModel model) {
        // Builds the data-options summary tree: a root labelled from the bundle, an optional
        // global-where child, then one child per setting the current formatter supports. Each
        // label is the localized name, a colon and the value.
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(ExtractResources.getString(ExtractResources.DATA_OPTIONS));

        if (!"".equals(model.getGlobalWhere())) {
            node.add(model.getSummaryGlobalWhere());
        }
        // Without a formatter, only the root and the possible where node are returned.
        if (_formatter != null) {
            node.add(new DefaultMutableTreeNode(ExtractResources.getString(ExtractResources.FORMAT) + ": " + this._formatter.getType()));

            if (this._formatter.isHeaderOptionSupported()) {
                node.add(ExtractListModel.getSummaryBooleanItem(ExtractResources.getString(ExtractResources.HEADER), this._header));
            }
            if (this._formatter.isDelimiterSupported()) {
                node.add(new DefaultMutableTreeNode(ExtractResources.getString(ExtractResources.DELIMITER) + ": " + this._delimiter));
            }
            if (this._formatter.isEnclosuresSupported()) {
                node.add(new DefaultMutableTreeNode(ExtractResources.getString(ExtractResources.ENCLOSURE_LEFT) + ": " + this._enclosureLeft));
                node.add(new DefaultMutableTreeNode(ExtractResources.getString(ExtractResources.ENCLOSURE_RIGHT) + ": " + this._enclosureRight));
            }
            if (this._formatter.isLineTerminatorSupported()) {
                node.add(new DefaultMutableTreeNode(ExtractResources.getString(ExtractResources.RECORD_TERMINATOR) + ": " + this._recTerm));
            }
            if (this._formatter.isDataNameSupported()) {
                node.add(new DefaultMutableTreeNode(ExtractResources.getString(ExtractResources.WORKSHEET_NAME) + ": " + this._dataName));
            }
            if (this._formatter.isQuerySupported()) {
                node.add(new DefaultMutableTreeNode(ExtractResources.getString(ExtractResources.QUERY_NAME) + ": " + this._queryName));
                node.add(ExtractListModel.getSummaryBooleanItem(ExtractResources.getString(ExtractResources.SAVE_QUERY), this._saveQuery));
            }

        }

        return node;
    }

    @Override
    protected void initFormat() {
        DBConfig config = DBConfig.getInstance();
        // The export wizard always starts from the stored format. Other usages keep a format they
        // already have and take the stored one only when theirs is null or empty. super.setFormat
        // is called so that this class's override, which reloads options, does not run here;
        // initExportConfigOptions does that next.
        if (_usage == EXPORT_WIZARD || _format == null || _format.length() == 0) {
            super.setFormat(config.getString("EXPORT_DATA_FORMAT"));
        }

        initExportConfigOptions();
    }

    protected void initExportConfigOptions() {
        DBConfig config = DBConfig.getInstance();

        Boolean isEnabled = config.getBoolean("EXPORT_DATA_ENABLED");
        // A missing stored value leaves the current flag unchanged.
        if (isEnabled != null) {
            _exportEnabled = isEnabled.booleanValue();
        }

        initConfigFormatOptions();
    }

    protected void initConfigFormatOptions() {
        DBConfig config = DBConfig.getInstance();
        // The base options are loaded first; the support flags of _options then decide which
        // format-specific keys are read.
        super.initConfigOptions();
        IExportFormatOptions exportOptions = (IExportFormatOptions)_options;
        if (exportOptions.isDataNameSupported()) {
            _dataName = config.getString(exportOptions.getDataNameConfigKey());
        }

        if (exportOptions.isQuerySupported()) {
            Boolean saveQuery = config.getBoolean(exportOptions.getQueryConfigKey());
            // Boolean settings overwrite their field only when the stored value is non-null, so
            // field defaults survive missing keys; string settings are assigned as returned.
            if (saveQuery != null) {
                _saveQuery = saveQuery.booleanValue();
            }

            _queryName = config.getString(exportOptions.getQueryNameConfigKey());
        }

        if (exportOptions.isSeparateDataFileSupported()) {
            Boolean separateDataFile = config.getBoolean(exportOptions.getSeparateDataFileConfigKey());
            if (separateDataFile != null) {
                this._separateDataFile = separateDataFile.booleanValue();
            }
        }

        Boolean ldrLogFile = config.getBoolean("EXPORT_LDR_LOG_FILE");
        if (ldrLogFile != null) {
            _ldrLogFile = ldrLogFile.booleanValue();
        }
        _ldrLogDir = config.getString("EXPORT_LDR_LOG_DIR");

        Boolean ldrBadFile = config.getBoolean("EXPORT_LDR_BAD_FILE");
        if (ldrBadFile != null) {
            _ldrBadFile = ldrBadFile.booleanValue();
        }
        _ldrBadDir = config.getString("EXPORT_LDR_BAD_DIR");

        // PDF metadata is reloaded only for the PDF format, and only while _useConfigOptions is
        // true.
        if (isPDF()) {
            if (_useConfigOptions) {
                setTitle(config.getString("PDF_TITLE"));
                setSubject(config.getString("PDF_SUBJECT"));
                setKeywords(config.getString("PDF_KEYWORDS"));
            }
        }
    }

    @Override
    public void saveBasicPreferences(TraversableContext context) {
        // Stores just the enabled flag and the format name; per-format values are stored by
        // saveFormatPreferences.
        DBConfig config = DBConfig.getInstance(context);
        config.putBoolean("EXPORT_DATA_ENABLED", isExportEnabled());
        config.putString("EXPORT_DATA_FORMAT", _format);
    }

    @Override
    public void saveFormatPreferences(TraversableContext context) {
        DBConfig config = DBConfig.getInstance(context);
        // Mirrors initConfigFormatOptions for the data name, query and separate-file settings,
        // writing under the same format-specific keys. The loader and PDF values read there are
        // not written back here.
        super.saveFormatPreferences(context);
        IExportFormatOptions exportOptions = (IExportFormatOptions)_options;
        if (exportOptions.isDataNameSupported()) {
            config.putString(exportOptions.getDataNameConfigKey(), _dataName);
        }

        if (exportOptions.isQuerySupported()) {
            config.putBoolean(exportOptions.getQueryConfigKey(), _saveQuery);
            config.putString(exportOptions.getQueryNameConfigKey(), _queryName);
        }

        if (exportOptions.isSeparateDataFileSupported()) {
            config.putBoolean(exportOptions.getSeparateDataFileConfigKey(), _separateDataFile);
        }
    }

    public void setUseConfigOptions(boolean isUse) {
        _useConfigOptions = isUse;
    }

    public boolean useConfigOptions() {
        return _useConfigOptions;
    }
}
