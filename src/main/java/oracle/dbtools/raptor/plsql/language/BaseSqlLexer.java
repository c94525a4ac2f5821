/*
 * Scans SQL and PL/SQL text one token per lex call, reporting a numeric token class plus start and
 * end offsets. A 256-entry table built once in a static initializer holds character-class flags in
 * its high bits. For single-character operators it also holds a token class in the low byte, so
 * Latin-1 characters are sorted with one lookup while others fall back to Character tests.
 * Identifiers are checked against the supplied KeywordTable using a case-insensitive hash built
 * while scanning, and comments are returned or skipped per setSkipComments. lex treats an
 * IndexOutOfBoundsException from reading past the buffer as end of input; save_context and
 * restore_context snapshot the scan position for rewinding.
 */
package oracle.dbtools.raptor.plsql.language;

import oracle.javatools.parser.AbstractLexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.SqlTokens;
import oracle.javatools.parser.plsql.syntax.ParserException;
import oracle.javatools.parser.util.KeywordTable;

/**
 * Base class for SQL and PL/SQL lexical scanners.
 */

abstract class BaseSqlLexer extends AbstractLexer implements SqlTokens
{
    /** Context lines for error recovery */
    protected static final int CONTEXT_SIZE = 5;

    /** Character classes flags */
    private static final int FL_WHITESPACE = 0x01000000;
    /**
     * Flags sit above the low byte, so they never collide with a token class stored by
     * setSimpleOp. A character can carry several flags; a letter, for instance, has both ID_START
     * and ID_PART.
     */
    private static final int FL_SIMPLE_OP  = 0x02000000;
    private static final int FL_ID_START   = 0x04000000;
    private static final int FL_ID_PART    = 0x08000000;
    private static final int FL_DIGIT      = 0x10000000;

    /** For single char operators look up table should have token id in lower byte */
    private static final int MASK_TK   = 0x000000FF;

    /**
     * Marks offsets and token class as unset before the first lex. It is also the value
     * lookupKeyword results are compared against to mean "not a keyword".
     */
    protected static final int TK_NOT_FOUND = -1;

    /** Character class look up table */
    private static int lookupTable[];

    /** Token class for the last output token */
    protected int lastToken;

    /** Start offset of the last output token */
    protected int startOffset;

    /** End offset of the last output token + 1 */
    protected int endOffset;

    /** Partial keyword hash used during lexing identifiers */
    protected int hash;

    /** <code>true</code> to skip comments, <code>false</code> to return them as tokens */
    private boolean skipComments;

    /** Keyword table */
    private KeywordTable keywordTable;

    static {
        // Runs once when the class loads, before any instance can lex, because lex indexes
        // lookupTable directly.
        initLookup();
    }
    /**
     * Base SQL/PL/SQL syntax scanner.
     * 
     * @param keywordTable keyword lookup table
     */
    protected BaseSqlLexer(KeywordTable keywordTable)
    {
        this.keywordTable = keywordTable;
        lastToken = TK_NOT_FOUND;
        startOffset = TK_NOT_FOUND;
        endOffset = TK_NOT_FOUND;
        skipComments = false;
        // No buffer is attached yet; lex reads textBuffer directly, so a buffer must be set before
        // the first call.
        setTextBuffer(null);
        setPosition(0);
    }

    /**
     * @param skipComments <code>true</code> to ignore comments
     */
    public void setSkipComments(boolean skipComments)
    {
        // Takes effect on the next lex call. A skipped comment makes lex loop on to the following
        // token instead of returning the comment.
        this.skipComments = skipComments;
    }

