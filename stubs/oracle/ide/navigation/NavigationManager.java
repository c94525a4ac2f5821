/*
 * Stand-in for the IDE host: goes to navigation points and keeps them for going back.
 */
package oracle.ide.navigation;

import java.util.ArrayDeque;
import java.util.Deque;

public class NavigationManager {
    private static final NavigationManager INSTANCE = new NavigationManager();
    private final Deque<NavigationPoint> history = new ArrayDeque<NavigationPoint>();

    public static NavigationManager getNavigationManager() {
        return INSTANCE;
    }

    public void navigateTo(NavigationPoint point) throws Exception {
        point.navigate();
        history.push(point);
    }
}
