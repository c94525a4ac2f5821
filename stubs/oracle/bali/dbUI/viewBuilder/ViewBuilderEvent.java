/*
 * Stand-in for the IDE host: a table, relationship or outer join added to or removed from a view
 * builder. A listener of an "adding" event can cancel it.
 */
package oracle.bali.dbUI.viewBuilder;

import java.util.EventObject;

import oracle.bali.dbUI.db.OuterJoin;
import oracle.bali.dbUI.db.Relationship;
import oracle.bali.dbUI.db.Table;
import oracle.bali.ewt.event.Cancelable;

public class ViewBuilderEvent extends EventObject implements Cancelable {
    private final Table _table;
    private final Relationship _relationship;
    private final OuterJoin _outerJoin;
    private boolean _cancelled;

    public ViewBuilderEvent(ViewBuilder source, Table table, Relationship relationship, OuterJoin outerJoin) {
        super(source);
        _table = table;
        _relationship = relationship;
        _outerJoin = outerJoin;
    }

    public Table getTable() {
        return _table;
    }

    public Relationship getRelationship() {
        return _relationship;
    }

    public OuterJoin getOuterJoin() {
        return _outerJoin;
    }

    public void cancel() {
        _cancelled = true;
    }

    public boolean isCancelled() {
        return _cancelled;
    }
}
