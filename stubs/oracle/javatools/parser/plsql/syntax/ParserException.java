/*
 * Stand-in for the IDE host: raised by the old parser and its lexers.
 */
package oracle.javatools.parser.plsql.syntax;

public class ParserException extends RuntimeException {
    public ParserException(String message) {
        super(message);
    }
}
