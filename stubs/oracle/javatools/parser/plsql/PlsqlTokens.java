/*
 * Stand-in for the IDE host: the PL/SQL keyword list the old lexer knows (lower case).
 */
package oracle.javatools.parser.plsql;

public interface PlsqlTokens {
    String[] KW_words = {
        "begin", "declare", "exception", "if", "elsif", "loop", "while", "exit", "goto", "raise",
        "cursor", "open", "close", "record", "constant", "out", "nocopy", "pragma",
        "autonomous_transaction", "execute", "bulk", "collect", "forall", "pipelined", "pipe",
        "deterministic", "parallel_enable", "result_cache", "subtype", "ref", "rowtype", "others",
        "sqlcode", "sqlerrm", "reverse", "continue", "varray", "table", "is", "as", "return",
        "instead", "before", "after", "each", "referencing", "new", "old", "statement", "compound",
        "member", "static", "constructor", "self", "under", "final", "instantiable", "overriding",
        "map", "order", "object", "external", "language", "library", "wrapped", "boolean", "true",
        "false", "pls_integer", "binary_integer"
    };
}
