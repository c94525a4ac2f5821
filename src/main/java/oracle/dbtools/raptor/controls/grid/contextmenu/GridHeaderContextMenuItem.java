package oracle.dbtools.raptor.controls.grid.contextmenu;

/**
 * An entry of the context menu of a grid's column header (the grid shows these when its header is
 * clicked).
 */
public abstract class GridHeaderContextMenuItem extends GridContextMenuItem {
}
