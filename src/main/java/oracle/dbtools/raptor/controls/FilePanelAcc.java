/*
 * A Swing panel offering a drop-down of every charset name the JVM reports, preselected to the
 * platform default with a label above it; getEncoding returns the chosen name.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.nio.charset.Charset;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.Messages;

/**
 * A file chooser accessory to pick the encoding a file is saved in (the platform's by default).
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class FilePanelAcc extends JPanel {
    // availableCharsets keys are canonical names, so every item is a String, which the cast in
    // getEncoding relies on.
    private final JComboBox _encodings = new JComboBox(Charset.availableCharsets().keySet().toArray());

    public FilePanelAcc() {
        super(new BorderLayout());
        // name() gives the canonical name, the same form as the keys, so the default matches an
        // item.
        _encodings.setSelectedItem(Charset.defaultCharset().name());
        _encodings.setToolTipText(Messages.getString("FilePanelAcc.0")); //$NON-NLS-1$
        JLabel label = new JLabel(Messages.getString("FilePanelAcc.1")); //$NON-NLS-1$
        label.setLabelFor(_encodings);
        add(label, BorderLayout.NORTH);
        add(_encodings, BorderLayout.CENTER);
    }

    public String getEncoding() {
        return (String) _encodings.getSelectedItem();
    }
}
