/*
 * Builds the wizard page where the user picks a source and a destination connection, each in its
 * own connection combo box with a label in a two-row grid. Choosing an entry immediately asks the
 * connection registry for that connection. If that throws, the selection is cleared and the error
 * is unwrapped through nested DBException causes before being handed to the shared exception
 * handler. The wizard places the panel from getPanel and reads or presets the chosen names through
 * the getters and setters.
 */
package oracle.dbtools.raptor.databasecopy.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.OracleConnectionComboBox;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.javatools.db.DBException;

public class CopyDBConnPanel extends JPanel {
	  public CopyDBConnPanel() {
	    m_sourceConnSelector.getJComboBox().addItemListener(new ItemListener() {
	      public void itemStateChanged(ItemEvent event) {
	        try 
	        {
	          final String connName1 = m_sourceConnSelector.getCurrentConnectionName();
	          // The returned connection is not kept; only a failure here matters, since it is what
	          // resets the selection below.
	          Connections.getInstance().getConnection(connName1);
	        }
	        catch (Exception ex) 
	        {
	          m_sourceConnSelector.getJComboBox().setSelectedIndex(-1);
	          Exception e = ex;
	          // The loop stops at the first exception that is not a DBException or whose cause is
	          // not an Exception. For a DBException wrapping a DBException wrapping an
	          // SQLException, the SQLException is what gets reported.
	          while (e instanceof DBException && e.getCause() instanceof Exception)
	          {
	            e = (Exception)e.getCause();
	          }
	          ExceptionHandler.handleException(e);
	        }
	      }
	    });
	    // The listener is attached first and the selection cleared afterwards, so the page opens
	    // with the source box empty.
	    m_sourceConnSelector.getJComboBox().setSelectedIndex(-1);

	    m_destConnSelector.getJComboBox().addItemListener(new ItemListener() {
	      public void itemStateChanged(ItemEvent event) {
	        try 
	        {
	          final String connName2 = m_destConnSelector.getCurrentConnectionName();
	          Connections.getInstance().getConnection(connName2);
	        }
	        catch (Exception ex) 
	        {
	          // Same handling as the source box: a connection that fails to open leaves the
	          // destination box with no selection.
	          m_destConnSelector.getJComboBox().setSelectedIndex(-1);
	          Exception e = ex;
	          while (e instanceof DBException && e.getCause() instanceof Exception)
	          {
	            e = (Exception)e.getCause();
	          }
	          ExceptionHandler.handleException(e);
	        }
	      }
	    });
	    m_destConnSelector.getJComboBox().setSelectedIndex(-1);
	    final JPanel selectIntroPanel = new JPanel();
	    selectIntroPanel.setLayout(new GridBagLayout());

	    JLabel lblSource = new JLabel(StringUtils.stripMnemonic(CopyWizArb.getString("S_CON_LABEL")));
	    lblSource.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(CopyWizArb.getString("S_CON_LABEL")));
	    lblSource.setLabelFor(m_sourceConnSelector.getJComboBox());
	    JLabel lblDest = new JLabel(StringUtils.stripMnemonic(CopyWizArb.getString("D_CON_LABEL")));
	    lblDest.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(CopyWizArb.getString("D_CON_LABEL")));
	    lblDest.setLabelFor(m_destConnSelector.getJComboBox());
	    // Labels sit in column 0 with zero horizontal weight, while the combo boxes in column 1
	    // get weight 1, so only the combo boxes stretch when the page widens.
	    selectIntroPanel.add(lblSource, new GridBagConstraints(0, 0, 1, 1, 0.0f, 0.0f, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
	    selectIntroPanel.add(m_sourceConnSelector.getJComboBox(), new GridBagConstraints(1, 0, 1, 1, 1.0f, 0.0f, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 0), 0, 0));
	    selectIntroPanel.add(lblDest, new GridBagConstraints(0, 1, 1, 1, 0.0f, 0.0f, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 0, 0), 0, 0));
	    selectIntroPanel.add(m_destConnSelector.getJComboBox(), new GridBagConstraints(1, 1, 1, 1, 1.0f, 0.0f, GridBagConstraints.LINE_END, GridBagConstraints.HORIZONTAL, new Insets(6, 8, 0, 0), 0, 0));
	    final JPanel filler = new JPanel();
	    // The filler spans both columns in a third row and takes all vertical weight, which keeps
	    // the two connection rows pinned to the top.
	    selectIntroPanel.add(filler, new GridBagConstraints(0, 2, 2, 1, 1.0f, 1.0f, GridBagConstraints.PAGE_END, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	    
	    m_copyDBConnPanel.setLayout(new BorderLayout());
	    m_copyDBConnPanel.add(selectIntroPanel, BorderLayout.CENTER);
	  }
	  
	  public JPanel getPanel()
	  {
		return m_copyDBConnPanel;
	  }

	  public void setSourceConnection(String cName)
	  {
	        if (m_sourceConnSelector != null) {
	        	m_sourceConnSelector.setCurrentConnection(cName);
	        }
	  }

	  public void setTargetConnection(String cName)
	  {
	        if (m_destConnSelector != null) {
	        	m_destConnSelector.setCurrentConnection(cName);
	        }
	  }

	  public String getSourceConnection()
	  {
	        if (m_sourceConnSelector != null) {
	      	  return m_sourceConnSelector.getCurrentConnectionName();
	        }
	        return null;
	  }

	  public String getTargetConnection()
	  {
	        if (m_destConnSelector != null) {
	      	  return m_destConnSelector.getCurrentConnectionName();
	        }
	        return null;
	  }


	  /**
	   * Outer container returned by getPanel; it is built once in the constructor, so every call
	   * returns the same instance.
	   */
	  private JPanel m_copyDBConnPanel = new JPanel();

	  // GUI variables
	  private OracleConnectionComboBox m_sourceConnSelector = new OracleConnectionComboBox();
	  private OracleConnectionComboBox m_destConnSelector = new OracleConnectionComboBox();
	  private static final long serialVersionUID = 1L;


}
