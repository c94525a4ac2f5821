/*
 * Builds the data-copy options block: a titled pane whose title is a copy-data checkbox, with a
 * truncate checkbox nested inside. While a listener is attached, the truncate checkbox is enabled
 * only when copying is selected. allowDisable can lock the copy checkbox on and detach that
 * listener. The panel records a usage code, which defaults to wizard.
 */
package oracle.dbtools.raptor.databasecopy.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.bali.ewt.border.TitledPane;
import oracle.ide.util.ResourceUtils;

/*
 * Frame with Copy Data Options
 */
public class CopyDataOptionPanel extends JPanel {

    /**
     * The two usage codes accepted by the int constructor.
     */
    public static int PREFERENCES = 0;
    public static int WIZARD = 1;
    
  public CopyDataOptionPanel() {
	  this(WIZARD);
  }

  public CopyDataOptionPanel(int usage) {
	  m_usage = usage;
  }
  
  public JCheckBox getCopyDataComponent() {
	  return m_chkbxCopyData;
  }

  /**
   * allowDisable(false) checks and locks the copy box, then detaches the listener. Because
   * setSelected(true) runs first, a still-attached listener enables the truncate box before it is
   * removed. allowDisable(true) unchecks and unlocks the copy box, then makes sure the listener is
   * attached.
   */
  public void allowDisable(boolean allowed) {
	  m_chkbxCopyData.setSelected(!allowed);
	  m_chkbxCopyData.setEnabled(allowed);
	  if (allowed) {
		  addDataCopyListener();
	  }
	  else {
		  removeDataCopyListener();	      			 
	  }
  }

  public JPanel getPanel() {
	    // A new panel and a new layout tree are built on every call, but the listener flag stops a
	    // second registration on the shared checkbox.
	    m_dataCopyPanel = new JPanel(new GridBagLayout());
	    String title = (m_usage == WIZARD) ? CopyWizArb.getString("COPY_DDL_OPTION") : CopyWizArb.getString("COPY_DDL_OPTION_PREF");
	    ResourceUtils.resButton(m_chkbxCopyData, title); 
	    ResourceUtils.resButton(m_chkbxCopyData, CopyWizArb.getString("COPY_DATA_OPTION")); 
	    ResourceUtils.resButton(m_chkbxTruncData, CopyWizArb.getString("TRUNCATE_DATA_COPY")); 
	    addDataCopyListener();
   
	    JPanel panel1 = new JPanel();
	    panel1.setLayout(new GridBagLayout());
	    panel1.add(m_chkbxTruncData, new GridBagConstraints(0, 0, 1, 1, 0.0f, 0.0f, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 8, 0, 0), 0, 0));

	    JPanel dummy = new JPanel();
	    // The empty panel in row 4 takes all spare space, keeping the truncate checkbox at the top
	    // left.
	    panel1.add(dummy, new GridBagConstraints(0, 4, 1, 1, 1.0f, 1.0f, GridBagConstraints.PAGE_END, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	    dummy.setBorder(BorderFactory.createEmptyBorder());

	    JPanel panel2 = new JPanel(new BorderLayout());
	    panel2.add(panel1, BorderLayout.CENTER);

	    final TitledPane pane2 = new TitledPane(m_chkbxCopyData, panel2);
	    m_dataCopyPanel.setLayout(new BorderLayout());
	    m_dataCopyPanel.add(pane2, BorderLayout.CENTER);
	    // Selecting after the listener is attached fires it when the box was unchecked, so the
	    // truncate box ends up enabled.
	    m_chkbxCopyData.setSelected(true);

	    return m_dataCopyPanel;
  }

  public boolean getChkbxCopyData() {
	  return m_chkbxCopyData.isSelected();
  }

  public void setChkbxCopyData(boolean isSelected) {
	   m_chkbxCopyData.setSelected(isSelected);
  }

  public boolean getChkbxTruncData() {
	  return m_chkbxTruncData.isSelected();
  }

  public void setChkbxTruncData(boolean isSelected) {
	  m_chkbxTruncData.setSelected(isSelected);
  }
	  
  public void removeDataCopyListener() {
	  // The flag is cleared even when nothing was attached, so a later add always registers
	  // exactly one listener.
	  if (m_dataCopyListenerAdded)
	      m_chkbxCopyData.removeItemListener(m_dataCopyListener);
	  m_dataCopyListenerAdded = false;
  }

  void addDataCopyListener() {
	  if (!m_dataCopyListenerAdded) {
				// A fresh listener is created on each registration, and the field keeps it so the
				// removal method can detach that same instance.
				m_dataCopyListener = new ItemListener() {
	           public void itemStateChanged(ItemEvent event) {
	        	  boolean selected = m_chkbxCopyData.isSelected();
	              enableOptions(selected);
	           }
	       };
	   
	       m_chkbxCopyData.addItemListener(m_dataCopyListener);
	       m_dataCopyListenerAdded = true;
	   }
  }

  void enableOptions(boolean selected) {
  	m_chkbxTruncData.setEnabled(selected);
  }

  private JPanel m_dataCopyPanel = new JPanel();
  private JCheckBox m_chkbxCopyData = new JCheckBox();
  private JCheckBox m_chkbxTruncData = new JCheckBox();
  private ItemListener m_dataCopyListener;
  private boolean m_dataCopyListenerAdded = false;
  private static final long serialVersionUID = 1L;
  private int m_usage;
}
