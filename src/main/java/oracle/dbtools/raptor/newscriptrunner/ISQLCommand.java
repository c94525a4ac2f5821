package oracle.dbtools.raptor.newscriptrunner;

/**
 * One command of a script: a SQL statement, a PL/SQL block or a script command (SET, PROMPT, @...).
 */
public interface ISQLCommand {
    /** The command's text without its terminator (";" or "/"). */
    String getSql();
}
