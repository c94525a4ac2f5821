/*
 * Swing panel for viewing or editing a long character value as plain lines, with a read-only field
 * naming the IDE's configured line terminator and a button that opens the environment settings.
 * setText splits incoming text into lines and joins them with the platform separator for display,
 * while getText joins the edited lines with the configured terminator instead. The panel listens
 * to the environment options from construction on and refreshes the terminator when they change,
 * so close must be called when it is discarded.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.config.IdeSettings;
import oracle.ide.resource.EnvironOptionsArb;
import oracle.ide.resource.ExtensionBundle;
import oracle.ide.util.ResourceUtils;

public class LongCharEditPanel extends JPanel implements ChangeListener {

    IdeSettings settings =  Ide.getSettings();
    String _EOLChars = null;
    String eolLabel = null;
    EnvironOptions envopts;
    protected Object value = null;
    protected boolean canChange = true;
    final JTextField _jtfLineTerminator = new JTextField();
    protected JTextArea jtaEditValue = new JTextArea();

    public LongCharEditPanel(Object value, boolean canChangeP) {
        super();
        this.value = value;
        canChange = canChangeP;
        settings =  Ide.getSettings();
        envopts =
            (EnvironOptions) settings.getData("environment-options"); //$NON-NLS-1$
        // Registers before the settings are read; close removes the listener again.
        envopts.addChangeListener(this);
        // Must come before getLongCharEditPanel, which fills the terminator field from eolLabel.
        getEOLSettings();
        getLongCharEditPanel();
    }

    /**
     * Lays out three rows: the terminator label, field and settings button; a value label spanning
     * all three columns; and the scrolling text area, which alone takes extra height.
     */
    protected void getLongCharEditPanel() {
        setLayout(new GridBagLayout());

        JLabel jlbLineTerminator = new JLabel();
        final String lineTermLabel =
            EnvironOptionsArb.getString(34);
        _jtfLineTerminator.setText(eolLabel);
        _jtfLineTerminator.setEditable(false);
        ResourceUtils.resLabel(jlbLineTerminator, _jtfLineTerminator,
                               lineTermLabel);
        JButton jbEnvirOpts = new JButton();
        jbEnvirOpts.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    // Opens the IDE settings dialog at the page named by ENVIRONMENT_SETTINGS; a
                    // change saved there comes back through stateChanged.
                    settings.showDialog(Ide.getMainWindow(),
                                        new String[] { ExtensionBundle.get("ENVIRONMENT_SETTINGS") });
                }
            });
        ResourceUtils.resButton(jbEnvirOpts,
                                Translate.translate(Messages.getString("LongCharEditPanel.0"))); //$NON-NLS-1$

        JLabel jlbValue = new JLabel();
        ResourceUtils.resLabel(jlbValue, jtaEditValue,
                               ControlsArb.getString("RESULTSET_EDIT_VALUE"));
        JScrollPane spEditPane = new JScrollPane(jtaEditValue);
        spEditPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        spEditPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        jtaEditValue.setRows(10);
        jtaEditValue.setEditable(canChange);


        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        this.add(jlbLineTerminator, gbc);
        gbc.gridx++;
        gbc.insets = new Insets(0, 5, 0, 0);
        // Only the terminator field stretches horizontally in the first row.
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        this.add(_jtfLineTerminator, gbc);
        gbc.gridx++;
        gbc.weightx = 0.0;
        this.add(jbEnvirOpts, gbc);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 0, 0, 0);
        this.add(jlbValue, gbc);
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        this.add(spEditPane, gbc);

    }

    /**
     * Re-reads the options on every call, so a call after a settings change picks up the new
     * terminator. Code 1 maps to CR LF, 2 to LF and 3 to CR; any other code falls back to the
     * JVM's line.separator.
     */
    protected void getEOLSettings() {

        settings =  Ide.getSettings();
        envopts =
            (EnvironOptions) settings.getData("environment-options"); //$NON-NLS-1$
        int lt = envopts.getLineTerminator();
        if (lt == 1) {
            _EOLChars = "\r\n"; //$NON-NLS-1$
            eolLabel = EnvironOptionsArb.getString(13);
        } else if (lt == 3) {
            _EOLChars = "\r"; //$NON-NLS-1$
            eolLabel = EnvironOptionsArb.getString(14);
        } else if (lt == 2) {
            _EOLChars = "\n"; //$NON-NLS-1$
            eolLabel = EnvironOptionsArb.getString(33);
        } else {
            _EOLChars = System.getProperty("line.separator"); //$NON-NLS-1$
            eolLabel = EnvironOptionsArb.getString(6);
        }
    }

    public String getEOLChars() {
        return _EOLChars;
    }

    public EnvironOptions getEnvopts() {
        return envopts;
    }

    public String getEolLabel() {
        return eolLabel;
    }

    /**
     * Text must not be null. Scanner accepts CR LF, LF or CR as a break, and a trailing break
     * yields no extra line: with LF as the platform separator, a CR LF b CR LF becomes a LF b,
     * while blank inner lines are kept.
     */
    public void setText(String text) {
        StringBuilder sb = new StringBuilder();
        Scanner sc = new Scanner(text);
        boolean first = true;
        while (sc.hasNextLine()) {

            if (first) {
                first = false;
                sb.append(sc.nextLine());
            } else {
                sb.append(System.getProperty("line.separator") +
                          sc.nextLine());
            }
        }
        jtaEditValue.setText(sb.toString());
    }

    // Rejoins the edited lines with the configured line terminator
    public String getText() {
        StringBuilder sb = new StringBuilder();
        Scanner sc = new Scanner(jtaEditValue.getText());
        boolean first = true;
        while (sc.hasNextLine()) {

            if (first) {
                first = false;
                sb.append(sc.nextLine());
            } else {
                // Example: with the terminator set to CR LF, edited text x LF y LF comes back as x
                // CR LF y, the final break being dropped.
                sb.append(_EOLChars + sc.nextLine());
            }
        }
        return sb.toString();
    }

    public Component getDefaultComponent() {
        return jtaEditValue;
    }

    /**
     * Only stores the flag; the text area's editability was fixed when the layout was built.
     */
    public void setCanChange(boolean canChangeP) {
        canChange = canChangeP;
    }

    /**
     * The refresh is queued on the Swing event thread because it updates the terminator field; the
     * new terminator also applies to every later getText call.
     */
    public void stateChanged(ChangeEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getEOLSettings();
                    _jtfLineTerminator.setText(eolLabel);
                }});
    }

    /**
     * Must be called when the panel is discarded; otherwise the options object keeps a reference
     * to the panel and keeps calling its stateChanged.
     */
    public void close() {
        envopts.removeChangeListener(this);
    }


}
