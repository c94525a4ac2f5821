/*
 * Builds a titled options panel where the user picks what a worksheet drag and drop produces: one
 * of five radio buttons, two sub-options under the select button, and a separate prompt check box.
 * Two action listeners keep the sub-options in step with the main choice. Choosing any non-select
 * button clears and disables the sub-options. Choosing select enables them and picks the first,
 * enabling the join option only while the enableJoin flag is set. Callers read and write the
 * choice as integer codes through getDragType/setDragType and getPrompt/setPrompt. The flag should
 * be set before setDragType or a click on select, because it is read only at those moments.
 */
package oracle.dbtools.raptor.config;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.help.HelpSystem;

public class WorksheetDndOptionPanel extends JPanel
{
    private static final long serialVersionUID = 1416481723588593798L;
    /**
     * Holds the five main choices, so selecting one deselects the rest.
     */
    private ButtonGroup m_dragGroup = new ButtonGroup();
    /**
     * Holds the two select sub-options so that only one of them is on; the non-select listener
     * takes them out briefly so both can be cleared.
     */
    private ButtonGroup m_dragSelectGroup = new ButtonGroup();

    private JRadioButton m_name = new JRadioButton();
    private JRadioButton m_insert = new JRadioButton();
    private JLabel m_drag_label = new JLabel();
    private JRadioButton m_delete = new JRadioButton();
    private JRadioButton m_update = new JRadioButton();
    private JRadioButton m_select = new JRadioButton();
    private JRadioButton m_selectStar = new JRadioButton();
    private JRadioButton m_selectJoin = new JRadioButton();
    private JCheckBox m_selectPrompt = new JCheckBox();
    /**
     * Only stored here: it starts true, setCancel writes it and isCanceled returns it.
     */
    private boolean canceled = true;
    /**
     * Decides whether the join sub-option becomes enabled when select is chosen. It is read only
     * by the select listener and setDragType, so changing it does not alter a button that is
     * already enabled or disabled.
     */
    private boolean enableJoin = true;
    
    public void setCancel(boolean b){
        canceled = b;
    }

    public boolean isCanceled(){
        return canceled;
    }
    
    public WorksheetDndOptionPanel() {
        // Any exception while building is logged at WARNING with the top stack frame as the
        // message, and the constructor still returns, so the panel may be only partly built.
        try {
            jbInit();
        } catch (Exception e) {
            Logger.getLogger(getClass().getName())
                  .log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }

    public void disableJoin(){
        enableJoin = false;
    }
    
    public void enableJoin(){
        enableJoin = true;
    }
  
    private void jbInit() throws Exception {   
        HelpSystem.getHelpSystem().registerTopic(this, "f1_worksheetdragndrop_html");
        GridBagLayout gbl = new GridBagLayout();
        // Sets minimum widths for the two grid columns: none for the first, and 7 pixels for the
        // second, which holds only the prompt check box.
        gbl.columnWidths = new int[] {0, 7};
        this.setLayout(gbl);
        // Retrieve message from resource bundle
        setBorder(BorderFactory.createTitledBorder(PreferencesArb.getString("DND_TITLE")));
        
        m_dragGroup.add(m_name);
        m_name.setText(StringUtils.stripMnemonic(PreferencesArb.getString("OBJECT_NAME")));
        m_name.setMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("OBJECT_NAME")));
        m_name.setToolTipText(PreferencesArb.getString("OBJECT_NAME"));
        
        m_drag_label.setText(PreferencesArb.getString("DND_LABEL"));
        
