/*
 * Stand-in for the IDE host: the styled fragments a renderer produced, in offset order.
 */
package oracle.javatools.editor.language;

import java.util.ArrayList;
import java.util.List;

public class StyledFragmentsList {
    private final List<StyledFragment> fragments = new ArrayList<>();

    public void add(String styleName, int startOffset, int endOffset) {
        fragments.add(new StyledFragment(styleName, startOffset, endOffset));
    }

    public StyledFragment get(int i) {
        return fragments.get(i);
    }

    public int size() {
        return fragments.size();
    }

    public void clear() {
        fragments.clear();
    }
}
