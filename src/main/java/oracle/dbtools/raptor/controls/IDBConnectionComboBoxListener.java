/*
 * Callbacks for the stages of opening a database connection: starting, opened with its Connection,
 * failed, or canceled.
 */
package oracle.dbtools.raptor.controls;

import java.sql.Connection;

import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;

public interface IDBConnectionComboBoxListener {

	public void connectionOpening();

	public void connectionOpened(Connection conn);

	public void connectionFailed(RaptorTaskEvent e);
	
	public void connectionCanceled(RaptorTaskEvent e);
}
