/*
 * Lets a listener veto a disconnect by throwing DisconnectVetoException, or be notified of one.
 */
package oracle.dbtools.raptor.utils;

public interface ConnectionDisconnectListener {
	public void checkDisconnect(ConnectionDetails cd) throws DisconnectVetoException;
	public void connectionDisconnected(ConnectionDetails cd);
}
