/*
 * Builds a panel that lists the objects marked for data export in an editable table, with a single
 * text field for a global WHERE predicate beneath it. getPanel must run first, since it creates
 * the table model that setDataObjects fills; setDataObjects then supplies the list model that the
 * predicate field writes to on each key release.
 */
package oracle.dbtools.raptor.extract.ui.panels;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.dbtools.raptor.controls.listtable.ListTablePanel;
import oracle.dbtools.raptor.extract.ExtractResources;
import oracle.dbtools.raptor.extract.models.ExtractListModel;
import oracle.dbtools.raptor.extract.models.ExtractObject;
import oracle.dbtools.raptor.extract.models.FilterListTableModel;
import oracle.javatools.ui.ExtendedTextField;

/**
 * The MultiDataPanel is a self-contained panel that allows 
 * for the editing with multiple-object data.
 *
 */
public class MultiDataPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private ListTablePanel<ExtractObject> _exportDataTablePanel;
	private FilterListTableModel _exportDataTableModel;	
	private ExtractListModel _listModel = null;
	private List<ExtractObject> _EDOList = null;
	private ExtendedTextField _globalPredicate;
	private JLabel _globalWhere = new JLabel(ExtractResources.getString("EO_PRED_GLOBAL_WHERE"));
	
	public MultiDataPanel() {
		super();
	}
	
	//Service method to extract data objects...
	public void setDataObjects(ExtractListModel model) {
		// Replaces any earlier model and row list; each call re-reads the objects flagged with
		// OPT_EXTRACT_DATA across all object types.
		_listModel = model;
		// Takes from the list model only the objects marked for data extraction, starting at index 0.
		_EDOList = _listModel.getList(ExtractListModel.TYPE_ALL_OBJECTS, new int[] {ExtractListModel.OPT_EXTRACT_DATA});
		_exportDataTableModel.setRowList(_EDOList);
	}

	public JPanel getPanel() {
		_exportDataTableModel = new FilterListTableModel();
		// Overrides initTablePanel so the panel holds just the table's scroll pane in the center
		// of a BorderLayout.
		_exportDataTablePanel = new ListTablePanel<ExtractObject>(_exportDataTableModel) {
			private static final long serialVersionUID = 1L;

			@Override
			protected void initTablePanel() {
				setLayout(new BorderLayout());
				add(getTableScrollPane(), BorderLayout.CENTER);
			}
		};
		_exportDataTablePanel.setEditable(true);
		_globalPredicate = new ExtendedTextField();
		_globalPredicate.addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent event) {
			}

			@Override
			public void keyPressed(KeyEvent event) {
			}

			@Override
			public void keyReleased(KeyEvent event) {
				// Runs on every key release, so the list model always holds the field's full
				// current text, including after deletions.
				_listModel.setGlobalWhere(_globalPredicate.getText());				
			}
		});
		
		JPanel globalPredicatePanel = new JPanel();
		_globalPredicate.setColumns(40);
		globalPredicatePanel.setLayout(new BorderLayout(8,6));
		globalPredicatePanel.add(_globalWhere, BorderLayout.WEST);
		globalPredicatePanel.add(_globalPredicate, BorderLayout.CENTER);
	
		setLayout(new GridBagLayout());
        // The table sits at row 0, spans four rows with weight 0.3 and fills both ways; the
        // predicate row at gridy 10 has no weight, so GridBagLayout places it directly below and
        // gives the extra height to the table.
        add(_exportDataTablePanel, new GridBagConstraints(0, 0, 1, 4, 1.0, 0.3,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                0, 0, 0, 0), 0, 0));
        add(globalPredicatePanel, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
	            GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
	                6, 0, 0, 0), 0, 0));
		return this;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		return;
	}

	public Component getInitialFocus() {
		// Before getPanel has built the table there is no inner component to focus, so the panel
		// itself is returned.
		if (null==_exportDataTablePanel) {
			return this;
		}
		return _exportDataTablePanel.getInitialFocus();
	}
}
