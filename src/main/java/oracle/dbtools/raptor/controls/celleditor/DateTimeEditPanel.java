/*
 * Swing panel for editing an Oracle DATE value with a DateEditor and a Today button. The
 * constructor turns the incoming value into a java.sql.Date: null or an empty string becomes the
 * current time, an oracle.sql.DATE is converted directly, and anything else is parsed as text with
 * the connection's NLS DATE format, falling back to the current time on any failure.
 * getDateTimeEditPanel then builds the editor with that format's calendar and locale and places it
 * above the button row. If no format can be obtained the panel stays empty and dateEditor stays
 * null. getDate reads the value back from the editor.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;

import oracle.bali.ewt.dateEditor.DateEditor;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.nls.NLSProvider;
import oracle.dbtools.raptor.nls.OraDATEFormat;
import oracle.dbtools.raptor.nls.OracleNLSProvider;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.util.ResourceUtils;
import oracle.sql.DATE;

@SuppressWarnings( "serial" )
public class DateTimeEditPanel extends JPanel {

    /**
     * Null until getDateTimeEditPanel finds an NLS format; getDefaultComponent and getDate read
     * it.
     */
    protected DateEditor dateEditor = null;

    // Button for setting the date field to today's date
    protected JButton setTodayButton = new JButton();

    // Button for setting the date field to null
    protected JButton setNullButton = new JButton();

    // Button for setting the date field to sysdate
    protected JButton setSysdateButton = new JButton();
    
    // A panel for buttons
    protected JPanel buttonPanel = new JPanel( new GridBagLayout() );
    
    /**
     * Read when the Today button is created, so changing it later through set_canChange does not
     * change that button's enabled state.
     */
    protected boolean _canChange = false;

    public DateTimeEditPanel( Object date, boolean canChange,
                              Connection conn ) {
        super();
        _canChange = canChange;
        Date dateObj;

        // An empty string is handled like null: the editor starts at the current date and time.
        if(date==null || date.toString().equals("")){
            dateObj = new Date(new java.util.Date().getTime());
        } else if ( date instanceof DATE ) {
            dateObj = ( (DATE)date ).dateValue();        
        } else {
            Object odate;

            try {
                // Parses the text from position 0 with the connection's NLS DATE format; any
                // exception in getting the provider, parsing or converting falls back to the
                // current time.
                odate =
                        ( ( (OracleNLSProvider)NLSProvider.getProvider( conn ) ).getOraDATEFormat().parseDATE( date.toString(),
                                                                                                               new ParsePosition( 0 ) ) );
                dateObj = ( (DATE)odate ).dateValue();
            } catch ( Exception e ) {
                dateObj = new Date(new java.util.Date().getTime());
            }
        }
        // Despite its name, this call builds the panel's components in place and returns nothing.
        getDateTimeEditPanel( dateObj, canChange, conn );

    }

    public void getDateTimeEditPanel( Date date, boolean canChange,
                                      Connection conn ) {
        OraDATEFormat oraDATEFormat = null;
        try {
            oraDATEFormat =
                    ( (OracleNLSProvider)NLSProvider.getProvider( conn ) ).getOraDATEFormat();
        } catch ( Exception e ) {
            Logger.getLogger( getClass().getName() ).
                log( Level.WARNING, e.getStackTrace()[0].toString(), e );
        }
        // Without an NLS format nothing is added and no layout is set, so the panel is empty.
        if ( oraDATEFormat == null ) {
            return;
        }
        // Shows the value as a FULL date and FULL time in the NLS locale, using the calendar of
        // the same format.
        dateEditor =
                new DateEditor( date, oraDATEFormat.getCalendar(), SimpleDateFormat.getDateTimeInstance( DateFormat.FULL,
                                                                                                        DateFormat.FULL,
                                                                                                        oraDATEFormat.getLocale() ) );

        // Layout the components.
        this.setLayout( new GridBagLayout() );
        // The editor takes the first row, spans two columns and stretches horizontally; the button
        // panel goes in row 1 at its natural size with a 5-pixel gap above it.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = GridBagConstraints.RELATIVE;
        c.gridy = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.BOTH;
        c.gridheight = 1;
        c.gridwidth = 2;
        c.weightx = 1.0;
        c.weighty = 0;
        this.add( dateEditor, c );
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = 1;
        c.gridy = 1;
        c.weightx = 0;
        c.insets = new Insets( 5, 0, 0, 0 );
        this.add( getButtonPanel(), c );
    }

    protected Component getDefaultComponent() {
        return this.dateEditor;
    }

    // Create a panel with the "Today" button
    protected JPanel getButtonPanel() {
        // Only the Today button is placed here, at cell 0,0 with 5-pixel top and right insets.
        buttonPanel.add( getSetTodayButton(), 
                new GridBagConstraints( 0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0)
        );
        return buttonPanel;
    }

    // Get the "Today" button.
    protected JButton getSetTodayButton() {
        ResourceUtils.resButton( setTodayButton, Translate.translate( Messages.getString("DateTimeEditPanel.1") ));
        setTodayButton.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    // Sets the editor to the current moment, time of day included.
                    dateEditor.setDate( new Date(new java.util.Date().getTime()));
                }
            } );
        setTodayButton.setEnabled( _canChange );
        return setTodayButton;
    }

    // Get the "null" button.
    protected JButton getSetNullButton() {
        ResourceUtils.resButton( setNullButton, Translate.translate( Messages.getString("DateTimeEditPanel.2") ));
        setNullButton.addActionListener( new java.awt.event.ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    dateEditor.setDate( null );
                }
            } );
        return setNullButton;
    }

    // Return the value (as a java.sql.Date) from the date editor.
    public Date getDate() {
        // Copies the editor's millisecond value into a new java.sql.Date.
        return new Date(dateEditor.getDate().getTime());
    }

    public boolean is_canChange() {
        return _canChange;
    }

    public void set_canChange( boolean _canChange ) {
        this._canChange = _canChange;
    }
    
}
