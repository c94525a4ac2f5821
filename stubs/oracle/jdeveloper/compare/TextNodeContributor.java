/*
 * Stand-in for the IDE host: the text of an open node's buffer (its unsaved state).
 */
package oracle.jdeveloper.compare;

import oracle.ide.model.TextNode;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;

public class TextNodeContributor extends TextCompareContributor {
    private final TextNode _node;

    public TextNodeContributor(TextNode node) {
        _node = node;
    }

    public TextNode getNode() {
        return _node;
    }

    public String getShortLabel() {
        return _node.getShortLabel() + " (buffer)";
    }

    public TextBuffer getTextBuffer() {
        TextBuffer b = _node.getTextBuffer();
        return b != null ? b : TextBufferFactory.createReadTextBuffer("");
    }
}
