/*
 * Stand-in for the IDE host: base of a renderer: subclasses fill a fragments list for a range of lines.
 */
package oracle.javatools.editor.language;

import javax.swing.event.DocumentEvent;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;

public abstract class AbstractDocumentRenderer implements DocumentRenderer {
    private final LanguageSupport languageSupport;

    protected AbstractDocumentRenderer(LanguageSupport languageSupport) {
        this.languageSupport = languageSupport;
    }

    public LanguageSupport getLanguageSupport() {
        return languageSupport;
    }

    public TextBuffer getTextBuffer() {
        BasicDocument doc = languageSupport.getDocument();
        return doc != null ? doc.getTextBuffer() : null;
    }

    public LineMap getLineMap() {
        TextBuffer b = getTextBuffer();
        return b != null ? b.getLineMap() : null;
    }

    public abstract void renderRegion(StyledFragmentsList fragmentsList, int fromLine, int toLine);

    /** Widens damageRegion to the offsets whose colouring may change after the event. */
    public void calculateDamage(DocumentEvent event, NumberRange damageRegion) {
        damageRegion.start = 0;
        damageRegion.end = event.getDocument().getLength();
    }

    @Override
    public StyledFragmentsList renderLines(int fromLine, int toLine) {
        StyledFragmentsList list = new StyledFragmentsList();
        if (getLineMap() != null) {
            renderRegion(list, fromLine, toLine);
        }
        return list;
    }

    @Override
    public void recycleFragmentsList(StyledFragmentsList list) {
        list.clear();
    }
}
