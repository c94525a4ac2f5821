/*
 * Stand-in for the IDE host: stops a traversal (the page stays shown) with a message for the user.
 */
package oracle.ide.panels;

import java.awt.Component;

import javax.swing.JOptionPane;

public class TraversalException extends Exception {
    private final String title;

    public TraversalException(String message) {
        this(message, null);
    }

    public TraversalException(String message, String title) {
        super(message);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** Shows the message in an error dialog over the component. */
    public void showMessageDialog(Component parent) {
        if (!java.awt.GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(parent, getMessage(), title != null ? title : "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}
