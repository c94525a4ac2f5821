/*
 * Stand-in for the IDE host: what a command-line IdeRunner is given when it is run.
 */
package oracle.ide;

public class IdeStarter {
    private final IdeArgs args;

    public IdeStarter(IdeArgs args) {
        this.args = args;
    }

    public IdeArgs getIdeArgs() {
        return args;
    }
}
