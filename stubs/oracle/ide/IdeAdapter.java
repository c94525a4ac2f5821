/*
 * Stand-in for the IDE host: an IdeListener whose methods do nothing, for callers to override.
 */
package oracle.ide;

public class IdeAdapter implements IdeListener {
    public void addinsLoaded(IdeEvent e) {
    }

    public void mainWindowOpened(IdeEvent e) {
    }

    public void mainWindowClosing(IdeEvent e) {
    }
}
