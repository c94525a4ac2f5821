/*
 * Walks the export wizard's pages as a Tools menu launch does, sharing one TraversableContext
 * built by toolContext. Each page's onEntry reads that context and its onExit writes the page's
 * choices back, so the pages are entered and left in wizard order. Controls are found by class and
 * text through SwingComponents.all and find. Two tests need a display: they start a blocking
 * dialog on a background thread, wait for a showing button with showingButton, click it on the
 * event dispatch thread and then join the thread. The data-page test checks that building the page
 * twice does not stack extra panels.
 */
package oracle.dbtools.raptor.export.wizard;

import static oracle.dbtools.raptor.SwingComponents.all;
import static oracle.dbtools.raptor.SwingComponents.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.dialogs.actions.TableExportAction;
import oracle.dbtools.raptor.export.ExportObjects;
import oracle.dbtools.raptor.export.StandInDb;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.WizardCallbacks;

import org.junit.Test;

/** Started from the Tools menu, the export wizard lists the objects of the connection picked on its first page. */
public class ExportWizToolFlowTest {
    private static final String CONN = "wizexport";

    @Test
    public void listsTheObjectsOfThePickedConnection() throws Exception {
        Connection c = StandInDb.open(CONN, "XE");
        // WIZ_EMP is recreated so that the objects page has a known table to list for this
        // connection.
        StandInDb.run(c, "DROP TABLE IF EXISTS WIZ_EMP", "CREATE TABLE WIZ_EMP (ID NUMBER(5) PRIMARY KEY)");

        TraversableContext tc = toolContext();
        ExportWizDestinstaionPanel source = new ExportWizDestinstaionPanel();
        source.onEntry(tc);
        JComboBox box = null;
        // Every combo is scanned, and any item whose text ends with the connection name is
        // selected; box keeps the last combo that had a match.
        for (JComboBox b : all(source, JComboBox.class)) {
            for (int i = 0; i < b.getItemCount(); i++) {
                if (String.valueOf(b.getItemAt(i)).endsWith(CONN)) {
                    b.setSelectedIndex(i);
                    box = b;
                }
            }
        }
        assertTrue("no connection box on the first page", box != null);
        // The default file field, found by its .sql ending, is pointed at a new temporary folder
        // so the export has a writable target.
        File out = new File(Files.createTempDirectory("wizexport").toFile(), "export.sql");
        for (JTextField f : all(source, JTextField.class)) {
            if (f.getText().endsWith(".sql")) {
                f.setText(out.getPath());
            }
        }
        // onExit stores the picked connection and file in tc, which the following pages read.
        source.onExit(tc);

        ExportWizTypesPanel types = new ExportWizTypesPanel();
        // The types page is entered and left with its defaults so the objects page gets its type
        // choice from tc.
        types.onEntry(tc);
        types.onExit(tc);

        ExportWizObjectShuttlePanel objects = new ExportWizObjectShuttlePanel();
        objects.onEntry(tc);
        for (JButton b : all(objects, JButton.class)) {
            // Every button labelled with the right arrow is clicked, which moves the objects over
            // so that a list holds them.
            if ("\u2192".equals(b.getText())) {
                b.doClick();
            }
        }
        boolean listed = false;
        for (JList l : all(objects, JList.class)) {
            for (int i = 0; i < l.getModel().getSize(); i++) {
                Object o = l.getModel().getElementAt(i);
                // Only URL entries count, so a list of plain text ending in WIZ_EMP would not
                // pass.
                listed |= o instanceof URL && o.toString().endsWith("WIZ_EMP");
            }
        }
        assertTrue("WIZ_EMP is not listed", listed);
    }

