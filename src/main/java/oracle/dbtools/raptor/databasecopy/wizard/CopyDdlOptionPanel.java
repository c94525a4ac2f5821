package oracle.dbtools.raptor.databasecopy.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import oracle.bali.ewt.border.TitledPane;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.util.ResourceUtils;

/**
 * Panel with a DDL copy checkbox that enables or disables two mutually exclusive radio buttons for
 * replacing or keeping objects in the destination. Build it with getPanel before reading or
 * setting the options.
 */
public class CopyDdlOptionPanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Usage codes passed to the constructor; they choose which resource key labels the checkbox.
     * These are mutable statics, so reassigning them changes how every later panel compares
     * m_usage.
     */
    public static int PREFERENCES = 0;
    public static int WIZARD = 1;

    private JPanel m_ddlCopyPanel = new JPanel();
    
    /**
     * Created only when getPanel runs with m_showDDLCheckBox false, so it stays null otherwise.
     */
    private JLabel m_labelDDL;
    private JCheckBox m_chkbxCopyDDL = new JCheckBox();
    private JRadioButton m_jRdoNotReplaceDest = new JRadioButton();
    private JRadioButton m_jRdoReplaceDest = new JRadioButton();

    private ItemListener m_ddlCopyListener;
    private boolean m_ddlCopyListenerAdded = false;
    /**
     * Read only by getPanel, so it must be set before getPanel is called to take effect.
     */
    private boolean m_showDDLCheckBox = true;
    /**
     * Any value other than WIZARD falls back to the preferences label.
     */
    private int m_usage;

    public CopyDdlOptionPanel() {
        this(WIZARD);
    }
    public CopyDdlOptionPanel(int usage) {
        m_usage = usage;
    }
    
    public JCheckBox getCopyDDLComponent() {
        return m_chkbxCopyDDL;
    }
    
    public void showDDLCheckBox(boolean showDDLCheckBox)
    {
        m_showDDLCheckBox = showDDLCheckBox;
    }

    public boolean showDDLCheckBox()
    {
        return m_showDDLCheckBox;
    }
    
    /**
     * Passing false forces the checkbox on and locks it, and drops the listener so the radio
     * buttons keep their current enabled state. Passing true unchecks it, lets the user toggle it,
     * and reattaches the listener.
     */
    public void allowDisable(boolean allowDisable)
    {
        m_chkbxCopyDDL.setSelected(!allowDisable);
        m_chkbxCopyDDL.setEnabled(allowDisable);
        if (allowDisable)
            addDdlCopyListener();
        else
            removeDdlCopyListener();
    }

    /**
     * Builds a new container on every call, but the buttons are shared fields, so calling it twice
     * moves them into the new panel and adds another ButtonGroup.
     */
    public JPanel getPanel() {
    	m_ddlCopyPanel = new JPanel(new GridBagLayout());
         
        // Any usage other than WIZARD, including PREFERENCES, uses the preferences label.
        String ddlOption = m_usage == WIZARD ? getStringDDLOption() : getStringDDLOptionPref();
    	
    	// set button string, with mnemonic 
        ResourceUtils.resButton(m_chkbxCopyDDL, ddlOption);
    	// These two labels are set again by setDoNotReplace and setDoReplace below, which also
    	// strip the mnemonic from the text.
    	ResourceUtils.resButton(m_jRdoNotReplaceDest, getStringDoNotReplace());
        ResourceUtils.resButton(m_jRdoReplaceDest, getStringDoReplace());
        
        // add listener for the checkbox
        addDdlCopyListener();
        
        // set text label for ddl copy checkbox title
        // if we are showing the checkbox, then the title is the m_chkbxCopyDDL component,
        // otherwise m_labelDDL is displayed; in both cases the text doesn't contain a mnemonic
        if (m_showDDLCheckBox == true)
        	m_chkbxCopyDDL.setText (StringUtils.stripMnemonic(ddlOption));
        else
        	m_labelDDL = new JLabel (StringUtils.stripMnemonic(ddlOption));
        
        // set "do not replace in the destination button"
        setDoNotReplace(m_jRdoNotReplaceDest);
        // Do-not-replace is the initial choice, matching setDefault.
        m_jRdoNotReplaceDest.setSelected(true);

        // set "do replace in the destination button"
        setDoReplace(m_jRdoReplaceDest);
      
        // add them to the button group
        ButtonGroup ddlOptions = new ButtonGroup();
        // The group lets at most one of the two radio buttons be selected at a time.
        ddlOptions.add(m_jRdoNotReplaceDest);
        ddlOptions.add(m_jRdoReplaceDest);    
        
        // panel which is added to the titled pane as *its* component
        JPanel optionRadioPanel = new JPanel();
        optionRadioPanel.setLayout( new GridBagLayout());
        
        // Grid row 1 is left empty, so the replace button sits at row 2.
        optionRadioPanel.add(m_jRdoNotReplaceDest, 
                new GridBagConstraints(0, 0, 1, 1, 0, 0, 
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                        new Insets(6, 8, 0, 0), 0, 0));
        
        optionRadioPanel.add( m_jRdoReplaceDest, 
                new GridBagConstraints (0, 2, 1, 1, 0, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                        new Insets(6, 8, 0, 0), 0, 0));
                
        // an empty panel to fill all extra space, just like the
        // copyoptionspanel.
        JPanel cp2 = new JPanel();
        // This filler takes all the spare weight, which pins the radio buttons to the top-left
        // corner.
        optionRadioPanel.add(cp2, 
                new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
                    ,GridBagConstraints.PAGE_END, GridBagConstraints.BOTH, 
                    new Insets(0,0,0,0), 0, 0));

        cp2.setBorder(BorderFactory.createEmptyBorder());
        
        JPanel tp = new JPanel(new BorderLayout());
        tp.add( optionRadioPanel, BorderLayout.CENTER);

        // hide the checkbox if it is not shown...then the title is just a label
        TitledPane tpane = new TitledPane(m_showDDLCheckBox ? m_chkbxCopyDDL : m_labelDDL, tp);

        // Set the defaults
        m_ddlCopyPanel.setLayout (new BorderLayout());
        m_ddlCopyPanel.add(tpane,BorderLayout.CENTER);  
    	// Runs after the listener is attached, so if the checkbox was unchecked this fires the
    	// listener and enables the radio buttons. If it was already checked, no event fires.
    	m_chkbxCopyDDL.setSelected(true);

        return m_ddlCopyPanel;
    }

    public boolean getChkbxCopyDDL()
    {
        return m_chkbxCopyDDL.isSelected();
    }
    
    public void setChkbxCopyDDL(boolean val)
    {
        m_chkbxCopyDDL.setSelected(val);
    }

    public boolean getDoNotReplaceDest()
    {
        return m_jRdoNotReplaceDest.isSelected();
    }

    public boolean getDoReplaceDest()
    {
        return m_jRdoReplaceDest.isSelected();
    }

    public void setDoNotReplaceDest(boolean val)
    {
        m_jRdoNotReplaceDest.setSelected(val);
    }

    public void setDoReplaceDest(boolean val)
    {
        m_jRdoReplaceDest.setSelected(val);
    }
    
    /**
     * Fires the listener only if the checkbox was previously unchecked.
     */
    public void setDefault()
    {
        m_chkbxCopyDDL.setSelected(true);
        m_jRdoNotReplaceDest.setSelected(true);
        m_jRdoReplaceDest.setSelected(false);
    }

    /**
     * Remove the listener from the DDL checkbox
     */
    public void removeDdlCopyListener()
    {
        //remove listener
        if(m_ddlCopyListenerAdded)
            m_chkbxCopyDDL.removeItemListener(m_ddlCopyListener);
        // Cleared even when no listener was attached, so calling this repeatedly is harmless.
        m_ddlCopyListenerAdded = false ;
    }

    /**
     * add the copy listener to the DDL checkbox
     */
    void addDdlCopyListener()
    {
        // The guard prevents a second listener from being attached, which would make each toggle
        // run twice.
        if (!m_ddlCopyListenerAdded)
        {
        	// NOTE: that we listen on the m_chkbxCopyDDL for ItemEvents.  Even if the checkbox is not visible,
        	//       someone else could be setting the state of the checkbox, so we still need the listener.
            m_ddlCopyListener = new ItemListener()
            {
                public void itemStateChanged(ItemEvent we)
                {
                	boolean ddlCheckBoxState = m_chkbxCopyDDL.isSelected();
                	enableOptions (ddlCheckBoxState);
                }
            };
            m_chkbxCopyDDL.addItemListener(m_ddlCopyListener);
            m_ddlCopyListenerAdded = true;
        }
    }

    public void enableOptions(boolean flag)
    {
        // Setting the checkbox to its current value fires no ItemEvent, so calling this from the
        // listener does not loop.
        m_chkbxCopyDDL.setSelected(flag);;    
        m_jRdoNotReplaceDest.setEnabled(flag);
        m_jRdoReplaceDest.setEnabled(flag);
        
        // need to set to disable the label, as well
        if (m_labelDDL != null)
        	m_labelDDL.setEnabled(flag);       
    }
    
    protected String getStringDDLOption ()
    {
    	 return CopyWizArb.getString("COPY_DDL_OPTION");
    }
    
    protected String getStringDDLOptionPref ()
    {
    	return CopyWizArb.getString("COPY_DDL_OPTION_PREF");
    }
    
    protected String getStringDoNotReplace ()
    {
    	return CopyWizArb.getString("DO_NOT_REPLACE_DEST");
    }
    
    protected String getStringDoReplace ()
    {
    	return CopyWizArb.getString("DO_REPLACE_DEST");
    }
    
   /**
    * The text sets the mnemonic key, and the visible label is the text with the mnemonic marker
    * removed.
    */
   protected void setDoNotReplace (JRadioButton radioButton)
    {
	    String text = CopyWizArb.getString ("DO_NOT_REPLACE_DEST");
	    ResourceUtils.resButton (radioButton, text);
	    radioButton.setText(StringUtils.stripMnemonic(text));
	    radioButton.setMnemonic(StringUtils.getMnemonicKeyCode(text));
    }

   protected void setDoReplace (JRadioButton radioButton)
   {
	    String text = CopyWizArb.getString ("DO_REPLACE_DEST");
	    ResourceUtils.resButton (radioButton, text);
	    radioButton.setText(StringUtils.stripMnemonic(text));
	    radioButton.setMnemonic(StringUtils.getMnemonicKeyCode(text));
   }

       
}
