/*
 * Stand-in for the IDE host: builds java.net.URI values.
 */
package javax.ide.net;

import java.net.URI;
import java.net.URISyntaxException;

public final class URIFactory {
    private URIFactory() {
    }

    public static URI newURI(String uri) {
        try {
            return new URI(uri);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** Resolves a relative path against a base URI. */
    public static URI newURI(URI base, String relative) {
        if (base == null || relative == null) {
            return null;
        }
        String b = base.toString();
        if (!b.endsWith("/") && !relative.startsWith("/")) {
            b = b + "/";
        }
        return newURI(b + relative);
    }

    public static URI newDirURI(URI base, String relative) {
        String rel = relative == null ? "" : relative;
        URI u = rel.isEmpty() ? base : newURI(base, rel);
        if (u == null || u.toString().endsWith("/")) {
            return u;
        }
        return newURI(u.toString() + "/");
    }

    public static URI newURI(String scheme, String userInfo, String host, int port, String path,
                             String query, String fragment) {
        try {
            return new URI(scheme, userInfo, host, port, path, query, fragment);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
