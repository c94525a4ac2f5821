/*
 * Stand-in for the IDE host: marks a SQL lexer (token kinds are plain ints).
 */
package oracle.javatools.parser.plsql;

public interface SqlTokens {
}
