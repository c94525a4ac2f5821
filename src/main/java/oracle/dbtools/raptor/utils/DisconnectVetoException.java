/*
 * A checked exception that carries the connection details and a reason text; super() passes no
 * message, so getMessage returns null, and the reason is read through getReason.
 */
package oracle.dbtools.raptor.utils;

public final class DisconnectVetoException extends Exception {
    private final ConnectionDetails m_details;
    private final String m_reason;

    public DisconnectVetoException(final ConnectionDetails gi, final String reason) {
        super();

        this.m_details = gi;
        this.m_reason = reason;
    }
    
    public ConnectionDetails getConnectionDetails() {
        return this.m_details;
    }
    
    public String getReason() {
        return this.m_reason;
    }
}
