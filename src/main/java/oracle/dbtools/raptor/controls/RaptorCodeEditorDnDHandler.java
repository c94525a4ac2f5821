package oracle.dbtools.raptor.controls;

import java.util.List;

import oracle.ide.model.Displayable;

/**
 * Interface for a utility class to help in the handling of Drag and Drop from the
 * Navigator to code editors.
 */
public interface RaptorCodeEditorDnDHandler {
	/**
	 * To handle the drop event.
	 * 
	 * @param transferData
	 *            - Objects that were dropped.
	 * @return A string that is to be inserted in the editor.
	 * @throws RaptorCodeEditorDnDHandlerException
	 */
	String handleDrop(List<Displayable> transferData) throws RaptorCodeEditorDnDHandlerException;

	/**
	 * Set the name of the worksheet connection. This is needed to get the database connection while performing transformations.
	 * @param connName Name of the worksheet connection.
	 */
	void setWorksheetConnectionName(String connName);

}
