/*
 * Stand-in for the IDE host: a tool that runs without the host's window, from the command line.
 * run(args) records the arguments where Ide.getIdeArgs() finds them and calls runCommand.
 */
package oracle.ide;

public abstract class IdeRunner {
    protected IdeRunner() {
    }

    public abstract void runCommand(IdeStarter ideStarter);

    public void run(String[] args) {
        IdeArgs ideArgs = new IdeArgs(args, false);
        Ide.setIdeArgs(ideArgs);
        runCommand(new IdeStarter(ideArgs));
    }
}
