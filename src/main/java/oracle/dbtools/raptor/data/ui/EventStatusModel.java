/*
 * Table model whose rows are keyed by their first value. Each String[] update either overwrites
 * the row with the same key or appends a copy, and clearing removes every row. Unknown cells read
 * as null instead of throwing.
 */
package oracle.dbtools.raptor.data.ui;

import java.util.ArrayList;

public class EventStatusModel extends AbstractUpdatableTableModel {

    private static final long serialVersionUID = -6725611704614187433L;

	/**
	 * Each row is a copied array; element 0 is the key that updateImpl matches on.
	 */
	private ArrayList<String[]> m_data;

	private String[] m_columnNames;

	public EventStatusModel(String[] columnNames) {
		m_columnNames = columnNames;
		m_data = new ArrayList<String[]>();
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (columnIndex < 0 || columnIndex > getColumnCount()) {
			return null;
		}
		return m_columnNames[columnIndex];
	}

	@Override
	protected boolean updateImpl(Object event) {
		// Anything other than a String[] is ignored and reported as no change.
		if (event != null && event instanceof String[]) {
			String[] values = (String[]) event;
			boolean bFound = false;
			// The event must have at least one element, and stored keys are compared with equals.
			String schema = values[0];
			for (int i = 0; i < m_data.size(); i++) {
				String[] temp = m_data.get(i);
				if (temp[0].equals(schema)) {
					// If the lengths match, values are copied in place from index 1 and the key is
					// kept. Otherwise the row is replaced at the same index, so row order holds;
					// for example, {"HR","OK"} updated by {"HR","FAIL","3"} becomes a
					// three-element row.
					if (temp.length == values.length) {
						for (int n = 1; n < temp.length; n++) {
							temp[n] = values[n];
						}
					} else {
						String[] array = new String[values.length];
						System.arraycopy(values, 0, array, 0, values.length);
						m_data.remove(i);
						m_data.add(i, array);
					}
					bFound = true;
					break;
				}
			}
			// add a new row
			if (!bFound) {
				// Appends a copy, so later changes to the caller's array do not reach the model.
				String[] array = new String[values.length];
				System.arraycopy(values, 0, array, 0, values.length);
				m_data.add(array);
			}
			return true;
		}
		return false;
	}

	@Override
	public int getColumnCount() {
		return m_columnNames.length;
	}

	@Override
	public int getRowCount() {
		return m_data.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Indexes out of range return null rather than throwing.
		if (rowIndex >= getRowCount() ||
			 columnIndex >= getColumnCount() || 
			 rowIndex < 0 ||
			 columnIndex < 0) {
			 return null;			
		}
		String[] values = m_data.get(rowIndex);
		// Rows shorter than the column count show null in the trailing columns.
		if (columnIndex >= values.length) {
			return null;
		}
		return values[columnIndex];
	}

	
	@Override
	protected boolean clearImpl() {
		// Returns false when there was nothing to clear.
		if (m_data.size() == 0) {
			return false;
		}
		while (m_data.size() > 0) {
			m_data.remove(0);
		}
		return true;
	}


}
