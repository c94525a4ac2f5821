/*
 * Asks the user what to do when an object being copied already exists in the target: append rows,
 * drop and re-create, or truncate, with only the drop choice shown unless append and truncate are
 * allowed. The constructor builds the panel and wraps it in an OK/Cancel option pane. showDialog
 * then runs it modally on the Swing event thread and blocks until it closes. Clicking a radio
 * button records its command string through setType, and cancelling or closing records NONE. The
 * caller reads the outcome with getType afterwards.
 */
package oracle.dbtools.raptor.dialogs.databasecopy;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.databasecopy.CopyAPI;
import oracle.ide.Ide;

public class DropConfirmationDialog extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * Display labels come from the resource bundle, while the COPYAPI_ constants below are the
     * values reported through getType; the two are linked only by the button index in the
     * constructor loop.
     */
    private String OPTION_APPEND_ROWS=DatabaseCopyArb.getString(DatabaseCopyArb.OPTION_APPEND_ROWS);
    private String OPTION_DROP=DatabaseCopyArb.getString(DatabaseCopyArb.OPTION_DROP);
    private String OPTION_TRUNC=DatabaseCopyArb.getString(DatabaseCopyArb.OPTION_TRUNC);
    private final static String COPYAPI_APPEND_ROWS="Append Rows";
    private final static String COPYAPI_DROP="DROP";
    private final static String COPYAPI_TRUNC="TRUNC";
    private final static String COPYAPI_NONE="NONE";
    
    private JOptionPane pane = null;
    private JDialog dialog = null;
    private CopyAPI _api = null;
    /**
     * Holds the chosen action command, or NONE after cancel; it is written on the Swing event
     * thread and read by the caller's thread, which is why the accessors are synchronized.
     */
    private String _type = null;
    private JLabel _lbl = new JLabel(DatabaseCopyArb.getString(DatabaseCopyArb.OBJECT_EXISTS));
    /**
     * Order matters: index 0 is append, 1 is drop and 2 is truncate, matching the switch in the
     * constructor and the indexes hidden when append and truncate are disabled.
     */
    private JRadioButton[] _actionChoices = new JRadioButton[] { new JRadioButton(OPTION_APPEND_ROWS),
                                                                 new JRadioButton(OPTION_DROP,true), // default is drop and re-create
                                                                 new JRadioButton(OPTION_TRUNC) };
    private ButtonGroup grp = new ButtonGroup();

    public synchronized void setType(String type) {
        _type = type;
    }

    public synchronized String getType() {
        return _type;
    }

    public DropConfirmationDialog(CopyAPI api,boolean appendAndTruncate) {
        this._api = api;

        // data and confirmation area
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        setBorder(javax.swing.BorderFactory.createTitledBorder(DatabaseCopyArb.getString(DatabaseCopyArb.CHOOSE_ACTION)));
        setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
        _lbl.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 10));
        // label for instructions
        panel.add(_lbl, BorderLayout.NORTH);
        // Each button gets the action command for its index and joins the group so only one stays
        // selected; when clicked it passes that command to setType.
        for (int i=0;i<_actionChoices.length;i++){
            switch (i){
            case 0: _actionChoices[i].setActionCommand(COPYAPI_APPEND_ROWS);
            break;
            case 1: _actionChoices[i].setActionCommand(COPYAPI_DROP);
            break;
            case 2: _actionChoices[i].setActionCommand(COPYAPI_TRUNC);
            break;
         }
            this.add(_actionChoices[i]);
            grp.add(_actionChoices[i]);
            _actionChoices[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String actionCommand = e.getActionCommand();
                    if (COPYAPI_DROP.equals(actionCommand)){
                        setType(COPYAPI_DROP);                    
                    }else if (COPYAPI_TRUNC.equals(actionCommand)){
                        setType(COPYAPI_TRUNC);  
                    }else if (COPYAPI_APPEND_ROWS.equals(actionCommand)){
                        setType(COPYAPI_APPEND_ROWS);  
                    }
                }
            });
        }
       
        if (appendAndTruncate==false){
            // hide the append and truncate options
            _actionChoices[0].setVisible(false);
            _actionChoices[2].setVisible(false);
        }else{
            // truncate and append options available
            _actionChoices[0].setVisible(true);
            _actionChoices[2].setVisible(true);
        }
        // This panel holds the radio buttons and sits below the instruction label in the outer
        // panel, which becomes the option pane's message.
        panel.add(this, BorderLayout.CENTER);
        
        pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE,JOptionPane.OK_CANCEL_OPTION);
        // Pressing OK or Cancel changes the pane's value property, and this listener then hides
        // and disposes the dialog so the modal setVisible call in showDialog returns.
        pane.addPropertyChangeListener(new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent event) {
                if ("value".equals(event.getPropertyName())){
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            }
            
        });
    }
    /**
     * Must be called off the event dispatch thread, since invokeAndWait throws an Error there; the
     * calling thread waits until the user closes the dialog.
     */
    public void showDialog(){
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    dialog = pane.createDialog(Ide.getMainWindow(), DatabaseCopyArb.getString(DatabaseCopyArb.DIALOG_TITLE));
                    dialog.setVisible(true);
                    // closing the window leaves no Integer value; treat it as cancel
                    Object value = pane.getValue();
                    // OK keeps whatever choice setType last recorded; Cancel is an Integer other
                    // than OK_OPTION, so it also takes the else branch and records NONE.
                    if (value instanceof Integer && (Integer)value==JOptionPane.OK_OPTION){
                        dialog.setVisible(false);
                        dialog.dispose();
                    }else{
                        dialog.setVisible(false);
                        dialog.dispose(); 
                        setType(COPYAPI_NONE);
                    }                               
                }
                
            });                              
        }catch (Exception e) {
            // The first stack frame serves as the log message, with the full exception attached.
            Logger.getLogger(getClass().getName()).log(Level.WARNING,
                                                       e.getStackTrace()[0].toString(),e);
        }        
    }
}
