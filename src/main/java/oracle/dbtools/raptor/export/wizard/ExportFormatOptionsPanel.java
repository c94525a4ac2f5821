/*
 * Builds the Swing controls for choosing an export format and its options, and copies their values
 * back into an ExtractDataFormat. getFormatPanel lays out rows on the inherited _formatPanel with
 * a running _row counter. addBasicComponents fills row 0 with the format combo plus either the
 * header checkbox or the separate-data-file checkbox. PDF formats then get title, subject and
 * keywords fields, while other formats get the inherited format components; addOtherComponents
 * adds table name, data name and saved-query controls. Most controls are created once, with their
 * GridBagConstraints fixed from _row at creation, and getFormatProperties reads them back under
 * the same support checks that decided whether they were built.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.datatools.ui.BaseFormatOptionsPanel;
import oracle.dbtools.raptor.extract.models.ExtractDataFormat;
import oracle.dbtools.raptor.format.IExportFormatOptions;
import oracle.ide.util.ResourceUtils;

/**
 * Format options panel for data export, backed by an ExtractDataFormat.
 */
public class ExportFormatOptionsPanel extends BaseFormatOptionsPanel {
	
	private static final long serialVersionUID = 1L;
	
	private boolean _isBasicInit = false;	
	/**
	 * Table name for the export
	 */
	private JTextField _tableName;
	/**
	 * checkbox to persist the query as a named query
	 */
	private JCheckBox _saveQuery;
	/**
	 * Name of the saved query
	 */
	private JTextField _queryName;
	/**
	 * Name of the component (sheet, table) on file
	 */
	private JTextField _dataName;
	/**
	 * Created by initLoaderOptions, which addBasicComponents calls only when the format has no
	 * header option; read back only when the options report separate data files as supported.
	 */
	protected JCheckBox _separateDataFile;

    /**
     * Constraint for the _tableName field.
     */
    private GridBagConstraints _tableNameConstraints;
    /**
     * Constraint for the _tableNameLabel.
     */
    private GridBagConstraints _tableNameLabelConstraints;
    /**
     * Constraint for the WorkSheet Label
     */
    private GridBagConstraints _dataNameLabelConstraints;
    /**
     * Constraint for the _dataName field.
     */
    private GridBagConstraints _dataNameConstraints;
    /**
     * Constraint for the _saveQuery checkbox.
     */
    private GridBagConstraints _saveQueryConstraints;
    /**
     * Constraint for the _queryName field.
     */
    private GridBagConstraints _queryNameConstraints;
    
	/**
	 * Created together with _tableName by initTableName, and tied to it through setLabelFor.
	 */
	private JLabel _tableNameLabel;
	/**
	 * Created together with _dataName by initDataName, which takes its text and mnemonic from the
	 * WORKSHEET_NAME resource.
	 */
	private JLabel _dataNameLabel;
	
    // PDF document property components
    private JLabel _keywordsLabel, _subjectLabel, _titleLabel;
    /**
     * All six PDF components are created together on the first addPDFComponents call, so a null
     * _title means none of them exist yet.
     */
    private JTextField _keywords, _subject, _title;
    
    // Constraints for PDF components
    private GridBagConstraints _keywordsLabelConstraints, _subjectLabelConstraints, _titleLabelConstraints;
    /**
     * Each label/field pair shares one grid row, and the three pairs take consecutive rows when
     * first created.
     */
    private GridBagConstraints _keywordsConstraints, _subjectConstraints, _titleConstraints;
    
    /**
     * Read only when addBasicComponents lays out row 0, so showSeparateDataFile must be called
     * before getFormatPanel to take effect.
     */
    private boolean _showSeparateDataFile = true;	// Whether to show the "Separate data file" option

	/**
	 * For Excel formats the controls are not read, and _dataFormat is returned as it stands. Other
	 * formats are refreshed through the base-class getFormatProperties, not this class's override,
	 * so table, data, query and PDF fields are not copied here.
	 */
	public BaseDataFormat getProperties() {
		if (!_dataFormat.isExcel() && !_dataFormat.isExcelX()) {
			super.getFormatProperties();
		}
		return _dataFormat;
	}

    /**
     * Builds its own ExtractDataFormat from the format code and default delimiter and caches its
     * options. Later code casts _options to IExportFormatOptions and _dataFormat to
     * ExtractDataFormat.
     */
    public ExportFormatOptionsPanel(int format, String defaultDelim) {
		_dataFormat = new ExtractDataFormat(format, defaultDelim);
   		_options = _dataFormat.getOptions();
    }

    /**
     * The casts elsewhere in this class require the format the base holds in _dataFormat to be an
     * ExtractDataFormat.
     */
    public ExportFormatOptionsPanel(BaseDataFormat bdf) {
    	super(bdf);
    }

