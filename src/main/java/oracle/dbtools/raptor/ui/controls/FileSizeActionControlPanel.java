/*
 * Lets the user enter a byte size as a whole number plus a binary unit chosen from a combo box,
 * and turns that pair back into a byte count or a size clause. The constructor stores a default
 * byte count and builds the layout. reset splits that count into the largest unit that divides it
 * exactly and fills both fields. getSizeBytes and getSizeClause read the current text and selected
 * unit on every call, so they reflect any edits made after reset or setSize.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

import oracle.dbtools.raptor.ui.UiResources;

/**
 * This UI component is used to allow the user to enter a binary format
 * representation of file size. The user provides the file size measure and
 * unit of measure in separate fields. The allowable units are bytes (B),
 * kilobytes (K), megabytes (M), gigabytes (G) and terabytes (T).
 *
 */
public class FileSizeActionControlPanel extends JPanel
{
    public static final String SIZE = "Size";
    public static final String UNIT = "Unit";
    public static final String BYTES = "Bytes";
    public static final String SIZE_CLAUSE = "SizeClause";

    /**
     * Localized unit labels; the methods below identify the unit by comparing the selected combo
     * item with these strings, not by its index.
     */
    public static final String SIZE_BYTE       = UiResources.get("SIZE_BYTE");
    public static final String SIZE_KILO_BYTE  = UiResources.get("SIZE_KILO_BYTE");
    public static final String SIZE_MEGA_BYTE  = UiResources.get("SIZE_MEGA_BYTE");
    public static final String SIZE_GIGA_BYTE  = UiResources.get("SIZE_GIGA_BYTE");
    public static final String SIZE_TERA_BYTE  = UiResources.get("SIZE_TERA_BYTE"); 

    public static final String SIZE_PETA_BYTE  = UiResources.get("SIZE_PETA_BYTE");
    public static final String SIZE_EXA_BYTE   = UiResources.get("SIZE_EXA_BYTE"); 
    public static final String SIZE_ZETTA_BYTE = UiResources.get("SIZE_ZETTA_BYTE");
    public static final String SIZE_YOTTA_BYTE = UiResources.get("SIZE_YOTTA_BYTE");

    /**
     * Byte count restored by every reset call; setSize does not change it.
     */
    private long _defaultSize;
    
    private GridBagLayout gridBagLayout = new GridBagLayout();

    private NumberFormat format = NumberFormat.getIntegerInstance();
    private JFormattedTextField sizeFormattedTextField =
        new JFormattedTextField(format);

    private JComboBox unitsComboBox = new JComboBox();
    /**
     * Offers bytes through terabytes as items, in ascending order.
     */
    private DefaultComboBoxModel _unitsModel =
        new DefaultComboBoxModel(new Object[] { SIZE_BYTE, SIZE_KILO_BYTE, SIZE_MEGA_BYTE,
                                                SIZE_GIGA_BYTE, SIZE_TERA_BYTE});

