/*
 * Stand-in for the IDE host: a run of text [startOffset, endOffset) drawn in the named style.
 */
package oracle.javatools.editor.language;

public class StyledFragment {
    public String styleName;
    public int startOffset;
    public int endOffset;

    public StyledFragment(String styleName, int startOffset, int endOffset) {
        this.styleName = styleName;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }
}
