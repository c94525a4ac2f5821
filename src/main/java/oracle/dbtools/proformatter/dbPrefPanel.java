/*
 * Shows one checkbox that mirrors the boolean setting "AUTO_READONLY_FORMAT" in the DBConfig for
 * the traversal context. The constructor builds the box, onEntry loads the stored value into it
 * and onExit writes it back, so changes reach the config only when the panel is left.
 */
package oracle.dbtools.proformatter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.PreferencesArb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class dbPrefPanel extends DefaultTraversablePanel
{
    /**
     * Resolved once, when the class loads.
     */
    public static String TITLE = Messages.getString("dbPrefPanel.0");


    @Override
    public void onEntry(TraversableContext traversableContext)
    {
        DBConfig dbconfig = DBConfig.getInstance(traversableContext);
        // Overwrites anything set earlier through setCheck.
        m_autoFormatCheck.setSelected(dbconfig.getBoolean(
                "AUTO_READONLY_FORMAT"));
    }

    @Override
    public void onExit(TraversableContext traversableContext) throws TraversalException
    {
        DBConfig dbconfig = DBConfig.getInstance(traversableContext);
        dbconfig.putBoolean("AUTO_READONLY_FORMAT", m_autoFormatCheck.isSelected());
    }
    /**
     * Field initializers run before the constructor body, so jbInit can use the box.
     */
    private JCheckBox m_autoFormatCheck = new JCheckBox();

    public dbPrefPanel() 
    {
        try
        {
          jbInit();
        }
        catch (Exception ex)
        {
            // A failure in jbInit is logged, not thrown, and leaves the panel only partly built.
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING,ex.getStackTrace()[0].toString(),ex);
        }
    }

    private void jbInit() throws Exception
    {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(PreferencesArb.getString("AUTOFORMAT_TITLE")));

        // The label and tooltip drop the mnemonic marker, and the key code comes from the same
        // string.
        m_autoFormatCheck.setText(StringUtils.stripMnemonic(PreferencesArb.getString("AUTOFORMAT_TEXT")));
        m_autoFormatCheck.setMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("AUTOFORMAT_TEXT")));
        m_autoFormatCheck.setToolTipText(StringUtils.stripMnemonic(PreferencesArb.getString("AUTOFORMAT_TEXT")));

        // Weights of 1.0 with no fill keep the box at its natural size, pinned top-left with a
        // 5-pixel left inset.
        add(m_autoFormatCheck,new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    }

    public boolean getCheck()
    {
        return m_autoFormatCheck.isSelected();
    }

    public void setCheck(boolean autoformat)
    {
        m_autoFormatCheck.setSelected(autoformat);
    }
}
