/*
 * Stand-in for the IDE host: splits lines of a document into fragments named by style.
 */
package oracle.javatools.editor.language;

public interface DocumentRenderer {
    StyledFragmentsList renderLines(int fromLine, int toLine);

    void recycleFragmentsList(StyledFragmentsList list);
}
