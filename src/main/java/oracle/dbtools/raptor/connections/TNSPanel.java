package oracle.dbtools.raptor.connections;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.explorer.dt.dialog.ConnectionDialogArb;
import oracle.dbtools.raptor.utils.TCPTNSEntry;
import oracle.dbtools.raptor.utils.TNSHelper;
import oracle.ide.util.ResourceUtils;

/**
 * TNS connection panel.
 *
 */
class TNSPanel extends JPanel implements CDComponentView
{
    protected JRadioButton btnTns = new JRadioButton();
    protected JRadioButton btnSqlNet = new JRadioButton();
    protected JTextField tfdSqlNetName = new JTextField(15);

    protected ButtonGroup group = new ButtonGroup();

    /**
     * Override DefaultComboBoxModel to contain and provide access to the
     * array of TCPTNSEntry.
     */
    private class DataModel extends DefaultComboBoxModel
    {
        List<TCPTNSEntry> data = null;
        public DataModel()
        {
            super();
        }

        public void setData( ArrayList<TCPTNSEntry> list)
        {
            assert list != null;
            this.data = list;
            // Calling updateUI makes the combo box fetch the new entries again. The outer combo
            // box must therefore already exist when this is called.
            cbxTnsName.updateUI();
        }

        public List<TCPTNSEntry> getData() {
        	return data;
        }
        
        /**
         * getRowData - internal method is used to get row information based
         * specific row
         *
         * @param rowIndex
         *                int
         * @return the TCPTNSEntry at rowIndex
         */
        public TCPTNSEntry getRowData( int rowIndex )
        {
            // Throws if setData has not been called yet or if the index is out of range. getSize
            // returns 0 while data is null, so the combo box never asks for a row in that state.
            return data.get( rowIndex );
        }

        @Override
        public Object getElementAt( int index ) {
            // The combo box shows and returns entry names, so the selected item is a name string
            // rather than a TCPTNSEntry.
            return getRowData( index ).getName();
        }

        @Override
        public int getSize( ) {
            return data != null ? data.size() : 0;
        }

    }
    private DataModel model = new DataModel();

    // Combo box of TNS names, filled with the TNS entries in jbInit.
    JComboBox cbxTnsName = new JComboBox(model);

    public TNSPanel( OracleConnectionPanel cp )
    {
        super();  // be part of a panel
        try
        {
            jbInit();
        }
        catch ( Exception e )
        {
            Logger.getLogger( this.getClass().getName() ).log( Level.WARNING, e.getStackTrace()[0].toString(), e );
        }
    }

