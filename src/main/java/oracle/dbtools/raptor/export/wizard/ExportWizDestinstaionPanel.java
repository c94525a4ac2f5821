/*
 * Lays out the first export page from the wizard type and the list model found in the context, and
 * writes the user's choices back when the page is left. onEntry must run before the other methods,
 * since it reads the list model and wizard type they all use, and it builds the widgets only once,
 * so going back and forth keeps what the user set. onExit checks and stores only when the
 * direction is 1; a TraversalException keeps the user on the page with its message.
 * getExitTransition then picks the next page from the wizard type and the data flag that onExit
 * stored in the model.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.controls.OracleConnectionComboBox;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.TargetFormat;
import oracle.dbtools.raptor.export.ExportAPI;
import oracle.dbtools.raptor.extract.models.ExtractDataFormat;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * First step of every export flow: in the tool flow the source connection, then the DDL options,
 * the data format and the target (file, files, worksheet, clipboard). Leaving it stores the DDL
 * and data formats (and the source connection) in the list model and the target format (and the
 * connection name, CONNECTION_NAME) in the wizard context.
 */
public class ExportWizDestinstaionPanel extends DefaultTraversablePanel {
    private static final long serialVersionUID = 1L;

    /**
     * Each of the three option panels is built in buildPanel; _targetOptions being null is also
     * the sign that the page has not been built yet.
     */
    private ExportDdlOptionsPanel _ddlOptions;
    private DataOptionsPanel _dataOptions;
    private TargetOptionsPanel _targetOptions;
    private ExtractListModel _listModel;
    private String _wizardType;
    /**
     * Created only in the tool flow; when it is non-null, onExit reads a connection name from it
     * and stores it.
     */
    private OracleConnectionComboBox _connSelector;

    public ExportWizDestinstaionPanel() {
        setLayout(new GridBagLayout());
    }

    @Override
    public void onEntry(TraversableContext tc) {
        // Read again on every entry, because buildPanel, onExit and getExitTransition all work on
        // these two values.
        _listModel = (ExtractListModel)tc.get(ExtractListModel.KEY_EXTRACT_LIST_MODEL);
        _wizardType = (String)tc.get(ExportWizMain.KEY_WIZARD_TYPE);
        // Built only on the first entry, so later entries keep the existing widgets and their
        // selections.
        if (_targetOptions == null) {
            buildPanel(tc);
        }
        tc.getWizardCallbacks().wizardEnableButtons(true, true, false);
    }

