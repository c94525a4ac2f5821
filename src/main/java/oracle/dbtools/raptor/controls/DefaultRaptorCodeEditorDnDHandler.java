package oracle.dbtools.raptor.controls;

import java.util.Iterator;
import java.util.List;

import oracle.dbtools.util.Util;
import oracle.ide.model.Displayable;

import org.antlr.stringtemplate.StringTemplateGroup;

/**
 * Default implementation of generating insert at cursor text from database
 * objects: each dropped object's short label on its own line.
 */

public class DefaultRaptorCodeEditorDnDHandler implements RaptorCodeEditorDnDHandler  {
	
	/**
	 * The template group is loaded at construction but handleDrop here never uses it; subclasses
	 * may.
	 */
	protected StringTemplateGroup m_templateGroup = StringTemplateGroup.loadGroup("dnd");
	protected String _worksheetConnectionName;
	public static final String NL = Util.getIdeNewLineChar();
	
	@Override
	public String handleDrop(List<Displayable> list) throws RaptorCodeEditorDnDHandlerException {
		// A null list is treated like an empty drop and inserts nothing.
		if (list == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (Iterator iterator = list.iterator(); iterator.hasNext();)
		{
			Displayable sel = (Displayable) iterator.next();
			// Every label, the last included, ends with the IDE newline, e.g. two tables give
			// "EMP" NL "DEPT" NL.
			sb.append(sel.getShortLabel()).append(NL);
		}
		return sb.toString();
	}
	
	/**
	 * Sets <code>_worksheetConnectionName</code>
	 * @param cn - current connection name
	 */
	@Override
	public void setWorksheetConnectionName(String cn) {
		_worksheetConnectionName = cn;
	}
}
