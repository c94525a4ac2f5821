package oracle.dbtools.raptor.export;

import java.awt.GraphicsEnvironment;
import java.net.URL;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskRunMode;
import oracle.dbtools.raptor.backgroundTask.RaptorTask;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskManager;
import oracle.dbtools.raptor.backgroundTask.TaskException;
import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.datatools.core.ExportDataObject;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.ddl.TargetFormat;
import oracle.dbtools.raptor.export.wizard.ExportWizArb;
import oracle.dbtools.raptor.extract.models.ExtractDataFormat;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.models.ExtractObject;
import oracle.dbtools.raptor.format.FormatRegistry;
import oracle.dbtools.raptor.format.ResultsFormatter;
import oracle.dbtools.raptor.format.SQLFormatterWrapper;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

/**
 * The export engine behind the export wizard, the quick DDL menu and the grid export: writes the
 * DDL of the chosen objects (creation order, drops first when asked), their rows in the chosen
 * data format, then the DDL of their indexes, constraints, foreign keys, materialized views and
 * triggers, to the target (one file, files per object or type, a worksheet or the clipboard)
 * through an ExportGenerationOutputStream.
 */
public class ExportAPI {
    private static final Logger LOGGER = Logger.getLogger(ExportAPI.class.getName());
    /**
     * Fourteen digits, year down to second, with no separators, so the control line's stamp sorts
     * as text.
     */
    private static final SimpleDateFormat S_DATEFORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    private ExtractListModel _model;
    private TargetFormat _target;
    private boolean _quickDDL;
    // settings of the older export wizard (ExportWizSummary), turned into a list model on export
    private Connection _conn;
    private DDLFormat _ddlFormat;
    private ExportDataFormat _dataFormat;
    private DDLTypes _ddlTypes;
    private List<URL> _objectList;
    private ExportObjects _dataObjects;
    private int _exportType;

    public void setExtractListModel(ExtractListModel model) {
        _model = model;
    }

    public void setTargetFormat(TargetFormat target) {
        _target = target;
    }

    /**
     * DDL only of the model's objects, for the navigator's quick DDL menu.
     * @param saveAsType TargetFormat save-as type: 0 a file, 4 a worksheet, 5 the clipboard
     * @param file the file for type 0
     */
    public void setQuickDDL(ExtractListModel model, int saveAsType, String file) {
        _model = model;
        _quickDDL = true;
        // Quick DDL writes DDL only: with data off, getSaveAsError finds no formatter and never
        // blocks the target.
        model.isDDLEnabled(true);
        model.isDataEnabled(false);
        model.getDDLFormat().isExtractEnabled(true);
        _target = new TargetFormat();
        _target.setSaveAsType(saveAsType);
        // A plain script: no zip and no generated run script.
        _target.isCompressed(false);
        _target.isGenScript(false);
        // With no file, the target keeps its default save-as, which a worksheet or the clipboard
        // does not use.
        if (file != null) {
            _target.setSaveAs(file);
        }
    }

    public void setConnection(Connection conn) {
        _conn = conn;
    }

    public void setDDLFormat(DDLFormat format) {
        _ddlFormat = format;
    }

    public void setDataFormat(ExportDataFormat format) {
        _dataFormat = format;
    }

    public void setDDLTypes(DDLTypes types) {
        _ddlTypes = types;
    }

    public void setObjectList(ArrayList<URL> list) {
        _objectList = list;
    }

    public void setDataObjects(ExportObjects objects) {
        _dataObjects = objects;
    }

    /** 1 exports the rows of a grid's query. */
    public void setExportType(int type) {
        _exportType = type;
    }

    /** A text summary: source, target, and the objects whose DDL and rows are written. */
    public String getSummary() {
        String nl = System.getProperty("line.separator"); //$NON-NLS-1$
        StringBuilder sb = new StringBuilder();
        ExtractListModel model = getModel();
        sb.append(ExportWizArb.getString("EXPORT_SUMMARY")).append(nl);
        sb.append(model.getSourceConnName()).append(nl);
        TargetFormat target = getTarget();
        sb.append(target.getSaveAsTypeString()).append(": ").append(target.getSaveAs()).append(nl); //$NON-NLS-1$
        if (model.isDDLEnabled()) {
            // Only the objects marked for metadata extraction, which are the ones whose DDL is
            // written.
            for (ExtractObject eo : model.getList(ExtractListModel.TYPE_ALL_OBJECTS, new int[] { ExtractListModel.OPT_EXTRACT_METADATA })) {
                sb.append("DDL ").append(name(eo)).append(nl); //$NON-NLS-1$
            }
        }
        if (model.isDataEnabled()) {
            for (ExtractObject eo : model.getList(ExtractListModel.TYPE_DATA)) {
                sb.append(model.getDataFormat().getFormat()).append(' ').append(name(eo)).append(nl);
            }
        }
        return sb.toString();
    }

