/*
 * Builds a GridBagLayout panel of delimited-text options (column delimiter, record terminator,
 * left and right enclosures, an enclosure-doubling check box and a header check box), loads its
 * values from a BaseDataFormat, and writes the user's choices back to that format. getFormatPanel
 * resets the row counter and calls addFormatComponents. That call creates components lazily, loads
 * their values from the format, computes grid constraints and adds only the parts the
 * IFormatOptions report as supported; subclasses add more through addOtherComponents.
 * getFormatProperties reads the selections back into the same BaseDataFormat and returns it. The
 * format and options are shared state for every method, and the no-argument constructor leaves
 * both unset.
 */
package oracle.dbtools.raptor.datatools.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.export.wizard.ExportWizArb;
import oracle.dbtools.raptor.format.IFormatOptions;
import oracle.ide.util.ResourceUtils;

public abstract class BaseFormatOptionsPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Components are added to this inner panel, not to the BaseFormatOptionsPanel itself; callers
     * get it from getFormatPanel.
     */
    protected JPanel _formatPanel;

    // Component used to indicate whether or not the column names should be
    // included.
    protected JCheckBox _header;

    // Components for configuring delimited text format.
    protected JComboBox _format;
    /**
     * These combos are private and exist only after addDelimitedComponents has run for a supported
     * option; subclasses reach them through the getters below.
     */
    private JComboBox _delimiter;
    private JComboBox _enclosureLeft;
    private JComboBox _enclosureRight;
    private JComboBox _recordTerminator;

    // Constraints used to set the column names inclusion check box
    private GridBagConstraints _headerConstraints;

    // Constraints used to set the delimited text column delimiter component. 
    private GridBagConstraints _delimiterLabelConstraints;
    private GridBagConstraints _delimiterConstraints;

    // Constraints used to set the delimited text enclosure characters
    // components. 
    private GridBagConstraints _enclosureLeftLabelConstraints;
    private GridBagConstraints _enclosureLeftConstraints;
    private GridBagConstraints _enclosureRightLabelConstraints;
    private GridBagConstraints _enclosureRightConstraints;
    
    // Constraints used to set the delimited text record terminator components. 
    private GridBagConstraints _recordTerminatorLabelConstraints;
    private GridBagConstraints _recordTerminatorConstraints;

    // Enclosure right double check box.
    protected JCheckBox _enclosureRightDouble;
    protected GridBagConstraints _enclosureRightDoubleConstraints;

    protected BaseDataFormat _dataFormat;
    protected IFormatOptions _options;

    // Component labels.
    protected JLabel _formatLabel;
    private JLabel _delimiterLabel;
    private JLabel _recordTerminatorLabel;
    private JLabel _enclosureLeftLabel;
    private JLabel _enclosureRightLabel;

    /**
     * Grid row used only by addHeaderConstraints for the header check box; getFormatPanel and
     * getFormatProperties reset it to 0.
     */
    protected int _row = 0;

    /**
     * Creates a Format Panel for a given BaseDataFormat.
     *
     */
    public BaseFormatOptionsPanel(BaseDataFormat format) {
        _formatPanel = new JPanel(new GridBagLayout());
        _dataFormat = format;
        // The options are read from the format once here; a later setOptions call can replace them
        // without changing the format.
        _options = _dataFormat.getOptions();
    }

    /**
     * Creates a Format Panel without a BaseDataFormat.
     *
     */
    public BaseFormatOptionsPanel() {
        _formatPanel = new JPanel(new GridBagLayout());
    }

    public void setOptions(IFormatOptions options) {
        _options = options;
    }

    /**
     * Set the BaseDataFormat specified by the user.
     *
     */
    public BaseDataFormat getFormatProperties() {
        // Precondition: getFormatPanel must have built the components for each supported option
        // first, or the casts below dereference null combos.
        _row = 0;

        // Has the user specified a new delimiter.
        if (_options.isDelimiterSupported()) {
            _dataFormat.setDelimiter((String)_delimiter.getSelectedItem());
        }

        // Use the right and left enclosures specified by the user.
        if (_options.isEnclosuresSupported()) {
            _dataFormat.setEnclosureLeft((String)_enclosureLeft.getSelectedItem());
            _dataFormat.setEnclosureRight((String)_enclosureRight.getSelectedItem());

            // The doubling check box is created only by addFormatPreferenceComponents or
            // addEnclosureDoubleComponent, so it may be absent even when enclosures are supported.
            if (_enclosureRightDouble != null)
                _dataFormat.isEnclosureRightDouble(_enclosureRightDouble.isSelected());
        }

        if (_options.isLineTerminatorSupported()) {
            _dataFormat.setRecordTerminator((String)_recordTerminator.getSelectedItem());
        }

        // Does the user want the column headers included?
        _dataFormat.isHeader(_dataFormat.isHeaderOptionSupported() ? _header.isSelected() : true);
        return _dataFormat;
    }

    /**
     * Returns a JPanel containing the basic components used for configuring
     * the ExportFormat.
     *
     */
    public JPanel getFormatPanel() {
        // Resetting _row first keeps the header at grid row 0. Calling this again re-adds the same
        // component objects, and Swing moves a component that is already in a container instead of
        // duplicating it.
        _row = 0;
        addFormatComponents();
        return _formatPanel;
    }

    /**
     * Returns the JCheckBox used to indicate whether the column headers should
     * be included in the output.
     */
    public JCheckBox getHeaderComponent() {
        return _header;
    }

    public JComboBox getFormatComponent() {
        return _format;
    }

    public JComboBox getDelimiterComponent() {
        return _delimiter;
    }

    public JComboBox getEnclosuresLeftComponent() {
        return _enclosureLeft;
    }

    public JComboBox getEnclosuresRightComponent() {
        return _enclosureRight;
    }

    public JComboBox getRecordTerminatorComponent() {
        return _recordTerminator;
    }

    public JCheckBox getEnclosureRightDoubleComponent() {
        return _enclosureRightDouble;
    }

    /**
     * Adds all the format components to the panel.
     */
    public void addFormatComponents() {
        // Delimited components go in first, then the subclass hook adds its own components to the
        // same panel.
        addDelimitedComponents();
        addOtherComponents();
    }
    
    /**
     * On the first call the check box and its constraints are created; later calls only refresh
     * its selection from the format before it is added again.
     */
    public void addFormatPreferenceComponents() {
        // Enclose right double component
        if (_options.isEnclosuresSupported()) {
            if (_enclosureRightDouble == null)
                initEnclosureDoubleComponent();
            else
                setEnclosureDoubleComponent();
                
            _formatPanel.add(_enclosureRightDouble, _enclosureRightDoubleConstraints);
        }
    }

    /**
     * The components are created or refreshed before the constraints are built;
     * addDelimitedComponents then needs both to add them.
     */
    void initDelimitedComponents() {
        initDelimiter();
        initRecordTerminator();
        initEnclosures();
        
        addDelimitedConstraints();
    }
    
    /**
     * Reloads the combo values from the format without rebuilding anything; each combo for a
     * supported option must already exist.
     */
    public void setDelimitedComponents() {
        setDelimiter();
        setRecordTerminator();
        setEnclosures();
    }
    
    public void setDelimiter() {
        if (_options.isDelimiterSupported()) {
            _delimiter.setSelectedItem(_dataFormat.getTranslatedDelimiter());
            
            // A delimiter that is supported but not configurable stays visible but disabled.
            if (_options.isDelimiterConfigurable())
                _delimiter.setEnabled(true);
            else
                _delimiter.setEnabled(false);
        }
    }

    public void setRecordTerminator() {
        if (_options.isLineTerminatorSupported()) {
            _recordTerminator.setSelectedItem(_dataFormat.getRecordTerminator());
        }
    }

    public void setEnclosures() {
        if (_options.isEnclosuresSupported()) {
            _enclosureLeft.setSelectedItem(_dataFormat.getEnclosureLeft());
            _enclosureRight.setSelectedItem(_dataFormat.getEnclosureRight());
        }
    }

    void addDelimitedConstraints() {
        // Delimited rows start at grid row 3. Example with all options supported: delimiter label
        // and combo take columns 0–1 and terminator label and combo take columns 2–3 on row 3, the
        // enclosures take columns 0–3 on row 4, and the doubling check box fixed at (2,5) sits
        // under the right enclosure.
        int row = 3;
        int column = 0;
        int indent = 0;

        if (_options.isDelimiterSupported()) {
            _delimiterLabelConstraints = new GridBagConstraints(column++, row,
                                                                1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                GridBagConstraints.NONE,
                                                                new Insets(8, 0, 0, 8), 0, 0);
            _delimiterConstraints = new GridBagConstraints(column++, row,
                                                           1, 1, .5, 0, GridBagConstraints.NORTHWEST,
                                                           GridBagConstraints.NONE,
                                                           new Insets(6, 0, 0, 0), 0, 0);
                
            // When a delimiter is present, the terminator label that follows it on the same row is
            // pushed 24 pixels to the right. It stays flush left when it comes first on the row.
            indent = 24;                                             
        }

        
        if (_options.isLineTerminatorSupported()) {
            _recordTerminatorLabelConstraints = new GridBagConstraints(column++, row, 1, 1,
                                                                       0, 0,
                                                                       GridBagConstraints.NORTHWEST,
                                                                       GridBagConstraints.NONE,
                                                                       new Insets(8, indent, 0, 8), 0, 0);
            // The terminator combo is the last cell on its row, so its column is not advanced. Its
            // weightx of 1 takes up the spare horizontal space.
            _recordTerminatorConstraints = new GridBagConstraints(column, row,
                                                                  1, 1, 1, 0,
                                                                  GridBagConstraints.NORTHWEST,
                                                                  GridBagConstraints.NONE,
                                                                  new Insets(6, 0, 0, 0), 0, 0);                                                 
        }

        // Enclosures move to a new row only if a delimiter or terminator used this one; otherwise
        // they take row 3.
        if (column != 0) {
            // Write enclosures on the next format line;
            row++;
            column = 0;
        }
        
        if (_options.isEnclosuresSupported()) {

            _enclosureLeftLabelConstraints = new GridBagConstraints(column++, row,
                                                                    1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                    GridBagConstraints.NONE,
                                                                    new Insets(8, 0, 0, 8), 0, 0);
            _enclosureLeftConstraints = new GridBagConstraints(column++, row,
                                                               1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                               GridBagConstraints.NONE,
                                                               new Insets(6, 0, 0, 8), 0, 0);
             _enclosureRightLabelConstraints = new GridBagConstraints(column++, row,
                                                                      1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                      GridBagConstraints.NONE,
                                                                      new Insets(8, 24, 0, 8), 0, 0);
              _enclosureRightConstraints = new GridBagConstraints(column++, row,
                                                                  1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                  GridBagConstraints.NONE,
                                                                  new Insets(6, 0, 0, 0), 0, 0);
           
            // The 4-pixel bottom margin is set only when the enclosure row is shown.
            _formatPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
        }

        if (column != 0) {
            // Add a line after the enclosures;
            row++;
            column = 0;
        }
    }

    /**
     * Init runs first because the constraints used by add below are created there.
     */
    void addDelimitedComponents() {        
        initDelimitedComponents();

        if (_options.isDelimiterSupported()) {
            _formatPanel.add(_delimiterLabel, _delimiterLabelConstraints);
            _formatPanel.add(_delimiter, _delimiterConstraints);

            // Editing is enabled only for a configurable delimiter, matching initDelimiter;
            // otherwise the combo is disabled.
            if (_options.isDelimiterConfigurable()) {
                _delimiter.setEnabled(true);
                _delimiter.setEditable(true);
            }
            else
                _delimiter.setEnabled(false);
        }

        if (_options.isLineTerminatorSupported()) {
            _formatPanel.add(_recordTerminatorLabel, _recordTerminatorLabelConstraints);
            _formatPanel.add(_recordTerminator, _recordTerminatorConstraints);
            // The record terminator and enclosures are always editable, so the user may type
            // values that are not in the list.
            _recordTerminator.setEditable(true);
        }

        if (_options.isEnclosuresSupported()) {
            _formatPanel.add(_enclosureLeftLabel, _enclosureLeftLabelConstraints);
            _formatPanel.add(_enclosureLeft, _enclosureLeftConstraints);
            _formatPanel.add(_enclosureRightLabel, _enclosureRightLabelConstraints);
            _formatPanel.add(_enclosureRight, _enclosureRightConstraints);
            
            _enclosureLeft.setEditable(true);
            _enclosureRight.setEditable(true);
        }
    }

    /**
     * initEnclosureDoubleComponent creates the box only on its first call. Later calls rebuild its
     * constraints and reload its selection from the format.
     */
    protected void addEnclosureDoubleComponent() {
        if (_options.isEnclosuresSupported())
            initEnclosureDoubleComponent();

        if (_options.isEnclosuresSupported() && _enclosureRightDouble != null) {
            _formatPanel.add(_enclosureRightDouble, _enclosureRightDoubleConstraints);
            
            if (!_options.isEnclosureRightDoubleConfigurable())
                _enclosureRightDouble.setEnabled(false);
        }
    }

    protected void addOtherComponents() {
    }

    protected void addBasicComponents() {
        // The check box is built once and refreshed from the format on later calls, then added at
        // the constraints computed during its first build.
        if (_dataFormat.isHeaderOptionSupported()) {
            if (_header == null)
                initBasicComponents();
            else
                setBasicComponents();
            
            _formatPanel.add(_header, _headerConstraints);
        }
    }

    void setBasicComponents() {
        // Set the header check box value from the data format.
        if (_header != null)
            _header.setSelected(_dataFormat.isHeader());
    }

    void initBasicComponents() {    
        // The null test keeps repeated calls from replacing an existing check box or its row.
        if (_options.isHeaderOptionSupported() && _header == null) {
            initHeader();
            addHeaderConstraints();
        }
    }
    
    void addHeaderConstraints() {
        // gridy is whatever _row holds when the header is first built, normally 0 after
        // getFormatPanel's reset, at the top-left above the delimited rows.
        _headerConstraints = new GridBagConstraints(0, _row,
                                                    1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 0, 0), 0, 0);
    }

    protected void initHeader() {
        if (_options.isHeaderOptionSupported() && _header == null) {
            _header = new JCheckBox();
            ResourceUtils.resButton(_header, ExportWizArb.getString("HEADER"));
        }

        // This line runs on every call, so the box always shows the format's current header flag.
        _header.setSelected(_dataFormat.isHeader());    
    }

    void initDelimiter() {
        if (_options.isDelimiterSupported()) {
           // A null label marks the first build; the combo and label are created together, so the
           // label stands in for both.
           if (_delimiterLabel == null) {
                // Initialize the delimiter component.
                _delimiter = new JComboBox(_dataFormat.getDelimiters());
                if (_options.isDelimiterConfigurable())
                    _delimiter.setEditable(true);
                // Index 0 is a default only; setDelimiter below then selects the format's
                // translated delimiter.
                _delimiter.setSelectedIndex(0);

                // Initialize the delimiter label.
                _delimiterLabel = new JLabel(StringUtils.stripMnemonic(ExportWizArb.getString("DELIMITER")));
                _delimiterLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ExportWizArb.getString("DELIMITER")));
                _delimiterLabel.setLabelFor(_delimiter);
            }

            setDelimiter();
        }
    }
    
    void initRecordTerminator() {
        if (_options.isLineTerminatorSupported()) {
            if (_recordTerminatorLabel == null) {
                // Initialize the record terminator component.
                _recordTerminator = new JComboBox(_dataFormat.getRecordTerminators());
                _recordTerminator.setEditable(true);

                // Initialize the record terminator label;
                _recordTerminatorLabel = new JLabel(StringUtils.stripMnemonic(ExportWizArb.getString("RECORD_TERMINATOR")));
                _recordTerminatorLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ExportWizArb.getString("RECORD_TERMINATOR")));
                _recordTerminatorLabel.setLabelFor(_recordTerminator);
            }
            
            setRecordTerminator();
        }
    }

    void initEnclosures() {
        if (_options.isEnclosuresSupported()) {
            // The left combo acts as the first-build marker for all four enclosure components,
            // which are always created together.
            if (_enclosureLeft == null) {
                // Initialize the enclosure left component.
                _enclosureLeft = new JComboBox(_dataFormat.getEnclosuresLeft());
                _enclosureLeft.setEditable(true);
                _enclosureLeft.setSelectedIndex(0);

                // Initialize the enclosure left label.
                _enclosureLeftLabel = new JLabel(StringUtils.stripMnemonic(ExportWizArb.getString("ENCLOSURE_LEFT")));
                _enclosureLeftLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ExportWizArb.getString("ENCLOSURE_LEFT")));
                _enclosureLeftLabel.setLabelFor(_enclosureLeft);

                // Initialize the enclosure right component.
                _enclosureRight = new JComboBox(_dataFormat.getEnclosuresRight());
                _enclosureRight.setEditable(true);
                _enclosureRight.setSelectedIndex(0);

                // Initialize the enclosure right label.
                _enclosureRightLabel = new JLabel(StringUtils.stripMnemonic(ExportWizArb.getString("ENCLOSURE_RIGHT")));
                _enclosureRightLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(ExportWizArb.getString("ENCLOSURE_RIGHT")));
                _enclosureRightLabel.setLabelFor(_enclosureRight);
            }
            
            setEnclosures();
        }
    }

    protected void addLeftEnclosureListener() {
        if (_options.isEnclosuresSupported() && _enclosureLeft != null) {
            // This cast relies on the editable combo's editor component being a JTextField. Each
            // call registers the listener again, so it should be called once per combo.
            JTextField text = (JTextField)_enclosureLeft.getEditor().getEditorComponent();
            text.getDocument().addDocumentListener(_enclosureLeftTextListener);
        }
    }
    
    // Text field listener used to set the right enclosure when the left has been changed.
    protected DocumentListener _enclosureLeftTextListener = new DocumentListener() {
            // All three document events lead to the same handler, so every edit to the left
            // enclosure text re-derives the right enclosure.
            public void changedUpdate(DocumentEvent event) {
                enclosureLeftChanged(event);
            }

            public void insertUpdate(DocumentEvent event) {
                enclosureLeftChanged(event);
            }

            public void removeUpdate(DocumentEvent event) {
                enclosureLeftChanged(event);
            }
            
            void enclosureLeftChanged(DocumentEvent event) {
                String text = "";

                try {
                    // The whole current text is read, not just the changed part; if reading fails,
                    // the empty string set above is passed on instead.
                    text = event.getDocument().getText(0, event.getDocument().getLength());
                }
                catch (Exception e) {}
                
                if (text != null) {
                    // The format maps the left text to a matching right enclosure; a null result
                    // leaves the right combo as the user set it.
                    String enclosureRightFromLeft = _dataFormat.getEnclosureRightFromLeft(text);
                    
                    if (enclosureRightFromLeft != null)
                        getEnclosuresRightComponent().setSelectedItem(enclosureRightFromLeft);
                }
            }
        };
    
    void setEnclosureDoubleComponent() {
        if (_enclosureRightDouble != null)
            _enclosureRightDouble.setSelected(_dataFormat.isEnclosureRightDouble());
    }

    void initEnclosureDoubleComponent() {
        // Fixed cell at column 2, row 5, spanning two columns with a 24-pixel left inset, so it
        // lines up under the right enclosure label and combo when the enclosures sit on row 4.
        _enclosureRightDoubleConstraints = new GridBagConstraints(2, 5,
                                                                  2, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                                                  GridBagConstraints.NONE,
                                                                  new Insets(8, 24, 0, 8), 0, 0);

        if (_options.isEnclosuresSupported() && _enclosureRightDouble == null) {
            _enclosureRightDouble = new JCheckBox();
            ResourceUtils.resButton(_enclosureRightDouble, ExportWizArb.getString("ENCLOSURE_RIGHT_DOUBLE"));
        }

        // Callers invoke this only when enclosures are supported; otherwise the box would not
        // exist here.
        _enclosureRightDouble.setSelected(_dataFormat.isEnclosureRightDouble());
        
        // A non-configurable doubling option is shown disabled but still reflects the format's
        // value.
        if (!_options.isEnclosureRightDoubleConfigurable())
            _enclosureRightDouble.setEnabled(false);
    }

    /**
     * Only components that were built are touched, since each is created only for a supported
     * option. The delimiter and doubling box stay disabled when they are not configurable, even if
     * bEnable is true.
     */
    public void enableOptions(boolean bEnable) {
        if (_format != null)
            _format.setEnabled(bEnable);
            
        if (_header != null)
            _header.setEnabled(bEnable);
            
        if (_delimiter != null)
            _delimiter.setEnabled(bEnable && _options.isDelimiterConfigurable());
            
        if (_enclosureLeft != null)
            _enclosureLeft.setEnabled(bEnable);
            
        if (_enclosureRight != null)
            _enclosureRight.setEnabled(bEnable);
            
        if (_recordTerminator != null)
            _recordTerminator.setEnabled(bEnable);

        if (_enclosureRightDouble != null) {
            if (!_options.isEnclosureRightDoubleConfigurable())
                _enclosureRightDouble.setEnabled(false);
            else 
                _enclosureRightDouble.setEnabled(bEnable);
        }
    }
}
