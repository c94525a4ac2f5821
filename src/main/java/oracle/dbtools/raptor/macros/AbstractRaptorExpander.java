/*
 * Provides shared connection lookup for macro expanders. getConnectionName checks the context's
 * node as an ObjectNode, then as an IViewerNode through its DB object, then the active view as an
 * IDBEditor, and the first match wins. getConnectionInfo turns that name into the connection's
 * Properties.
 */
package oracle.dbtools.raptor.macros;

import java.util.Properties;

import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.navigator.IViewerNode;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.externaltools.macro.MacroExpander;

public abstract class AbstractRaptorExpander extends MacroExpander {

	public String getConnectionName(Context c) {
		String connName = null;
		if (c.getNode() instanceof ObjectNode) {
			connName = ((ObjectNode) c.getNode()).getConnectionName();
		} else if (c.getNode() instanceof IViewerNode) {
			connName = ((IViewerNode) c.getNode()).getDBObject().getConnectionName();
		} else if (c.getView() instanceof IDBEditor) {
			connName = ((IDBEditor) c.getView()).getConnectionName();
		}
		return connName;
	}

	
	public Properties getConnectionInfo(Context c) {
		String name = getConnectionName(c);
		// Yields null when no connection name was found, so subclasses must test for null before
		// reading properties.
		return name != null ? Connections.getInstance().getConnectionInfo(name) : null;
	}

}
