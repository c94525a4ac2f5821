/*
 * Preferences panel for advanced connection settings: fetch array size, null display text and
 * colour, struct display in grids, thick-driver use, autocommit, Kerberos config and cache paths,
 * and the tnsnames location. onEntry copies each value from the DBConfig of the traversal context
 * into its control. onExit writes the same keys back, and the tnsnames chooser loads and saves its
 * own value in both. jbInit builds the layout once at construction with a single
 * GridBagConstraints that is changed between adds, so each row resets whatever the previous row
 * altered.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.PositiveNumberField;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * Advanced JDBC connection information panel.
 */
public class AdvancedInfo extends DefaultTraversablePanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Accepts an empty value (null) or a whole number from 1 to 500; for example 250 passes, while
     * 0 and 501 fail validateNumber.
     */
    private JTextField         m_arraySize      = new PositiveNumberField()
    {
        protected boolean validateNumber(Number number)
        {
            return number == null || (number.intValue() > 0 && number.intValue() <= 500);
        }
    };
    private JTextField         m_nullDisplay    = new JTextField();
    private JTextField         m_kerberosConfig = new JTextField();
    private JTextField         m_kerberosCache  = new JTextField();
    private TnsnamesDirChooser m_tnsnamesFile   = new TnsnamesDirChooser();
    private JCheckBox          m_chkAutocommit  = new JCheckBox();
    private JComboBox          m_nullColor      = new JComboBox();
    /**
     * The stored NULLCOLOR must equal one of these strings exactly. Otherwise setSelectedItem on
     * this non-editable combo leaves the selection unchanged.
     */
    private static String[]    _colors          =
    { "NONE", "BLUE", "GRAY", "LIGHT_GRAY", "BLACK", "RED", "PINK", "ORANGE", "YELLOW", "GREEN" };
    private JCheckBox        m_chkDriverPref   = new JCheckBox();
    private JCheckBox m_displayStructValueInGrid	    = new JCheckBox();

    public AdvancedInfo()
    {
        super();
        setHelpID("f1_cdbdprefadvanced_html"); //NOI18N
        try
        {
            // If layout construction throws, the exception is logged with its first stack frame as
            // the message. The panel is then left partly built instead of failing construction.
            jbInit();
        }
        catch (Exception e)
        {
            Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }

    @Override
    public void onEntry(TraversableContext context)
    {
        DBConfig conPrefs= DBConfig.getInstance(context);
        m_chkAutocommit.setSelected(conPrefs.getBoolean("AUTOCOMMIT"));
        m_arraySize.setText(conPrefs.getString("ARRAYFETCHSIZE"));
        m_nullDisplay.setText(conPrefs.getString("NULLDISPLAY"));
        // The model is replaced on every entry, and it must be in place before setSelectedItem, or
        // the stored colour would not be found in the list.
        m_nullColor.setModel(new DefaultComboBoxModel(_colors));
        m_nullColor.setSelectedItem(conPrefs.getString("NULLCOLOR"));
        m_displayStructValueInGrid.setSelected(conPrefs.getBoolean("DISPLAY_STRUCT_VALUE_IN_GRID"));
        m_chkDriverPref.setSelected(conPrefs.getBoolean("USE_THICK_DRIVER"));
        m_kerberosConfig.setText(conPrefs.getString("KERBEROS_CONFIG"));
        m_kerberosCache.setText(conPrefs.getString("KERBEROS_CACHE"));
        // The chooser reads its own preference from the same context.
        m_tnsnamesFile.onEntry(context);
    }

    @Override
    public void onExit(TraversableContext context) throws TraversalException
    {
        DBConfig conPrefs= DBConfig.getInstance(context);
        // Text values are stored as typed, so an empty array-size field is saved as an empty
        // string.
        conPrefs.putString("ARRAYFETCHSIZE", m_arraySize.getText());
        conPrefs.putString("NULLDISPLAY", m_nullDisplay.getText());
        // The cast holds because the model only ever contains the String entries of _colors.
        conPrefs.putString("NULLCOLOR", (String) m_nullColor.getSelectedItem());
        conPrefs.putBoolean("DISPLAY_STRUCT_VALUE_IN_GRID", m_displayStructValueInGrid.isSelected());
        conPrefs.putBoolean("USE_THICK_DRIVER", m_chkDriverPref.isSelected());
        conPrefs.putBoolean("AUTOCOMMIT", m_chkAutocommit.isSelected());
        conPrefs.putString("KERBEROS_CONFIG", m_kerberosConfig.getText());
        conPrefs.putString("KERBEROS_CACHE", m_kerberosCache.getText());
        // Saved last, after every other key of this panel.
        m_tnsnamesFile.onExit(context);
    }

    private void jbInit() throws Exception
    {
        // Use a GridBagLayout to do the layout
        setLayout(new GridBagLayout());
        // used to specify constraints for components that are placed in a JPanel - a GridBagLayout 
        // is used to alter the layout.
        GridBagConstraints gridBagConstraints= new GridBagConstraints();
        gridBagConstraints.gridx= 0;
        gridBagConstraints.gridy= 0;
        // The initial number of cells in a row.
        gridBagConstraints.gridwidth= 1;
        // The initial number of cells in a column.
        gridBagConstraints.gridheight= 1;
        // The initial weight in the x and y directions. 0.0 means not stretchable
        gridBagConstraints.weightx= 0.0;
        gridBagConstraints.weighty= 0.0;
        // The initial alignment of the component in its cell.
        gridBagConstraints.anchor= GridBagConstraints.WEST;
        // The initial "fill" behaviour of the component - this can grow it to fill the cell.
        gridBagConstraints.fill= GridBagConstraints.NONE;
        // The initial "external padding" of the component to allow separation from other components in the same cell.
        gridBagConstraints.insets= new Insets(10, 5, 0, 0);

        // The visible text has its mnemonic marker stripped, the key code is taken from the same
        // unstripped string, and setLabelFor makes that mnemonic move focus to the field.
        JLabel arrayLabel= new JLabel(StringUtils.stripMnemonic(PreferencesArb.getString("ARRAYFETCHSIZE"))); //NOI18N
        arrayLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("ARRAYFETCHSIZE"))); //NOI18N
        arrayLabel.setLabelFor(m_arraySize);
        add(arrayLabel, gridBagConstraints);

        // The second column gets weightx 1.0 and fill BOTH, so the input takes all extra width
        // while the label column keeps its natural size.
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx= 1.0;
        gridBagConstraints.fill= GridBagConstraints.BOTH;
        add(m_arraySize, gridBagConstraints);

        // Each new row moves gridy down and restores the label-column settings changed by the
        // previous field.
        gridBagConstraints.gridx= 0;
        gridBagConstraints.gridy++;
        gridBagConstraints.weightx= 0.0;
        gridBagConstraints.fill= GridBagConstraints.NONE;
        JLabel nullDisplayLabel= new JLabel(StringUtils.stripMnemonic(PreferencesArb.getString("NULLDISPLAY"))); //NOI18N
        nullDisplayLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("NULLDISPLAY"))); //NOI18N
        nullDisplayLabel.setLabelFor(m_nullDisplay);
        add(nullDisplayLabel, gridBagConstraints);

        gridBagConstraints.gridx++;
        gridBagConstraints.weightx= 1.0;
        gridBagConstraints.fill= GridBagConstraints.BOTH;
        add(m_nullDisplay, gridBagConstraints);

        gridBagConstraints.gridx= 0;
        gridBagConstraints.gridy++;
        gridBagConstraints.weightx= 0.0;
        gridBagConstraints.fill= GridBagConstraints.NONE;
        JLabel nullColorLabel= new JLabel(StringUtils.stripMnemonic(PreferencesArb.getString("NULLCOLOR"))); //NOI18N
        nullColorLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("NULLCOLOR"))); //NOI18N
        nullColorLabel.setLabelFor(m_nullColor);
        add(nullColorLabel, gridBagConstraints);

        gridBagConstraints.gridx++;
        gridBagConstraints.weightx= 1.0;
        gridBagConstraints.fill= GridBagConstraints.BOTH;
        add(m_nullColor, gridBagConstraints);

        gridBagConstraints.gridx= 0;
        gridBagConstraints.gridy++;
        gridBagConstraints.weightx= 0.0;
        gridBagConstraints.fill= GridBagConstraints.NONE;
        JLabel displayStructLabel= new JLabel(StringUtils.stripMnemonic(PreferencesArb.getString("DISPLAY_STRUCT_VALUE_IN_GRID"))); //NOI18N
        displayStructLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("DISPLAY_STRUCT_VALUE_IN_GRID"))); //NOI18N
        displayStructLabel.setLabelFor(m_displayStructValueInGrid);
        add(displayStructLabel, gridBagConstraints);

        // fill stays NONE from the label just above, so the checkbox keeps its natural size
        // instead of stretching.
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx= 1.0;
        add(m_displayStructValueInGrid, gridBagConstraints);

        gridBagConstraints.gridx= 0;
        gridBagConstraints.gridy++;
        gridBagConstraints.weightx= 0.0;
        gridBagConstraints.fill= GridBagConstraints.NONE;
        JLabel prefDriver= new JLabel(StringUtils.stripMnemonic(PreferencesArb.getString("USE_THICK_DRIVER"))); //NOI18N
        prefDriver.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("USE_THICK_DRIVER"))); //NOI18N
        // The mnemonic goes on the checkbox itself, so the key toggles it directly.
        m_chkDriverPref.setMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("USE_THICK_DRIVER"))); //NOI18N
        add(prefDriver, gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx= 1.0;
        add(m_chkDriverPref, gridBagConstraints);

        gridBagConstraints.gridx= 0;
        gridBagConstraints.gridy++;
        gridBagConstraints.weightx= 0.0;
        gridBagConstraints.fill= GridBagConstraints.NONE;
        JLabel autoCommitLabel= new JLabel(StringUtils.stripMnemonic(PreferencesArb.getString("AUTOCOMMIT"))); //NOI18N
        autoCommitLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("AUTOCOMMIT"))); //NOI18N
        m_chkAutocommit.setMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("AUTOCOMMIT"))); //NOI18N
        add(autoCommitLabel, gridBagConstraints);
        gridBagConstraints.gridx++;
        gridBagConstraints.weightx= 1.0;
        add(m_chkAutocommit, gridBagConstraints);

        // Kerberos fields sit in their own titled sub-panel with separate constraints, so their
        // layout does not disturb the outer grid's counters.
        JPanel kerberosPanel= new JPanel();
        kerberosPanel.setLayout(new GridBagLayout());
        kerberosPanel.setBorder(new TitledBorder(null, PreferencesArb.getString("KERBEROS_THIN_CONFIG"),
                                                 TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                                                 null, null)); //NOI18N
        GridBagConstraints kerberosGridBagConstraints= new GridBagConstraints();
        kerberosGridBagConstraints.gridx= 0;
        kerberosGridBagConstraints.gridy= 0;
        kerberosGridBagConstraints.gridwidth= 1;
        kerberosGridBagConstraints.gridheight= 1;
        // Both Kerberos columns use weightx 0.5, so extra width is split evenly between the label
        // column and the field column.
        kerberosGridBagConstraints.weightx= 0.5;
        kerberosGridBagConstraints.weighty= 0.0;
        kerberosGridBagConstraints.anchor= GridBagConstraints.WEST;
        kerberosGridBagConstraints.fill= GridBagConstraints.NONE;
        kerberosGridBagConstraints.insets= new Insets(10, 5, 0, 0);

        JLabel kerberosConfigLabel= new JLabel(StringUtils.stripMnemonic(PreferencesArb.getString("KERBEROS_CONFIG"))); //NOI18N
        kerberosConfigLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("KERBEROS_CONFIG"))); //NOI18N
        kerberosConfigLabel.setLabelFor(m_kerberosConfig);
        kerberosPanel.add(kerberosConfigLabel, kerberosGridBagConstraints);

        kerberosGridBagConstraints.gridx++;
        kerberosGridBagConstraints.fill= GridBagConstraints.BOTH;
        kerberosPanel.add(m_kerberosConfig, kerberosGridBagConstraints);

        kerberosGridBagConstraints.gridx= 0;
        kerberosGridBagConstraints.gridy++;
        kerberosGridBagConstraints.fill= GridBagConstraints.NONE;
        JLabel kerberosCacheLabel= new JLabel(StringUtils.stripMnemonic(PreferencesArb.getString("KERBEROS_CACHE"))); //NOI18N
        kerberosCacheLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("KERBEROS_CACHE"))); //NOI18N
        kerberosCacheLabel.setLabelFor(m_kerberosCache);
        kerberosPanel.add(kerberosCacheLabel, kerberosGridBagConstraints);

        kerberosGridBagConstraints.gridx++;
        kerberosGridBagConstraints.fill= GridBagConstraints.BOTH;
        kerberosPanel.add(m_kerberosCache, kerberosGridBagConstraints);

        // Rows so far: 0 array size, 1 null display, 2 null colour, 3 struct display, 4 thick
        // driver, 5 autocommit; this increment puts the Kerberos panel in row 6.
        gridBagConstraints.gridx= 0;
        gridBagConstraints.gridy++;
        // Spans both outer columns so the sub-panel runs the full width.
        gridBagConstraints.gridwidth= 2;
        gridBagConstraints.gridwidth= 2;
        gridBagConstraints.weightx= 1.0;
        gridBagConstraints.fill= GridBagConstraints.BOTH;
        add(kerberosPanel,
            gridBagConstraints);

        // Row 7 holds the tnsnames chooser, again spanning both columns with gridwidth 2.
        gridBagConstraints.gridx= 0;
        gridBagConstraints.gridy++;
        gridBagConstraints.weightx= 1.0;
        gridBagConstraints.gridwidth= 2;
        gridBagConstraints.fill= GridBagConstraints.BOTH;
        add(m_tnsnamesFile, gridBagConstraints);

        // add a filler to sit in the empty space
        gridBagConstraints.gridx= 0;
        // Row 8 is vertical glue with weighty 1.0, the only non-zero weighty, so it absorbs spare
        // height and keeps every row above pinned to the top. Insets are zeroed so the glue adds
        // no padding.
        gridBagConstraints.gridy++;
        gridBagConstraints.weightx= 1.0;
        gridBagConstraints.weighty= 1.0;
        gridBagConstraints.anchor= GridBagConstraints.CENTER;
        gridBagConstraints.fill= GridBagConstraints.BOTH;
        gridBagConstraints.insets= new Insets(0, 0, 0, 0);
        add(Box.createVerticalGlue(), gridBagConstraints);
    }
}
