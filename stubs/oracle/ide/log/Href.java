/*
 * Stand-in for the IDE host: a link shown in a log page; clicking it runs go().
 */
package oracle.ide.log;

import java.net.URL;

public abstract class Href {
    private final String text;
    private final URL url;

    protected Href(String text, URL url) {
        this.text = text;
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public URL getURL() {
        return url;
    }

    public abstract void go();

    @Override
    public String toString() {
        return text;
    }
}
