package oracle.dbtools.raptor.controls.grid;

import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.table.TableModel;

/**
 * A table model whose rows are fetched from a source in a background task.
 */
public interface IRaptorGridModel extends TableModel {

    /** The columns of the model, including the skipped ones; null before the source is opened. */
    public List<? extends GridColumn> getGridColumns();

    /**
     * Fetches every row not fetched yet.
     * @param inBackground run the fetch as a task of the model and return at once
     */
    public void fetchAllRows(boolean inBackground) throws ExecutionException;

    /** Closes the source and fetches the rows again. */
    public void refresh() throws ExecutionException;

    /** Closes the source and drops the rows. */
    public void closeModel();

    /** True when the grid shows its rows as columns. */
    public boolean isVerticalDisplay();

    /** True while a task of the model runs. */
    public boolean isBusy();
}
