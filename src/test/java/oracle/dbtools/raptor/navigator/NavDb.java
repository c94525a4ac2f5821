package oracle.dbtools.raptor.navigator;

import oracle.dbtools.raptor.export.StandInDb;

/** A connection named "nav" (user HR) defined in the connection store, over the database stand-in. */
public final class NavDb {
    public static final String CONN = "nav";

    private NavDb() {
    }

    public static synchronized void define() throws Exception {
        StandInDb.define(CONN, "XE");
    }
}
