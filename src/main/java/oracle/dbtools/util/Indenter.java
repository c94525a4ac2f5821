package oracle.dbtools.util;

/**
 * Indentation for tree-shaped text: level 0 gets no indent, level n gets n-1 filler strings
 * followed by the branch string ("|--|--+--").
 */
public class Indenter {
    private String m_filler = "  "; //$NON-NLS-1$
    private String m_branch = "  "; //$NON-NLS-1$

    public void setIndentStrings(String filler, String branch) {
        m_filler = filler;
        m_branch = branch;
    }

    public String getIndent(int level) {
        StringBuilder sb = new StringBuilder();
        // Level 3 with filler "| " and branch "+-" gives "| | +-": two fillers, then the branch.
        for (int i = 1; i < level; i++) {
            sb.append(m_filler);
        }
        // Level 0 and negative levels give "".
        if (level > 0) {
            sb.append(m_branch);
        }
        return sb.toString();
    }
}
