/*
 * Stand-in for the IDE host: ends the host; its shutdown hooks may refuse, else each is told. The
 * hooks also run when the JVM ends.
 */
package oracle.ide.cmd;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Ide;
import oracle.ide.controller.Command;

public class ExitCommand extends Command {
    private static final List<ShutdownHook> HOOKS = new ArrayList<ShutdownHook>();
    private static boolean done;

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(ExitCommand::runHooks));
    }

    public ExitCommand() {
        super(Ide.findOrCreateCmdID("File.Exit"));
    }

    public static synchronized void addShutdownHook(ShutdownHook hook) {
        HOOKS.add(hook);
    }

    private static synchronized void runHooks() {
        if (!done) {
            done = true;
            for (ShutdownHook h : new ArrayList<ShutdownHook>(HOOKS)) {
                h.shutdown();
            }
        }
    }

    public int doit() {
        synchronized (ExitCommand.class) {
            for (ShutdownHook h : HOOKS) {
                if (!h.canShutdown()) {
                    return CANCEL;
                }
            }
        }
        runHooks();
        System.exit(0);
        return OK;
    }
}
