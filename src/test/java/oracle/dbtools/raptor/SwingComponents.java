package oracle.dbtools.raptor;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/** The components of a screen the tests look into. */
public final class SwingComponents {
    private SwingComponents() {
    }

    /** The components of the type in c and below it, in the order they are laid out. */
    public static <T> List<T> all(Component c, Class<T> type) {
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
        return all(c, type).get(0);
    }
}
