/*
 * Shows name/value pairs in a two-column table in the north area and stacks any number of footer
 * components top to bottom in the south area. addRow appends to the table model, addSingleComp and
 * addFooter append to the south panel, and removeAll empties both while keeping the table
 * attached.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import oracle.dbtools.raptor.Messages;

public class TabularPropertyPanel extends JPanel {
	private JPanel _northPanel, _southPanel;
	private JTable _table;
	private DefaultTableModel _model;

	public TabularPropertyPanel() {
		init();
	}

	public JTable getTable() {
		return _table;
	}

	/**
	 * A null argument shows an empty label, and the label is added as a footer below any earlier
	 * ones.
	 */
	public void addSingleComp(String joined) {
		JLabel lbl = new JLabel();
		lbl.setText(joined == null ? "" : joined.toString());
		lbl.setSize(200, lbl.getSize().height);
		addFooter(lbl);
	}

	public void addFooter(JComponent comp) {
		_southPanel.add(comp);
	}

	public void addRow(String text, Object value) {
		Object[] obj = { text, value };
		_model.addRow(obj);
	}

	private void init() {
		_northPanel = new JPanel();
		_southPanel = new JPanel();

		setLayout(new BorderLayout());
		_northPanel.setLayout(new BorderLayout());
		_southPanel.setLayout(new BoxLayout(_southPanel, BoxLayout.Y_AXIS));
		add(_northPanel, BorderLayout.NORTH);
		add(_southPanel, BorderLayout.SOUTH);

		Vector cols = new Vector();
		cols.add(Messages.getString("TabularPropertyPanel.1")); //$NON-NLS-1$
		cols.add(Messages.getString("TabularPropertyPanel.2")); //$NON-NLS-1$

		Object[][] data = { { "", "" } }; //$NON-NLS-1$ //$NON-NLS-2$
		// Rows start empty; the model is built from the two localized column headers and an empty
		// row vector.
		_model = new DefaultTableModel(new Vector(), cols);
		_table = new JTable();
		_table.setModel(_model);

		_table.setShowGrid(true);
		JScrollPane jsp = new JScrollPane(_table);
		jsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		_northPanel.add(jsp);

	}

	/**
	 * Calls can arrive before init has created the panels, as during superclass construction, so
	 * each panel is null-checked.
	 */
	@Override
	public void setBackground(Color c) {
		super.setBackground(c);
		if (_northPanel != null) {
			_northPanel.setBackground(c);
		}
		if (_southPanel != null) {
			_southPanel.setBackground(c);
		}
	}

	/**
	 * Clears the table rows and empties the south panel, keeping the table in the north panel
	 */
	@Override
	public void removeAll() {
		// The table's scroll pane is put back after the north panel is emptied, so rows added
		// later are still displayed.
		_model.setRowCount(0);
		// getAncestorOfClass walks up from the table through its viewport to the scroll pane
		// created in init.
		JScrollPane jsp = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, _table);
		_northPanel.removeAll();
		_northPanel.add(jsp);
		_southPanel.removeAll();
	}

	/**
	 * This demo shows six rows and one text-field footer in a 300 by 300 frame that exits the
	 * program on close.
	 */
	public static void main(String[] args) {
		TabularPropertyPanel p = new TabularPropertyPanel();
		p.addRow("hi", "hello");
		p.addRow("hi2", "hello2");
		p.addRow("hi3", "hello3");
		p.addRow("hi4", "hello4");
		p.addRow("hi5", "hello5");
		p.addRow("hi6", "hello6");

		p.addFooter(new JTextField("hello out there2"));

		JFrame frame = new JFrame("Frame Title");
		frame.setLayout(new BorderLayout());
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.getContentPane().add(p, BorderLayout.CENTER);

		frame.setSize(300, 300);
		frame.setVisible(true);

	}
}