    /**
     * Writes the export in a background task with a progress dialog. Off the event thread the call
     * waits for the task, so the target is complete when it returns.
     */
    public void writeExportWithDialog() {
        final ExtractListModel model = getModel();
        final TargetFormat target = getTarget();
        // The progress dialog shows only when a display exists; a headless run still executes the
        // task.
        RaptorTask<Integer> task = new RaptorTask<Integer>(ExportWizArb.getString("TASK_SHORT_NAME"),
                                                           !GraphicsEnvironment.isHeadless(),
                                                           IRaptorTaskRunMode.MODAL) {
            protected Integer doWork() throws TaskException {
                try {
                    return writeExport(model, target, this);
                } catch (TaskException e) {
                    throw e;
                } catch (Exception e) {
                    throw new TaskException(e);
                }
            }
        };
        RaptorTaskManager.getInstance().addTask(task);
        // On the event thread the call returns at once, since waiting there would block the
        // dialog's own painting.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                task.getResult();
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller to see.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                // A failed export is only logged, and the caller gets no exception.
                LOGGER.log(Level.WARNING, e.getCause().getMessage(), e.getCause());
            }
        }
    }

    /** @return the number of rows written */
    private int writeExport(ExtractListModel model, TargetFormat target, RaptorTask<?> task) throws Exception {
        // The picks are turned into the model's lists before any list is read below.
        if (model.isTypeDBO() && !model.isPreSelected()) {
            if (model.isSelectedMetaData() || model.isSelectedData()) {
                // only the objects picked
                model.startProcessReconcileObjects();
            } else {
                // none picked: the chosen types stand for all their objects
                model.startProcess();
            }
        }
        // Checked after reconciling, so the count of data objects is the real one; on error
        // nothing is written and 0 is returned.
        final String error = getSaveAsError(model, target, model.getList(ExtractListModel.TYPE_DATA).size());
        if (error != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    MessageDialog.error(Ide.getMainWindow(), error, ExportWizArb.getString("TASK_SHORT_NAME"), null); //$NON-NLS-1$
                }
            });
            return 0;
        }
        ExportGenerationOutputStream out = new ExportGenerationOutputStream(target);
        ExtractDataFormat dataFormat = model.isDataEnabled() ? model.getDataFormat() : null;
        ResultsFormatter formatter = null;
        if (dataFormat != null) {
            // An unknown format name fails here with the name as message, before the preamble is
            // written.
            formatter = (ResultsFormatter)FormatRegistry.getFormatter(dataFormat.getFormat());
            if (formatter == null) {
                throw new IllegalArgumentException(dataFormat.getFormat());
            }
            target.setDataFormatExtension(formatter.getExt());
            out.setFormatter(formatter);
        }
        // The control line is the prefix followed by the 14-digit stamp.
        out.startPreamble(ExportWizArb.getString("CONTROL_PREFIX") + S_DATEFORMAT.format(Calendar.getInstance().getTime())); //$NON-NLS-1$
        out.endPreamble();
        if (model.isDDLEnabled()) {
            model.getDDLTypes();
            DDLGenerator gen = DDLGenerator.getInstance();
            gen.setFormating(model.getDDLFormat());
            // Drops come before any create, so a script rerun replaces the objects.
            if (model.getDDLFormat().getDrop()) {
                for (ExtractObject eo : model.getList(ExtractListModel.TYPE_DROP)) {
                    task.checkCanProceed();
                    out.startObject(eo.getDBObject().getObjectName(), "DROP"); //$NON-NLS-1$
                    out.println(eo.getDDL(ExtractListModel.TYPE_DROP, ExtractObject.SCRIPT_DDL) + "\n"); //$NON-NLS-1$
                    out.endObject();
                }
            }
            // Quick DDL gets a table's constraints inline, so adding them as objects would write
            // them twice.
            if (!_quickDDL && (model.isPreSelected() || model.isSelectedMetaData())) {
                addTableConstraints(model);
            }
            // Tables and other pre-data objects exist before their rows are inserted.
            writeCreate(model, ExtractListModel.TYPE_CREATE_PRE_DATA, out, gen, task);
        }
        int rows = 0;
        if (formatter != null) {
            for (ExtractObject eo : model.getList(ExtractListModel.TYPE_DATA)) {
                task.checkCanProceed();
                // A grid query export has no DB object, so it is named by the format's table name.
                String name = eo.getDBObject() != null ? eo.getDBObject().getObjectName() : dataFormat.getTableName();
                task.setMessage(name);
                out.startObject(name, "DATA"); //$NON-NLS-1$
                // one formatter for all: a workbook format adds a sheet to the workbook of the file
                ResultsFormatter f = formatter;
                String table = dataFormat.getTableName();
                // The format's table name overrides only when it is non-empty and the object's
                // type is 1; otherwise the object's name is used.
                f.setTableName(table != null && table.length() > 0 && eo.getType() == 1 ? table : name);
                f.setHeader(dataFormat.isHeader());
                f.setDelimiter(dataFormat.getDelimiterValue());
                f.setEnclosures(dataFormat.getEnclosureLeftValue(), dataFormat.getEnclosureRightValue(),
                                dataFormat.isEnclosureRightDouble());
                // The record terminator is passed only to formatters that accept one.
                if (f.isLineTerminatorSupported()) {
                    f.setLineTerminator(dataFormat.getRecordTerminatorValue());
                }
                f.setDataName(dataFormat.getDataName());
                // The query name goes out only when saving it is on; otherwise null.
                f.setQueryName(dataFormat.isQuerySaved() ? dataFormat.getQueryName() : null);
                f.setOutWriter(out.getWriter());
                f.setOutputStream(out.getOutputStream());
                f.setDataProvider(new SQLFormatterWrapper(model.getSourceConnName(), eo.getDataSql(), eo.getBindList(), eo.getBindMap()));
                // Rows are summed over all data objects and returned.
                rows += f.print(null, task);
                f.close();
                out.endObject();
            }
        }
        if (model.isDDLEnabled()) {
            // indexes, constraints, foreign keys, materialized views and triggers after the rows
            writeCreate(model, ExtractListModel.TYPE_CREATE_POST_DATA, out, DDLGenerator.getInstance(), task);
        }
        // The stream is finished, then closed, then opened in the UI only when a display exists.
        out.finished();
        out.close();
        if (!GraphicsEnvironment.isHeadless()) {
            out.openTargetInUI(model.getSourceConnName());
        }
        return rows;
    }

    /** Writes the create DDL of the objects of a part of the create list, in its order. */
    private void writeCreate(ExtractListModel model, int type, ExportGenerationOutputStream out, DDLGenerator gen,
                             RaptorTask<?> task) throws Exception {
        for (ExtractObject eo : model.getList(type)) {
            task.checkCanProceed();
            DBObject dbo = eo.getDBObject();
            // The object name is shown as progress in the task dialog.
            task.setMessage(dbo.getObjectName());
            out.startObject(dbo.getObjectName(), dbo.getObjectType());
            try {
                // quick DDL: the object's DDL (a table's constraints inline); an export: its script
                // DDL (a table's without constraints), the constraints coming as objects of their own
                out.println(_quickDDL ? gen.getDDL(dbo) : eo.getDDL(ExtractListModel.TYPE_CREATE, ExtractObject.SCRIPT_DDL));
            } catch (Exception e) {
                // One failing object does not stop the export: its place gets a comment line, e.g.
                // "-- TABLE T1: <message>".
                out.println("-- " + dbo.getObjectType() + " " + dbo.getObjectName() + ": " + e.getMessage() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            }
            out.endObject();
        }
    }

    /**
     * Why the target cannot take the export, or null. A single file, a worksheet or the clipboard
     * holds the rows of a format other than a script (insert) only without DDL, and the rows of
     * several objects only for a format writing a workbook; a worksheet or the clipboard takes only
     * a format a text editor reads.
     * @param dataObjects the number of objects whose rows are exported
     */
    public static String getSaveAsError(ExtractListModel model, TargetFormat target, int dataObjects) {
        ExtractDataFormat data = model.isDataEnabled() ? model.getDataFormat() : null;
        ResultsFormatter f = data != null ? (ResultsFormatter)FormatRegistry.getFormatter(data.getFormat()) : null;
        int type = target.getSaveAsType();
        // No check is needed with no data, a script format (extension "sql"), a compressed target,
        // or a save-as type that is neither a single file nor WORKSHEET or above.
        if (f == null || "sql".equals(f.getExt()) || target.isCompressed() //$NON-NLS-1$
            || (type != TargetFormat.SINGLE_FILE && type < TargetFormat.WORKSHEET)) {
            return null;
        }
        // This is checked before DDL, so a worksheet or the clipboard reports the format itself as
        // the reason.
        if (type >= TargetFormat.WORKSHEET && !f.isTextEditorReadable()) {
            return ExportWizArb.getString(ExportWizArb.SAVE_AS_NOT_SUPPORTED_FOR_FMT);
        }
        if (model.isDDLEnabled()) {
            return ExportWizArb.getString(ExportWizArb.SAVE_AS_NOT_SUPPORTED_FOR_FMT_WITH_OPT);
        }
        // Zero or one data object always passes; two or more need a stream-handling formatter.
        if (dataObjects > 1 && !f.isStreamHandler()) {
            return ExportWizArb.getString(ExportWizArb.SAVE_AS_NOT_SUPPORTED_FOR_FMT_WITH_MULT_OBJS);
        }
        return null;
    }

    /**
     * Picked tables bring their constraints when the types have them, as the summary lists them:
     * for each table an object of the type named after the table (its ALTER TABLE ... ADD CONSTRAINT).
     */
    private static void addTableConstraints(ExtractListModel model) {
        // The DDL types the user chose; a constraint type not among them adds nothing.
        List<String> types = model.getDDLTypes().getTypeList();
        // Only tables in the create list bring their constraints.
        for (ExtractObject table : model.getListForType(model.getList(ExtractListModel.TYPE_CREATE), DDLTypes.TABLE)) {
            DBObject dbo = table.getDBObject();
            for (String type : new String[] { DDLTypes.CONSTRAINT, DDLTypes.REF_CONSTRAINT }) {
                if (types.contains(type)) {
                    // The navigator URL of the type's folder in the table's schema; the object in
                    // it carries the table's name.
                    URL folder = DBURLFormatHelper.getURL("sqldev.nav", dbo.getConnectionName(), null, dbo.getSchemaName(), type); //$NON-NLS-1$
                    model.getOrAddExtractObject(new DBObject(DBURLFormatHelper.getURL(folder, dbo.getObjectName())),
                                                new int[] { ExtractListModel.OPT_EXISTS_SOURCE, ExtractListModel.OPT_EXTRACT_METADATA });
                }
            }
        }
    }

    private static String name(ExtractObject eo) {
        DBObject dbo = eo.getDBObject();
        // A grid query export has no DB object and is listed by its connection name; otherwise
        // e.g. "TABLE S.T".
        return dbo == null ? eo.getSourceConnName() : dbo.getObjectType() + " " + dbo.getSchemaName() + "." + dbo.getObjectName(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private TargetFormat getTarget() {
        // A default target when none was set.
        if (_target == null) {
            _target = new TargetFormat();
        }
        return _target;
    }

    /** The list model to export; for the older wizard one is built from its settings. */
    private ExtractListModel getModel() {
        if (_model != null) {
            // Built once and kept, so setter calls after the first export or summary do not change
            // the model.
            return _model;
        }
        ExtractListModel model;
        // Export type 1 exports the first data object's table on its connection, not an object
        // list.
        if (_exportType == 1 && _dataObjects != null && _dataObjects.getFirstExportDataObject() != null) {
            model = new ExtractListModel(_dataObjects.getFirstExportDataObject().getTable(), _dataObjects.getConnName());
        } else {
            List<DBObject> dbos = new ArrayList<DBObject>();
            if (_objectList != null) {
                for (URL url : _objectList) {
                    dbos.add(new DBObject(url));
                }
            }
            // Data objects supply the DB objects only when no URL list was given.
            if (dbos.isEmpty() && _dataObjects != null) {
                for (ExportDataObject edo : _dataObjects.getExportDataObjectList()) {
                    dbos.add(edo.getDBObject());
                }
            }
            model = dbos.isEmpty() ? new ExtractListModel() : new ExtractListModel(dbos);
            // With no objects, the connection is the only source of the connection name.
            if (dbos.isEmpty() && _conn != null) {
                model.setSourceConnName(Connections.getInstance().getConnectionName(_conn));
            }
        }
        // DDL is on only when a DDL format is set and its extract flag is on.
        model.isDDLEnabled(_ddlFormat != null && _ddlFormat.isExtractEnabled());
        if (_ddlFormat != null) {
            model.setDDLFormat(_ddlFormat);
        }
        if (_ddlTypes != null) {
            model.setDDLTypes(_ddlTypes);
        }
        boolean data = _dataFormat != null && _dataFormat.isExportEnabled();
        if (data) {
            ExtractDataFormat fmt = new ExtractDataFormat(BaseDataFormat.EXPORT_WIZARD, _dataFormat.getFormat());
            fmt.isExportEnabled(true);
            fmt.isHeader(_dataFormat.isHeader());
            fmt.setDelimiter(_dataFormat.getDelimiter());
            fmt.setTableName(_dataFormat.getTableName());
            model.setDataFormat(fmt);
            model.isDataEnabled(true);
            // Type 1 takes its table from the model; otherwise each data object's columns and
            // where clause go to its extract object.
            if (_dataObjects != null && _exportType != 1) {
                List<ExtractObject> selected = new ArrayList<ExtractObject>();
                for (ExportDataObject edo : _dataObjects.getExportDataObjectList()) {
                    ExtractObject eo = model.getOrAddExtractObject(edo.getUrl());
                    eo.setColumns(edo.getColumns());
                    eo.setWhere(edo.getWhere());
                    selected.add(eo);
                }
                model.setSelectExtractData(selected);
            }
        } else {
            model.isDataEnabled(false);
            // With data off, no earlier data selection is left in the model.
            model.clearSelectExtractData();
        }
        _model = model;
        return model;
    }
}
