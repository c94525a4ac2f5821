/*
 * Wizard page for choosing which objects to export, built from a SelectObjectPanel with a checkbox
 * below it. onEntry reads the export objects, DDL types, data format and connection name from the
 * context, configures the panel and loads the current URL list into it. onExit writes the panel's
 * URL list back to the export objects, so onEntry must have run first. getExitTransition picks the
 * next step from the checkbox and the data format.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JCheckBox;

import oracle.dbtools.raptor.ddl.DDLTypes;
import oracle.dbtools.raptor.export.ExportDataFormat;
import oracle.dbtools.raptor.export.ExportObjects;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;

public class ExportWizObjectSelector extends DefaultTraversablePanel {
	private static final long serialVersionUID = 1L;
	/**
	 * When checked, getExitTransition returns Fin even if data export is enabled.
	 */
	private final JCheckBox cbBlockFinish = new JCheckBox();
	private DDLTypes _ddlType = null;
	private ExportDataFormat _dataFormat = null;
	private ExportObjects _exportObjects = null;
	private String _conn = null;
	private ArrayList<URL> _oList = null;
	private SelectObjectPanel _oPanel = null;
	
	public ExportWizObjectSelector() {
		super();
		
		_oPanel = new SelectObjectPanel();
		setLayout(new GridBagLayout());
		add(_oPanel.getPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		ResourceUtils.resButton(cbBlockFinish, ExportWizArb.getString("GOTO_SUMMARY"));
		add(cbBlockFinish, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	public void onExit(TraversableContext context) {
		_exportObjects.setExportURLList(_oPanel.getUrlList());
	}

	public void onEntry(TraversableContext context) {
		_exportObjects = (ExportObjects) context.get("EXPORT_OBJECTS");
        _ddlType = (DDLTypes) context.get("DDLTYPE");
        _dataFormat = (ExportDataFormat) context.get("DATAFORMAT");
        _oPanel.setDDLTypes(_ddlType);
        _conn = (String) context.get("CONNECTION_NAME");
        _oPanel.setConName(_conn);
        _oList = _exportObjects.getExportURLList();
        _oPanel.setList(_oList);
        // updatePanel runs after the DDL types, connection name and list have all been set.
        _oPanel.updatePanel();
		
		context.getWizardCallbacks().wizardEnableButtons(true, true, false);
		context.getWizardCallbacks().wizardSetInitialFocus(_oPanel);
	}

	public Object getExitTransition() {
		// Returns C only when the checkbox is clear and data export is enabled. For example, with
		// data export on, checking the box yields Fin; with data export off, the result is Fin
		// either way. This relies on onEntry having set _dataFormat.
		return !cbBlockFinish.isSelected() && _dataFormat.isExportEnabled() ? "C" : "Fin";
	}

}
