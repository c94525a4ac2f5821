/*
 * Wizard page that picks a source connection, a destination connection and a copy action (create,
 * truncate or drop). On entry it preselects the connections named in the traversal context.
 * Whenever a combo selection changes, it tries to open that connection and, on failure, clears the
 * selection and reports the underlying cause. On exit it requires both connections to open and to
 * differ, and only then writes the connections, their names and the action string back into the
 * context.
 */
package oracle.dbtools.raptor.schemacopy.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.OracleConnectionComboBox;
import oracle.dbtools.raptor.schemacopy.CopyPanelArb;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBException;
import oracle.javatools.util.ModelUtil;

public class CopyWizDBSelector extends DefaultTraversablePanel {
    private static final long serialVersionUID = 1L;
    private OracleConnectionComboBox sourceConnSelector;    
    private OracleConnectionComboBox destConnSelector;
    /**
     * The three radio buttons join one ButtonGroup in the constructor, so at most one is selected;
     * create starts selected.
     */
    private JRadioButton jBCreate = new JRadioButton();
    private JRadioButton jBTruncate = new JRadioButton();
    private JRadioButton jBDrop = new JRadioButton();
    
    
    public CopyWizDBSelector()  {
        super();

        sourceConnSelector = new OracleConnectionComboBox();
        destConnSelector = new OracleConnectionComboBox();
        
        // Runs for every item event, selected or deselected, since it does not look at the state
        // change; opening the connection here reports errors as soon as a connection is picked.
        sourceConnSelector.getJComboBox().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                try {
                    String connName = sourceConnSelector.getCurrentConnectionName();
                    Connections.getInstance().getConnection(connName);
                } catch (Exception ex)
                {
                    // Clears the choice so a connection that failed to open stays unselected.
                    sourceConnSelector.getJComboBox().setSelectedIndex(-1);
                    // Unwraps nested DBExceptions, stopping at the first cause that is not a
                    // DBException, or at a DBException whose cause is null or not an Exception,
                    // and reports that one.
                    while (ex instanceof DBException) {
                        Throwable t = ex.getCause();
                        if (t instanceof Exception) {
                            ex = (Exception)t;
                        } else {
                            break;
                        }
                    }
                    ExceptionHandler.handleException(ex);
                }
            }
        });
        
        // Starts with no connection chosen; onEntry may select one from the context later.
        sourceConnSelector.getJComboBox().setSelectedIndex(-1);

        destConnSelector.getJComboBox().addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                try {
                    String connName = destConnSelector.getCurrentConnectionName();
                    Connections.getInstance().getConnection(connName);
                } catch (Exception ex)
                {
                    destConnSelector.getJComboBox().setSelectedIndex(-1);
                    while (ex instanceof DBException) {
                        Throwable t = ex.getCause();
                        if (t instanceof Exception) {
                            ex = (Exception)t;
                        } else {
                            break;
                        }
                    }
                    ExceptionHandler.handleException(ex);
                }
            }
        });
        
        destConnSelector.getJComboBox().setSelectedIndex(-1);

        // Display text and mnemonic key are both derived from the same bundle string through
        // StringUtils.
        jBCreate.setText(StringUtils.stripMnemonic(CopyPanelArb.getString("RADIO_CREATE")));
        jBCreate.setMnemonic(StringUtils.getMnemonicKeyCode(CopyPanelArb.getString("RADIO_CREATE")));
        jBCreate.setSelected(true);
        jBDrop.setText(StringUtils.stripMnemonic(CopyPanelArb.getString("RADIO_DROP")));
        jBDrop.setMnemonic(StringUtils.getMnemonicKeyCode(CopyPanelArb.getString("RADIO_DROP")));        
        jBTruncate.setText(StringUtils.stripMnemonic(CopyPanelArb.getString("RADIO_TRUNC")));
        jBTruncate.setMnemonic(StringUtils.getMnemonicKeyCode(CopyPanelArb.getString("RADIO_TRUNC")));
        
        ButtonGroup grp = new ButtonGroup();
        grp.add(jBCreate);
        grp.add(jBTruncate);
        grp.add(jBDrop);

        // Labels sit in column 0 and combos in column 1 of rows 0 and 1; the radio buttons stack
        // in column 0, rows 2 to 4, left aligned, with a 30-pixel top inset setting them apart
        // from the combos.
        setLayout(new GridBagLayout());
        
        JLabel lblSLabel = new JLabel(StringUtils.stripMnemonic(CopyWizArb.getString("S_CON_LABEL")));        
        lblSLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(CopyWizArb.getString("S_CON_LABEL")));
        lblSLabel.setLabelFor(sourceConnSelector.getJComboBox());
        this.add(lblSLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(sourceConnSelector.getJComboBox(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        
        JLabel lblDLabel = new JLabel(StringUtils.stripMnemonic(CopyWizArb.getString("D_CON_LABEL")));
        lblDLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(CopyWizArb.getString("D_CON_LABEL")));        
        lblDLabel.setLabelFor(destConnSelector.getJComboBox());
        this.add(lblDLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(destConnSelector.getJComboBox(), new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        this.add(jBCreate,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(30, 0, 0, 0), 0, 0));
        this.add(jBTruncate,  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(jBDrop,  new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
    
    
    /**
     * Later checks win, but the ButtonGroup allows only one selection: with truncate selected the
     * result is TRUNC, and with create selected it stays CREATE.
     */
    public String getAction() {
        String action = "CREATE";
        if (jBTruncate.isSelected())
               action = "TRUNC";
        if (jBDrop.isSelected())
            action = "DROP";        
        return action;
    }
    
    @Override
    public void onEntry(TraversableContext tc) {
        
        // Passes false, true, false to the wizard's button-enable callback before preselecting
        // connections.
        tc.getWizardCallbacks().wizardEnableButtons(false, true, false);
        // Names come from context entries; onExit writes these same keys, so returning to this
        // page restores the previous choice.
        setSourceConnection((String)tc.get("SOURCE_CONNECTION_NAME"));        
        setTargetConnection((String)tc.get("DEST_CONNECTION_NAME"));               
    }

    @Override
    public void onExit(TraversableContext tc) throws TraversalException 
    {
        // A null name, a failed open or a null connection all leave sConnection null and stop
        // traversal with the no-source message.
        String sourceConnectionName = sourceConnSelector.getCurrentConnectionName();
        Connection sConnection = null;
        if (sourceConnectionName!=null){
            try {
                sConnection = Connections.getInstance().getConnection(sourceConnectionName);
            } catch (DBException e) {
                // The failure is not reported here; the selection is cleared and control falls
                // through to the exception below.
                sourceConnSelector.getJComboBox().setSelectedIndex(-1);
            }            
        }
        if (sConnection == null){
            throw new TraversalException(CopyWizArb.getString("NO_SOURCE_CONNECTION"));
        }
        
        // Checked only after the source passes, so when both are missing only the source message
        // appears.
        String destinationConnectionName = destConnSelector.getCurrentConnectionName();
        Connection dConnection = null;        
        if (destinationConnectionName!=null){
            try {
                dConnection = Connections.getInstance().getConnection(destinationConnectionName);
            } catch (DBException e) {
                destConnSelector.getJComboBox().setSelectedIndex(-1);
            }            
        }
        if (dConnection == null){
            throw new TraversalException(CopyWizArb.getString("NO_DEST_CONNECTION"));
        }
        
        // Both names are non-null here, since a null name would already have thrown; equal names
        // mean the same connection on both sides.
        if (ModelUtil.areEqual(sourceConnectionName, destinationConnectionName)) {
            throw new TraversalException(CopyWizArb.getString("SAME_CONNECTION"));
        }
        
        // Reached only when every check has passed, so a rejected exit leaves the context as it
        // was.
        tc.put("SOURCE_CONNECTION", sConnection);
        tc.put("SOURCE_CONNECTION_NAME", sourceConnectionName);
        tc.put("DEST_CONNECTION", dConnection);
        tc.put("DEST_CONNECTION_NAME", destinationConnectionName);
        tc.put("COPY_ACTION", this.getAction());

    }

    @Override
    public Object getExitTransition() {
        // Fixed transition key returned for every exit.
        return "Fin";
    }
    
    private void setSourceConnection(String connection) {
        // Does nothing if the selector is null; the connection name passed in may itself be null
        // when the context lacks it.
        if (sourceConnSelector != null) {
            sourceConnSelector.setCurrentConnection(connection);
        }
    }
    
    private void setTargetConnection(String connection) {
        if (destConnSelector != null) {
            destConnSelector.setCurrentConnection(connection);
        }
    }
    
}
