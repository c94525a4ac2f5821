/*
 * Final wizard page: it shows a two-column key/value summary of a copy between two JDBC
 * connections and starts the copy when the user moves forward. onEntry reads SOURCE_CONNECTION,
 * DEST_CONNECTION and COPY_ACTION from the traversal data, builds a CopyAPI and fills the table
 * from its summary. onExit reuses that same CopyAPI, so onEntry must have run before a forward
 * exit.
 */
package oracle.dbtools.raptor.schemacopy.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.util.LinkedHashMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import oracle.dbtools.raptor.schemacopy.CopyAPI;
import oracle.dbtools.raptor.schemacopy.Messages;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class CopyWizSummary extends DefaultTraversablePanel {

	private static final long serialVersionUID = 1L;

	private Connection sConn = null;
	private Connection dConn = null;
	private String type = null;

	private JTable summary;
	private DefaultTableModel model;

	private CopyAPI copyApi;

	public CopyWizSummary() {

		String[] cols = { Messages.getString("CopyWizSummary.0"), Messages.getString("CopyWizSummary.1") };
		model = new DefaultTableModel();
		model.setColumnIdentifiers(cols);

		summary = new JTable(model);
		this.setLayout(new GridBagLayout());

		JScrollPane sp = new JScrollPane();
		sp.setViewportView(summary);
		this.add(sp, new GridBagConstraints(0, 0, 5, 5, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	public void onEntry(TraversableContext data) {
		// Clears the rows so that entering the page again does not add duplicate rows.
		model.setNumRows(0);
		
		sConn = (Connection)data.get("SOURCE_CONNECTION");
		dConn = (Connection)data.get("DEST_CONNECTION");
		type = (String)data.get("COPY_ACTION");
		
		copyApi = new CopyAPI(sConn, dConn, type);
		LinkedHashMap<String, String> map = copyApi.getSummary();
		// LinkedHashMap keeps insertion order, so rows appear in the order getSummary put them in.
		for (String key : map.keySet()) {
			String value = map.get(key);
			model.addRow(new String[] {key, value});
		}
		
		// With auto-resize off, the preferred widths of 100 and 350 hold, and the scroll pane
		// scrolls horizontally when needed.
		summary.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		summary.getColumnModel().getColumn(0).setPreferredWidth(100);
		summary.getColumnModel().getColumn(1).setPreferredWidth(350);
	}

	public void onExit(TraversableContext data) throws TraversalException {
		// direction 1 is forward
		if (data.getDirection() == 1) {
			copyApi.copyWithDialog();
		}
	}
}
