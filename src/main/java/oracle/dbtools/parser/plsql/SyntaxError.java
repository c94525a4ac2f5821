package oracle.dbtools.parser.plsql;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import oracle.dbtools.parser.Cell;
import oracle.dbtools.parser.Earley;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.util.Service;

/**
 * Where a text stops parsing: the line (1-based), the text of that line, a marker line with '^'
 * under the first token that could not be read, the character offset of that token from the
 * start of the text, and the symbols the parser expected there.
 */
public class SyntaxError {
    public int line;
    public int end;
    public String code;
    public String marker;
    public String[] suggestions;

    /**
     * Null when the parsed tokens form one of the symbols; otherwise the error, found by parsing
     * the tokens again from those symbols. The chart must come from parsing the tokens; input is
     * the text the tokens were read from, starting at the first token.
     */
    public static SyntaxError checkSyntax(String input, String[] symbols, List<LexerToken> src, Earley earley, Matrix matrix) {
        // The tokens form a wanted symbol when the first chart holds it from position 0 to n; an
        // empty list (n = 0) can match only a symbol that derives nothing.
        int n = src.size();
        for (String s : symbols) {
            int symbol = earley.getSymbol(s);
            if (symbol >= 0 && matrix.contains(0, n, symbol))
                return null;
        }
        // the reach is measured from the wanted symbols only, so loose readings of a prefix
        // as some other symbol do not hide where the text went wrong
        List<Integer> known = new java.util.ArrayList<Integer>();
        // Names the grammar doesn't know (getSymbol below 0) are left out, so they neither seed
        // the chart nor suggest anything.
        for (String s : symbols)
            if (earley.getSymbol(s) >= 0)
                known.add(earley.getSymbol(s));
        int[] wanted = new int[known.size()];
        for (int k = 0; k < wanted.length; k++)
            wanted[k] = known.get(k);
        // A new chart seeded only at position 0 with the wanted symbols, so every item in it lies
        // on a reading of a wanted symbol.
        matrix = new Matrix(earley);
        earley.initCell(matrix, wanted, 0);
        earley.parse(src, matrix);
        // reached stays within 0..n and is the furthest token position any item of the new chart
        // ends at.
        int reached = 0;
        for (long key : matrix.keySet())
            if (Service.lY(key) > reached && Service.lY(key) <= n)
                reached = Service.lY(key);
        // Offsets count from the first token's begin, since input starts at that token.
        int base = n == 0 ? 0 : src.get(0).begin;
        int offset;
        // The token at reached is the first one the wanted symbols could not take; e.g. begins 10,
        // 15, 20 and reached 1 give offset 15 - 10 = 5.
        if (reached < n)
            offset = src.get(reached).begin - base;
        else
            offset = n == 0 ? 0 : src.get(n - 1).end - base;
        // Kept within input so that lastIndexOf, indexOf and substring below stay in range.
        offset = Math.max(0, Math.min(offset, input.length()));
        Set<String> expected = new TreeSet<String>();
        // Items ending at reached whose dot is before the end of their rule name the symbol they
        // wait for next.
        for (int i = 0; i <= reached; i++) {
            Cell cell = matrix.get(Service.lPair(i, reached));
            if (cell == null)
                continue;
            for (int k = 0; k < cell.size(); k++) {
                Earley.Tuple rule = earley.rules[cell.getRule(k)];
                if (cell.getPosition(k) < rule.rhs.length)
                    expected.add(earley.allSymbols[rule.rhs[cell.getPosition(k)]]);
            }
        }
        SyntaxError ret = new SyntaxError();
        ret.end = offset;
        // At offset 0 the search starts at -1, finds nothing and the line starts at 0.
        int lineStart = input.lastIndexOf('\n', offset - 1) + 1;
        int lineEnd = input.indexOf('\n', offset);
        if (lineEnd < 0)
            lineEnd = input.length();
        ret.line = 1;
        for (int i = 0; i < lineStart; i++)
            if (input.charAt(i) == '\n')
                ret.line++;
        ret.code = input.substring(lineStart, lineEnd);
        StringBuilder m = new StringBuilder();
        // Tabs are copied so the caret lines up when the line and marker expand tabs alike.
        for (int i = lineStart; i < offset; i++)
            m.append(input.charAt(i) == '\t' ? '\t' : ' ');
        ret.marker = m.append('^').toString();
        // The TreeSet gives the suggestions sorted and without duplicates.
        ret.suggestions = expected.toArray(new String[0]);
        return ret;
    }
}
