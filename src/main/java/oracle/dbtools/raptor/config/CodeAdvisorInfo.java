/*
 * Preferences page for the code advisor settings: four check boxes and two text fields, copied to
 * and from the shared DBConfig store. Panel traversal calls onEntry to load the controls and
 * onExit to save them, each time obtaining the DBConfig from the traversal context; the controls
 * are the only state kept in between. jbInit lays the controls out once with a GridBagLayout: the
 * enable box at the top, the three advice boxes inside a titled inner panel, then two label and
 * field rows. The two delays are handled purely as text, both when shown and when saved.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public class CodeAdvisorInfo extends DefaultTraversablePanel {
    private static final long serialVersionUID = 0L;
    private JCheckBox m_enableCodeAdvisor = new JCheckBox();
    private JCheckBox m_showBasicAdvice = new JCheckBox();
    private JCheckBox m_showDetailedAdvice = new JCheckBox();
    private JCheckBox m_showEnvironment = new JCheckBox();
    private JTextField m_refreshDelay = new JTextField();
    private JTextField m_inactivityDelay = new JTextField();
    
    /**
     * The help ID comes from a message resource rather than a literal, unlike the other pages.
     * Layout failures are logged and swallowed, so construction always completes.
     */
    public CodeAdvisorInfo() {
        super();
        this.setHelpID(oracle.dbtools.raptor.Messages.getString("CodeAdvisorInfo.0")); //$NON-NLS-1$
        try {
            jbInit();
        } catch (Exception e) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }

    /**
     * setSelected takes a boolean, so each getBoolean result is unboxed and must not be null.
     */
    public void onEntry(TraversableContext context) {
        DBConfig config = DBConfig.getInstance(context);        
        m_enableCodeAdvisor.setSelected(config.getBoolean("CODEADVISOR_ENABLE"));
        m_showBasicAdvice.setSelected(config.getBoolean("CODEADVISOR_BASIC"));
        m_showDetailedAdvice.setSelected(config.getBoolean("CODEADVISOR_DETAILED"));
        m_showEnvironment.setSelected(config.getBoolean("CODEADVISOR_ENVIRONMENT"));
        m_refreshDelay.setText(config.getString("CODEADVISOR_REFRESHDELAY"));
        m_inactivityDelay.setText(config.getString("CODEADVISOR_INACTIVITYDELAY"));
    }

    public void onExit(TraversableContext context) throws TraversalException {
        DBConfig config = DBConfig.getInstance(context);
        config.putBoolean("CODEADVISOR_ENABLE", m_enableCodeAdvisor.isSelected());
        config.putBoolean("CODEADVISOR_BASIC", m_showBasicAdvice.isSelected());
        config.putBoolean("CODEADVISOR_DETAILED", m_showDetailedAdvice.isSelected());
        config.putBoolean("CODEADVISOR_ENVIRONMENT", m_showEnvironment.isSelected());
        // The delay text is saved exactly as typed, including empty or non-numeric input.
        config.putString("CODEADVISOR_REFRESHDELAY", m_refreshDelay.getText());
        config.putString("CODEADVISOR_INACTIVITYDELAY", m_inactivityDelay.getText());
    }

    private void jbInit() throws Exception {
        // All rows have zero vertical weight, so GridBagLayout keeps the rows at their preferred
        // heights and puts the spare height around the whole grid.
        this.setLayout(new GridBagLayout());        
        ResourceUtils.resButton(m_enableCodeAdvisor,  PreferencesArb.getString("CODEADVISOR_ENABLE"));
        // Rows 1 to 3 of the outer grid are left empty; with no components in them they take no
        // height, so the inner panel at row 4 sits directly below this box.
        add(m_enableCodeAdvisor, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());
        // The inner panel has its own GridBagLayout, so its rows 0 to 2 are separate from the
        // outer grid's rows.
        p.setBorder(new TitledBorder(null, PreferencesArb.getString("CODEADVISOR_ADVICEGROUPS"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        ResourceUtils.resButton(m_showBasicAdvice,  PreferencesArb.getString("CODEADVISOR_BASIC"));
        ResourceUtils.resButton(m_showDetailedAdvice,  PreferencesArb.getString("CODEADVISOR_DETAILED"));
        ResourceUtils.resButton(m_showEnvironment,  PreferencesArb.getString("CODEADVISOR_ENVIRONMENT"));
        p.add(m_showBasicAdvice, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
        p.add(m_showDetailedAdvice, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
        p.add(m_showEnvironment, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
        // The inner panel spans both columns and two rows, and fills its cells so that its titled
        // border stretches to the full width of columns 0 and 1.
        this.add(p, new GridBagConstraints(0, 4, 2, 2, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
        // Labels stay in column 0 at their preferred width, while the text fields in column 1
        // carry the horizontal weight and stretch.
        this.add( new JLabel(PreferencesArb.getString("CODEADVISOR_REFRESHDELAY")), new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
        this.add(m_refreshDelay, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));
        this.add( new JLabel(PreferencesArb.getString("CODEADVISOR_INACTIVITYDELAY")), new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0, 0));
        this.add(m_inactivityDelay, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 0), 0, 0));

        // Empty filler that takes up the remaining horizontal space
        JLabel dummy = new JLabel();
        // Placed at column 2, past every other component, and on its own row 8, so it affects the
        // widths but lines up with no control.
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx=2;
        gc.gridy=8;
        gc.weightx=1;
        add(dummy,gc);
    }
}
