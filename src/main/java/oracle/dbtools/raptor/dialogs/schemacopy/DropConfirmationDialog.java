/*
 * Asks the user what to do when a copied object already exists, and records the answer on a
 * CopyAPI through setType. The constructor builds radio buttons whose listeners pass each
 * selection to the API at once, then wraps this panel in a JOptionPane. showDialog opens a modal
 * dialog from that pane on the event thread and, unless OK was pressed, overwrites the choice with
 * "NONE". Only showDialog assigns the dialog field, so the pane's close listener depends on that
 * call having created it.
 */
package oracle.dbtools.raptor.dialogs.schemacopy;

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

import oracle.dbtools.raptor.schemacopy.CopyAPI;
import oracle.ide.Ide;

public class DropConfirmationDialog extends JPanel  {
  private static final long serialVersionUID = 1L;
  private String OPTION_APPEND_ROWS = DatabaseCopyArb.getString(DatabaseCopyArb.OPTION_APPEND_ROWS);
  private String OPTION_DROP = DatabaseCopyArb.getString(DatabaseCopyArb.OPTION_DROP);
  private String OPTION_TRUNC = DatabaseCopyArb.getString(DatabaseCopyArb.OPTION_TRUNC);
  private JOptionPane pane = null;
  private JDialog dialog = null;
  private CopyAPI  _api = null;
  private JLabel _lbl = new JLabel(DatabaseCopyArb.getString(DatabaseCopyArb.OBJECT_EXISTS));
  /**
   * Drop starts selected, but selecting it at construction fires no action event, so the API type
   * is set only when the user clicks a button.
   */
  private JRadioButton[]  _actionChoices = {new JRadioButton(OPTION_APPEND_ROWS),
                                            new JRadioButton(OPTION_DROP, true), new JRadioButton(OPTION_TRUNC)};
  private ButtonGroup grp = new ButtonGroup();

  public DropConfirmationDialog(CopyAPI api, boolean showExtraChoices) {
    _api = api;

    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());

    setBorder(BorderFactory.createTitledBorder(DatabaseCopyArb.getString(DatabaseCopyArb.CHOOSE_ACTION)));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    _lbl.setBorder(BorderFactory.createEmptyBorder(0,0,10,10));

    panel.add(_lbl, BorderLayout.NORTH);
    for (int i=0;i<_actionChoices.length;i++){
      switch (i){
      case 0:
        // These fixed action commands, not the localized labels, are the strings passed to
        // setType, so they do not change with the language.
        _actionChoices[i].setActionCommand("Append Rows");
        break;
      case 1:
        _actionChoices[i].setActionCommand("DROP");
        break;
      case 2:
        _actionChoices[i].setActionCommand("TRUNC");
      default:
        break;
      }
      add(_actionChoices[i]);
      grp.add(_actionChoices[i]);
      _actionChoices[i].addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String command = e.getActionCommand();
          if ("DROP".equals(command)) {
            _api.setType("DROP");
          }
          else if ("TRUNC".equals(command)){
            _api.setType("TRUNC");
          }
          else if ("Append Rows".equals(command)){
            _api.setType("Append Rows");
          }
        }
      }
    );
    }
    // Without the extra choices only Drop is visible, so it is the only action the user can pick.
    if (!showExtraChoices){
      _actionChoices[0].setVisible(false);
      _actionChoices[2].setVisible(false);
    }
    else {
      _actionChoices[0].setVisible(true);
      _actionChoices[2].setVisible(true);
    }
    // This panel goes under the label inside the outer panel, and that outer panel becomes the
    // pane's message.
    panel.add(this, BorderLayout.CENTER);
    //Create the JOptionPane.
    pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE,
        JOptionPane.OK_CANCEL_OPTION);
    pane.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        // The pane sets its value property when a button is pressed; this closes the dialog and
        // lets setVisible in showDialog return.
        if ("value".equals(e.getPropertyName())) {
          dialog.setVisible(false);
          dialog.dispose();
        }
      }
    });
  }

  public void showDialog() {
    try {
      // invokeAndWait blocks the caller until the dialog closes and throws an Error if called on
      // the event dispatch thread, so callers must run on another thread.
      SwingUtilities.invokeAndWait(
          new Runnable() {
            public void run() {
              dialog = pane.createDialog(Ide.getMainWindow(), DatabaseCopyArb.getString(DatabaseCopyArb.DIALOG_TITLE));
              dialog.setVisible(true);
              // closing the dialog leaves no Integer value; treat it like cancel
              Object value = pane.getValue();
              // OK_OPTION is 0, so only OK keeps the type set by the radio listeners; Cancel
              // yields 2 and falls to the else branch.
              if (value instanceof Integer && (Integer)value == 0){
                dialog.setVisible(false);
                dialog.dispose();
              }
              else{
                dialog.setVisible(false);
                dialog.dispose();
                _api.setType("NONE");
              }
            }
          }
        );
    }
    catch (Exception e) {
		Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
    }
  }
}
