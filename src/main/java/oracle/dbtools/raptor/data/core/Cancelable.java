package oracle.dbtools.raptor.data.core;

/**
 * This interface indicates that the object implementing this interface can be cancelled
 *
 */

public interface Cancelable {

	/**
	 * Requests cancellation of the work the implementer is running.
	 */
	public void signalCancel();
	
}
