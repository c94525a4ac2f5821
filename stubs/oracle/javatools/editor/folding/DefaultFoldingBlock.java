/*
 * Stand-in for the IDE host: a foldable region [start, end) with its replacement text,
 * expanded flag and child regions.
 */
package oracle.javatools.editor.folding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultFoldingBlock {
    private int startOffset;
    private int endOffset;
    private final String replacementText;
    private boolean expanded;
    private DefaultFoldingBlock parent;
    private final List<DefaultFoldingBlock> children = new ArrayList<>();

    public DefaultFoldingBlock(int startOffset, int endOffset, String replacementText, boolean expanded) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.replacementText = replacementText;
        this.expanded = expanded;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int offset) {
        startOffset = offset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(int offset) {
        endOffset = offset;
    }

    public String getReplacementText() {
        return replacementText;
    }

    public boolean isExpanded() {
        return expanded;
    }

    protected void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public DefaultFoldingBlock getParent() {
        return parent;
    }

    public void add(DefaultFoldingBlock child) {
        child.parent = this;
        children.add(child);
    }

    public void remove(DefaultFoldingBlock child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public Iterator getChildren() {
        return new ArrayList<>(children).iterator();
    }

    public int getChildCount() {
        return children.size();
    }
}
