/*
 * An editor showing the query builder panel for a QueryBuilderNode. Every database accessor reads
 * through the node in the editor's context, so the node needs its database before those calls or
 * getGUI. The panel is built on the first getGUI call. If the node carries SQL, that text is
 * loaded and the diagram is rebuilt from it.
 */
package oracle.dbtools.raptor.queryBuilder;

import java.awt.Component;
import java.sql.Connection;

import javax.swing.ScrollPaneConstants;

import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.ide.editor.Editor;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.db.Database;

public class QueryBuilderEditor extends Editor implements IDBEditor {

	private QueryBuilderUI _qbPanel;

    public QueryBuilderEditor() {
		_qbPanel = null;
	}
    
	@Override
	public Connection getConnection() {
		return getDatabase().getConnection();
    }

	@Override
	public Database getDatabase() {
		return getQBNode().getDatabase();
    }

	public QueryBuilderNode getQBNode() {
		// The cast throws if the context node is not a QueryBuilderNode.
		return (QueryBuilderNode) getContext().getNode();
	}

	@Override
	public String getConnectionName() {
		return getDatabase().getConnectionName();
	}

	@Override
	public void open() {
	}

	@Override
	public Object getEditorAttribute(String s) {

		// Turns off both host scrollbars and reports the editor as not scrollable; all other
		// attributes use the default.
		if ("horizontal_scrollbar_policy".equals(s)) {
			return new Integer(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		} else if ("vertical_scrollbar_policy".equals(s)) {
			return new Integer(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		} else if ("scrollable".equals(s))
			return Boolean.FALSE;
		else
			return super.getEditorAttribute(s);
    }

    @Override
    public Component getGUI() {
    	if (_qbPanel == null) {
    		init();
    	}
        return _qbPanel;
    }

    public QueryBuilderUI getQueryBuilderUI() {
    	// Returns null until getGUI has built the panel.
    	return _qbPanel;
    }

	@Override
	public void update(Object paramObject, UpdateMessage paramUpdateMessage) {
	}

	private void init() {

		_qbPanel = new QueryBuilderUI(getDatabase());

		// The diagram is updated only after the text is set, because it is built from that text.
		if (getQBNode().getSQL() != null) {
			_qbPanel.getSqlTextArea().setText(getQBNode().getSQL());
			_qbPanel.updateDiagram();
		}
	}

}
