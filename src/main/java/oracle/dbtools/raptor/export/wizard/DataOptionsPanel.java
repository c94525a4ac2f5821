/*
 * Builds the data-export section of the export wizard or preferences: a checkbox that turns data
 * export on or off, shown as the title over a format chooser whose extra options come from an
 * ExportFormatOptionsPanel. The checkbox, the chooser and the options panel all share one
 * ExtractDataFormat, which getFormat and getFormatForPrefs fill from the widgets on demand.
 * getPanel must run before any method that reads or changes the checkbox or combo, because those
 * widgets are created there. Changing the selected format rebuilds the options panel and, through
 * the target and DDL panels passed to the setters, updates the save-as extension and encodings.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import oracle.bali.ewt.border.TitledPane;
import oracle.dbtools.raptor.extract.models.ExtractDataFormat;
import oracle.dbtools.raptor.extract.ui.panels.DdlOptionsPanel;
import oracle.ide.util.ResourceUtils;

public class DataOptionsPanel extends JPanel  {
    private static final long       serialVersionUID = 1L;
    private JPanel                  _dataOptionsPanel; // overall
    private JPanel                  _optionsPanel; // options table
    private JPanel                  _formatPanel; // format panel
    private JCheckBox               _exportData;
    private JComboBox               _format;
    private ExtractDataFormat       _dataFormat;
    private ExportFormatOptionsPanel _formatOptions;
    private TargetOptionsPanel      _targetOptions;
    private DdlOptionsPanel         _ddlOptions;
    private ItemListener            _exportListener;
    private boolean                 _exportListenerAdded = false;
    private int                     _usage;
    
    public DataOptionsPanel(int usage) {
    	super();
    	_usage = usage;
        _dataFormat = new ExtractDataFormat(_usage);
        _formatOptions = new ExportFormatOptionsPanel(_dataFormat);
    }
    
    /**
     * type must be non-null because equals is called on it; only the value "5" turns on table-name
     * visibility, and the supplied format is shared by reference rather than replaced.
     */
    public DataOptionsPanel(String type, ExtractDataFormat dataFormat) {
    	super();
    	_usage = ExtractDataFormat.EXPORT_WIZARD;
        _dataFormat = dataFormat;
    	if (type.equals("5")) {
    		_dataFormat.isTableNameVisible(true);
    	}
        _formatOptions = new ExportFormatOptionsPanel(_dataFormat);
    }
 
    public JCheckBox getExportDataComponent() {
    	return _exportData;
    }
    
    public Component getFormatComponent() {
    	return _formatOptions != null ? _formatOptions.getFormatComponent() : null;
    }
    
    public void setTargetOptions(TargetOptionsPanel targetOptions) {
    	_targetOptions = targetOptions;
    }

    public void setDDLOptions(DdlOptionsPanel ddlOptions) {
    	_ddlOptions = ddlOptions;
    }

    /**
     * Before getPanel builds the checkbox this returns the format untouched; afterwards it copies
     * the checkbox and combo state into the shared format and, when a format is selected, has the
     * options panel gather its properties too.
     */
    public ExtractDataFormat getFormat() {
    	if (_exportData != null) {
    		_dataFormat.isExportEnabled(_exportData.isSelected());
    		String format = (String) _format.getSelectedItem();
 			_dataFormat.setFormat(format);
    		if (format != null) {
    			getFormatProperties();	
    		}
    	}
    	return _dataFormat;      
    }
    
    /**
     * Does the same copy as getFormat but skips gathering format properties and has no null guard,
     * so getPanel must have run first.
     */
    public ExtractDataFormat getFormatForPrefs() {
		_dataFormat.isExportEnabled(_exportData.isSelected());
		String format = (String) _format.getSelectedItem();
		_dataFormat.setFormat(format);
    	return _dataFormat;      
    	}

    public ExtractDataFormat getFormatProperties(){
    	_formatOptions.getFormatProperties();
    	return _dataFormat;
    }   
    
    /**
     * Passing false forces the checkbox checked and locked and detaches its listener; passing true
     * unchecks and unlocks it. The selection changes before the listener is attached, so when no
     * listener was present that uncheck does not reach enableOptions.
     */
    public void allowDisable(boolean allow) {
    	_exportData.setSelected(!allow);
    	_exportData.setEnabled(allow);
    	if (allow) {
    		addExportListener();
    	}
    	else {
    		removeExportListener();
    	}
    }

    
    public boolean isExportEnabled() {
    	return _dataFormat.isExportEnabled();
    }
    
    public void isExportEnabled(boolean selected){
    	_dataFormat.isExportEnabled(selected);
    }
    
