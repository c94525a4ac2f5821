/*
 * Stand-in for the IDE host: the host's settings objects and the settings dialog. The dialog lists
 * the registered pages (Navigables); each page edits a working copy of the preferences through its
 * TraversableContext, gets onEntry when shown and onExit when left (a TraversalException keeps it
 * shown); OK tells each page that listens for it to apply its changes, then copies the working
 * copy into the preferences and saves them; Cancel tells them to cancel.
 */
package oracle.ide.config;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import oracle.ide.panels.ApplyEvent;
import oracle.ide.panels.ApplyListener;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;
import oracle.javatools.data.HashStructure;

public class IdeSettings {
    private static final IdeSettings INSTANCE = new IdeSettings();
    private static final List<Navigable> PAGES = new ArrayList<Navigable>();
    private final Map<String, Object> data = new HashMap<String, Object>();

    public static IdeSettings getInstance() {
        return INSTANCE;
    }

    public static synchronized void registerUI(Navigable page) {
        PAGES.add(page);
    }

    /**
     * The settings object of the key: one put as legacy data, the environment options, or the one
     * the class of that name gives from the preferences (its static getInstance(PropertyStorage),
     * else its no-argument constructor).
     */
    public synchronized Object getData(String key) {
        Object v = data.get(key);
        if (v == null && EnvironOptions.KEY.equals(key)) {
            v = new EnvironOptions();
            data.put(key, v);
        } else if (v == null) {
            try {
                Class<?> c = Class.forName(key);
                try {
                    Method m = c.getMethod("getInstance", oracle.javatools.data.PropertyStorage.class);
                    v = m.invoke(null, Preferences.getPreferences());
                } catch (NoSuchMethodException e) {
                    v = c.getDeclaredConstructor().newInstance();
                }
                data.put(key, v);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return v;
    }

    public synchronized void putLegacyData(String key, Object value) {
        data.put(key, value);
    }

    /**
     * Writes the edited values into the preferences in place (nested structures are updated, not
     * replaced), so settings objects that hold a nested structure see the changes.
     */
    private static void merge(HashStructure from, HashStructure to) {
        for (String key : from.keySet()) {
            Object v = from.getObject(key);
            Object old = to.getObject(key);
            if (v instanceof HashStructure && old instanceof HashStructure) {
                merge((HashStructure) v, (HashStructure) old);
            } else {
                to.putObject(key, v instanceof HashStructure ? ((HashStructure) v).copyTo(null) : v);
            }
        }
        for (String key : to.keySet()) {
            if (!from.containsKey(key)) {
                to.remove(key);
            }
        }
    }

    private static void flatten(List<Navigable> in, List<Navigable> out) {
        for (Navigable n : in) {
            out.add(n);
            flatten(n.getChildren(), out);
        }
    }

    /** Shows the settings dialog on the page the path names; returns whether OK was pressed. */
    public boolean showDialog(Frame parent, String[] path) {
        List<Navigable> pages = new ArrayList<Navigable>();
        synchronized (IdeSettings.class) {
            flatten(PAGES, pages);
        }
        HashStructure prefs = Preferences.getPreferences().getProperties();
        final HashStructure copy = prefs.copyTo(HashStructure.newInstance());
        final Namespace ns = new Namespace();
        final JDialog dialog = new JDialog(parent, "Preferences", true);
        final CardLayout cards = new CardLayout();
        final JPanel cardPanel = new JPanel(cards);
        final JList<Navigable> list = new JList<Navigable>(pages.toArray(new Navigable[0]));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        final Map<Navigable, Traversable> made = new LinkedHashMap<Navigable, Traversable>();
        final Navigable[] current = new Navigable[1];
        final boolean[] ok = new boolean[1];

        class Pages {
            TraversableContext context(int direction) {
                TraversableContext c = new TraversableContext(ns, direction);
                c.setPropertyStorage(() -> copy);
                return c;
            }

            boolean leave() {
                Traversable t = current[0] != null ? made.get(current[0]) : null;
                if (t != null) {
                    try {
                        t.onExit(context(TraversableContext.FORWARD_TRAVERSAL));
                    } catch (TraversalException e) {
                        e.showMessageDialog(dialog);
                        return false;
                    }
                }
                return true;
            }

            /** OK or Cancel, told to each page made that listens for it; false if a page refuses OK. */
            boolean apply(boolean commit) {
                for (Traversable t : made.values()) {
                    if (t instanceof ApplyListener) {
                        ApplyEvent event = new ApplyEvent(context(TraversableContext.FORWARD_TRAVERSAL));
                        try {
                            if (commit) {
                                ((ApplyListener) t).apply(event);
                            } else {
                                ((ApplyListener) t).cancel(event);
                            }
                        } catch (TraversalException e) {
                            e.showMessageDialog(dialog);
                            return false;
                        }
                    }
                }
                return true;
            }

            void enter(Navigable n) {
                Traversable t = made.get(n);
                if (t == null) {
                    try {
                        java.lang.reflect.Constructor<?> c = n.getTraversableClass().getDeclaredConstructor();
                        c.setAccessible(true);
                        t = (Traversable) c.newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    made.put(n, t);
                    cardPanel.add(t.getComponent(), String.valueOf(System.identityHashCode(n)));
                }
                current[0] = n;
                t.onEntry(context(TraversableContext.FORWARD_TRAVERSAL));
                cards.show(cardPanel, String.valueOf(System.identityHashCode(n)));
            }
        }
        final Pages p = new Pages();
        list.addListSelectionListener(e -> {
            Navigable n = list.getSelectedValue();
            if (e.getValueIsAdjusting() || n == null || n == current[0]) {
                return;
            }
            if (!p.leave()) {
                list.setSelectedValue(current[0], true);
                return;
            }
            p.enter(n);
        });
        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> {
            if (p.leave() && p.apply(true)) {
                ok[0] = true;
                dialog.dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> {
            p.apply(false);
            dialog.dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancel);
        dialog.getContentPane().add(new JScrollPane(list), BorderLayout.WEST);
        dialog.getContentPane().add(cardPanel, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        int first = 0;
        for (int i = 0; path != null && path.length > 0 && i < pages.size(); i++) {
            if (pages.get(i).getLabel() != null && pages.get(i).getLabel().equals(path[path.length - 1])) {
                first = i;
            }
        }
        if (!pages.isEmpty()) {
            list.setSelectedIndex(first);
        }
        dialog.setSize(new Dimension(900, 600));
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        if (ok[0]) {
            merge(copy, prefs);
            try {
                Preferences.getPreferences().save();
            } catch (IOException e) {
                System.err.println("cannot save preferences: " + e.getMessage());
            }
        }
        return ok[0];
    }
}
