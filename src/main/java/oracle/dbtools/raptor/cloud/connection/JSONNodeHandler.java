package oracle.dbtools.raptor.cloud.connection;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import oracle.dbtools.rt.json.JSONNode;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.entity.ContentType;

/**
 * Handles a cloud service response holding JSON: a successful (2xx) response's body is parsed and
 * handed to {@link #build(JSONNode)}; any other status fails with an HttpResponseException.
 *
 * @param <T> what the handler builds from the JSON
 */
public abstract class JSONNodeHandler<T> implements ResponseHandler<T> {

    @Override
    public final T handleResponse(HttpResponse response) throws IOException {
        StatusLine status = response.getStatusLine();
        // Any status outside 200 to 299 fails here, before the body is read, so build never sees
        // an error response.
        if (status.getStatusCode() < 200 || status.getStatusCode() >= 300) {
            throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());
        }
        HttpEntity entity = response.getEntity();
        // A 2xx status with no entity still fails, so build is never handed an empty stream.
        if (entity == null) {
            throw new ClientProtocolException("The response has no content");
        }
        // Uses the charset named in the response's content type. When none is named, it reads
        // UTF-8.
        Charset charset = ContentType.getOrDefault(entity).getCharset();
        // Closing the reader also closes the entity stream, whether build returns or throws.
        try (Reader in = new InputStreamReader(entity.getContent(), charset != null ? charset : StandardCharsets.UTF_8)) {
            return build(JSONNode.read(in));
        }
    }

    /**
     * Builds the result from the response's JSON (an object or an array).
     */
    protected abstract T build(JSONNode node) throws IOException;
}