///////////////////////////////////////////////////////
//    Create the panel
///////////////////////////////////////////////////////
    public JPanel getPanel() {
        _optionsPanel = new JPanel(new GridBagLayout());
        _dataOptionsPanel = new JPanel(new BorderLayout());
        int row = 0;

        _exportData = new JCheckBox();
        ResourceUtils.resButton(_exportData, ExportWizArb.getString("OPT_TITLE_DATA"));
        // The initial state comes from the shared format and is set before any listener exists, so
        // it does not trigger enableOptions.
        _exportData.setSelected(_dataFormat.isExportEnabled());
        // Outside preferences the full format panel is used and both listeners are attached; the
        // preferences branch shows the limited panel and attaches neither, so a format change
        // there rebuilds nothing.
        if (_usage != ExtractDataFormat.EXPORT_PREFERENCES) {
        	addExportListener();
            _formatPanel = _formatOptions.getFormatPanel();
            _format = _formatOptions.getFormatComponent();
            
            _optionsPanel.add(_formatPanel, new GridBagConstraints(0, ++row, 5, 1,
                  0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                  new Insets(6, 0, 0, 0), 0, 0));

            // Selecting the stored format before attaching _formatListener keeps this initial
            // selection from triggering a rebuild.
            _format.setSelectedItem(_dataFormat.getFormat());
            _format.addItemListener(_formatListener);
        }
        else {
            _formatPanel = _formatOptions.getLimitedFormatPanel();
            _format = _formatOptions.getFormatComponent();
            
            _optionsPanel.add(_formatPanel, new GridBagConstraints(0, ++row, 5, 1,
                    0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(6, 0, 0, 0), 0, 0));
                  _format.setSelectedItem(_dataFormat.getFormat());
        }
        
        JPanel embeddedPanel = new JPanel(new GridBagLayout());
        
        embeddedPanel.add(_optionsPanel, new GridBagConstraints(0, 0, 1, 1, 0.7, 0.0, GridBagConstraints.NORTHWEST, 
        		GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the glue takes the rest of the row
        // and keeps the options at the left.
        embeddedPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(1, 0, 0, 1, 0.5, 0.5, 
        		GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                
        // The checkbox sits in the pane's title, above the options it enables and disables.
        TitledPane pane = new TitledPane(_exportData, embeddedPanel);
        _dataOptionsPanel.add(pane, BorderLayout.CENTER);
            
        return _dataOptionsPanel;
    }
    
       /**
        * Returns the panel cached by getPanel or by the last format change; the result of the
        * getFormatPanel call here is discarded.
        */
       public JPanel getFormatPanel() {     
    	_formatOptions.getFormatPanel();
    	return _formatPanel;
    }

///////////////////////////////////////////////////////
//    listeners
///////////////////////////////////////////////////////
    void addExportListener() {
    	// The flag keeps repeated calls from stacking a second listener; the listener passes the
    	// checkbox state to enableOptions.
    	if (!_exportListenerAdded ) {
    		_exportListener = new ItemListener() {
    			@Override
    			public void itemStateChanged(ItemEvent e) {
    				enableOptions(_exportData.isSelected());
    			}
    		};
    		_exportData.addItemListener(_exportListener);
    		_exportListenerAdded = true;
    	}
    }
    
    /**
     * The flag is cleared even when nothing was attached, so a later addExportListener attaches a
     * fresh listener.
     */
    void removeExportListener() {
    	if (_exportListenerAdded) {
    		_exportData.removeItemListener(_exportListener);
    	}
    	_exportListenerAdded = false;
    }

    void enableOptions(boolean enable) {
    	// The combo exists only after getPanel, hence the null check.
    	if (_format != null) {
    		_format.setEnabled(enable);
    	}
    	_formatOptions.enableOptions(enable);     
    }

    /**
     * Rebuilds the format options whenever a different format is picked; getPanel attaches it only
     * outside preferences.
     */
    ItemListener _formatListener = new ItemListener() {

        public void itemStateChanged(ItemEvent e) {
            // A combo change fires a DESELECTED event for the old item as well as SELECTED for the
            // new one; acting only on SELECTED rebuilds once per change.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                _dataFormat.setFormat((String) _format.getSelectedItem());
                // The listener detaches itself while the options are reset so the rebuild cannot
                // re-enter it, then reattaches to whichever combo getFormatComponent returns
                // afterwards.
                _format.removeItemListener(_formatListener);
                _formatPanel.removeAll();
                _formatOptions.removeAll();
                _formatOptions.setOptions(_dataFormat.getOptions());
                _formatPanel = _formatOptions.getFormatPanel();
                _format = _formatOptions.getFormatComponent();
                String format;
                // The extension is the data format's own unless a DDL panel is set with extraction
                // enabled; for example, with DDL extraction on the result is "sql" whatever data
                // format is chosen.
                if (_ddlOptions == null || 
                		(_ddlOptions != null && !_ddlOptions.getFormat().isExtractEnabled())) {
                	format = _dataFormat.getFileExtension();
                }
                else {
                	format = "sql";
                }
                // setTargetOptions must have been called before the user changes the format, or
                // this call fails on a null field.
                _targetOptions.adjustSaveAs(format, _dataFormat);
                _targetOptions.setEncodings(_dataFormat);
                _format.addItemListener(_formatListener);
                // Both panels are revalidated and repainted so Swing lays out and draws the
                // rebuilt components.
                _formatOptions.revalidate();
                _formatOptions.repaint();
                _dataOptionsPanel.revalidate();
                _dataOptionsPanel.repaint();
            }
        }
    };
     
    
    ItemListener _formatPreferencesListener = new ItemListener() {

        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                _dataFormat.setFormat((String) _format.getSelectedItem());
                _targetOptions.setEncodings(_dataFormat);
            }
        }
    };


}
