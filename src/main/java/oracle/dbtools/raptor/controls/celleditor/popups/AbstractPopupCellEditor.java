/*
 * Base popup cell editor panel that holds the per-edit state its subclasses share: the grid row
 * model, the database connection, the editable flag, the breakout flag with its listener, and the
 * editable grid info. Each setter only stores its argument and each getter returns the stored
 * field, so subclasses read back exactly what a caller set. dismissPopupEditor is the one method
 * that clears state: it puts the breakout flag back to false and drops the listener, so a reused
 * panel starts without either.
 */
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.sql.Connection;

import javax.swing.JPanel;

import oracle.dbtools.raptor.controls.display.EditableGridInfo;
import oracle.dbtools.raptor.controls.grid.RaptorGridRowModel;
import oracle.dbtools.raptor.navigator.net.editor.BreakoutEditorListener;

/**
 * This abstract class should be used as a parent for new popup editor panels.
 *
 */
@SuppressWarnings( "serial" )
public abstract class AbstractPopupCellEditor extends JPanel implements PopupCellEditor
{
	/**
	 * Starts as true, so a panel is editable until setEditable(false) is called; a subclass that
	 * keeps editability elsewhere has to override both accessors.
	 */
	protected Boolean isEditable = true;
	private RaptorGridRowModel _rowModel;
	protected Connection _con;

	protected BreakoutEditorListener _boeListener;

	/**
	 * Changed only through setEditorBrokeout and cleared again by dismissPopupEditor;
	 * editorBrokeout() reads it.
	 */
	protected Boolean editorBrokeout = false;
    /**
     * Null until setGridInfo is called; there is no getter, so subclasses read the protected field
     * directly.
     */
    protected EditableGridInfo gridInfo = null;
    
	/* (non-Javadoc)
	 * @see oracle.dbtools.raptor.controls.celleditor.CustomTableCellEditor#setRowData(oracle.dbtools.raptor.controls.grid.RaptorGridRowModel)
	 */
	public void setRowData( RaptorGridRowModel rowModel )
	{
		_rowModel = rowModel;
	}

	
	/* (non-Javadoc)
	 * @see oracle.dbtools.raptor.controls.celleditor.CustomTableCellEditor#getRowData()
	 */
	@Override
	public RaptorGridRowModel getRowData()
	{
		return _rowModel;
	}

	@Override
	public void setConnection( Connection con )
	{
		_con = con;
	}
	
	public Connection getConnection()
	{
		return _con;
	}

	
	@Override
	public boolean isEditable()
	{
		return isEditable;
	}

	@Override
	public void setEditable(boolean editable)
	{
		this.isEditable = editable;
	}
	
	/* (non-Javadoc)
	 * Resets the breakout state.
	 * @see oracle.dbtools.raptor.controls.celleditor.PopupCellEditor#dismissPopupEditor()
	 */
	@Override
	public void dismissPopupEditor()
	{
    	editorBrokeout = false; 
    	_boeListener = null;
	}


	@Override
	public boolean editorBrokeout()
    {
        return editorBrokeout;
    }


	@Override
    public void setEditorBrokeout(boolean b)
    {
    	editorBrokeout = b;
    }


	@Override
	public void setBreakoutEditorListener(BreakoutEditorListener boeListener)
	{
		this._boeListener = boeListener;
	}

	@Override
	public BreakoutEditorListener getBreakoutEditorListener()
	{
		return _boeListener;
	}

    @Override
    public void setGridInfo(EditableGridInfo gridInfo)
    {
        this.gridInfo = gridInfo;
    }

}
