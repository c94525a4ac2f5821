/*
 * Shared static singleton that keeps a map from target columns to source columns and relays
 * selection changes between registered listeners. When a listener reports a change through
 * selChangeNotification, it is passed to the handleMapChange of every registered listener except
 * those equal to it. clearMap empties the map and drops the singleton, so the next getInstance
 * returns a new mediator with no listeners.
 */
package oracle.dbtools.raptor.data.ui;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.dbtools.raptor.data.core.Column;

public class ColumnMapMediator
{
    public static ColumnMapMediator getInstance()
    {
        if (_instance == null)
        {
            _instance = new ColumnMapMediator();
        }
        return _instance;
    }

    public boolean isEmpty()
    {
        return _mapSrc.isEmpty();
    }

    public void clearMap()
    {
        _mapSrc.clear();
        _instance = null;
    }

    public void addNotificationListeners(ColumnMapNotificationListener listener)
    {
        if (listener != null)
            _listeners.add(listener);
    }

    public void addToMapSrc(Column tgt, Column src)
    {
        // A second put for the same target column replaces the source column stored earlier.
        _mapSrc.put(tgt, src);
    }

    public void selChangeNotification(ColumnMapNotificationListener lis)
    {
        fireChangeNotifiaction(lis);
    }

    public Column getSrcValue(Column tgt)
    {
        return _mapSrc.get(tgt);
    }

    private void fireChangeNotifiaction(ColumnMapNotificationListener lis)
    {
        for (ColumnMapNotificationListener each : _listeners)
        {
            if (!each.equals(lis))
                each.handleMapChange(lis);
        }
    }

    private ArrayList<ColumnMapNotificationListener> _listeners = new ArrayList<>();
    private static ColumnMapMediator _instance;
    private HashMap<Column, Column> _mapSrc = new HashMap<>();

    private ColumnMapMediator()
    {

    }
}
