package oracle.dbtools.raptor.data;

import java.io.File;
import java.net.URL;
import java.util.List;

import oracle.dbtools.raptor.data.readers.DataReaderRegistry;
import oracle.dbtools.raptor.data.ui.ColumnPanel;
import oracle.dbtools.raptor.data.ui.ColumnShuttlePanel;
import oracle.dbtools.raptor.data.ui.DataPreviewPanel;
import oracle.dbtools.raptor.data.ui.DataSummaryPage;
import oracle.dbtools.raptor.data.ui.ExternalOptions;
import oracle.dbtools.raptor.data.ui.ImportMethodPanel;
import oracle.dbtools.raptor.dialogs.actions.AbstractMenuAction;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Ide;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.FSM;
import oracle.ide.wizard.FSMBuilder;
import oracle.ide.wizard.FSMInvalidException;
import oracle.ide.wizard.FSMWizard;
import oracle.ide.wizard.Step;
import oracle.javatools.dialogs.MessageDialog;

/**
 * The data import wizard, an action of a table (load into it) or of a schema's tables (load into
 * a new table). The user picks a data file; the pages then preview it, take the load method and
 * target, the columns and their definitions (and, for external tables and the loader, their
 * options); on finish the summary page generates and runs the import. The pages share what they
 * set in the wizard's data, which starts with DBOBJECT, CONNECTION, OBJECTACTION and FILENAME.
 */
public class DataWizard extends AbstractMenuAction {
    /** Suffix of a staging table's name when the settings give none (IMPORT_ORA_STAGE_SUFFIX). */
    public static final String DEFAULT_STAGING_SUFFIX = "_STAGE"; //$NON-NLS-1$

    /**
     * These strings are the state names of the page machine; NEXT is the only exit of the
     * single-exit pages.
     */
    private static final String NEXT = "Next"; //$NON-NLS-1$
    private static final String PREVIEW = "Preview"; //$NON-NLS-1$
    private static final String METHOD = "Method"; //$NON-NLS-1$
    private static final String COLUMNS = "Columns"; //$NON-NLS-1$
    private static final String DEFINITION = "Definition"; //$NON-NLS-1$
    private static final String OPTIONS = "Options"; //$NON-NLS-1$
    private static final String SUMMARY = "Summary"; //$NON-NLS-1$

    @Override
    public void launch() {
        String fileName = chooseFile();
        if (fileName == null) {
            return;
        }
        // The type is the text after the last dot, e.g. "emp.csv" gives "csv"; a name with no dot
        // is taken whole as the type.
        String type = fileName.substring(fileName.lastIndexOf('.') + 1);
        // The chooser can return a path that is not a regular file, such as a directory or a
        // missing file, so this is checked before looking up a reader.
        if (!new File(fileName).isFile()) {
            MessageDialog.error(Ide.getMainWindow(), DataImportArb.getString(DataImportArb.WIZARD_NO_FILE_CHOSEN),
                                DataImportArb.getString(DataImportArb.WIZARD_DATA_IMPORT_TITLE), null);
            return;
        }
        if (!DataReaderRegistry.isTypeRegistered(type)) {
            MessageDialog.error(Ide.getMainWindow(), DataImportArb.getString(DataImportArb.WIZARD_NO_READER_AVAILABLE),
                                DataImportArb.getString(DataImportArb.WIZARD_DATA_IMPORT_TITLE), null);
            return;
        }
        DBObject dbo = getDBObject();
        // The pages read these keys from the shared data, so they must all be set before the
        // wizard is built.
        Namespace data = new Namespace();
        data.put("DBOBJECT", dbo); //$NON-NLS-1$
        data.put("CONNECTION", dbo.getConnectionName()); //$NON-NLS-1$
        data.put("OBJECTACTION", getObjectAction()); //$NON-NLS-1$
        data.put("FILENAME", fileName); //$NON-NLS-1$
        FSMWizard wizard = new FSMWizard(getFSM(), data);
        wizard.setWizardTitle(DataImportArb.getString(DataImportArb.WIZARD_DATA_IMPORT_TITLE));
        wizard.setShowStepNumber(true);
        wizard.updateImage(DataImportArb.getImage(DataImportArb.WIZARD_IMAGE));
        WizardLauncher.runDialog(wizard.getDialog(Ide.getMainWindow()));
    }

    /** The data file the user picks (of a type a reader is registered for), or null. */
    private static String chooseFile() {
        URLFileChooser fc = new URLFileChooser();
        List<String> types = DataReaderRegistry.getTypes();
        fc.clearChooseableURLFilters();
        fc.setURLFilter(new DefaultURLFilter(DataImportArb.getString(DataImportArb.FILTER_DESCRIPTION),
                                             types.toArray(new String[types.size()])));
        // Any result other than 0, such as a cancel, means no file was picked.
        if (fc.showOpenDialog(Ide.getMainWindow()) != 0) {
            return null;
        }
        URL url = fc.getSelectedURL();
        // Only the path part of the chosen URL is used.
        return url != null ? url.getPath() : null;
    }

    /**
     * Preview, load method, columns, column definitions, then the summary; the external table and
     * loader methods (exit transitions of the method and definition pages) pass their options page.
     */
    private static FSM getFSM() {
        FSMBuilder builder = new FSMBuilder();
        // The preview page is the start state and goes to the method page on NEXT.
        builder.newStartState(step(DataImportArb.WIZARD_PREVIEW_DATA, DataPreviewPanel.class), PREVIEW);
        builder.addStateTrans(NEXT, METHOD);
        builder.newState(METHOD, step(DataImportArb.WIZARD_LOAD_METHOD, ImportMethodPanel.class), null);
        // Both Boolean exits of the method page go to the columns page.
        builder.addStateTrans(Boolean.FALSE, COLUMNS);
        builder.addStateTrans(Boolean.TRUE, COLUMNS);
        builder.newState(COLUMNS, step(DataImportArb.WIZARD_CHOOSE_COLUMNS, ColumnShuttlePanel.class), null);
        builder.addStateTrans(NEXT, DEFINITION);
        builder.newState(DEFINITION, step(DataImportArb.WIZARD_DEFINE_COLUMNS, ColumnPanel.class), null);
        // The definition page goes straight to the summary on TRUE; only FALSE passes through the
        // options page.
        builder.addStateTrans(Boolean.TRUE, SUMMARY);
        builder.addStateTrans(Boolean.FALSE, OPTIONS);
        builder.newState(OPTIONS, step(DataImportArb.EXTERNAL_TABLE_OPTIONS, ExternalOptions.class), null);
        builder.addStateTrans(NEXT, SUMMARY);
        builder.newFinalState(SUMMARY, step(DataImportArb.SUMMARY_INFO, DataSummaryPage.class));
        try {
            return builder.getFSM();
        } catch (FSMInvalidException e) {
            // An invalid state table is an error in this code, so it is rethrown unchecked and
            // launch fails.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The page title is looked up from the DataImportArb key when the machine is built.
     */
    private static Step step(String key, Class<?> page) {
        return new Step(DataImportArb.getString(key), page, null);
    }
}
