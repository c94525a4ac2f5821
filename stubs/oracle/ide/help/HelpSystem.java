/*
 * Stand-in for the IDE host: help topics by component. The help contents are not part of the
 * program, so showing a topic tells the user its id.
 */
package oracle.ide.help;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import oracle.ide.Ide;

public class HelpSystem {
    public static final String TOPIC_PROPERTY = "HelpSystem.topic";
    private static final HelpSystem INSTANCE = new HelpSystem();

    public static HelpSystem getHelpSystem() {
        return INSTANCE;
    }

    public void registerTopic(Component component, String topic) {
        if (component instanceof JComponent) {
            ((JComponent) component).putClientProperty(TOPIC_PROPERTY, topic);
        }
    }

    /**
     * Shows nothing when headless; the IDE's help system opens the topic's page.
     */
    public void showHelp(HelpInfo info) {
        if (!java.awt.GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(Ide.getMainWindow(), "Help topic: " + info.getTopic(), "Help",
                                          JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
