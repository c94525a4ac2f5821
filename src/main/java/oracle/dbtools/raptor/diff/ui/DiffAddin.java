/*
 * Registers a diff editor with the IDE: initialize maps the diff file extension and a document
 * label to DiffEditorNode, then registers this addin for that node class, so the editor manager
 * can open a DiffEditor for such nodes. The menu specification is built on first request and the
 * same instance is returned afterwards.
 */
package oracle.dbtools.raptor.diff.ui;

import javax.swing.ImageIcon;

import oracle.dbtools.raptor.diff.Messages;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.DocumentInfo;
import oracle.ide.model.Element;
import oracle.ide.model.Recognizer;
import oracle.ide.util.MenuSpec;

public class DiffAddin extends EditorAddin {
	private MenuSpec _menuSpec;

	@Override
	public Class<?> getEditorClass() {
		return DiffEditor.class;
	}

	@Override
	public MenuSpec getMenuSpecification() {
		if (_menuSpec == null) {
			_menuSpec = new MenuSpec(Messages.getString("DiffAddin.1"), new ImageIcon()); //$NON-NLS-1$
		}

		return _menuSpec;
	}

	@Override
	public float getEditorWeight(Element element) {
		return 0.1f;
	}

	@Override
	public void initialize() {
		Recognizer.registerDocumentInfo(DiffEditorNode.class, new DocumentInfo(DiffWizArb.getString("DIFF_EDITOR_NODE_LABEL"))); //$NON-NLS-1$
		Recognizer.mapExtensionToClass(DiffWizArb.getString("DIFF_FILE_TYPE"), DiffEditorNode.class); //$NON-NLS-1$
		// Only DiffEditorNode is registered, so this addin offers its editor for no other node
		// type.
		Class[] classes = {DiffEditorNode.class};
		EditorManager.getEditorManager().register(this, classes);
	}
}
