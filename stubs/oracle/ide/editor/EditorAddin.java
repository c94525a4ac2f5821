/*
 * Stand-in for the IDE host: an addin that provides an editor class for some nodes. The editor
 * manager asks it for its weight on an element; NaN means it does not apply.
 */
package oracle.ide.editor;

import oracle.ide.Addin;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

public abstract class EditorAddin implements Addin {
    public abstract Class getEditorClass();

    public abstract MenuSpec getMenuSpecification();

    public float getEditorWeight(Element element) {
        return 0.5f;
    }

    public boolean isDefault() {
        return false;
    }

    public boolean isDuplicable() {
        return false;
    }

    public boolean restoreAtStartup() {
        return true;
    }

    public Object getAttribute(Object key) {
        return null;
    }

    public void initialize() {
    }
}