    /**
     * Create a file size control panel.
     * A value of 0 shows 0 kilobytes.
     * @param defaultSize size in bytes shown on reset.
     */
    public FileSizeActionControlPanel(long defaultSize)
    {
        super();
        // Stored before jbInit, because jbInit calls reset, which reads it.
        _defaultSize = defaultSize;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            // A failure during layout is printed and not rethrown, so construction still
            // completes.
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        sizeFormattedTextField.setName("sizeFormattedTextField");
        unitsComboBox.setName("unitsComboBox");
        
        // Grouping is turned off to keep separators out of formatted values; text such as 1,024
        // would fail Long.parseLong in getSizeBytes and count as 0.
        format.setGroupingUsed(false);
        // The model must be in place before reset, which selects a unit by item value.
        unitsComboBox.setModel(_unitsModel);

        reset();
        
        this.setLayout(gridBagLayout);
        // Column 0 with weightx 1.0 lets the number field take the spare width, with a 4-pixel gap
        // before the unit box.
        this.add(sizeFormattedTextField,
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 0, 4), 0, 0));
        // Weight 0 and no fill keep the combo box at its preferred size in column 1.
        this.add(unitsComboBox,
                 new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.NONE,
                                        new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Set the size in bytes.
     * @param sizeInBytes size in bytes.
     */
    public void setSize(long sizeInBytes)
    {
        // The value is shown as raw bytes, not rescaled: setSize(2048) shows 2048 with the bytes
        // unit rather than 2 kilobytes.
        unitsComboBox.setSelectedItem(SIZE_BYTE);
        sizeFormattedTextField.setText(Long.toString(sizeInBytes));
    }
    /**
     * Get the unparsed text field value. 
     * @return the unparsed text.
     */
    public String getSizeText()
    {
        // May hold text that is not a valid number; callers parse it themselves.
        return sizeFormattedTextField.getText();
    }

    /**
     * Get the units field value.
     * Returns the local name.
     * @return the local name for units of measure.
     */
    public String getUnits()
    {
        // Returns the localized label, which the methods below compare against the SIZE_
        // constants.
        return unitsComboBox.getSelectedItem().toString();
    }

    /**
     * Get the size in bytes.
     * @return Size in bytes.
     */
    public long getSizeBytes()
    {
        String sizeText = getSizeText();
        String units = getUnits();
        long count;
        try
        {
            // Blank or non-numeric text, including a decimal such as 1.5, throws here and is
            // treated as 0.
            count = Long.parseLong(sizeText);
        }
        catch (NumberFormatException ex)
        {
            count = 0;
        }
        // Stays 0 when the unit label matches none of the branches.
        long sizeBytes = 0;
        
        if (units.equals(SIZE_BYTE))
        {
            sizeBytes = count;
        }
        else if (units.equals(SIZE_KILO_BYTE))
        {
            sizeBytes = count * 1024;
        }
        else if (units.equals(SIZE_MEGA_BYTE))
        {
            // count is long, so each product is computed in long arithmetic; 500 megabytes gives
            // 500 * 1048576 = 524288000.
            sizeBytes = count * 1024 * 1024;
        }
        else if (units.equals(SIZE_GIGA_BYTE))
        {
            sizeBytes = count * 1024 * 1024 * 1024;
        }
        else if (units.equals(SIZE_TERA_BYTE))
        {
            sizeBytes = count * 1024 * 1024 * 1024 * 1024;
        }
        else if (units.equals(SIZE_PETA_BYTE))
        {
            sizeBytes = count * 1024 * 1024 * 1024 * 1024 * 1024;
        }
        else if (units.equals(SIZE_EXA_BYTE))
        {
            sizeBytes = count * 1024 * 1024 * 1024 * 1024 * 1024 * 1024;
        }
        return sizeBytes;
    }
    
    /**
     * Get SQL snippet with size specification clause.
     * For example:
     * "500M"
     * @return SQL snippet.
     */
    public String getSizeClause()
    {
        // Uses the raw text without parsing, so whatever the user typed appears in the clause.
        String sizeText = getSizeText();
        String units = getUnits();
        // Remains null when the selected unit matches no branch.
        String clause = null;
        if (units.equals(SIZE_BYTE))
        {
            // Bytes take no suffix: 2048 bytes yields "2048", while 500 megabytes yields "500M".
            clause = sizeText;
        }
        else if (units.equals(SIZE_KILO_BYTE))
        {
            clause = sizeText + "K";
        }
        else if (units.equals(SIZE_MEGA_BYTE))
        {
            clause = sizeText + "M";
        }
        else if (units.equals(SIZE_TERA_BYTE))
        {
            clause = sizeText + "T";
        }
        else if (units.equals(SIZE_GIGA_BYTE))
        {
            clause = sizeText + "G";
        }
        else if (units.equals(SIZE_PETA_BYTE))
        {
            clause = sizeText + "P";
        }
        else if (units.equals(SIZE_EXA_BYTE))
        {
            clause = sizeText + "E";
        }
        else if (units.equals(SIZE_ZETTA_BYTE))
        {
            clause = sizeText + "Z";
        }
        else if (units.equals(SIZE_YOTTA_BYTE))
        {
            clause = sizeText + "Y";
        }
        return clause;
    }

    /**
     * Select the unit which results in not having a fractional part of the
     * desired size.
     * Also set the count of the default size.
     */
    public void reset()
    {
        long count = 0;
        String units = null;
        // Zero divides evenly by every block, so it is handled first to show 0 kilobytes rather
        // than 0 exabytes.
        if (_defaultSize == 0)
        {
            units = SIZE_KILO_BYTE;
            count = 0;
        }
        else if (useBlockSize(_defaultSize, 1024L * 1024 * 1024 * 1024 * 1024 * 1024))
        {
            units = SIZE_EXA_BYTE;
            count = _defaultSize / (1024L * 1024 * 1024 * 1024 * 1024 * 1024);
        }
        else if (useBlockSize(_defaultSize, 1024L * 1024 * 1024 * 1024 * 1024))
        {
            units = SIZE_PETA_BYTE;
            count = _defaultSize / (1024L * 1024 * 1024 * 1024 * 1024);
        }
        else if (useBlockSize(_defaultSize, 1024L * 1024 * 1024 * 1024))
        {
            units = SIZE_TERA_BYTE;
            count = _defaultSize / (1024L * 1024 * 1024 * 1024);
        }
        else if (useBlockSize(_defaultSize, 1024L * 1024 * 1024))
        {
            units = SIZE_GIGA_BYTE;
            count = _defaultSize / (1024 * 1024 * 1024);
        }
        else if (useBlockSize(_defaultSize, 1024 * 1024))
        {
            units = SIZE_MEGA_BYTE;
            count = _defaultSize / (1024 * 1024);
        }
        else if (useBlockSize(_defaultSize, 1024))
        {
            units = SIZE_KILO_BYTE;
            count = _defaultSize / 1024;
        }
        else
        {
            // Sizes that are not a multiple of 1024, such as 1500, stay in bytes.
            units = SIZE_BYTE;
            count = _defaultSize;
        }
        sizeFormattedTextField.setText(Long.toString(count));
        unitsComboBox.setSelectedItem(units);
    }

    private boolean useBlockSize(long defaultSize, long blockSize)
    {
        // Integer division truncates, so multiplying back reproduces defaultSize only when
        // blockSize divides it exactly: 3072 / 1024 * 1024 = 3072 is true, while 1500 / 1024 *
        // 1024 = 1024 is false.
        return defaultSize / blockSize * blockSize == defaultSize;
    }

    public JFormattedTextField getSizeFormattedTextField()
    {
        return sizeFormattedTextField;
    }

    public JComboBox getUnitsComboBox()
    {
        return unitsComboBox;
    }

    /**
     * Overridden so that disabling the panel also disables both child components, which
     * JPanel.setEnabled alone does not do.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        sizeFormattedTextField.setEnabled(enabled);
        unitsComboBox.setEnabled(enabled);
    }
    /**
     * Package-private; only the number field's editability changes, and the unit box stays as it
     * is.
     */
    void setEditable(boolean editable) {
    	sizeFormattedTextField.setEditable(editable);
    }
}
