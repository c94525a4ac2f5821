package oracle.dbtools.raptor.runner;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The parameters of the program to run, one row each: name, data type (editable, e.g. to give a
 * VARCHAR2 its length) and mode.
 */
class ParamTableModel extends AbstractTableModel {
    private final List<Parameter> m_params;

    ParamTableModel(List<Parameter> params) {
        m_params = params;
    }

    Parameter getParameter(int row) {
        return m_params.get(row);
    }

    public int getRowCount() {
        return m_params.size();
    }

    public int getColumnCount() {
        return 3;
    }

    public Object getValueAt(int row, int column) {
        Parameter p = m_params.get(row);
        // Columns are 0 name, 1 type name, 2 mode.
        return column == 0 ? p.getParamName() : column == 1 ? p.getType().getTypeName() : p.getMode().toString();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the type can be edited.
        return column == 1;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Null or blank input is ignored, so a type name is never emptied. The text is stored
        // trimmed.
        if (column == 1 && value != null && value.toString().trim().length() > 0) {
            // Changes the parameter's Type itself, so a block built later from this model declares
            // the edited type.
            m_params.get(row).getType().setTypeName(value.toString().trim());
            fireTableCellUpdated(row, column);
        }
    }
}
