package oracle.dbtools.raptor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** The components of a screen the tests look into. */
public final class SwingComponents {
    private SwingComponents() {
    }

    /** The components of the type in c and below it, in the order they are laid out. */
    public static <T> List<T> all(Component c, Class<T> type) {
        // Depth first, c before its children, so the order follows the component tree.
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component k : ((Container) c).getComponents()) {
                found.addAll(all(k, type));
            }
        }
        return found;
    }

    /** The first component of the type in c and below it. */
    public static <T> T find(Component c, Class<T> type) {
        // Throws IndexOutOfBoundsException when none is found.
        return all(c, type).get(0);
    }

    /**
     * With a display, answers the first message box that shows a message holding text (a box
     * blocks the thread that shows it) with the value, as the user does; gives the message.
     * Headless, the host's boxes print to stderr and nothing shows.
     */
    public static CompletableFuture<String> answer(String text, Object value) {
        CompletableFuture<String> told = new CompletableFuture<String>();
        Thread t = new Thread(() -> {
            try {
                // Polls every 50 ms up to 600 times, about 30 seconds, and stops early once a box
                // is answered. Otherwise the future stays incomplete.
                for (int i = 0; i < 600 && !told.isDone(); i++, Thread.sleep(50)) {
                    for (Window w : Window.getWindows()) {
                        // Only windows on screen are searched.
                        for (JOptionPane box : w.isShowing() ? all(w, JOptionPane.class) : new ArrayList<JOptionPane>()) {
                            // complete is true only the first time, so at most one box is answered
                            // even if several match.
                            if (String.valueOf(box.getMessage()).contains(text) && told.complete(String.valueOf(box.getMessage()))) {
                                // The value is set on the event thread, as a user's click would
                                // set it.
                                SwingUtilities.invokeLater(() -> box.setValue(value));
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                // no box came
            }
        });
        // Daemon, so a box that never comes does not keep the JVM running.
        t.setDaemon(true);
        t.start();
        return told;
    }
}