    @Override
    public BaseDataFormat getFormatProperties() {
        // Lets the base copy the common controls first; each block below then copies one extra
        // control only when the same support flag that caused it to be built is set.
        super.getFormatProperties();
        IExportFormatOptions fmtOptions = (IExportFormatOptions)_options;
        ExtractDataFormat edf = (ExtractDataFormat)_dataFormat;
        // isSeparateDataFile(boolean) acts as a setter here, storing the checkbox state.
        if (fmtOptions.isSeparateDataFileSupported())
        	edf.isSeparateDataFile(_separateDataFile.isSelected());
        if (fmtOptions.isTableNameSupported())
        	edf.setTableName(_tableName.getText());
        if (fmtOptions.isDataNameSupported())
        	edf.setDataName(_dataName.getText());
        // The query name is stored whether or not the save box is ticked; the saved flag alone
        // records the choice.
        if (fmtOptions.isQuerySupported()) {
       		edf.setQueryName(_queryName.getText());
        	edf.isQuerySaved(_saveQuery.isSelected());
        }
        // The PDF fields exist only after getFormatPanel has run for a PDF format, so that call
        // has to come first.
        if (_dataFormat.isPDF()) {
        	edf.setTitle(_title.getText());
        	edf.setSubject(_subject.getText());
        	edf.setKeywords(_keywords.getText());
        }
        return _dataFormat;
    }
    

    /**
     * Only affects later layouts; row 0 is not rebuilt by this call.
     */
    public void showSeparateDataFile(boolean show) {
    	this._showSeparateDataFile = show;
    }

    /**
     * Gets a panel with only the format selection
     */
    public JPanel getLimitedFormatPanel() {
        // Starts at row 0 and adds only the label and combo. initFormatComponent is not guarded
        // here, so every call creates a new combo preselected from the current format.
        _row = 0;
        initFormatComponent();
        addFormatComponent();
        return _formatPanel;
    }

    /**
     * Gets the (dynamic) format panel
     */
    @Override
    public JPanel getFormatPanel() {
        // Resetting _row puts the format row at the top on every rebuild, but lazily created
        // components keep the constraints computed on their first build.
        _row = 0;
        // Basic format options for all formats
        addBasicComponents();
		// Outside the export wizard the format combo is shown but disabled, so the format chosen
		// elsewhere stays fixed.
		if (_dataFormat.getUsage() != BaseDataFormat.EXPORT_WIZARD)
			enableFormatComponent(false);
        // PDF skips the generic format components and the enclosure listener and shows only the
        // document property fields.
        if (_dataFormat.isPDF()) {	// PDF
        	addPDFComponents();
        }
        else {
			// Components specific to each format
			addFormatComponents();
			addLeftEnclosureListener();
			
			// Add (optional) components for Preferences
			if (_dataFormat.getUsage() == BaseDataFormat.EXPORT_PREFERENCES)
				addFormatPreferenceComponents();
        }
        return _formatPanel;
    }

