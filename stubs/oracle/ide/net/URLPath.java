/*
 * Stand-in for the IDE host: an ordered list of URLs (a search path).
 */
package oracle.ide.net;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class URLPath {
    private final List<URL> urls = new ArrayList<URL>();

    public URLPath() {
    }

    public void add(URL url) {
        if (url != null && !urls.contains(url)) {
            urls.add(url);
        }
    }

    public List<URL> asList() {
        return new ArrayList<URL>(urls);
    }

    public void copyTo(URLPath target) {
        target.urls.clear();
        target.urls.addAll(urls);
    }

    /** The first URL of the path under which the relative spec exists. */
    public URL toBoundURL(String relativeSpec) {
        for (URL u : urls) {
            URL candidate = URLFactory.newURL(URLFactory.newDirURL(u), relativeSpec);
            if (URLFileSystem.exists(candidate)) {
                return candidate;
            }
        }
        return null;
    }
}
