/*
 * Stand-in for the IDE host: runs commands, on the calling thread, one at a time.
 */
package oracle.ide.controller;

import oracle.ide.Context;

public class CommandProcessor {
    private static final CommandProcessor INSTANCE = new CommandProcessor();
    private int running;

    public static CommandProcessor getInstance() {
        return INSTANCE;
    }

    /** Creates the command of the class name (a no-argument constructor) for the context. */
    public static Command createCommand(String className, Context context) {
        try {
            Command c = (Command) Class.forName(className).getDeclaredConstructor().newInstance();
            c.setContext(context);
            return c;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no command " + className, e);
        }
    }

    public synchronized int invoke(Command command) throws Exception {
        running++;
        try {
            return command.doit();
        } finally {
            running--;
        }
    }

    /** Whether a command is running. */
    public synchronized boolean isTransactionActive() {
        return running > 0;
    }
}