    private void jbInit() throws Exception
    {
        // Loads the TNS entries before the components are built. If loading throws, the
        // constructor logs the error and the panel is left partly initialised.
        model.setData(TNSHelper.getTNSEntries());

        // Create the constituent components with labels
        ResourceUtils.resButton(btnTns, ConnectionDialogArb.getString("CONNECTION_DIALOG_DETAILS_TNSNAME"));
        ResourceUtils.resButton(btnSqlNet, ConnectionDialogArb.getString("CONNECTION_DIALOG_DETAILS_SQLNETNAME"));

        // lay them out all with a group to isolate the mutual exclusivity
        group.add(btnTns);
        group.add(btnSqlNet);
        // Selects the TNS option through the group and the button so that the TNS mode is the
        // default.
        group.setSelected(btnTns.getModel(), true);
        btnTns.setSelected(true);
        add( btnTns, null );
        add( cbxTnsName, null );
        add( tfdSqlNetName, null );
        add( btnSqlNet, null );
        // The layout is set after the components are added. The SpringLayout constraints below
        // only refer to components that are already children.
        SpringLayout layout = new SpringLayout();
        this.setLayout( layout );

        // Align the buttons and list to the panel, left edges align
        // with the TNS button at the top of the panel.
        layout.putConstraint( SpringLayout.WEST, btnTns, 5, SpringLayout.WEST,btnTns.getParent() );
        layout.putConstraint( SpringLayout.NORTH, btnTns, 10, SpringLayout.NORTH,btnTns.getParent() );
        // Align the tns name list top edge with the button and keep it
        // 5 pixels from the right edge of the panel.
        layout.putConstraint( SpringLayout.NORTH, cbxTnsName, 0, SpringLayout.NORTH,btnTns );
        // The source and target are swapped on purpose. This keeps the panel's east edge 5 pixels
        // beyond the combo box, which sizes the panel to its content.
        layout.putConstraint( SpringLayout.EAST, cbxTnsName.getParent(), 5, SpringLayout.EAST,cbxTnsName );

        // Place the SqlNet radio button below the TNS button
        layout.putConstraint( SpringLayout.WEST, btnSqlNet, 0, SpringLayout.WEST,btnTns );
        layout.putConstraint( SpringLayout.NORTH, btnSqlNet, 10, SpringLayout.SOUTH,btnTns );

        // Align the sql net name top edge with the button.
        layout.putConstraint( SpringLayout.NORTH, tfdSqlNetName, 0, SpringLayout.NORTH,btnSqlNet );

        // Align the list and sql box right and left edges
        layout.putConstraint( SpringLayout.EAST, cbxTnsName, 0, SpringLayout.EAST,tfdSqlNetName );
        // The combo box takes both edges from the SQL*Net field, so the two always have the same
        // width and column. The field's west edge in turn hangs off the SQL*Net button.
        layout.putConstraint( SpringLayout.WEST, cbxTnsName, 0, SpringLayout.WEST,tfdSqlNetName );

        // Position the SqlNet text box.
        layout.putConstraint( SpringLayout.WEST, tfdSqlNetName, 5, SpringLayout.EAST,btnSqlNet );

        // Toggle the inputs when the button selection changes
        ChangeListener listener = new ChangeListener()
        {
            public void stateChanged( ChangeEvent e )
            {
                toggleTextInputs();
            } ;

        };
        btnTns.getModel().addChangeListener( listener  );
        btnSqlNet.getModel().addChangeListener( listener );

        // Sets the enabled state once at the start, because the selection above was made before
        // the listener was attached.
        toggleTextInputs();

    }

    /* (non-Javadoc)
     * @see oracle.dbtools.raptor.connections.CDComponentView#clear()
     */
    public void clear()
    {
        cbxTnsName.setSelectedItem( null );
        btnTns.setSelected( true );
        tfdSqlNetName.setText( "" );
    }

    /**
     * toggle text inputs when <I>TNS</I> or <I>SqlNet</I> chosen
     */
    private void toggleTextInputs()
    {
        if ( btnTns.isSelected() )
        {
        	tfdSqlNetName.setEnabled( false );
            tfdSqlNetName.setBackground( Color.LIGHT_GRAY );
            cbxTnsName.setEnabled( true );
            cbxTnsName.setBackground(Color.WHITE);
        }
        else if ( btnSqlNet.isSelected() )
        {
            tfdSqlNetName.setOpaque( true );
            tfdSqlNetName.setEnabled( true );
            tfdSqlNetName.setBackground( Color.WHITE );
            cbxTnsName.setEnabled( false );
            cbxTnsName.setBackground( Color.LIGHT_GRAY );
        }
    }

    public void setDefaultPrompts()
    {
        clear();
    }

    /**
     * Writes customUrl as the selected TNS name, or as OCI_URL followed by the typed SQL*Net name.
     * If nothing is chosen it writes an empty string. The connection type is always TNS.
     */
    public void populateComponent( Properties props )
    {
        String customUrl = "";

        DBConfig.getInstance();
        if ( btnTns.isSelected() )
        {
            if ( cbxTnsName.getSelectedIndex() >= 0 )
            {
                customUrl = (String)cbxTnsName.getSelectedItem();
            }
        }
        else if ( btnSqlNet.isSelected() )
        {
            customUrl = OracleConnectionPanel.OCI_URL + tfdSqlNetName.getText();
        }

        props.setProperty( "customUrl", customUrl );
        props.setProperty( "OracleConnectionType", OracleConnectionType.TNS.name() );
    }

}
