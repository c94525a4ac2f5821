package oracle.dbtools.parser.plsql;

import oracle.dbtools.parser.CYK;

/** The bottom-up parser over the SQL and PL/SQL grammar. */
public class SqlCYK extends CYK {
    private static SqlCYK instance = null;

    /**
     * Made once on first use, reading the grammar file again rather than sharing parsed rules.
     */
    public static synchronized SqlCYK getInstance() {
        if (instance == null)
            instance = new SqlCYK();
        return instance;
    }

    private SqlCYK() {
        super(SqlEarley.rules());
    }
}
