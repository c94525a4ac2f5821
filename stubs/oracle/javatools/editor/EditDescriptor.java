/*
 * Stand-in for the IDE host: names an edit (shown as the undo entry).
 */
package oracle.javatools.editor;

public class EditDescriptor {
    private final String presentationName;

    public EditDescriptor(String presentationName) {
        this.presentationName = presentationName;
    }

    public String getPresentationName() {
        return presentationName;
    }
}
