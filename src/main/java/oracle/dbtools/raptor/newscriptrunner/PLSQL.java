package oracle.dbtools.raptor.newscriptrunner;

import oracle.dbtools.raptor.compiler.CompilerStatusDisplay;

/**
 * Holds where compile messages of PL/SQL units are shown; the PL/SQL addin installs the IDE's.
 */
public class PLSQL {
    /**
     * Public and mutable; null until something assigns it.
     */
    public static CompilerStatusDisplay display;

    private PLSQL() {
    }
}