    /**
     * Each pass of the loop reads one character at currentPos. It either skips it (whitespace, a
     * skipped comment, an unrecognised character) and loops, or finishes a token and breaks.
     * Afterwards the token spans startOffset up to endOffset exclusive. Example: for "  := 1" the
     * two spaces loop, then ':' sees '=' and yields class 66 with offsets 2 and 4.
     */
    @Override
    public int lex(LexerToken returnTk)
    {
        // Zero means no token yet; the end-of-buffer handler uses this to tell an empty tail from
        // a token cut short.
        lastToken = 0;
        try {
            while (true) {
                // Reset on every pass, so skipped characters never become part of the token's
                // range.
                startOffset = currentPos;

                char ch = textBuffer.getChar(currentPos++);
                // Following dispatch makes assumption about character class flag values
                // and check for certain combination of char classes, this should work fast 
                if ((ch < 256)) {
                    int flags = lookupTable[ch];
                    if ((flags & FL_WHITESPACE) != 0)
                        continue;
                    if ((flags & FL_ID_START) != 0) {
                        handleIdentifier(ch);
                        break;
                    }
                    if ((flags & FL_SIMPLE_OP) != 0) {
                        lastToken  = flags & MASK_TK;
                        break;
                    }
                    if ((flags & FL_DIGIT) != 0) {
                        // Class 32 is shared by every numeric form, including literals that start
                        // with '.' in the switch below.
                        lastToken = 32;
                        skipNumericLiteral(ch);
                        break;
                    }
                }

                startOffset = currentPos-1;

                char ch1;
                switch (ch) {
                // A lone '.', '..' and '...' each get their own class. A '.' directly followed by
                // a digit starts a numeric literal, as in ".5".
                case '.':
                    lastToken = 72;
                    ch1 = textBuffer.getChar(currentPos);
                    if (ch1 == '.') {
                        lastToken = 71;
                        currentPos++;
                        if (textBuffer.getChar(currentPos) == '.') {
                            lastToken = 73;
                            currentPos++;
                        }
                    }
                    else if (isDecimalDigit(ch1)) {
                        lastToken = 32;
                        skipFloatLiteral();
                    }
                    break;
                case '(':
                    lastToken = 80;
                    // The three characters "(+)" are returned as a single token; any other '('
                    // stands alone.
                    if (textBuffer.getChar(currentPos) == '+' && textBuffer.getChar(currentPos+1) == ')') {
                        lastToken = 98;
                        currentPos += 2;
                    }
                    break;
                case ':':
                    // ":=" is one token. A ':' followed by an identifier start or a digit begins a
                    // bind name that runs to the last identifier-part character, so ":emp_id" and
                    // ":1" each become one class-18 token. A lone ':' keeps class 69.
                    lastToken = 69;
                    ch1 = textBuffer.getChar(currentPos);
                    if(ch1 == '=') {
                        lastToken = 66;
                        currentPos++;
                    }
                    else {
                        // Characters above 255 are tested with Character methods because the
                        // lookup table covers only 0 to 255.
                        if (ch1 < 256) {
                            // a bind name starts with an identifier start char or a digit
                            if ((BaseSqlLexer.lookupTable[ch1] & (FL_ID_START | FL_DIGIT)) != 0) {
                                lastToken = 18;
                            }
                        }
                        else {
                            if (Character.isJavaIdentifierStart(ch1)) {
                                lastToken = 18;
                            }
                        }
                        if (18 == lastToken){
                            currentPos++;
                            while (true) {
                                ch1 = textBuffer.getChar(currentPos);
                                if (ch1 < 256) {
                                    if ((lookupTable[ch1] & FL_ID_PART) == 0) {
                                        break; // break out if we reach something other than an identifier char
                                    }
                                }
                                else {
                                    if (!Character.isJavaIdentifierPart(ch1)) {
                                        break; // break out if we reach something other than an identifier char
                                    }
                                }
                                currentPos++;
                            }
                        } 
                    }
                    break;
                case '*':
                    // "**" is read as one token; a single '*' is returned alone.
                    lastToken = 97;
                    if (textBuffer.getChar(currentPos) == '*') {
                        lastToken = 75;
                        currentPos++;
                    }
                    break;
                case '/':
                    lastToken = 96;
                    if (textBuffer.getChar(currentPos) == '*') {
                        lastToken = 49;
                        currentPos++;
                        skipMultiLineComment();
                        if (skipComments) {
                            lastToken = 0;
                            continue;
                        }
                    }
                    break;
                case '\'':
                    // The literal runs through its closing quote; a doubled quote inside does not
                    // end it.
                    lastToken = 33;
                    skipStringLiteral();
                    break;
                case '"':
                    // Double-quoted identifiers share class 16 with plain identifiers but skip the
                    // keyword lookup on the normal path.
                    lastToken = 16;
                    skipQuotedIdentifier();
                    break;
                case '|':
                    lastToken = 88;
                    if (textBuffer.getChar(currentPos) == '|') {
                        lastToken = 68;
                        currentPos++;
                    }
                    break;
                case '-':
                    // "--" starts a line comment that stops before the line break, so the break is
                    // later skipped as whitespace.
                    lastToken = 83;
                    if (textBuffer.getChar(currentPos) == '-') {
                        lastToken = 48;
                        currentPos++;
                        skipLineComment();
                        if (skipComments) {
                            lastToken = 0;
                            continue;
                        }
                    }
                    break;
                case '=':
                    lastToken = 74;
                    if (textBuffer.getChar(currentPos) == '>') {
                        lastToken = 65;
                        currentPos++;
                    }
                    break;
                case '!':
                    lastToken = 95;
                    if (textBuffer.getChar(currentPos) == '=') {
                        lastToken = 85;
                        currentPos++;
                    }
                    break;
                case '<':
                    // "<=", "<>" and "<<" each become one token, as do ">=" and ">>" below. Any
                    // other following character leaves '<' or '>' alone.
                    lastToken = 79;
                    switch (textBuffer.getChar(currentPos)) {
                    case '=':
                        lastToken = 81;
                        currentPos++;
                        break;
                    case '>':
                        lastToken = 84;
                        currentPos++;
                        break;
                    case '<':
                        lastToken = 82;
                        currentPos++;
                        break;
                    }
                    break;
                case '>':
                    lastToken = 76;
                    switch (textBuffer.getChar(currentPos)) {
                    case '=':
                        lastToken = 77;
                        currentPos++;
                        break;
                    case '>':
                        lastToken = 93;
                        currentPos++;
                        break;
                    }
                    break;
                case '^':
                    // '^' and '~' both return 8 when alone but get different classes when followed
                    // by '='.
                    lastToken = 8;
                    if (textBuffer.getChar(currentPos) == '=') {
                        lastToken = 86;
                        currentPos++;
                    }
                    break;
                case '~':
                    lastToken = 8;
                    if (textBuffer.getChar(currentPos) == '=') {
                        lastToken = 87;
                        currentPos++;
                    }
                    break;
                default:
                    // Characters above 255 that can start a Java identifier reach handleIdentifier
                    // here. Any other character not handled above is dropped and scanning
                    // continues, so it never appears as a token.
                    if (Character.isJavaIdentifierStart(ch)) {
                        handleIdentifier(ch);
                    }
                    else {
                        lastToken = 0;
                        continue;
                    }
                    break;
                }

                break;
            }
        }
        catch (IndexOutOfBoundsException e) {
            // Reading past the end lands here, and the token is closed at the buffer length. If no
            // token had started, startOffset also moves to the end, giving an empty token. An
            // identifier cut off by the end still gets the keyword lookup that handleIdentifier
            // never reached. A comment running to the end is discarded when skipComments is set.
            currentPos = textBuffer.getLength();
            if (lastToken == 0) {
                startOffset = currentPos;
            }
            else if (lastToken == 16) {
                int idToken = keywordTable.lookupKeyword(textBuffer, startOffset, currentPos, hash);
                if (idToken != TK_NOT_FOUND)
                    lastToken = idToken;
            }
            if (skipComments) {
                if (lastToken == 48 || lastToken == 49) {
                    lastToken = 0;
                    startOffset = currentPos;
                }
            }
        }

        endOffset = currentPos;
        return fillLexerToken(returnTk);
    }

