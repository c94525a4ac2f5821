/*
 * Stand-in for the IDE host: what to open (the context's node) and with which editor class.
 */
package oracle.ide.editor;

import oracle.ide.Context;

public class OpenEditorOptions {
    public static final int FOCUS = 1;

    private final Context context;
    private Class editorClass;
    private int flags;

    public OpenEditorOptions(Context context) {
        this(context, null);
    }

    public OpenEditorOptions(Context context, Class editorClass) {
        this.context = context;
        this.editorClass = editorClass;
    }

    public Context getContext() {
        return context;
    }

    public Class getEditorClass() {
        return editorClass;
    }

    public void setEditorClass(Class editorClass) {
        this.editorClass = editorClass;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isFlagSet(int flag) {
        return (flags & flag) != 0;
    }
}
