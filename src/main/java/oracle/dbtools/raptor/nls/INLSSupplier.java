package oracle.dbtools.raptor.nls;

import java.sql.Connection;

/**
 * Makes the NLS provider of a connection (the IDE supplies one that asks the connection type).
 */
public interface INLSSupplier {
    /**
     * NLSProvider.getProvider does not cache a null result.
     */
    DefaultNLSProvider getNLSProvider(Connection conn);

    DefaultNLSProvider getNLSProvider(String connName);
}
