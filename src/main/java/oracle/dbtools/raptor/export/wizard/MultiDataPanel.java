/*
 * Editable table of ExportDataObject rows for export. getPanel builds the table model and a
 * ListTablePanel whose layout holds only the table's scroll pane. It must run before
 * setDataObjects, which loads the rows from the ExportObjects' data-object list into that model.
 * actionPerformed does nothing.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

import oracle.dbtools.raptor.controls.listtable.ListTablePanel;
import oracle.dbtools.raptor.datatools.core.ExportDataObject;
import oracle.dbtools.raptor.export.ExportObjects;

public class MultiDataPanel extends JPanel implements ActionListener{

	private static final long serialVersionUID = 1L;
	private ListTablePanel<ExportDataObject> _exportDataTablePanel;
	private ExportDataListTableModel _exportDataTableModel;
	private ExportObjects _exportObjects = null;
	private  List<ExportDataObject> _EDOList = null;
	
	/**
	 * Calling this before getPanel throws NullPointerException, because the model does not exist
	 * yet.
	 */
	public void setDataObjects(ExportObjects exportObjects){
		_exportObjects = exportObjects;	
		_EDOList = _exportObjects.getExportDataObjectList();
		_exportDataTableModel.setRowList(_EDOList);
	}



	public JPanel getPanel() {
		

		_exportDataTableModel = new ExportDataListTableModel();		
		_exportDataTablePanel = new ListTablePanel<ExportDataObject>(_exportDataTableModel) {
			private static final long serialVersionUID = 1L;
			@Override
			protected void initTablePanel() {
				this.setLayout(new BorderLayout());
				this.add(getTableScrollPane(),BorderLayout.CENTER);					
			}

		};
		_exportDataTablePanel.setEditable(true);
		this.setLayout(new GridBagLayout());
		// Placed at grid row 8 spanning 4 rows, filling both directions with a vertical weight of
		// 0.3.
		this.add(_exportDataTablePanel,new GridBagConstraints(0, 8,
				1, 4, 1.0, 0.3,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, 0)); 		
	

		
        return this;
	}
	


	@Override
	public void actionPerformed(ActionEvent e) {
		
			
	}

	/**
	 * Until getPanel has run there is no table panel, so focus falls back to this panel.
	 */
	public Component getInitialFocus() {
		if (null == _exportDataTablePanel)
			return this;
		else
			return _exportDataTablePanel.getInitialFocus();
	}




	
	}
