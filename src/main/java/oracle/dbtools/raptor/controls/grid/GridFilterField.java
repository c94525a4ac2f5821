package oracle.dbtools.raptor.controls.grid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import oracle.javatools.controls.completionfield.CompletionTextField;

/**
 * The filter field of an editable grid: Enter applies the text as the where clause of the grid's
 * query (empty text removes it) and fetches the rows again. Ctrl+Space offers the column names.
 */
@SuppressWarnings("serial")
public class GridFilterField extends CompletionTextField {
    private final EditableResultSetTable _grid;

    public GridFilterField(EditableResultSetTable grid) {
        _grid = grid;
        // The action fires on Enter, so typing alone never sets the clause or runs the query
        // again.
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyFilter();
            }
        });
    }

    /** The names of the grid's visible columns. */
    List<String> getColumnNames() {
        List<String> names = new ArrayList<String>();
        EditableResultSetTableModel model = _grid.getGridModel();
        if (model != null && model.getGridColumns() != null) {
            for (GridColumn c : model.getGridColumns()) {
                // Only skipped columns are left out. Hidden columns are still offered.
                if (!c.isSkiped()) {
                    names.add(c.getName());
                }
            }
        }
        return names;
    }

    void applyFilter() {
        EditableResultSetTableModel model = _grid.getGridModel();
        if (model == null) {
            return;
        }
        // The text is trimmed first, so blank or whitespace-only text clears the clause instead of
        // setting an empty one.
        String text = getText().trim();
        model.setFilterClause(text.length() > 0 ? text : null);
        _grid.refresh();
    }
}
