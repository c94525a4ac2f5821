package oracle.dbtools.parser;

/** Kinds of lexical tokens in SQL and PL/SQL text. */
public enum Token {
    /**
     * StackParser skips WS and both comment kinds; all but OPERATION count as words in ParseNode.
     */
    IDENTIFIER, QUOTED_STRING, DQUOTED_STRING, DIGITS, OPERATION, COMMENT, LINE_COMMENT, WS
}
