/*
 * Stand-in for the IDE host: the command-line arguments the host was started with.
 */
package oracle.ide;

public class IdeArgs {
    private final String[] args;
    private final boolean createUI;

    public IdeArgs(String[] args, boolean createUI) {
        this.args = args != null ? args.clone() : new String[0];
        this.createUI = createUI;
    }

    public String[] getArgs() {
        return args.clone();
    }

    /** False when the host runs a command-line tool without its window. */
    public boolean getCreateUI() {
        return createUI;
    }
}