    private void buildPanel(TraversableContext tc) {
        // Clears anything already added, so the grid rows laid out below start from an empty
        // panel.
        removeAll();
        DDLFormat ddlFormat = _listModel.getDDLFormat() != null ? _listModel.getDDLFormat() : new DDLFormat();
        boolean query = ExportWizMain.WIZARD_TYPE_QUERY_DATA.equals(_wizardType);
        boolean dataOnly = ExportWizMain.WIZARD_TYPE_OBJECT_DATA.equals(_wizardType);
        // DDL extraction starts on only outside the query and object data flows, so for example
        // the DDL flow starts with it on; a format already held by the model is changed in place.
        ddlFormat.isExtractEnabled(!query && !dataOnly);
        _ddlOptions = new ExportDdlOptionsPanel(ddlFormat);
        ExtractDataFormat dataFormat = _listModel.getDataFormat() != null ? _listModel.getDataFormat()
            : new ExtractDataFormat(ExtractDataFormat.EXPORT_WIZARD, ExtractDataFormat.INSERT);
        // Data export starts off only in the DDL flow.
        dataFormat.isExportEnabled(!ExportWizMain.WIZARD_TYPE_DDL.equals(_wizardType));
        _dataOptions = new DataOptionsPanel(_wizardType, dataFormat);
        // A target format stored by an earlier onExit is shown again instead of a fresh default.
        _targetOptions = (TargetFormat)tc.get(ExportWizMain.KEY_TARGETFORMAT) != null
            ? new TargetOptionsPanel(this, (TargetFormat)tc.get(ExportWizMain.KEY_TARGETFORMAT))
            : new TargetOptionsPanel(this);
        _dataOptions.setTargetOptions(_targetOptions);
        _dataOptions.setDDLOptions(_ddlOptions);

        // Each section that is shown takes the next grid row, so the rows stay contiguous whatever
        // is skipped; for example a DDL flow outside the tool flow puts DDL at row 0, target at
        // row 1 and the glue at row 2.
        int row = 0;
        if (ExportWizMain.WIZARD_TYPE_TOOL.equals(_wizardType)) {
            // started from the Tools menu: no object gives the connection, the user picks it
            _connSelector = new OracleConnectionComboBox();
            String cname = (String)tc.get(ExportWizMain.KEY_CNAME);
            if (cname != null && cname.length() > 0) {
                _connSelector.setCurrentConnection(cname);
            } else if (_connSelector.getJComboBox().getItemCount() > 0) {
                // no connection given (a new list model has the name ""): the first one listed
                _connSelector.getJComboBox().setSelectedIndex(0);
            }
            JPanel source = new JPanel(new GridBagLayout());
            JLabel label = new JLabel(ExportWizArb.getString(ExportWizArb.CON_LABEL));
            label.setLabelFor(_connSelector.getJComboBox());
            source.add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                                     GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            source.add(_connSelector.getJComboBox(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                                            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            add(source, new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                               GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        }
        // The query flow shows no DDL section at all.
        if (!query) {
            JPanel ddl = _ddlOptions.getPanel();
            _ddlOptions.allowDisable(true);
            // The check box starts from the enable state decided above for this wizard type.
            _ddlOptions.getExportDDLComponent().setSelected(ddlFormat.isExtractEnabled());
            add(ddl, new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        }
        if (!ExportWizMain.WIZARD_TYPE_DDL.equals(_wizardType)) {
            add(_dataOptions.getPanel(), new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        }
        add(_targetOptions.getPanel(), new GridBagConstraints(0, row++, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                                                              GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // The glue takes all extra height (weighty 1.0), so the sections stay packed at the top.
        add(Box.createVerticalGlue(), new GridBagConstraints(0, row, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                                                             GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    @Override
    public void onExit(TraversableContext tc) throws TraversalException {
        // Any direction other than 1 leaves the page with no checks and nothing stored.
        if (tc.getDirection() != 1) {
            return;
        }
        if (_connSelector != null) {
            String conn = _connSelector.getCurrentConnectionName();
            // With no connection picked the page cannot be left forward.
            if (conn == null) {
                throw new TraversalException(ExportWizArb.getString(ExportWizArb.NO_CONNECTION));
            }
            tc.put(ExportWizMain.KEY_CNAME, conn);
            _listModel.setSourceConnName(conn);
        }
        TargetFormat target = _targetOptions.getFormat();
        boolean query = ExportWizMain.WIZARD_TYPE_QUERY_DATA.equals(_wizardType);
        DDLFormat ddlFormat = _ddlOptions.getFormat();
        // In the query flow DDL is always off, whatever the format panel holds.
        if (query) {
            ddlFormat.isExtractEnabled(false);
        }
        _listModel.setDDLFormat(ddlFormat);
        _listModel.isDDLEnabled(ddlFormat.isExtractEnabled());
        // The DDL flow turns data off; the other flows store the data format, and the data flag
        // checked below is whatever the model then reports.
        if (ExportWizMain.WIZARD_TYPE_DDL.equals(_wizardType)) {
            _listModel.isDataEnabled(false);
        } else {
            _listModel.setDataFormat(_dataOptions.getFormat());
        }
        // With both DDL and data off there is nothing to export, so the page refuses to move on.
        if (!_listModel.isDDLEnabled() && !_listModel.isDataEnabled()) {
            throw new TraversalException(ExportWizArb.getString("NOTHING_TO_DO"));
        }
        if (_listModel.isDataEnabled()) {
            // LOB columns are offered and exported only in a format that takes them
            _listModel.isAllowLobs(_listModel.getDataFormat().allowsLobs());
        }
        // the tool flow picks its objects later; the export checks them again before it writes
        int dataObjects = ExportWizMain.WIZARD_TYPE_TOOL.equals(_wizardType) ? 0
            : _listModel.getList(ExtractListModel.TYPE_ALL_OBJECTS, new int[] { ExtractListModel.OPT_DATA_OBJECT }).size();
        // The tool flow passes a count of 0 because its objects are chosen on later pages.
        String error = ExportAPI.getSaveAsError(_listModel, target, dataObjects);
        if (error != null) {
            throw new TraversalException(error);
        }
        // The target runs its own check as well; any result other than CONTINUE stops the move
        // with the target's message.
        if (target.validateSaveAs(this) != TargetFormat.CONTINUE) {
            throw new TraversalException(target.getValidationMessage());
        }
        // Stored only after every check has passed, so a refused exit leaves the previously stored
        // target in the context.
        tc.put(ExportWizMain.KEY_TARGETFORMAT, target);
    }

    /** Tool flow: on to the types (A); the other flows with a data step go to it (A), else Fin. */
    @Override
    public Object getExitTransition() {
        if (ExportWizMain.WIZARD_TYPE_TOOL.equals(_wizardType)) {
            return ExportWizMain.TRANSITION_A;
        }
        if (ExportWizMain.WIZARD_TYPE_OBJECT_DATA.equals(_wizardType)
            || ExportWizMain.WIZARD_TYPE_OBJECT_ALL.equals(_wizardType)) {
            // Depends on the data flag that onExit stored in the model, so the data step is
            // skipped when data export was turned off.
            return _listModel.isDataEnabled() ? ExportWizMain.TRANSITION_A : ExportWizMain.TRANSITION_FIN;
        }
        return ExportWizMain.TRANSITION_FIN;
    }
}
