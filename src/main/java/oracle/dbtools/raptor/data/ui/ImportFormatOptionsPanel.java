/*
 * Builds the options panel for one import data format and copies the user's choices back into that
 * format. In the import wizard it lays out its own grid of header, header location, skip rows,
 * format, preview limit and encoding controls, and for Excel sources with more than one page it
 * adds a worksheet chooser. In other usages it defers to the base class layout. The DataReadable
 * given to setDataReader decides whether the encoding and worksheet controls appear, so it must be
 * set before getFormatPanel or getProperties is called.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.ewt.spinBox.NumericSpinBox;
import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.dbtools.raptor.data.readers.DataReadable;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.datatools.ui.BaseFormatOptionsPanel;
import oracle.dbtools.raptor.export.wizard.ExportWizArb;
import oracle.ide.util.Encodings;

/**
 * ImportFormatOptionsPanel
 * used to show import wizard options specific to each format type
 */

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ImportFormatOptionsPanel extends BaseFormatOptionsPanel
{
	private static final long serialVersionUID = 1L;
  
	//common wizard import components
	private PreviewLimitPanel _previewLimitPanel;
	private JLabel _encodingLabel;
	private JComboBox _encodings;
	private NumericSpinBox _skipRows;
	private JLabel _skipRowsLabel;
	private JComboBox _headerLocation;
  
	//excel specific
	private JComboBox _worksheet;
	private JLabel _worksheetLabel;
	private GridBagConstraints _worksheetLabelConstraints;
	private GridBagConstraints _worksheetConstraints;
	
	//separate reader class 
	private DataReadable _datareader;
	//builds an ImportDataFormat for the given format type and name
  public ImportFormatOptionsPanel(int formatType, String formatName)
  {
    super();
    // The ImportDataFormat is built here, and its options object is shared with the base class
    // through _options.
    _dataFormat = new ImportDataFormat(formatType, formatName);
    _options = _dataFormat.getOptions();
  }

  public ImportFormatOptionsPanel(BaseDataFormat baseDataFormat) {
	// The casts to ImportDataFormat elsewhere in this class need the given format to be of that
	// type.
	super(baseDataFormat);
}

public void setDataReader(DataReadable dataReader)
  {
    _datareader = dataReader;
  }
  
  public BaseDataFormat getProperties()
  {
    // Encoding and header location are read only under the same tests that created their combos in
    // initWizardComponents, so the widgets exist when they are read.
    if (_datareader.isEncodingAllowed())
    {
      ((ImportDataFormat)_dataFormat).setEncoding((String)_encodings.getSelectedItem());
    }
    
    if (((ImportDataFormat)_dataFormat).isHeaderLocationSupported())
    {
      ((ImportDataFormat)_dataFormat).setHeaderLocation(_headerLocation.getSelectedIndex());
    }
    
    ((ImportDataFormat)_dataFormat).setSkipRows(_skipRows.getIntValue());
    
    ((ImportDataFormat)_dataFormat).setUsePreviewLimit(_previewLimitPanel.getPreviewLimitCheckBox()
      .isSelected());
    ((ImportDataFormat)_dataFormat).setPreviewLimit(_previewLimitPanel.getPreviewLimitSpinBox()
      .getIntValue());
    
    //format properties do not apply to Excel
    if (!_dataFormat.isExcel() && !_dataFormat.isExcelX())
    {
      // Only non-Excel formats pull the base class's format controls into the returned format.
      super.getFormatProperties();
    }
    
    return _dataFormat;
  }
  
  public JComboBox getEncodingsComponent()
  {
    return _encodings;
  }
  
  public NumericSpinBox getSkipRowsComponent()
  {
    return _skipRows;
  }
  
  public JComboBox getHeaderLocationComponent()
  {
    return _headerLocation;
  }
  
  public JCheckBox getUsePreviewLimitComponent()
  {
    return _previewLimitPanel.getPreviewLimitCheckBox();
  }
  
  public NumericSpinBox getPreviewLimitComponent()
  {
    return _previewLimitPanel.getPreviewLimitSpinBox();
  }
  
  public JComboBox getWorksheetComponent()
  {
    return _worksheet;
  }

	@Override
	protected void addBasicComponents()
	{
        // for import wizard reader dependent components only
        // for preferences wizard always call baseclass to add defaults
        if (_dataFormat.getUsage() == BaseDataFormat.IMPORT_WIZARD)
        {
            // The header checkbox comes from the base class, and everything else in this branch is
            // placed here on a four-column grid.
            super.initHeader();
			//add dynamic components as needed: these components initialised
			//only if not already initialised
			initWizardComponents();
			
         	// Row 0 holds the header, header location, skip-rows label and skip-rows spin box. Row
         	// 1 holds the format combo, when any formats exist, and the preview limit controls.
         	// Row 2 holds encoding when it is allowed, so _row ends at 1 or 2.
         	_row = 0;   
	        _formatPanel.add(_header, new GridBagConstraints(0, _row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
        
	        //header location combo only where the format supports it
			if (((ImportDataFormat) _dataFormat).isHeaderLocationSupported())
			{ 
				_formatPanel.add(_headerLocation, new GridBagConstraints(1, _row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
			}
			_formatPanel.add(_skipRowsLabel, new GridBagConstraints(2, _row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 24, 0, 8), 0, 0));
			_formatPanel.add(_skipRows, new GridBagConstraints(3, _row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
			
			if (_dataFormat.getFormats().length > 0)
			{
				_formatPanel.add(_formatLabel, new GridBagConstraints(0, ++_row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 8), 0, 0));
				_formatPanel.add(_format, new GridBagConstraints(1, _row, 1, 1, 0.0, 0.0, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
			}
			else
			{
			// With no formats the row still advances, so the preview limit controls land on row 1
			// instead of over the skip-rows controls.
			_row++;
			}
			_formatPanel.add(_previewLimitPanel.getPreviewLimitCheckBox(), new GridBagConstraints(2, _row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 24, 0, 8), 0, 0));
			_formatPanel.add(_previewLimitPanel.getPreviewLimitSpinBox(), new GridBagConstraints(3, _row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
			
			if (_datareader.isEncodingAllowed())
			{
			  _formatPanel.add(_encodingLabel, new GridBagConstraints(0, ++_row, 1, 1, 0d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 8, 8), 0, 0));
			  // The encoding combo spans columns 1 to 3 so long encoding names are not squeezed.
			  _formatPanel.add(_encodings, new GridBagConstraints(1, _row, 3, 1, 0d, 0d, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 8, 0), 0, 0));
			}
		
        }
        else
        {
		  super.addBasicComponents();
        }
	}
	//called only for IMPORT_WIZARD
  private void initWizardComponents()  
  {
    //add dynamic components as needed: these components initialised
    //only if not already initialised
    
    _previewLimitPanel = new PreviewLimitPanel((ImportDataFormat)_dataFormat, true);
    // The preview limit panel is rebuilt on each call, and onEntry loads its stored values.
    _previewLimitPanel.onEntry();
    
    //show format combo only when the format offers choices
    if (_formatLabel == null && _dataFormat.getFormats().length > 0)
    {
      _formatLabel = new JLabel(StringUtils.stripMnemonic(ExportWizArb.getString("FORMAT")));

      _formatLabel.setDisplayedMnemonic(StringUtils
        .getMnemonicKeyCode(ExportWizArb.getString("FORMAT")));

      _format = new JComboBox(((ImportDataFormat)_dataFormat).getFormats());
      _format.setSelectedItem(_dataFormat.getFormat());
      _formatLabel.setLabelFor(_format);
    }
    
    //initialise common components
    if (_headerLocation == null && ((ImportDataFormat)_dataFormat).isHeaderLocationSupported())
    {
      _headerLocation = new JComboBox(((ImportDataFormat)_dataFormat).getHeaderLocations());
      _headerLocation.setSelectedIndex(((ImportDataFormat)_dataFormat).getHeaderLocation());
    }
    
    if (_skipRows == null)
    {
      // The range 0 to Integer.MAX_VALUE keeps the skip count non-negative.
      _skipRows = new NumericSpinBox(0, Integer.MAX_VALUE);
      _skipRowsLabel = new JLabel(DataImportArb.getString("WIZARD_PREVIEW_SKIP_ROWS"));

      _skipRowsLabel.setLabelFor(_skipRows);
      //set default value
      _skipRows.setIntValue(0);
    }
    //initialise import wizard components
    if (_datareader.isEncodingAllowed())
    {
      if (_encodingLabel == null)
      {
        _encodings = new JComboBox();
        _encodingLabel = new JLabel(StringUtils.stripMnemonic(ExportWizArb.getString("ENCODING")));
        _encodingLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ExportWizArb.getString("ENCODING")));
        _encodingLabel.setLabelFor(_encodings);
      }
      
      // The encoding list is reloaded on every call, with the format's current encoding passed in
      // for selection.
      Encodings.initComboBox(_encodings, true, ((ImportDataFormat)_dataFormat).getEncoding());
      Encodings.loadEncodings(_encodings, true, ((ImportDataFormat)_dataFormat).getEncoding());
    }
  }
  
	@Override
	public JPanel getFormatPanel()
	{
		// Basic components go first so that _row is set before format components and any worksheet
		// row are placed below them.
		addBasicComponents();
		addFormatComponents();
    addLeftEnclosureListener();
    
    //panels also used to maintain values selected for formats
    if (_dataFormat.getUsage() == BaseDataFormat.IMPORT_PREFERENCES)
    {
      // The extra preference components are added only on the preferences page, never in the
      // wizard.
      addFormatPreferenceComponents();
    }
    
    return _formatPanel;
  }

@Override
protected void addOtherComponents()
{
	// Either Excel format gets the worksheet controls; other formats add nothing here.
	if (_dataFormat.isExcel() ||_dataFormat.isExcelX() ) {
		addExcelComponents();
	}
}

protected void addExcelComponents()
  {
    //show worksheet combo for EXCEL only if multiple worksheets exist
    if (_datareader.getNosPages() > 1)
    {
      initExcelComponents();
      _formatPanel.add(_worksheetLabel, _worksheetLabelConstraints);
      _formatPanel.add(_worksheet, _worksheetConstraints);
    }
    
  }
  void initExcelComponents()
  {
    // Widgets and constraints are built once, so the worksheet row keeps the position first
    // computed even if the panel is laid out again.
    if (_worksheetLabel == null)
    {
      _worksheetLabel = new JLabel(_datareader.getPageLabel());
      _worksheet = new JComboBox(_datareader.getPageNames());
      // The first page is the default selection.
      _worksheet.setSelectedIndex(0);
      addExcelConstraints();
    }
  }
  void addExcelConstraints()
  {
    //show excel specific combo box for multiple sheets
    //add new component to base format options panel
    //_row at this stage has been incremented to accomodate rows: use current value
    _worksheetLabelConstraints = new GridBagConstraints(0, ++_row, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 8), 0, 0);
    _worksheetConstraints = new GridBagConstraints(1, _row, 1, 1, 0.5, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0);
    // The empty border adds 10 pixels of space under the panel's last row.
    _formatPanel.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
  }
}
