/*
 * Editor add-in for diff documents. initialize registers the DbDiffEditorNode document type with a
 * label, maps the diff file extension to that node class, and registers this add-in with the
 * editor manager for that class. getEditorClass names DbDiffEditor as the editor to create.
 */
package oracle.dbtools.raptor.dbdiff;

import javax.swing.ImageIcon;

import oracle.dbtools.raptor.dbdiff.editor.DbDiffEditor;
import oracle.dbtools.raptor.dbdiff.editor.DbDiffEditorNode;
import oracle.dbtools.raptor.dbdiff.ui.DBDiffWizArb;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.DocumentInfo;
import oracle.ide.model.Element;
import oracle.ide.model.Recognizer;
import oracle.ide.util.MenuSpec;

public class DbDiffAddin extends EditorAddin {

    private MenuSpec _menuSpec;

    public Class<?> getEditorClass() {
    	return DbDiffEditor.class;
    }

    public MenuSpec getMenuSpecification() {
        // The menu spec is built on the first request and reused afterwards, with an empty
        // ImageIcon as its icon.
        if (_menuSpec == null) {
            _menuSpec =
                    new MenuSpec(Messages.getString("DbDiffAddin.1"),
                            new ImageIcon());
        }

        return _menuSpec;
    }

    /**
     * Returns the same weight for every element.
     */
    public float getEditorWeight(Element elem) {
        return 0.1f;
    }

    public void initialize() {
        //Register the document type and map the diff file extension
        //to the document
    	Recognizer.registerDocumentInfo(DbDiffEditorNode.class, new DocumentInfo(DBDiffWizArb.getString("DIFF_EDITOR_NODE_LABEL")));
    	Recognizer.mapExtensionToClass(DBDiffWizArb.getString("DIFF_FILE_TYPE"), 
    			DbDiffEditorNode.class);

    	//Register the editor for the document
    	Class[] editorClasses = {DbDiffEditorNode.class};
    	EditorManager em = EditorManager.getEditorManager();
    	em.register(this, editorClasses);
    }
}
