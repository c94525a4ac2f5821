/*
 * A log page that lists output-bound parameters on the left and shows the selected one's value
 * grid on the right. resetContent reads each output value from a CallableStatement into a GridData
 * entry of structuredOutputData, then syncModels rebuilds one table model per entry. A row
 * selection in the parent table or a tab change calls updateActiveTab, which rebuilds the models
 * and swaps the child table's model. lastPos holds the index last shown, so repeating that index
 * does nothing until resetContent sets it back to -1. syncModels reads structuredOutputData, which
 * resetContent assigns.
 */
package oracle.dbtools.raptor.runner;

import java.awt.Component;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.controls.grid.ColumnAutoSizer;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.ide.Ide;
import oracle.ide.log.AbstractLogPage;
import oracle.jdeveloper.compiler.IdeLog;

/**
 * Log page showing the values of output parameters in grids.
 */
public class StructuredLogPage extends AbstractLogPage {
    private ArrayList<GridData> structuredOutputData;
    /**
     * Shared page created and registered by getInstance.
     */
    private static StructuredLogPage instance = null;
    private JSplitPane splitPane;
    private JTable parentTbl;
    private JTable childTbl;
    private TableModel[] models;



    /**
     * The first call creates the page and registers it with a new IdeLog as an asynchronous page,
     * using the default project and workspace when none is active. Later calls return the same
     * object.
     */
    public static StructuredLogPage getInstance() {
        if (instance == null) {
            instance = new StructuredLogPage();
            IdeLog ulog=new IdeLog();
            ulog.registerAsynchronousLogPage(instance);
            ulog.setProject(Ide.getActiveProject() != null ? Ide.getActiveProject() : Ide.getDefaultProject());
            ulog.setWorkspace(Ide.getActiveWorkspace() != null ? Ide.getActiveWorkspace() : Ide.getDefaultWorkspace());
        }
        return instance;
    }

    /**
     * The list is replaced before the null check, so a null ptm leaves it empty and skips the
     * model rebuild. pos counts only output-bound rows and starts at 1. Example: rows IN a, OUT b,
     * OUT c read b at position 1 and c at position 2.
     */
    void resetContent(ParamTableModel ptm, CallableStatement call) {
    	structuredOutputData = new ArrayList<GridData>();
    	int pos = 0;
    	if (ptm==null)
    		return;
        for (int i = 0; i < ptm.getRowCount(); i++) {
            GridData d = new GridData();
            if (ptm.getParameter(i).isOutputBound()) {
            	try {
                    // Incremented before the extraction, so a failed read still moves the next
                    // parameter to the correct position.
                    pos++;
                    d= ptm.getParameter(i).getType().extractValue(call, pos);
            	} catch (SQLException e) {
            		// show the error message in place of the value
            		d = new GridData();
            		d.header = new String[1];
            		d.header[0] = "";
            		d.data = new ArrayList<Object[]>();
            		d.data.add(new Object[1]);
            		d.data.get(0)[0] = "<html><font color=red>"+e.getMessage()+"</font></html>";
            	}
				// Set after the try/catch so both the extracted grid and the error grid carry the
				// parameter name.
				d.name = ptm.getParameter(i).getParamName();
				structuredOutputData.add(d);
            }
        }
        syncModels();
        // Cleared so the next selection of any index, including 0, installs its model.
        lastPos = -1;
        if (parentTbl != null)
        	parentTbl.invalidate();
        if (childTbl != null){
            // Shows the first parameter's grid; with no output parameters no model is set here.
            if (models.length>0) {
            	childTbl.setModel(models[0]);
            }
        	childTbl.invalidate();
        }
    }
    /**
     * Default constructor.
     */
    public StructuredLogPage() {
        super("StructuredLogPageId", RunnerArb.getString("OUTPUT_VARIABLES"),  RaptorImagesArb.getIcon("RUNTABLE"), true);
    }


