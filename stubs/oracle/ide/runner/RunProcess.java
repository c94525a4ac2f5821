/*
 * Stand-in for the IDE host: one run of the context's node. start() asks the Runner's starter factory
 * for the node to make a starter (unless one was given) and starts it; errors that stop it are shown.
 */
package oracle.ide.runner;

import java.awt.Color;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import oracle.ide.Context;
import oracle.ide.model.Node;

public class RunProcess {
    private static final SimpleAttributeSet OUT = new SimpleAttributeSet();
    private static final SimpleAttributeSet ERR = new SimpleAttributeSet();

    static {
        StyleConstants.setForeground(ERR, Color.RED);
    }

    private final Context context;
    private Starter starter;
    private String labelOverride;

    protected RunProcess() {
        this(null);
    }

    public RunProcess(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The node a run in this context runs. */
    public static Node getContextNodeForRun(Context context) {
        return context == null ? null : context.getNode();
    }

    public static AttributeSet getSystemOutAttributeSet() {
        return OUT;
    }

    public static AttributeSet getSystemErrAttributeSet() {
        return ERR;
    }

    public void setLabelOverride(String label) {
        labelOverride = label;
    }

    public String getLabel() {
        if (labelOverride != null) {
            return labelOverride;
        }
        Node n = getContextNodeForRun(context);
        return n == null ? "" : n.getShortLabel();
    }

    /** Whether the node can run on the connection of the named kind; reasons it cannot go to errorList. */
    public boolean canRun(String kind, Connection connection, Node node, List errorList) {
        if (connection == null) {
            errorList.add("No " + kind + " connection to run " + (node == null ? "" : node.getShortLabel()));
            return false;
        }
        return true;
    }

    public boolean start() {
        List<Object> errors = new ArrayList<Object>();
        if (starter(errors) == null || !starter.canStart(errors)) {
            if (errors.isEmpty()) {
                errors.add("Nothing to run in this context.");
            }
            JOptionPane.showMessageDialog(null, errors.toString(), getLabel(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return starter.start();
    }

    /**
     * The starter put in this process, else the one the Runner's starter factory for the context's
     * node makes (kept); null, with the reasons added to errors, when there is none.
     */
    protected Starter starter(List errors) {
        if (starter == null) {
            Node node = getContextNodeForRun(getContext());
            AbstractStarterFactory f = Runner.getRunner().findStarterFactory(node);
            Object target = f == null ? null : f.canStart(this, node, errors);
            if (target != null) {
                starter = f.createStarter(this, node, target);
            }
        }
        return starter;
    }

    public void terminate() {
        if (starter != null && starter.canTerminate()) {
            starter.terminate();
        }
    }
}
