/*
 * Stand-in for the IDE host: a page of the settings dialog: its label and the Traversable class
 * of its panel, with child pages.
 */
package oracle.ide.panels;

import java.util.ArrayList;
import java.util.List;

public class Navigable {
    private final String label;
    private final Class traversableClass;
    private final List<Navigable> children = new ArrayList<Navigable>();

    public Navigable(String label, Class traversableClass) {
        this.label = label;
        this.traversableClass = traversableClass;
    }

    public Navigable(String label, Class traversableClass, Navigable[] children) {
        this(label, traversableClass);
        for (int i = 0; children != null && i < children.length; i++) {
            this.children.add(children[i]);
        }
    }

    public String getLabel() {
        return label;
    }

    public Class getTraversableClass() {
        return traversableClass;
    }

    public void addChild(Navigable child) {
        children.add(child);
    }

    public List<Navigable> getChildren() {
        return new ArrayList<Navigable>(children);
    }

    @Override
    public String toString() {
        return label;
    }
}
