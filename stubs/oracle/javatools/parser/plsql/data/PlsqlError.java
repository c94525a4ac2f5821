/*
 * Stand-in for the IDE host: an error found by the old parser.
 */
package oracle.javatools.parser.plsql.data;

public class PlsqlError {
    private final String message;
    private final int startOffset;
    private final int treeKind;

    public PlsqlError(String message, int startOffset, int treeKind) {
        this.message = message;
        this.startOffset = startOffset;
        this.treeKind = treeKind;
    }

    public String getErrorMessage() {
        return message;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getTreeKind() {
        return treeKind;
    }
}
