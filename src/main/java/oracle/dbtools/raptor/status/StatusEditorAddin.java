/*
 * Registers StatusEditor as the editor class, under the "Status Results" menu label;
 * getEditorWeight gives 0.5 for a StatusNode and NaN for any other element.
 */
package oracle.dbtools.raptor.status;

import oracle.ide.editor.EditorAddin;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public class StatusEditorAddin extends EditorAddin {
    public Class getEditorClass() {
        return StatusEditor.class;
    }

    public MenuSpec getMenuSpecification() {
        return new MenuSpec("Status Results",
                            Integer.valueOf(-1), null);
    }

    public float getEditorWeight(Element element) {
        return (element instanceof StatusNode) ? 0.5F : Float.NaN;
    }
}
