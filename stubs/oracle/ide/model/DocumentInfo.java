/*
 * Stand-in for the IDE host: the description of a document type.
 */
package oracle.ide.model;

public class DocumentInfo {
    private final String label;

    public DocumentInfo(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
