/*
 * Builds the titled copy-options group for the database-copy wizard or its preferences: three
 * mutually exclusive copy-scope radio buttons (objects, schemas, tablespace) and a second pair
 * (maintain or consolidate schemas) that is enabled only while the schemas button is selected.
 * getPanel labels, groups and lays out the buttons and attaches an item listener to the schemas
 * button, and that listener passes each change of that button's selection to enableOptions. The
 * getters and setters read and write the button states directly, so they work before or after
 * getPanel, but values set before it are overwritten by its defaults. allowDisable can lock the
 * schemas choice on.
 */
package oracle.dbtools.raptor.databasecopy.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import oracle.bali.ewt.border.TitledPane;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.util.ResourceUtils;

public class CopyOptionsPanel extends JPanel
	{
	    private static final long serialVersionUID = 1L;
	    
	    public static int PREFERENCES = 0;
	    public static int WIZARD = 1;

	    /**
	     * Replaced by a fresh panel on every getPanel call, so this field refers only to the panel
	     * returned most recently.
	     */
	    private JPanel m_optionPanel = new JPanel();
	    private JRadioButton m_jRdoSchemasCopy = new JRadioButton();
	    private JRadioButton m_jRdoObjectsCopy = new JRadioButton();
	    private JRadioButton m_jRdoTablespaceCopy = new JRadioButton();
	    private JRadioButton m_jRdoMaintainSchemas = new JRadioButton();
	    private JRadioButton m_jRdoConsolidateSchemas = new JRadioButton();
	    /**
	     * Together with the flag below, this keeps at most one listener on the schemas button; add
	     * and remove consult the flag, not the button's listener list.
	     */
	    private ItemListener m_optionsCopyListener;
	    private boolean m_optionsCopyListenerAdded = false;
	    private int m_usage;
	    
	    public CopyOptionsPanel () {
	    	this(WIZARD);
	    }
	    public CopyOptionsPanel (int usage) {
	    	m_usage = usage;
	    }
	    
	    /**
	     * Passing false selects the schemas button and disables it, so the user cannot leave
	     * schemas copy, then detaches the listener; passing true deselects it, re-enables it and
	     * attaches the listener. The selection changes before the listener is attached or
	     * detached, so its item event reaches enableOptions only if a listener is already
	     * registered: allowDisable(false) with the listener attached first enables the
	     * maintain/consolidate pair, then detaches.
	     */
	    public void allowDisable (boolean allowDisable)
	    {
	        m_jRdoSchemasCopy.setSelected(!allowDisable);
	        m_jRdoSchemasCopy.setEnabled(allowDisable);
	        if (allowDisable)
	            addOptionsCopyListener();
	        else
	            removeOptionsCopyListener();
	    }

	    /**
	     * Each call builds new containers and button groups around the same button instances,
	     * re-applies the labels, and resets the selections to objects copy and maintain schemas.
	     */
	    public JPanel getPanel() {
	         m_optionPanel  = new JPanel(new GridBagLayout());
	         JPanel optionRadioPanel = new JPanel();

	        // add the copy-objects, copy-schemas buttons
	        ResourceUtils.resButton(m_jRdoObjectsCopy, CopyWizArb.getString("OBJECTS_COPY"));
	        ResourceUtils.resButton(m_jRdoSchemasCopy, CopyWizArb.getString("SCHEMAS_COPY"));
	        ResourceUtils.resButton(m_jRdoTablespaceCopy, CopyWizArb.getString("TABLESPACE_COPY"));
	        
	        // add the maintain-schemas, consolidate-schemas buttons
	        ResourceUtils.resButton(m_jRdoMaintainSchemas, CopyWizArb.getString("MAINTAIN_SCHEMAS"));
	        ResourceUtils.resButton(m_jRdoConsolidateSchemas, CopyWizArb.getString("CONSOLIDATE_SCHEMA"));
	        
	        // Attaches the listener even if an earlier allowDisable(false) detached it; the flag
	        // only prevents a second registration.
	        addOptionsCopyListener();

	        // text is set without the mnemonic, the mnemonic is set separately
	        m_jRdoObjectsCopy.setText(StringUtils.stripMnemonic(CopyWizArb.getString("OBJECTS_COPY")));
	        m_jRdoObjectsCopy.setMnemonic(StringUtils.getMnemonicKeyCode(CopyWizArb.getString("OBJECTS_COPY")));
	        // The buttons are not grouped yet, so selecting objects does not deselect schemas by
	        // itself; the explicit deselect of schemas below does that, and it fires the now
	        // attached listener only if schemas was selected.
	        m_jRdoObjectsCopy.setSelected(true);
	       	// These commands tell the three copy scopes apart by the action command of the
	       	// selected button; the maintain and consolidate buttons get none.
	       	m_jRdoObjectsCopy.setActionCommand("ObjectCopyActionCommand");

	        m_jRdoSchemasCopy.setText(StringUtils.stripMnemonic(CopyWizArb.getString("SCHEMAS_COPY")));
	        m_jRdoSchemasCopy.setMnemonic(StringUtils.getMnemonicKeyCode(CopyWizArb.getString("SCHEMAS_COPY")));
	        m_jRdoSchemasCopy.setSelected(false);
	       	m_jRdoSchemasCopy.setActionCommand("SchemasCopyActionCommand");

	       	m_jRdoMaintainSchemas.setText(StringUtils.stripMnemonic(CopyWizArb.getString("MAINTAIN_SCHEMAS")));
	       	m_jRdoMaintainSchemas.setMnemonic(StringUtils.getMnemonicKeyCode(CopyWizArb.getString("MAINTAIN_SCHEMAS")));
	       	m_jRdoMaintainSchemas.setSelected(true);

	       	m_jRdoConsolidateSchemas.setText(StringUtils.stripMnemonic(CopyWizArb.getString("CONSOLIDATE_SCHEMA")));
	       	m_jRdoConsolidateSchemas.setMnemonic(StringUtils.getMnemonicKeyCode(CopyWizArb.getString("CONSOLIDATE_SCHEMA")));
	       	m_jRdoConsolidateSchemas.setSelected(false);

	       	m_jRdoTablespaceCopy.setText(StringUtils.stripMnemonic(CopyWizArb.getString("TABLESPACE_COPY")));
	       	m_jRdoTablespaceCopy.setMnemonic(StringUtils.getMnemonicKeyCode(CopyWizArb.getString("TABLESPACE_COPY")));
	       	m_jRdoTablespaceCopy.setSelected(false);
	       	m_jRdoTablespaceCopy.setActionCommand("TablespaceCopyActionCommand");

	       	// group the radio buttons
	        ButtonGroup optionsCopy = new ButtonGroup();
	        optionsCopy.add(m_jRdoObjectsCopy);
	        optionsCopy.add(m_jRdoSchemasCopy);
	        optionsCopy.add(m_jRdoTablespaceCopy);
	        ButtonGroup optionsMaintain = new ButtonGroup();
	        optionsMaintain.add(m_jRdoMaintainSchemas);
	        optionsMaintain.add(m_jRdoConsolidateSchemas);

	        // The pair starts disabled to match the objects default; only the schemas listener
	        // enables it again.
	        m_jRdoMaintainSchemas.setEnabled(false);
	        m_jRdoConsolidateSchemas.setEnabled(false);

	        optionRadioPanel.setLayout( new GridBagLayout());
	        
	        // Rows used are 0, 2, 3 and 4; GridBagLayout gives the empty row 1 no height, so it
	        // leaves no gap.
	        optionRadioPanel.add(m_jRdoObjectsCopy, new GridBagConstraints(0, 0, 1, 1, 0, 0
	                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 8, 0, 0), 0, 0));
	        
	        optionRadioPanel.add( m_jRdoSchemasCopy, new GridBagConstraints (0, 2, 1, 1, 0, 0
	                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 8, 0, 0), 0, 0));

	        // Maintain and consolidate share row 3 in columns 0 and 1, indented 24 pixels instead
	        // of 8 so they sit under the schemas choice.
	        optionRadioPanel.add( m_jRdoMaintainSchemas, new GridBagConstraints (0, 3, 1, 1, 0, 0
	                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 24, 0, 0), 0, 0));
	        
	        optionRadioPanel.add( m_jRdoConsolidateSchemas, new GridBagConstraints (1, 3, 1, 1, 0, 0
	                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 24, 0, 0), 0, 0));
	        
	        optionRadioPanel.add( m_jRdoTablespaceCopy, new GridBagConstraints (0, 4, 1, 1, 0, 0
	                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 8, 0, 0), 0, 0));
	        
	        // an empty panel to fill all extra space
	        JPanel cp2 = new JPanel();
	        // Weights of 1.0 give the filler all extra width and height, so the buttons keep their
	        // preferred size toward the top-left instead of spreading out.
	        optionRadioPanel.add( cp2, new GridBagConstraints(0, 4, 2, 1, 1.0, 1.0
	                ,GridBagConstraints.PAGE_END, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
	        
	        cp2.setBorder(BorderFactory.createEmptyBorder());
	        
	        JPanel tp = new JPanel(new BorderLayout());
	        tp.add( optionRadioPanel, BorderLayout.CENTER);

	        // The title is a plain label, so unlike a checkbox title it cannot switch the whole
	        // group on or off.
	        TitledPane tpane = new TitledPane(new JLabel(CopyWizArb.getString("COPY_OPTIONS")),tp);

	        m_optionPanel.setLayout (new BorderLayout());
	        m_optionPanel.add(tpane,BorderLayout.CENTER);
	       
	        return m_optionPanel;
	    }
	    
	    public JRadioButton getObjectsCopyComponent() {
	        return m_jRdoObjectsCopy;
	    }

	    public boolean getObjectsCopyOption()
	    {
	        return m_jRdoObjectsCopy.isSelected();
	    }
	    
	    public void setObjectsCopyOption(boolean val)
	    {
	        m_jRdoObjectsCopy.setSelected(val);
	    }
	    
	    public JRadioButton getSchemasCopyComponent() {
	        return m_jRdoSchemasCopy;
	    }

	    public boolean getSchemasCopyOption()
	    {
	        return m_jRdoSchemasCopy.isSelected();
	    }
	    
	    public void setSchemasCopyOption(boolean val)
	    {
	        m_jRdoSchemasCopy.setSelected(val);
	    }

	    public JRadioButton getTablespaceCopyComponent() {
	        return m_jRdoTablespaceCopy;
	    }
	    public boolean getTablespaceCopyOption()
	    {
	        return m_jRdoTablespaceCopy.isSelected();
	    }
	    
	    public void setTablespaceCopyOption(boolean val)
	    {
	    	m_jRdoTablespaceCopy.setSelected(val);
	    }

	    public boolean getMaintainSchemasOption()
	    {
	    	return m_jRdoMaintainSchemas.isSelected();
	    }

	    public void setMaintainSchemasOption(boolean val)
	    {
	    	m_jRdoMaintainSchemas.setSelected(val);
	    }      

	    public boolean getConsolidateSchemasOption()
	    {
	    	return m_jRdoConsolidateSchemas.isSelected();
	    }

	    public void setConsolidateSchemasOption(boolean val)
	    {
	    	m_jRdoConsolidateSchemas.setSelected(val);
	    }

	    /**
	     * Resets only the copy-scope group; the maintain/consolidate selection is left as it is.
	     * Selecting objects makes the group deselect schemas, which, through the listener,
	     * disables the maintain pair if schemas had been selected.
	     */
	    public void setDefault()
	    {
	        m_jRdoObjectsCopy.setSelected(true);
	        m_jRdoSchemasCopy.setSelected(false);
	        m_jRdoTablespaceCopy.setSelected(false);
	    }

	    /**
	     * Remove the listener from the schemas copy radio button
	     */
	    public void removeOptionsCopyListener()
	    {
	        //remove listener
	        if(m_optionsCopyListenerAdded)
	            m_jRdoSchemasCopy.removeItemListener(m_optionsCopyListener);
	        
	        // Clearing the flag lets the next addOptionsCopyListener create and register a fresh
	        // listener.
	        m_optionsCopyListenerAdded = false ;
	    }

	    /**
	     * add the schemas copy listener to the schemas copy radio button
	     */
	    void addOptionsCopyListener()
	    {
	        // The guard keeps repeated getPanel or allowDisable(true) calls from registering
	        // duplicate listeners that would each run on one change.
	        if (!m_optionsCopyListenerAdded)
	        {
	            m_optionsCopyListener = new ItemListener()
	            {
	                public void itemStateChanged(ItemEvent we)
	                {
	                	// Reads the button's current state instead of the event's, so selecting
	                	// schemas enables the maintain pair and deselecting it disables the pair.
	                	boolean schemaCheckBoxState = m_jRdoSchemasCopy.isSelected();
	                    enableOptions (schemaCheckBoxState);
	                }
	            };
	            m_jRdoSchemasCopy.addItemListener(m_optionsCopyListener);
	            m_optionsCopyListenerAdded = true;
	        }
	    }

	    /**
	     * Changes only the enabled state; the chosen maintain or consolidate selection is kept
	     * while the pair is disabled.
	     */
	    void enableOptions(boolean flag)
	    {
	    	// disable/enable maintain/consolidate options
	        m_jRdoMaintainSchemas.setEnabled(flag);
	        m_jRdoConsolidateSchemas.setEnabled(flag);  
	    }
	}
