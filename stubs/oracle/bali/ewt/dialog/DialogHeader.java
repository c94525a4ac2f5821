/*
 * Stand-in for the IDE host: a banner at the top of a dialog with a description and an image.
 */
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DialogHeader extends JPanel {
    private final JLabel _text = new JLabel();
    private final JLabel _image = new JLabel();

    public DialogHeader() {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        add(_text, BorderLayout.CENTER);
        add(_image, BorderLayout.EAST);
    }

    public void setHeaderDescription(String text) {
        _text.setText(text);
    }

    public String getHeaderDescription() {
        return _text.getText();
    }

    public void setHeaderImage(Image image) {
        _image.setIcon(image == null ? null : new ImageIcon(image));
    }
}