    public void backup()
    {
        // Stepping back a token is not supported; save_context and restore_context are the rewind
        // mechanism this class offers.
        throw new ParserException("Unsupported operation");
    }

    /**
     * Skip a single quoted string literal, including the closing quote.
     */
    protected final void skipStringLiteral()
    {
        // Called with currentPos just past the opening quote. Example: in 'it''s' the quote after
        // "it" is followed by another quote, so both are consumed and scanning goes on. The quote
        // after "s" is not, so currentPos ends just past it.
        while (true) {
            switch (textBuffer.getChar(currentPos++)) {
            case '\'':
                if (textBuffer.getChar(currentPos) == '\'') {
                    currentPos++; // Quoted quote
                    continue;
                }
                else
                    return;
            }
        }
    }

    /**
     * Skip SQL Q-style quoted string
     */
    protected final void skipQuotedStringLiteral()
    {
        // Entered with currentPos on the apostrophe after q, nq or uq; the first increment below
        // steps over that apostrophe.
        lastToken = 33;
        // Skip the opening q|Q quote
        currentPos++;
        // Read the delimiter character that opens the quoted text
        char startEndQuote = textBuffer.getChar(currentPos++);
        // Bracket-style delimiters close with their mirror, and any other delimiter closes with
        // itself. A whitespace delimiter ends the scan at once, leaving currentPos right after it.
        char calculatedEndQuote = startEndQuote;
        switch(startEndQuote) {
            case '[': calculatedEndQuote = ']';
            break;
            case '(': calculatedEndQuote = ')';
            break;
            case '{': calculatedEndQuote = '}';
            break;
            case '<': calculatedEndQuote = '>';
            break;
            default:
                // the startEndQuote character is already in place
         }
        if (Character.isWhitespace(startEndQuote))
        {
            return;
        }
        char endQuote = textBuffer.getChar(currentPos++);
        // The literal ends only at the closing delimiter immediately followed by an apostrophe.
        // Example q'[it's]': the inner apostrophe is ordinary text, and ']' is followed by an
        // apostrophe, so the scan returns past it. After a delimiter that is not followed by an
        // apostrophe, continue re-tests the character just read, so "]]'" closes correctly.
        while (true)
        {
            if (endQuote == calculatedEndQuote)
            {
                endQuote = textBuffer.getChar(currentPos++);
                if (endQuote == '\'')
                {
                    return;
                }
                // else: wasn't closing quote that ONLY have apostrophe, so just continue with the loop
                continue;
            }
            else
            {
                endQuote = textBuffer.getChar(currentPos++);
            }
        }
    }