    /**
     * Index of the model last installed in childTbl; -1 means none since the last reset.
     */
    private int lastPos = -1;
	/**
	 * Builds the split pane once; later calls return the same component.
	 */
	public Component getGUI() {
        if (this.splitPane == null) {
        	parentTbl = new JTable();
        	// Reads structuredOutputData on each call, so the row count follows the latest
        	// resetContent.
        	parentTbl.setModel(new AbstractTableModel() {
				@Override
				public int getColumnCount() {
					return 1;
				}

				@Override
				public String getColumnName(int column) {
					return RunnerArb.getString(RunnerArb.COLUMN_VARIABLE);
				}

				@Override
				public int getRowCount() {
					return structuredOutputData == null ? 0 : structuredOutputData.size();
				}

				@Override
				public Object getValueAt(int rowIndex, int columnIndex) {
					return structuredOutputData == null ? "N/A" : structuredOutputData.get(rowIndex).name;
				}
			});
        	ColumnAutoSizer.autoResizeTable(parentTbl, ColumnAutoSizer.AUTO_FIT_OPTIMUM);
        	parentTbl.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        	parentTbl.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				
				@Override
				public void valueChanged(ListSelectionEvent e) {
			        // Skips events fired while the selection is still changing, so a drag gives
			        // one update; with single selection the minimum index is the selected row.
			        if (e.getValueIsAdjusting()) {
			            return;
			        }

			        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			        if (lsm.isSelectionEmpty()) {
			        	return;
			        }
			        int minIndex = lsm.getMinSelectionIndex();
			        updateActiveTab(minIndex);
				}
			});
        	
            childTbl = new JTable();
            ColumnAutoSizer.autoResizeTable(childTbl, ColumnAutoSizer.AUTO_FIT_OPTIMUM);
            syncModels();
            JScrollPane sp1 = new JScrollPane(parentTbl);
            parentTbl.setFillsViewportHeight(true);
            JTabbedPane valuesTab = new JTabbedPane();
			valuesTab.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					// The selected tab index is passed on as a parameter row index.
					updateActiveTab(valuesTab.getSelectedIndex());
				}
			});
            JScrollPane sp2 = new JScrollPane(childTbl);
            childTbl.setFillsViewportHeight(true);
            valuesTab.add(RunnerArb.getString(RunnerArb.VARIABLE_VALUE), sp2);
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sp1, valuesTab);
            // The divider starts 150 pixels from the left.
            splitPane.setDividerLocation(150);
            RaptorTaskAdapter task = new RaptorTaskAdapter() {
				@Override
				public void taskFinished(RaptorTaskEvent event) {
                    // Index of the last row; -1 for an empty table, which skips the selection.
                    int row = parentTbl.getModel().getRowCount() - 1;

                    if (row != -1) {
                        parentTbl.setRowSelectionInterval(row, row);
                        parentTbl.setColumnSelectionInterval(1, 1);
                    }
				}
			};
			ArrayList<RaptorTaskAdapter> tasks = new ArrayList<RaptorTaskAdapter>();
			tasks.add(task);
        }
        return this.splitPane;
    }

	/**
	 * Makes one model per entry; each keeps its index in pos and reads structuredOutputData when
	 * called, not when built.
	 */
	private void syncModels() {
        models = new AbstractTableModel[structuredOutputData.size()];
		for (int i = 0; i < structuredOutputData.size(); i++) {
			try {
				final int pos = i;
				models[i] = new AbstractTableModel() {

					@Override
					public int getColumnCount() {
						return structuredOutputData.size()==0 ? 1 : structuredOutputData.get(pos).header.length;
					}

					@Override
					public String getColumnName(int columnIndex) {
						return structuredOutputData.size()==0 ? "N/A" : structuredOutputData.get(pos).header[columnIndex];
					}

					@Override
					public int getRowCount() {
						return structuredOutputData.size()==0 ? 0 : structuredOutputData.get(pos).data.size();
					}

					@Override
					public Object getValueAt(int rowIndex, int columnIndex) {
						return structuredOutputData.size()==0 ? "N/A" : structuredOutputData.get(pos).data.get(rowIndex)[columnIndex];
					}
				};
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void updateActiveTab(int sel) {
        syncModels();
		// Example: right after a reset, lastPos is -1, so selecting 0 installs models[0];
		// selecting 0 again changes nothing.
		if (sel>=0 && sel!=lastPos && sel<models.length && models[sel]!=null){
			lastPos=sel;
        	childTbl.setModel( models[sel]);
        	childTbl.invalidate();
		}
	}
}
