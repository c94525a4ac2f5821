/*
 * Checked exception whose message is the name of the requested procedure.
 */
package oracle.dbtools.raptor.refactor;

public class RefactorException extends Exception {

	public RefactorException(String procName)
	{
		super(procName);
	}
}
