package oracle.dbtools.parser.plsql;

import oracle.dbtools.parser.CYK;

/** The bottom-up parser over the SQL and PL/SQL grammar, with the PL/SQL statement symbol. */
public class PlsqlCYK extends CYK {
    private static PlsqlCYK instance = null;
    public int stmt;

    /**
     * Made once on first use; reads the grammar file itself.
     */
    public static synchronized PlsqlCYK getInstance() {
        if (instance == null)
            instance = new PlsqlCYK();
        return instance;
    }

    private PlsqlCYK() {
        super(SqlEarley.rules());
        // -1 when the grammar has no stmt.
        stmt = getSymbol("stmt");
    }
}
