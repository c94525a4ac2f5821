package oracle.dbtools.raptor.editors;

/**
 * A source editor bound to a named connection (a worksheet or a PL/SQL editor); compile, run,
 * completion and refactorings use that connection.
 */
public interface DbEditor {
    /**
     * The name the connection is looked up by; SqlWorksheet may return null here.
     */
    public String getConnectionName();
}
