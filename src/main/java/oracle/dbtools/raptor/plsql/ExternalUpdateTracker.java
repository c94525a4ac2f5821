/*
 * Detects when the LAST_MODIFIED property of an open DatabaseSourceNode changes and reloads or
 * reports the affected buffers. nodeOpened records the node's timestamp keyed by its URL and
 * attaches this object as an observer. On each STRUCTURE_CHANGED message, update compares that
 * timestamp, queues nodes whose value moved and restarts a 200 ms one-shot Swing timer. When the
 * timer fires, handleChangedNodes drains the queue into reloadBuffers, which splits nodes into
 * silent reloads and ones the user chooses. performReload then reverts them, prompts, or lists the
 * nodes it could not reload in an error dialog, and nodeClosed detaches and forgets the node.
 */
package oracle.dbtools.raptor.plsql;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.UIManager;

import oracle.dbtools.raptor.navigator.impl.DatabaseSourceNode;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controls.checkboxlist.CheckBoxListModel;
import oracle.ide.dialogs.SelectFilesPanel;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.UpdateMessage;
import oracle.ide.net.URLFileSystem;
import oracle.ide.performance.PerformanceLogger;
import oracle.ide.resource.IdeArb;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.SwingClosure;
import oracle.sql.TIMESTAMP;

public class ExternalUpdateTracker extends NodeListener implements Observer {
    private static final Logger LOGGER = Logger.getLogger(ExternalUpdateTracker.class.getName());

    /**
     * Returns the LAST_MODIFIED property when it is an oracle.sql TIMESTAMP, and null for any
     * other value.
     */
    private static TIMESTAMP getTimestamp(DatabaseSourceNode node) {
        Object result = node.getProperty("LAST_MODIFIED");
        return result instanceof TIMESTAMP ? (TIMESTAMP)result : null;
    }