    /**
     * Skip a double quoted identifier up to the closing quote or the line end.
     */
    private void skipQuotedIdentifier()
    {
        // For an unclosed quoted identifier, stepping back on a line break leaves the break
        // outside the token, so the next lex sees it as whitespace. A closing quote is consumed.
        while (true) {
            switch (textBuffer.getChar(currentPos++)) {
            // An unclosed quoted identifier ends before the line end
            case '\n' :
            case '\r' :
                currentPos--;
                //$FALL-THROUGH$
            case '"':
                return;
            }
        }
    }

    /**
     * Skip a SQL-style comment.
     */
    private void skipLineComment()
    {
        // Stops on the break without consuming it. A comment on the last line runs to the buffer
        // end and finishes through the exception that lex catches.
        while (true) {
            switch (textBuffer.getChar(currentPos)) {
            case '\n':
            case '\r':
                return;
            default:
                currentPos++;
            }
        }
    }

    /**
     * Skip multi-line C comment
     */
    private void skipMultiLineComment()
    {

        // We come here after getting asterisk char from the buffer
        // Read first char of the comments content, if it's not end of comments char eat two
        // chars at a time
        currentPos++;

        while (true) {
            switch (textBuffer.getChar(currentPos)) {
            case '/':
                // Stop on slash preceded by asterisk
                if (textBuffer.getChar(currentPos-1) == '*') {
                    currentPos++;
                    return;
                }
                break;
            case '*':
                // Stop on asterisk followed by slash
                if (textBuffer.getChar(currentPos+1) == '/') {
                    currentPos += 2;
                    return;
                }
                break;
            }
            currentPos += 2;
        }
    }

