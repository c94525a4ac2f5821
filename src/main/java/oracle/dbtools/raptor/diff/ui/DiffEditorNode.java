/*
 * IDE node that holds the list of DiffObjects a DiffEditor shows and reads back; the list is set
 * from outside and returned as the same reference. Each instance gets its own URL under the
 * "sqldev.diff" protocol from a static counter, and both labels return the same message.
 */
package oracle.dbtools.raptor.diff.ui;

import java.util.LinkedList;

import oracle.dbtools.raptor.diff.Messages;
import oracle.dbtools.raptor.diff.core.DiffObject;
import oracle.ide.model.Node;
import oracle.ide.net.URLFactory;

public class DiffEditorNode extends Node {
   private static int _nodeId = 0;
	private LinkedList<DiffObject> _diffObjects;
   public DiffEditorNode() {
		super();
		// Post-increment gives the first node "DiffEditorNode/0", the next "/1", so URLs differ
		// within one run.
		setURL(URLFactory.newURL("sqldev.diff", "DiffEditorNode/" + _nodeId++)); //$NON-NLS-1$ //$NON-NLS-2$
	}
	/**
	 * @see oracle.ide.model.Node#getLongLabel()
	 */
	public String getLongLabel() {
		return getShortLabel();
	}

	/**
	 * @see oracle.ide.model.Node#getShortLabel()
	 */
	public String getShortLabel() {
        return Messages.getString("DiffEditorNode.2"); //$NON-NLS-1$
	}
	public LinkedList<DiffObject> getDiffObjects() {
		return _diffObjects;
	}
	public void setDiffObjects(LinkedList<DiffObject> lstDiffObjects) {
		_diffObjects = lstDiffObjects;
	}

}
