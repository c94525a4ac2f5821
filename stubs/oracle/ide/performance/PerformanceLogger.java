/*
 * Stand-in for the IDE host: times named operations; with -Dide.performance=true each stop is
 * logged with its duration.
 */
package oracle.ide.performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PerformanceLogger {
    private static final PerformanceLogger INSTANCE = new PerformanceLogger();
    private final Map<String, Long> starts = new ConcurrentHashMap<String, Long>();

    public static PerformanceLogger get() {
        return INSTANCE;
    }

    public void startTiming(String key) {
        starts.put(key, System.nanoTime());
    }

    public void stopTiming(String key, String message) {
        stopTiming(key, message, 0);
    }

    public void stopTiming(String key, String message, int count) {
        Long start = starts.remove(key);
        if (start != null && Boolean.getBoolean("ide.performance")) {
            System.err.println(key + ": " + message + " (" + count + ") " + (System.nanoTime() - start) / 1000000 + " ms");
        }
    }
}
