/*
 * Runs a SQL script bundled on the classpath against the connection of the selected database
 * object, captures the runner's output in memory and shows it to the user in an information
 * dialog.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;

import oracle.dbtools.raptor.newscriptrunner.ScriptExecutor;
import oracle.dbtools.raptor.newscriptrunner.ScriptRunnerContext;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;

public class ScriptRunnerURLAction extends AbstractMenuAction {

	@Override
	public void launch() {
		Connection c = getDBObject().getConnection();
		URL url = this.getClass().getResource("/oracle/dbtools/db/foo.sql");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		BufferedOutputStream bos = new BufferedOutputStream(baos);
		ScriptExecutor m = new ScriptExecutor(url, c);
		ScriptRunnerContext plctx = new ScriptRunnerContext();
		m.setScriptRunnerContext(plctx);
		m.setOut(bos);
		m.run();
		try {
			// Pushes any bytes still held in the buffer into the byte array; without it the end of
			// the output could be missing from the dialog.
			bos.flush();
		} catch (IOException e) {
			// nothing more to show than what was already written
		}
		String s = new String(baos.toString());
		
		MessageDialog.information(Ide.getMainWindow(), s, "hidoho", null);

	}
}