    /** Browse on the first page keeps a file in a folder whose name has a space. Needs a display. */
    @Test
    public void browseKeepsAFolderWithASpace() throws Exception {
        // Without a display the test is skipped rather than failed.
        assumeFalse(GraphicsEnvironment.isHeadless());
        ExportWizDestinstaionPanel source = new ExportWizDestinstaionPanel();
        source.onEntry(toolContext());
        FilePanel file = find(source, FilePanel.class);
        File dir = new File(Files.createTempDirectory("wizexport").toFile(), "a b");
        dir.mkdir();
        String out = new File(dir, "export.sql").getPath();
        file.setFileName(out);

        // prompt blocks while the file chooser is open, so it runs on its own thread while this
        // one looks for the chooser's OK button.
        Thread browse = new Thread(file::prompt);
        browse.start();
        JButton ok = showingButton("OK");
        assertNotNull("no file chooser", ok);
        SwingUtilities.invokeAndWait(ok::doClick);
        // Waiting at most ten seconds keeps a dialog that stays open from hanging the run; the
        // file name check then fails instead.
        browse.join(10000);
        assertEquals(out, file.getFileName());
    }

    /** Export Data... of a table says an export is in progress while its wizard is open. Needs a display. */
    @Test
    public void exportIsInProgressWhileItsWizardIsOpen() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Connection c = StandInDb.open(CONN, "XE");
        StandInDb.run(c, "DROP TABLE IF EXISTS WIZ_DEPT", "CREATE TABLE WIZ_DEPT (ID NUMBER(5) PRIMARY KEY)");
        TableExportAction action = new TableExportAction();
        action.setDBObject(new DBObject(DBURLFormatHelper.getURL(
            DBURLFormatHelper.getURL("sqldev.nav", CONN, null, "HR", "TABLE"), "WIZ_DEPT")));

        // launch blocks while the wizard is open, so it runs off the test thread and the Cancel
        // button shows that the wizard is up.
        Thread wizard = new Thread(action::launch);
        wizard.start();
        JButton cancel = showingButton("Cancel");
        assertNotNull("no wizard", cancel);
        // Read while Cancel is showing, so it records the flag while the wizard is open.
        boolean whileOpen = TableExportAction.isExportInProgress();
        SwingUtilities.invokeAndWait(cancel::doClick);
        wizard.join(10000);
        assertTrue(whileOpen);
        // Once Cancel has closed the wizard and launch has returned, the flag must be cleared.
        assertFalse(TableExportAction.isExportInProgress());
    }

    /** The data page of one table, shown a second time, holds one column and one where panel. */
    @Test
    public void dataPageShownAgainHoldsOnePairOfPanels() throws Exception {
        Connection c = StandInDb.open(CONN, "XE");
        StandInDb.run(c, "DROP TABLE IF EXISTS WIZ_LOC", "CREATE TABLE WIZ_LOC (ID NUMBER(5) PRIMARY KEY)");
        SingletonDataPanel page = new SingletonDataPanel();
        page.setDataObjects(new ExportObjects(new DBObject(DBURLFormatHelper.getURL(
            DBURLFormatHelper.getURL("sqldev.nav", CONN, null, "HR", "TABLE"), "WIZ_LOC"))));
        page.getPanel();
        page.getPanel();
        // Two components after two getPanel calls means the second call replaced the column and
        // where panels instead of adding a second pair.
        assertEquals(2, page.getComponentCount());
    }

    /** The button with this text in a showing window, waited for up to ten seconds; null if none comes. */
    private static JButton showingButton(String text) throws InterruptedException {
        JButton found = null;
        // 200 rounds of 50 ms make the ten-second limit; the loop stops early once a button is
        // found.
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                // Windows that are not showing contribute an empty list; within one round, the
                // last matching button wins.
                for (JButton b : w.isShowing() ? all(w, JButton.class) : new ArrayList<JButton>()) {
                    found = text.equals(b.getText()) ? b : found;
                }
            }
        }
        return found;
    }

    /** As ExportWizMain.launchForDBTool hands over to the wizard. */
    private static TraversableContext toolContext() {
        Namespace globals = new Namespace();
        // The tool wizard type sets the pages up as for a Tools launch, and the new
        // ExtractListModel is the model the pages share.
        globals.put(ExportWizMain.KEY_WIZARD_TYPE, ExportWizMain.WIZARD_TYPE_TOOL);
        globals.put("EXTRACT_LIST_MODEL", new ExtractListModel());
        TraversableContext tc = new TraversableContext(globals, TraversableContext.FORWARD_TRAVERSAL);
        tc.setWizardCallbacks(WizardCallbacks.NONE);
        return tc;
    }
}
