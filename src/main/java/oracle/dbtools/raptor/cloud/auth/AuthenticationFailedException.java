package oracle.dbtools.raptor.cloud.auth;

import java.io.IOException;

/**
 * The cloud service did not accept the user: the credentials were refused (the service's answer
 * is kept as details, with its content type) or the user cancelled giving them.
 */
public class AuthenticationFailedException extends IOException {
    private static final long serialVersionUID = 1L;
    /**
     * A cancelled exception never carries details; a refusal is never cancelled.
     */
    private final boolean m_cancelled;
    private final String m_details;
    private final String m_detailsType;

    /**
     * @param cancelled true when the user cancelled giving the credentials
     */
    public AuthenticationFailedException(String message, boolean cancelled) {
        super(message);
        m_cancelled = cancelled;
        m_details = null;
        m_detailsType = null;
    }

    /**
     * Credentials refused; details is the service's answer and detailsType its content type.
     */
    public AuthenticationFailedException(String message, String details, String detailsType) {
        super(message);
        m_cancelled = false;
        m_details = details;
        m_detailsType = detailsType;
    }

    public boolean isCancelled() {
        return m_cancelled;
    }

    /**
     * The service's answer, or null.
     */
    public String getAdditionalDetails() {
        return m_details;
    }

    /**
     * The content type of the details, such as "text/html", or null.
     */
    public String getDetailsType() {
        return m_detailsType;
    }
}