    /**
     * Adds basic format components which are common to all formats (unlike the Data Loader options).
     */
    @Override
    protected void addBasicComponents() {
        _row = 0;
        // Header-capable formats get the base header checkbox, and all others get the
        // separate-data-file checkbox from initLoaderOptions, so only one of the two is built for
        // a format.
        if (!_isBasicInit) {
        	if (_dataFormat.isHeaderOptionSupported())
        		super.initHeader();
        	else
    			initLoaderOptions();
        	initFormatComponent();
        }
		// With formats, _row stays 0 and the next ++_row gives row 1. With an empty list no format
		// row is added and _row becomes 1, so the next ++_row gives row 2.
		if (_dataFormat.getFormats().length > 0) {
        _formatPanel.add(_formatLabel, new GridBagConstraints(0, _row, 1, 1, 0.0, 0.0, 
                                                               GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.NONE, 
                                                               new Insets(2, 0, 0, 8), 0, 0));
        _formatPanel.add(_format, new GridBagConstraints(1, _row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The header sits in column 2 with a 24px left gap. Otherwise the separate-data-file
        // checkbox spans columns 2–3, but only when it is both allowed by showSeparateDataFile and
        // supported by the options.
        if (_dataFormat.isHeaderOptionSupported())
        	_formatPanel.add(_header, new GridBagConstraints(2, _row, 1, 1, 0.0, 0.0, 
        			GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(0, 24, 0, 0), 0, 0));
        else if (_showSeparateDataFile && ((IExportFormatOptions)_options).isSeparateDataFileSupported())
        	_formatPanel.add(_separateDataFile, new GridBagConstraints(2, _row, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 24, 0, 0), 0, 0));
		}
		else
			_row++;
    }
    
    private void initFormatComponent() {
		if (_dataFormat.getFormats().length > 0) {
        // The label text has the mnemonic marker stripped, and the mnemonic key is taken from the
        // same resource string.
        _formatLabel = new JLabel(StringUtils.stripMnemonic(ExportWizArb.getString(ExportWizArb.FORMAT)));
        _formatLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ExportWizArb.getString(ExportWizArb.FORMAT)));
        // The combo lists the ExtractDataFormat's formats and preselects the current one.
        _format = new JComboBox<>(((ExtractDataFormat)_dataFormat).getFormats());
        _format.setSelectedItem(_dataFormat.getFormat());
        _formatLabel.setLabelFor(_format);
		}
    }
    
    private void enableFormatComponent(boolean enabled) {
		// Uses the same empty-list guard as initFormatComponent, because the label and combo stay
		// null when there are no formats.
		if (_dataFormat.getFormats().length > 0) {
        	_formatLabel.setEnabled(enabled);
        	_format.setEnabled(enabled);
		}
	}

	/**
     * Adds only the format selection components.
	 */
	private void addFormatComponent() {
		// Same placement as the format row in addBasicComponents, but with no header or
		// separate-data-file checkbox.
		if (_dataFormat.getFormats().length > 0) {
        _formatPanel.add(_formatLabel, new GridBagConstraints(0, _row, 1, 1, 0.0, 0.0, 
                                                               GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.NONE, 
                                                               new Insets(2, 0, 0, 8), 0, 0));
        _formatPanel.add(_format, new GridBagConstraints(1, _row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		}
	}

    
    @Override
    protected void addOtherComponents() {
    	IExportFormatOptions options = (IExportFormatOptions)_options;
    	if (options.isTableNameSupported()) {
    		initTableName();
	        _formatPanel.add(_tableNameLabel, _tableNameLabelConstraints);
	        _formatPanel.add(_tableName, _tableNameConstraints);
    	}
    	// The order of these first calls fixes the rows: each init takes one ++_row at creation,
    	// so the data name lands above the saved-query row.
    	if (options.isDataNameSupported())
            initDataName();
    	if (options.isQuerySupported())
            initSaveQuery();

    	if (options.isDataNameSupported()) {
    		// The null guard sees the field created above, so this call returns without change and
    		// only the adds below take effect.
    		initDataName();
	        _formatPanel.add(_dataNameLabel, _dataNameLabelConstraints);
	        _formatPanel.add(_dataName, _dataNameConstraints);
    	}
    	if (options.isQuerySupported()) {
    		initSaveQuery();
	        _formatPanel.add(_saveQuery, _saveQueryConstraints);
	        _formatPanel.add(_queryName, _queryNameConstraints);
    	}
    }
    
	/**
	 * Builds the label and field once. They share one new row, and the field stretches
	 * horizontally with weightx 0.5.
	 */
	public void initTableName() {
		if (_tableName == null) {
			
			_tableName = new JTextField();
	    	
	        _tableNameLabel = new JLabel(ExportWizArb.getString(ExportWizArb.TABLE_NAME));
	        _tableNameLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ExportWizArb.getString(ExportWizArb.TABLE_NAME)));
	        _tableNameLabel.setLabelFor(_tableName);
	        _tableNameLabelConstraints =  new GridBagConstraints(0, ++_row, 1, 1, 0.0, 0.0, 
                                                                     GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 8), 0, 0);
	        _tableNameConstraints = new GridBagConstraints(1, _row, 1, 1, 0.5, 0.0, 
	                                                         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0);
	        
	        // The default table name comes from the DEFAULT_EXPORT_NAME resource, not from the
	        // data format.
	        _tableName.setText(ExportWizArb.getString(ExportWizArb.DEFAULT_EXPORT_NAME));
	        
            
            // The field is hidden rather than left out, so getFormatProperties can still read its
            // default text into the format.
            if (!((ExtractDataFormat)_dataFormat).isTableNameVisible()) {
            	_tableNameLabel.setVisible(false);
            	_tableName.setVisible(false);
            }

		}
	}

	void initDataName() {
		if (_dataName == null) {
			
			// Name of data on file
			_dataName = new JTextField();
	    	
	        _dataNameLabel = new JLabel(StringUtils.stripMnemonic(ExportWizArb.getString(ExportWizArb.WORKSHEET_NAME)));
	        _dataNameLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ExportWizArb.getString(ExportWizArb.WORKSHEET_NAME)));
	        _dataNameLabel.setLabelFor(_dataName);
	        _dataNameLabelConstraints =  new GridBagConstraints(0, ++_row, 1, 1, 0.0, 0.0, 
                                                                     GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 8), 0, 0);
	        _dataNameConstraints = new GridBagConstraints(1, _row, 1, 1, 0.5, 0.0, 
	                                                         GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(8, 0, 0, 0), 0, 0);
	        
	        // Starts from the data name already held by the format.
	        _dataName.setText(((ExtractDataFormat)_dataFormat).getDataName());
            
		}
	}
	
	void initSaveQuery() {
		if (_queryName == null) {
			_queryName = new JTextField();
	        // The query field claims the next row in column 1; the checkbox is then placed in
	        // column 0 of that same row.
	        _queryNameConstraints = new GridBagConstraints(1, ++_row, 1, 1, 0.0, 0.0, 
	                 GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0);
	        _queryName.setText(((ExtractDataFormat)_dataFormat).getQueryName());
	
		}
		
		// Guarded separately from _queryName, so if the field already existed the checkbox takes
		// whatever row _row currently holds.
		if (_saveQuery == null) {
			_saveQuery = new JCheckBox();
	        _saveQueryConstraints = new GridBagConstraints(0, _row, 1, 1, 0.0, 0.0, 
	                                                             GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 8), 0, 0);
	        ResourceUtils.resButton(_saveQuery, ExportWizArb.getString(ExportWizArb.QUERY_NAME));
	        // listener to enable/disable name
	        ItemListener _queryListener = new ItemListener() {
	        	
	          	@Override
	          	public void itemStateChanged(ItemEvent event) {
	            		// Enables the name field only while saving is ticked.
	            		_queryName.setEnabled(_saveQuery.isSelected());
	           	}        	
	          };
	          _saveQuery.addItemListener(_queryListener);
	        // The listener is attached first, so this initial selection goes through it whenever
	        // it changes the checkbox state.
	        _saveQuery.setSelected(((ExtractDataFormat)_dataFormat).isQuerySaved());
		}
	}
	
    protected void initLoaderOptions() {
      	// The checkbox is created once, but its selection is reloaded from the format on every
      	// call.
      	if (_separateDataFile == null) {
      		_separateDataFile = new JCheckBox();      
          ResourceUtils.resButton(_separateDataFile, ExportWizArb.getString(ExportWizArb.SEPARATE_DATA_FILE));
      	}
      	_separateDataFile.setSelected(((ExtractDataFormat)_dataFormat).isSeparateDataFile());
    }

    // Adds the PDF document property fields
    private void addPDFComponents() {
    	// Builds all six PDF components once. Each label/field pair takes a new row, each field
    	// spans two columns, and ipadx 250 widens the field.
    	if (_title == null) {
 	       _titleLabel = new JLabel();
 	        _subjectLabel = new JLabel();
 	        _keywordsLabel = new JLabel();
 	        
 	        _title = new JTextField();
 	        _subject = new JTextField();
 	        _keywords = new JTextField();
 	        
 	        ResourceUtils.resLabel(_titleLabel, _title, ExportWizArb.getString(ExportWizArb.TITLE));
 	        ResourceUtils.resLabel(_subjectLabel, _subject, ExportWizArb.getString(ExportWizArb.SUBJECT));
 	        ResourceUtils.resLabel(_keywordsLabel, _keywords, ExportWizArb.getString(ExportWizArb.KEYWORDS));
 	        
 	       _titleLabelConstraints = new GridBagConstraints(0, ++_row, 1, 1, 0.0, 0.0, 
 	                                           GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(6, 0, 0, 8), 0, 0);
 	       _titleConstraints = new GridBagConstraints(1, _row, 2, 1, 0.5, 0.0, 
 	                                           GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 250, 0);
 	        _subjectLabelConstraints = new GridBagConstraints(0, ++_row, 1, 1, 0.0, 0.0, 
 	                                                 GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(6, 0, 0, 8), 0, 0);
 	        _subjectConstraints = new GridBagConstraints(1, _row, 2, 1, 0.5, 0.0, 
 	                                                 GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 250, 0);
 	        _keywordsLabelConstraints = new GridBagConstraints(0, ++_row, 1, 1, 0.0, 0.0, 
 	                                                  GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(6, 0, 0, 8), 0, 0);
 	        _keywordsConstraints = new GridBagConstraints(1, _row, 2, 1, 0.5, 0.0, 
 	                                                  GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 250, 0);
 	     		
 	        // The fields start from the title, subject and keywords already stored in the format.
 	        _title.setText(((ExtractDataFormat)_dataFormat).getTitle());
 	        _subject.setText(((ExtractDataFormat)_dataFormat).getSubject());
 	        _keywords.setText(((ExtractDataFormat)_dataFormat).getKeywords());
 	        
    	}
        // The components are added on every call, reusing the constraints fixed when they were
        // first created.
        _formatPanel.add(_titleLabel, _titleLabelConstraints);
        _formatPanel.add(_title, _titleConstraints);
        _formatPanel.add(_subjectLabel, _subjectLabelConstraints);
        _formatPanel.add(_subject, _subjectConstraints);
        _formatPanel.add(_keywordsLabel, _keywordsLabelConstraints);
        _formatPanel.add(_keywords, _keywordsConstraints);
    }

}
