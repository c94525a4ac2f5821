/*
 * Stand-in for the IDE host: stops a traversal (the page stays shown) with a message for the user.
 */
package oracle.ide.panels;

import java.awt.Component;

import javax.swing.JOptionPane;

public class TraversalException extends Exception {
    private final String title;
    private final String helpTopic;

    public TraversalException(String message) {
        this(message, null, null);
    }

    public TraversalException(Object message) {
        this(message, null, null);
    }

    public TraversalException(Object message, String title) {
        this(message, title, null);
    }

    /** The message (text, or an object shown as its string), a title and a help topic. */
    public TraversalException(Object message, String title, String helpTopic) {
        super(message != null ? message.toString() : null);
        this.title = title;
        this.helpTopic = helpTopic;
    }

    public String getHelpTopic() {
        return helpTopic;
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
