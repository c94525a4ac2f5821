package oracle.dbtools.raptor.cloud.connection;

import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import oracle.dbtools.raptor.cloud.CloudBrowserResources;
import oracle.dbtools.raptor.cloud.auth.AuthenticationFailedException;
import oracle.ide.Ide;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * An open cloud connection: an HTTP client talking to the connection's service. When the service
 * answers 401, the user is asked for the password of the connection's user and the request is
 * sent again with basic authentication; the password is kept while the connection is open.
 */
public class CConnection {
    private final CConnectionInfo m_info;
    private final CloseableHttpClient m_client = HttpClients.createDefault();
    /**
     * Requests under way, so that abort() can stop them. The set is concurrent because abort() may
     * run on another thread while requests are added and removed.
     */
    private final Set<HttpUriRequest> m_running = ConcurrentHashMap.newKeySet();
    /**
     * Null until the user gives a password. After that, every request sends it.
     */
    private volatile String m_authorization;

    CConnection(CConnectionInfo info) {
        m_info = info;
    }

    /**
     * The service the connection talks to (the server root when the definition names no service).
     */
    public URI getDefaultServiceURI() {
        return m_info.getServiceRoot() != null ? m_info.getServiceRoot() : m_info.getServerRoot();
    }

    /**
     * A POST to a path under the service, such as "/update_deploy_status/".
     */
    public HttpPost createPost(String path) {
        String base = getDefaultServiceURI().toString();
        // Joins with exactly one slash: a base ending "svc/" with path "/x" gives "svc/x", and a
        // base "svc" with path "x" gives "svc/x".
        if (base.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        } else if (!base.endsWith("/") && !path.startsWith("/")) {
            path = "/" + path;
        }
        return new HttpPost(base + path);
    }

    /**
     * GETs the URI (relative to the service when not absolute) and hands the JSON answer to the
     * handler.
     */
    public <T> T executeQuery(URI uri, JSONNodeHandler<T> handler) throws CConnectionException {
        // URI.resolve follows RFC 3986: against a base not ending in "/", a relative "x" replaces
        // the last segment of the base.
        URI target = uri.isAbsolute() ? uri : getDefaultServiceURI().resolve(uri);
        return executeRequest(new HttpGet(target), handler);
    }

    /**
     * Sends the request and hands the response to the handler. A 401 asks for the password and
     * sends the request once more; cancelling that fails with an AuthenticationFailedException.
     */
    public <T> T executeRequest(HttpUriRequest request, ResponseHandler<T> handler) throws CConnectionException {
        // Removed in the finally below, whether the request succeeds, fails or is aborted.
        m_running.add(request);
        try {
            CloseableHttpResponse response = send(request);
            try {
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                    // The body is consumed, so the client can reuse the connection for the retry.
                    EntityUtils.consume(response.getEntity());
                    if (!askPassword()) {
                        // This is an IOException, so the catch below wraps it in a
                        // CConnectionException.
                        throw new AuthenticationFailedException(
                            CloudBrowserResources.getString("AUTHORIZATION_FAILURE_TITLE"), true);
                    }
                    // Only one retry is made: a second 401 goes to the handler as it is.
                    response.close();
                    response = send(request);
                }
                return handler.handleResponse(response);
            } finally {
                // Errors are ignored here, so that the response is still closed.
                EntityUtils.consumeQuietly(response.getEntity());
                response.close();
            }
        } catch (IOException e) {
            throw new CConnectionException(e);
        } finally {
            m_running.remove(request);
        }
    }

    /**
     * Reaches the service, asking for the password when it wants one.
     *
     * @return false when the user cancelled the password prompt
     * @throws CConnectionException when the service cannot be reached, refuses the credentials or
     *         fails
     */
    boolean open() throws CConnectionException {
        // At most two sends: once a password is stored, a further 401 counts as a refusal.
        HttpGet get = new HttpGet(getDefaultServiceURI());
        try {
            while (true) {
                try (CloseableHttpResponse response = send(get)) {
                    int code = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    if (code == HttpStatus.SC_UNAUTHORIZED) {
                        if (m_authorization != null) {
                            // the password given was refused
                            String details = entity != null ? EntityUtils.toString(entity) : null;
                            String type = entity != null ? ContentType.getOrDefault(entity).getMimeType() : null;
                            throw new AuthenticationFailedException(response.getStatusLine().getReasonPhrase(), details, type);
                        }
                        // Consumed so the connection can be reused by the next send.
                        EntityUtils.consume(entity);
                        if (!askPassword()) {
                            return false;
                        }
                        // Sends again, now with the Authorization header.
                        continue;
                    }
                    EntityUtils.consume(entity);
                    // Any status of 300 or more, other than 401, fails the open.
                    if (code >= 300) {
                        throw new HttpResponseException(code, response.getStatusLine().getReasonPhrase());
                    }
                    return true;
                }
            }
        } catch (IOException e) {
            throw new CConnectionException(e);
        }
    }

    /**
     * Stops the requests under way (their callers get an exception).
     */
    void abort() {
        // The concurrent set may be iterated while requests are added or removed. A request added
        // after the loop is not aborted.
        for (HttpUriRequest r : m_running) {
            r.abort();
        }
    }

    void close() {
        // Running requests are aborted before the client they use is closed.
        abort();
        try {
            m_client.close();
        } catch (IOException e) {
            // nothing more to free
        }
    }

    private CloseableHttpResponse send(HttpUriRequest request) throws IOException {
        if (m_authorization != null) {
            // setHeader replaces any earlier value, so a retried request carries only the newest
            // credentials.
            request.setHeader(HttpHeaders.AUTHORIZATION, m_authorization);
        }
        return m_client.execute(request);
    }

    /**
     * Asks the user for the password of the connection's user.
     *
     * @return false when the user cancelled or no one can be asked
     */
    private boolean askPassword() {
        // With no display no one can answer, which counts as a cancel.
        if (GraphicsEnvironment.isHeadless()) {
            return false;
        }
        // Carries the answer from the event dispatch thread back to the calling thread.
        AtomicReference<char[]> password = new AtomicReference<char[]>();
        Runnable ask = () -> {
            JPasswordField field = new JPasswordField(20);
            String prompt = m_info.getName() + " (" + m_info.getUsername() + ")";
            int answer = JOptionPane.showConfirmDialog(Ide.getMainWindow(), new Object[] { prompt, field },
                                                       CloudBrowserResources.getString("TASK_CLOUD_CONNECT"),
                                                       JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            password.set(answer == JOptionPane.OK_OPTION ? field.getPassword() : null);
        };
        try {
            // invokeAndWait throws when called on the event dispatch thread, so the dialog is
            // shown directly there.
            if (SwingUtilities.isEventDispatchThread()) {
                ask.run();
            } else {
                SwingUtilities.invokeAndWait(ask);
            }
        } catch (Exception e) {
            // An interrupted wait or a failing dialog counts as a cancel.
            return false;
        }
        char[] pw = password.get();
        if (pw == null) {
            return false;
        }
        // With no user, the pair starts with ":".
        String user = m_info.getUsername() != null ? m_info.getUsername() : "";
        String pair = user + ":" + new String(pw);
        // User "u" with password "p" gives "Basic dTpw".
        m_authorization = "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
        return true;
    }
}