        m_dragGroup.add(m_insert);
        m_insert.setText(StringUtils.stripMnemonic(PreferencesArb.getString("DND_INSERT")));
        m_insert.setMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("DND_INSERT")));
        m_insert.setToolTipText(PreferencesArb.getString("DND_INSERT_TIP"));
        
        m_drag_label.setText(PreferencesArb.getString("DND_LABEL"));
        
        m_dragGroup.add(m_update);
        m_update.setText(StringUtils.stripMnemonic(PreferencesArb.getString("DND_UPDATE")));
        m_update.setMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("DND_UPDATE")));
        m_update.setToolTipText(PreferencesArb.getString("DND_UPDATE_TIP"));
        
        m_dragGroup.add(m_delete);
        m_delete.setText(StringUtils.stripMnemonic(PreferencesArb.getString("DND_DELETE")));
        m_delete.setMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("DND_DELETE")));
        m_delete.setToolTipText(PreferencesArb.getString("DND_DELETE_TIP"));
        
        m_dragGroup.add(m_select);
        m_select.setText(StringUtils.stripMnemonic(PreferencesArb.getString("DND_SELECT")));
        m_select.setMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("DND_SELECT")));
        m_select.setToolTipText(PreferencesArb.getString("DND_SELECT_TIP"));
        
        m_dragSelectGroup.add(m_selectStar);
        m_selectStar.setText(StringUtils.stripMnemonic(PreferencesArb.getString("DND_INDIVIDUAL_STATEMENTS")));
        m_selectStar.setMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("DND_INDIVIDUAL_STATEMENTS")));
        // Both sub-options start disabled and become usable only once select is chosen, by a click
        // or by setDragType with code 1 or 2.
        m_selectStar.setEnabled(false);
        m_selectStar.setToolTipText(PreferencesArb.getString("DND_INDIV_TIP"));
        
        m_dragSelectGroup.add(m_selectJoin);
        m_selectJoin.setText(StringUtils.stripMnemonic(PreferencesArb.getString("DND_JOIN")));
        m_selectJoin.setMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("DND_JOIN")));
        m_selectJoin.setEnabled(false);
        m_selectJoin.setToolTipText(PreferencesArb.getString("DND_JOIN_TIP"));
        
        m_selectPrompt.setText(StringUtils.stripMnemonic(PreferencesArb.getString("DND_PROMPT")));
        m_selectPrompt.setMnemonic(StringUtils.getMnemonicKeyCode(PreferencesArb.getString("DND_PROMPT")));
        m_selectPrompt.setToolTipText(PreferencesArb.getString("DND_PROMPT_TIP"));
        
        // Rows run from the top: label (0, spanning both columns), then name, insert, update,
        // delete and select (1 to 5), the two sub-options (6 and 7, indented by a 15-pixel left
        // inset), and the prompt box (8, in the second column).
        int row = 0;
        this.add(m_drag_label, new GridBagConstraints(0, row++, 2, 1, 1.0, 0.0, 
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
        new Insets(0, 0, 0, 0), 0, 0));
        
        this.add(m_name, new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                                new Insets(0, 5, 0, 0), 0, 0));
                                                
        this.add(m_insert, new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                                  new Insets(0, 5, 0, 0), 0, 0));
                                                  
        this.add(m_update, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0, 
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
                                                  new Insets(0, 5, 0, 0), 0, 0));
                                                  
        this.add(m_delete, new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, 
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                                  new Insets(0, 5, 0, 5), 0, 0));
                                                  
        this.add(m_select, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0, 
                                                  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                                  new Insets(0, 5, 0, 0), 0, 0));
                                                  
        this.add(m_selectStar, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0, 
                                                      GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                                      new Insets(0, 15, 0, 0), 0, 0));
                                                      
        this.add(m_selectJoin, new GridBagConstraints(0, row++, 1, 1, 0.0, 0.0, 
                                                      GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                                      new Insets(0, 15, 0, 0), 0, 0));
                                                      
        // This is the only non-zero weighty, so this last row takes all spare height and the rows
        // above stay packed at the top.
        this.add(m_selectPrompt, new GridBagConstraints(1, row++, 1, 1, 0.0, 1.0, 
                                                        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
                                                        new Insets(0, 5, 0, 0), 0, 0));
                                                        
         ActionListener al = new ActionListener() {
             public void actionPerformed(ActionEvent e) {         
                 JRadioButton b = (JRadioButton)e.getSource();
                 if (b.isSelected()) {
                     // A ButtonGroup ignores setSelected(false) on its selected member. So both
                     // sub-options are taken out first, cleared and disabled, then put back so
                     // they stay mutually exclusive later.
                     m_dragSelectGroup.remove(m_selectStar);
                     m_dragSelectGroup.remove(m_selectJoin);
                     m_selectStar.setSelected(false);
                     m_selectStar.setEnabled(false);
                     m_selectJoin.setSelected(false);
                     m_selectJoin.setEnabled(false);
                     m_dragSelectGroup.add(m_selectStar);
                     m_dragSelectGroup.add(m_selectJoin);
                }
             }
         };
          
        // Runs when select is clicked: the first sub-option is enabled and selected by default,
        // and join is enabled only if enableJoin is set at that moment.
        ActionListener sl = new ActionListener() {
             public void actionPerformed(ActionEvent e) {         
                 JRadioButton b = (JRadioButton)e.getSource();
                 if (b.isSelected()) {
                     m_selectStar.setEnabled(true);
                     m_selectStar.setSelected(true);
                     m_selectJoin.setEnabled(enableJoin);
                }
             }
        };
                        
        // Action events come from clicks, not from setSelected calls, so setDragType has to set
        // the enabled states itself.
        m_name.addActionListener(al);
        m_insert.addActionListener(al);
        m_delete.addActionListener(al);
        m_update.addActionListener(al);
        m_select.addActionListener(sl);

    }

    /**
     * Maps the selected button to a code: name 6, insert 3, delete 5, update 4, select 1, or
     * select 2 when join is also selected. With nothing selected, as on a new panel, it returns 0.
     */
    public int getDragType() {
        int dragType = 0;
        if (m_name.isSelected()) {
            dragType = 6;
        } else if (m_insert.isSelected()) {
            dragType = 3;
        } else if (m_delete.isSelected()) {
            dragType = 5;
        } else if (m_update.isSelected()) {
            dragType = 4;
        } else if (m_select.isSelected()) {
            if (m_selectJoin.isSelected()) {
                dragType = 2;
            } else {
                dragType = 1;
            }
        }
        return dragType;
    }

    /**
     * Selects the button for a code as getDragType defines them; any other code, such as 0, leaves
     * the panel unchanged.
     */
    public void setDragType(int dragType) {
        switch (dragType) {
        case 1:
            m_select.setSelected(true);
            m_selectStar.setSelected(true);
            m_selectStar.setEnabled(true);
            m_selectJoin.setEnabled(enableJoin);
            break;
        case 2:
            // With join disabled, code 2 selects the first sub-option instead, so a following
            // getDragType returns 1 rather than 2.
            m_select.setSelected(true);
            m_selectJoin.setSelected(enableJoin);
            m_selectStar.setSelected(!enableJoin);
            m_selectStar.setEnabled(true);
            m_selectJoin.setEnabled(true);
            break;
        case 3:
            m_insert.setSelected(true);
            // Codes 3 to 6 select their button, which the group uses to deselect the others, and
            // leave the sub-options' enabled state as it was.
            m_select.setEnabled(true);
            break;
        case 4:
            m_update.setSelected(true);
            m_select.setEnabled(true);
            break;
        case 5:
            m_delete.setSelected(true);
            m_select.setEnabled(true);
            break;
        case 6:
            m_name.setSelected(true);
            m_select.setEnabled(true);
            break; 
        }
    }
    
    /**
     * Opens the panel by itself in a packed dialog centred on the screen, with none of the get or
     * set methods called.
     */
    public static void main(String[] args){
        JDialog p = new JDialog();
        p.setLayout(new BorderLayout());
        p.add(new WorksheetDndOptionPanel(), BorderLayout.CENTER);
        p.pack();
        p.setLocationRelativeTo(null);
        p.setVisible(true);
    }

    /**
     * Inverts the check box into a code: checked gives 0 and unchecked gives 1.
     */
    public int getPrompt() {
        int prompt = 0;
        if (m_selectPrompt.isSelected()) {
            prompt = 0;
        } else {
            prompt = 1;
        }
        return prompt;
    }
    
    /**
     * Mirrors getPrompt, but only 0 checks the box, so any other value, say 7, unchecks it and
     * reads back as 1.
     */
    public void setPrompt(int prompt) {
        if (prompt == 0) {
            m_selectPrompt.setSelected(true);
        } else {
            m_selectPrompt.setSelected(false);
        }
    }
}
