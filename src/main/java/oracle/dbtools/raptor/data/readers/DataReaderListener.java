/*
 * Callback that fireListeners invokes for each event, once per registered listener.
 */
package oracle.dbtools.raptor.data.readers;

public interface DataReaderListener
{
    public void raiseEvent(DataReaderEvent event);
}
