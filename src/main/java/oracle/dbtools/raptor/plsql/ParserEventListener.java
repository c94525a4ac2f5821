/*
 * Listener registered with a BackgroundParser through addParserEventListener and called with that
 * parser.
 */
package oracle.dbtools.raptor.plsql;

public interface ParserEventListener {

    void stateChanged(BackgroundParser background);

}