    /**
     * Last known timestamps keyed by URL external form. A URL with no entry is not checked by
     * update and does not restart the timer.
     */
    private Map<String, TIMESTAMP> m_timestamps = new HashMap<String, TIMESTAMP>();
    /**
     * Nodes whose timestamp change waits for the timer. Every access is inside a block
     * synchronized on this list.
     */
    private List<DatabaseSourceNode> m_changedNodes = new ArrayList<DatabaseSourceNode>();
    /**
     * Restarting this non-repeating 200 ms timer on each change merges changes that arrive close
     * together into one handleChangedNodes call. javax.swing.Timer runs the listener on the event
     * dispatch thread.
     */
    private Timer m_timer =
        new Timer(200, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            handleChangedNodes();
        }
    });

    public ExternalUpdateTracker() {
        // Without this the timer would keep firing every 200 ms instead of once per burst of
        // changes.
        m_timer.setRepeats(false);
    }

    private TIMESTAMP getTimestamp(URL url) {
        String key = url.toExternalForm();
        return m_timestamps.get(key);
    }

    /**
     * A null timestamp removes the entry, so a node whose LAST_MODIFIED is not a TIMESTAMP stops
     * being tracked.
     */
    private void updateTimestamp(URL url, TIMESTAMP timestamp) {
        String key = url.toExternalForm();
        if (timestamp != null)
            m_timestamps.put(key, timestamp);
        else
            m_timestamps.remove(key);
    }

    private void clearTimestamp(DatabaseSourceNode node) {
        String key = node.getURL().toExternalForm();
        m_timestamps.remove(key);
    }

    public void nodeOpened(NodeEvent event) {
        // The cast requires every node reported to this listener to be a DatabaseSourceNode.
        DatabaseSourceNode node = (DatabaseSourceNode)event.getNode();
        // The timestamp is stored before attaching, so the first update already has a value to
        // compare against.
        updateTimestamp(node.getURL(), getTimestamp(node));

        node.attach(this);
    }

    public void nodeClosed(NodeEvent event) {
        DatabaseSourceNode node = (DatabaseSourceNode)event.getNode();
        // After detaching and removing the entry, this node no longer reaches update, and any late
        // message would find no timestamp and be ignored.
        node.detach(this);

        clearTimestamp(node);
    }

    public void nodeSaved(NodeEvent event) {
        super.nodeSaved(event);
    }

    public void nodeReverted(NodeEvent event) {
        super.nodeReverted(event);
    }

    /**
     * On a mismatch the stored timestamp is refreshed to the node's current LAST_MODIFIED, so each
     * external change is queued once.
     */
    public void update(Object generator, UpdateMessage message) {
        if (message.getMessageID() == UpdateMessage.STRUCTURE_CHANGED &&
            generator instanceof DatabaseSourceNode) {
            // A DatabaseSourceNode has changed structurally. Check if there's
            // actually a mismatch between the last recorded timestamp and
            // the node's current LAST_MODIFIED property.
            DatabaseSourceNode node = (DatabaseSourceNode)generator;
            TIMESTAMP timestamp = getTimestamp(node.getURL());

            if (timestamp != null) {
                if (!timestamp.equals(getTimestamp(node))) {
                    // Time stamp mismatch, keep for later handling
                    updateTimestamp(node.getURL(), getTimestamp(node));
                    synchronized (m_changedNodes) {
                        m_changedNodes.add(node);
                    }
                }

                // (After the specified delay) notify user later, let other
                // DatabaseSourceNode instances also be added meanwhile
                m_timer.restart();
            }
        }
    }

    /**
     * The queue is copied and cleared under its lock and reloaded outside it, so the lock is not
     * held while reloads run or dialogs are shown. An empty queue returns at once.
     */
    private void handleChangedNodes() {
        List<DatabaseSourceNode> changedNodes = new ArrayList<DatabaseSourceNode>();
        synchronized (m_changedNodes) {
            if (m_changedNodes.isEmpty())
                return;
            changedNodes.addAll(m_changedNodes);
            m_changedNodes.clear();
        }

        reloadBuffers(changedNodes);
    }

    /**
     * As used below, SILENT_RELOAD allows reverting without asking, and RELOAD_PROMPTED_IF_DIRTY
     * sends modified buffers to a selection dialog. INFORM_WHEN_NONE_NEED_RELOADING shows a
     * message when no node qualifies.
     */
    private enum ReloadMode {SILENT_RELOAD, RELOAD_PROMPTED_IF_DIRTY, INFORM_WHEN_NONE_NEED_RELOADING}

    private static void reloadBuffers(Collection<DatabaseSourceNode> nodes) {
        // A null collection is ignored. Otherwise dirty nodes are offered to the user and clean
        // ones are reverted without asking.
        if (nodes != null) {
            reloadBuffers(nodes, EnumSet.of(ReloadMode.RELOAD_PROMPTED_IF_DIRTY,
                                            ReloadMode.SILENT_RELOAD));
        }
    }

    /**
     * Sorts the open, reloadable {@code nodes} into those reloaded silently
     * and those the user is asked about, then reloads them.
     * @param nodes The nodes whose external modification was detected
     * @param reloadFlags Rendition of the desired behavior
     * @see #reloadBuffers(java.util.Collection)
     */
    private static void reloadBuffers(Collection<DatabaseSourceNode> nodes,
                                      Set<ReloadMode> reloadFlags) {
        ArrayList<DatabaseSourceNode> toReload = new ArrayList<DatabaseSourceNode>();
        ArrayList<DatabaseSourceNode> toReloadWithChoice =
            new ArrayList<DatabaseSourceNode>();

        int nodeCount = 0;

        PerformanceLogger pl = PerformanceLogger.get();
        pl.startTiming("NodeUtil.reloadBuffers");

        try {
            for (DatabaseSourceNode sn : nodes) {
                // Null and closed nodes are skipped and not counted in the logged total.
                if (sn == null || !sn.isOpen())
                    continue;
                nodeCount++;
                LOGGER.fine("Checking open node: " + sn.getLongLabel());
                sn.isReadOnly();

                // Nodes marked NON_RELOADABLE go into neither list, so they are neither reloaded
                // nor reported.
                if (!sn.getAttributes().isSet(ElementAttributes.NON_RELOADABLE)) {
                    // Because && binds tighter than ||, a node is prompted when it is dirty and
                    // prompting is on, or whenever SILENT_RELOAD is absent. With the default
                    // flags, a clean node is reverted silently and a dirty one is prompted.
                    if (sn.isDirty() &&
                        reloadFlags.contains(ReloadMode.RELOAD_PROMPTED_IF_DIRTY) ||
                        !reloadFlags.contains(ReloadMode.SILENT_RELOAD))
                        toReloadWithChoice.add(sn);
                    else
                        toReload.add(sn);
                }
            }
            performReload(toReload, toReloadWithChoice, reloadFlags);
        } finally {
            // Timing stops in the finally block, so it is logged with the count of open nodes
            // checked even when sorting or reloading throws.
            pl.stopTiming("NodeUtil.reloadBuffers",
                          "Checked " + nodeCount + " open nodes", 500);
        }
    }

    /**
     * Runs the reload inside a SwingClosure. An Exception thrown from it is caught and its stack
     * trace printed, so it does not reach reloadBuffers.
     */
    private static void performReload(final ArrayList<DatabaseSourceNode> toReload,
                                      final ArrayList<DatabaseSourceNode> toReloadChoice,
                                      final Set<ReloadMode> reloadFlags) {
        try {
            SwingClosure runner = new SwingClosure(true) {
                protected void runImpl() throws Exception {
                    // This branch is reached only when the flags include
                    // INFORM_WHEN_NONE_NEED_RELOADING, which the single-argument reloadBuffers
                    // does not add.
                    if (toReloadChoice.size() == 0 && toReload.size() == 0 &&
                        reloadFlags.contains(ReloadMode.INFORM_WHEN_NONE_NEED_RELOADING)) {
                        String title = IdeArb.getString(255);
                        String message = IdeArb.getString(256);
                        JOptionPane.showMessageDialog(Ide.getMainWindow(), message, title,
                                                      JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }

                    ArrayList<DatabaseSourceNode> problemReload =
                        new ArrayList<DatabaseSourceNode>();
                    if (CommandProcessor.getInstance().isTransactionActive()) {
                        // A command is in progress, so all nodes are
                        // reported to the user instead of being reloaded.
                        problemReload.addAll(toReloadChoice);
                        toReloadChoice.clear();
                        problemReload.addAll(toReload);
                        toReload.clear();
                    } else {
                        // Nodes that are read- or write-locked are reported
                        // to the user instead of being reloaded.
                        for (Iterator<DatabaseSourceNode> i = toReload.iterator();
                             i.hasNext(); ) {
                            DatabaseSourceNode n = i.next();
                            if (n.isReadOrWriteLockedOverride()) {
                                problemReload.add(n);
                                i.remove();
                            }
                        }
                        for (Iterator<DatabaseSourceNode> i = toReloadChoice.iterator();
                             i.hasNext(); ) {
                            DatabaseSourceNode n = i.next();
                            if (n.isReadOrWriteLockedOverride()) {
                                problemReload.add(n);
                                i.remove();
                            }
                        }
                    }

                    // Silent reverts run first, then the selection dialog, then the error dialog
                    // for problem nodes. Each step does nothing when its list is empty.
                    autoReload(toReload);
                    promptedReload(toReloadChoice);
                    problemReload(problemReload);
                }
            };
            runner.run();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void autoReload(ArrayList<DatabaseSourceNode> toReload) {
        for (DatabaseSourceNode sn : toReload) {
            tryRevert(sn);
        }
    }

    private static void promptedReload(ArrayList<DatabaseSourceNode> toReloadChoice) {
        // Each node becomes a check box row showing its icon and platform path. The first row's
        // text is placed in the dialog's main message.
        CheckBoxListModel dataModel = new CheckBoxListModel();
        for (DatabaseSourceNode sn : toReloadChoice) {
            dataModel.addElement(sn, sn.getIcon(), true, true,
                                 URLFileSystem.getPlatformPathName(sn.getURL()));
        }

        int noModifiedDocuments = dataModel.getSize();
        if (noModifiedDocuments > 0) {
            String title = IdeArb.getString(255);
            String mainMessage =
                IdeArb.format(219, dataModel.findTextForElement(0));
            String message = IdeArb.getString(222);
            String helpID = "f1_idedexternallymodifiedfiles_html";

            int button =
                SelectFilesPanel.showDialog(title, mainMessage, message, dataModel, true,
                                            0, helpID);
            // Only the YES button reverts anything, and only for rows still selected. The rows are
            // visited from the last index down to 0.
            if (button == JOptionPane.YES_OPTION) {
                for (int i = noModifiedDocuments - 1; i >= 0; i--) {
                    if (dataModel.isElementSelected(i))
                        tryRevert((Node)dataModel.getUserObjectAt(i));
                }
            }
        }
    }


    /**
     * A failure is logged at SEVERE and swallowed, so one failing revert does not stop the
     * remaining nodes.
     */
    private static void tryRevert(Node n) {
        try {
            n.revert();
        } catch (Exception exc) {
            LOGGER.severe(exc.getLocalizedMessage());
        }
    }

    /**
     * Lists the nodes that could not be reloaded in an error dialog: a message above, a scrolling
     * list showing 8 rows, and a second message below.
     */
    private static void problemReload(ArrayList<DatabaseSourceNode> problemReload) {
        if (!problemReload.isEmpty()) {
            // Describe exactly what the problem is
            IdeMainWindow mainFrame = Ide.getMainWindow();
            JComponent mainMessage =
                createLabel(IdeArb.getString(487));

            JList files = createList(problemReload, 8);

            JComponent extraMessage =
                createLabel(IdeArb.getString(488));

            JPanel panel = new JPanel(new BorderLayout(10, 10));
            panel.add(mainMessage, BorderLayout.NORTH);
            panel.add(new JScrollPane(files), BorderLayout.CENTER);
            panel.add(extraMessage, BorderLayout.SOUTH);

            String title =
                IdeArb.getString(489);
            MessageDialog.error(mainFrame, panel, title,
                                "f1_idedexternallymodifiedfilesproblem_html");
        }
    }


    /**
     * A read-only, wrapping, transparent text area 60 columns wide in label colors, used as a
     * multi-line label.
     */
    private static JComponent createLabel(String text) {
        JTextArea label = new JTextArea(text, 0, 60);
        label.setLineWrap(true);
        label.setWrapStyleWord(true);
        label.setBorder(null);
        label.setEditable(false);
        label.setOpaque(false);
        label.setForeground(UIManager.getColor("Label.foreground"));
        label.setBackground(UIManager.getColor("Label.background"));

        return label;
    }

    /**
     * Each row shows the node's short label followed by its parent directory in parentheses, as in
     * Name (parent path).
     */
    private static JList createList(ArrayList<DatabaseSourceNode> problemReload,
                                    int visibleRowCount) {
        JList list = new JList(problemReload.toArray());
        list.setVisibleRowCount(visibleRowCount);
        list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value,
                                                          int index, boolean isSelected,
                                                          boolean cellHasFocus) {
                Node node = (Node)value;
                value =
                        node.getShortLabel() + " (" + URLFileSystem.getPlatformPathName(URLFileSystem.getParent(node.getURL())) +
                        ")";
                return super.getListCellRendererComponent(list, value, index,
                                                          isSelected, cellHasFocus);
            }
        });

        return list;
    }
}