    /**
     * Called with currentPos already past the first digit. After the digits, a '.' starts a
     * fraction unless a second '.' follows, so "1..10" yields "1" and then "..", while "1.5e-3" is
     * consumed whole. An exponent may follow the integer part directly, as in "2E10".
     */
    private void skipNumericLiteral(int ch)
    {
        switch (ch) {
        case '.':
            currentPos++;
            lastToken = 32;
            skipFloatLiteral();
            break;
        case '0': case '1': case '2': case '3': case '4':
        case '5': case '6': case '7': case '8': case '9':
            skipDecimalDigits();
            switch (textBuffer.getChar(currentPos)) {
            case '.':
                lastToken = 32;
                if (textBuffer.getChar(currentPos+1) == '.')
                    break;
                currentPos++;
                lastToken = 32;
                skipFloatLiteral();
                break;
            case 'E': case 'e':
                lastToken = 32;
                skipFloatLiteral();
                break;
            }
            break;
        }
    }

    /**
     * An 'E' or 'e' is consumed even when no digits follow, so "1ex" yields the token "1e" and
     * leaves 'x' for the next call.
     */
    private void skipFloatLiteral()
    {
        char ch = textBuffer.getChar(currentPos);
        while (isDecimalDigit(ch)) {
            currentPos++;
            ch = textBuffer.getChar(currentPos);
        }
        switch (ch) {
        case 'E': case 'e':
            currentPos++;
            ch = textBuffer.getChar(currentPos);
            if (ch == '+' || ch == '-') {
                currentPos++;
                ch = textBuffer.getChar(currentPos);
            }
            while (isDecimalDigit(ch)) {
                currentPos++;
                ch = textBuffer.getChar(currentPos);
            }
            break;
        default:
            break;
        }
    }

    private void skipDecimalDigits()
    {
        while (isDecimalDigit(textBuffer.getChar(currentPos)))
            currentPos++;
    }

    /**
     * Consumes identifier-part characters, including '#', and folds each into the partial hash
     * that lookupKeyword later uses together with the token's offsets.
     */
    private void handleIdentifier(char ch)
    {
        char start_ch = ch;
        lastToken = 16;
        hash = KeywordTable.computeInsensitivePartialHash(ch, 0);
        boolean skipRemComment = false;
        while (true) {
            ch = textBuffer.getChar(currentPos);
            if (ch < 256) {
                if ((lookupTable[ch] & FL_ID_PART) == 0)
                    break;
            }
            else {
                if (!Character.isJavaIdentifierPart(ch))
                    break;
            }
            hash = KeywordTable.computeInsensitivePartialHash(ch, hash);
            currentPos++;
        }

        // REM starts a line comment
        if ("rem".equalsIgnoreCase(textBuffer.getString(startOffset, currentPos-startOffset))) {
            skipLineComment();
            skipRemComment = true;
        }

        if (!skipRemComment) {
            int idToken = keywordTable.lookupKeyword(textBuffer, startOffset, currentPos, hash);
            if (idToken != TK_NOT_FOUND)
                lastToken = idToken;

            // identifier followed by a quote: check for n'...', u'...', q'...' and nq'...' literals
            if (ch == '\'') {
                // Only a one-letter prefix q, n or u, or a two-letter nq or uq, directly followed
                // by an apostrophe starts a literal. A longer word such as abc' stays an
                // identifier, and its apostrophe is read by the next lex call.
                boolean store_quoted_string_literal = false;
                boolean quoted_string_literal = false;
                // look for Q' start_ch
                switch ((currentPos - startOffset)) {
                case 1:
                    switch (start_ch) {
                    case 'q':
                    case 'Q':
                        quoted_string_literal = true;
                        store_quoted_string_literal = true;
                        break;
                    case 'U':
                    case 'u':
                    case 'N':
                    case 'n':
                        store_quoted_string_literal = true;
                        break;
                    }
                    break;
                case 2:
                    // check for nq' or uq' in any case
                    switch (start_ch) {
                    case 'u':
                    case 'U':
                    case 'n':
                    case 'N':
                        char q_char =textBuffer.getChar(startOffset+1);
                        if (q_char == 'q' || q_char == 'Q') {
                            quoted_string_literal = true;
                            store_quoted_string_literal = true;
                        }
                        break;
                    }
                    break;
                }
                // The n'..' and u'..' forms are ordinary literals: the apostrophe is stepped over
                // and scanning runs to the closing quote. The q forms go to
                // skipQuotedStringLiteral. Either way the class becomes 33, replacing any keyword
                // result.
                if (store_quoted_string_literal) {
                    if (quoted_string_literal) {
                        skipQuotedStringLiteral();
                    }
                    else {
                        lastToken = 33;
                        currentPos++;
                        skipStringLiteral();
                    }
                }
                
            }
        }
    }

