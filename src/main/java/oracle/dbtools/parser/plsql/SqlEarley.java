/*
 * Supplies the single Earley parser for SQL and PL/SQL. rules() reads the grammar resource, lexes
 * it and turns its parse into rule tuples, and the constructor builds the parser from them. The
 * constructor then sets the start symbols and gathers the reserved words that the grammar quotes
 * as keywords. Matching differs from Parser only in the isIdentifier override, which keeps a
 * reserved word written as a plain identifier token from standing for identifier.
 */
package oracle.dbtools.parser.plsql;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import oracle.dbtools.parser.Earley;
import oracle.dbtools.parser.Grammar;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.RuleTuple;
import oracle.dbtools.parser.Token;
import oracle.dbtools.util.Service;

/**
 * The SQL and PL/SQL parser: Earley over the grammar in sqlplsql.grammar. Reserved words are
 * not read as identifiers.
 */
public class SqlEarley extends Earley {
    static final String grammarFile = "sqlplsql.grammar";
    private static SqlEarley instance = null;

    public int sql_statements;

    /**
     * The parser is built on the first call. If rules() throws, instance stays null and the next
     * call tries again.
     */
    public static synchronized SqlEarley getInstance() {
        if (instance == null)
            instance = new SqlEarley(rules());
        return instance;
    }

    private SqlEarley(Set<RuleTuple> rules) {
        super(rules);
        sql_statements = getSymbol("sql_statements");
        // getSymbol gives -1 for a name the grammar lacks, and that -1 is stored as it is.
        topSymbols = new int[] {sql_statements, getSymbol("subprg_body"), getSymbol("stmt"), getSymbol("condition"),
                                getSymbol("expr")};
        // keywords is keyed by the upper case text of each quoted grammar symbol, so only the
        // reserved words the grammar quotes enter reserved.
        for (String w : reservedWords) {
            Integer kw = keywords.get(w);
            if (kw != null)
                reserved.add(kw);
        }
    }

    /** The rules of the SQL and PL/SQL grammar, read from the resource beside this class. */
    static Set<RuleTuple> rules() {
        try {
            // Each caller, SqlCYK and PlsqlCYK included, reads and parses the file afresh. Any
            // failure becomes an unchecked exception.
            String source = Service.readFile(SqlEarley.class, grammarFile);
            List<LexerToken> tokens = LexerToken.parse(source);
            ParseNode root = Grammar.parseGrammarFile(tokens, source);
            Set<RuleTuple> rules = new TreeSet<RuleTuple>();
            Grammar.grammar(root, tokens, rules);
            return rules;
        } catch (Exception e) {
            throw new RuntimeException("Failed to read " + grammarFile + ": " + e.getMessage(), e);
        }
    }

    /**
     * Field initialisers run right after super returns, so this set exists before the constructor
     * body fills it.
     */
    private Set<Integer> reserved = new HashSet<Integer>();

    static final String[] reservedWords = {
        "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "BEGIN", "BETWEEN", "BY", "CASE", "CHECK", "CONNECT",
        "CREATE", "CROSS", "CURSOR", "DECLARE", "DEFAULT", "DELETE", "DESC", "DISTINCT", "DROP", "ELSE",
        "ELSIF", "END", "EXCEPTION", "EXISTS", "FETCH", "FOR", "FROM", "FULL", "GRANT", "GROUP", "HAVING",
        "IF", "IN", "INNER", "INSERT", "INTERSECT", "INTO", "IS", "JOIN", "LEFT", "LIKE", "LOOP", "MINUS",
        "NATURAL", "NOT", "NULL", "OF", "ON", "OR", "ORDER", "PRIOR", "PROCEDURE", "FUNCTION",
        "RETURN", "RIGHT", "SELECT", "SET", "START", "THEN", "UNION", "UPDATE", "USING", "VALUES", "WHEN",
        "WHERE", "WHILE", "WITH", "PACKAGE", "EXIT", "RAISE", "GOTO", "MERGE"
    };

    @Override
    protected boolean isIdentifier(int from, List<LexerToken> tokens, int symbol1, Integer symbol2) {
        // symbol2 is the keyword symbol spelled like the token. An IDENTIFIER token such as from,
        // when the grammar quotes the reserved 'FROM', cannot be an identifier. A token with no
        // keyword, or with a keyword that is not reserved, goes on to the usual test.
        if (symbol1 == identifier && symbol2 != null && reserved.contains(symbol2)
            && tokens.get(from).type == Token.IDENTIFIER)
            return false;
        return super.isIdentifier(from, tokens, symbol1, symbol2);
    }
}
