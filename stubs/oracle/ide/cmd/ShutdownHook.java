/*
 * Stand-in for the IDE host: asked whether the host may end, then told it ends.
 */
package oracle.ide.cmd;

public interface ShutdownHook {
    boolean canShutdown();

    void shutdown();
}