    private int fillLexerToken(LexerToken returnTk)
    {
        // With no token object, only the class is returned; otherwise the object must be a
        // DefaultLexerToken, as the cast requires.
        if (returnTk == null)
            return lastToken;

        DefaultLexerToken returnToken = (DefaultLexerToken)returnTk;
        returnToken.setToken(lastToken);
        returnToken.setStartOffset(startOffset);
        returnToken.setEndOffset(endOffset);
        return lastToken;
    }

    /**
     * Check whether character is a decimal digit in range of 0-9.
     * 
     * @param ch char for testing.
     * @return <code>true</code> if decimal digit, <code>false</code> otherwise
     */
    public static boolean isDecimalDigit(char ch)
    {
        // Only ASCII 0 to 9 count, so digits from other scripts never continue a number here.
        switch (ch) {
        case '0': case '1': case '2': case '3': case '4':
        case '5': case '6': case '7': case '8': case '9':
            return true;
        }
        return false;
    }

    /**
     * Save the scanner.
     * 
     * @param ctx a context to save to.
     */
    protected void save_context(Context ctx)
    {
        // Captures the five fields that position the scan. skipComments, the keyword table and the
        // buffer are not part of the snapshot, so a setting changed in between still applies after
        // restoring.
        ctx.currentPos   = currentPos;
        ctx.lastToken    = lastToken;
        ctx.startOffset  = startOffset;
        ctx.endOffset    = endOffset;
        ctx.hash         = hash;
    }

    /**
     * Restore the scanner.
     * 
     * @param ctx a context to restore from.
     */
    protected void restore_context(Context ctx)
    {
        // Returns the scanner to the exact point saved, so the next lex rescans from there.
        currentPos   = ctx.currentPos;
        lastToken    = ctx.lastToken;
        startOffset  = ctx.startOffset;
        endOffset    = ctx.endOffset;
        hash         = ctx.hash;
    }

    /** Scanner context for error recovery */
    protected static class Context
    {
        /** Current position of the lexer */
        protected int currentPos;

        /** Token class for the last returned token */
        protected int lastToken;

        /** Start offset of the last returned token */
        protected int startOffset;

        /** End offset + 1 of the last returned token */
        protected int endOffset;

        /** Keyword hash of the lexer state */
        protected int hash;
    }

    private static void initLookup()
    {
        // Classes come from Character tests on each of the 256 values. '#' is added as an
        // identifier part but not a start, so "a#b" is one identifier while a lone '#' is dropped
        // by lex.
        lookupTable = new int[256];
        for (int ch = 0; ch < 256; ch++) {
            int flags = 0;
            if (Character.isWhitespace((char)ch))
                flags |= FL_WHITESPACE;
            if (Character.isJavaIdentifierStart((char)ch))
                flags |= FL_ID_START;
            if (Character.isJavaIdentifierPart((char)ch) || ch == '#')
                flags |= FL_ID_PART;
            if (Character.isDigit((char)ch))
                flags |= FL_DIGIT;
            lookupTable[ch] = flags;
        }

        // Only these nine characters take their token class straight from the table's low byte;
        // every other operator is decided in lex's switch.
        setSimpleOp('&', 64);
        setSimpleOp('+', 90);
        setSimpleOp('%', 89);
        setSimpleOp(')', 92);
        setSimpleOp(',', 70);
        setSimpleOp('@', 67);
        setSimpleOp(';', 94);
        setSimpleOp('[', 78);
        setSimpleOp(']', 91);
    }

    private static void setSimpleOp(int ch, int tk)
    {
        // OR-ing keeps the Character-based flags. Example: ',' gets 0x02000000 | 70, and lex masks
        // with 0xFF to recover 70.
        lookupTable[ch] |= FL_SIMPLE_OP | (tk & MASK_TK);
    }
}
