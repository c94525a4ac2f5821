package oracle.dbtools.raptor.controls.display;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A drill-down link of a grid row: the URL of the object to open and the line to show in it (or
 * null).
 */
public class DrillObject {
    private final String _url;
    private final String _row;

    public DrillObject(String url, String row) {
        _url = url;
        _row = row;
    }

    /** The link as a URL; null when it is not a valid one. */
    public URL getUrl() {
        try {
            return _url != null ? new URL(_url) : null;
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String getRow() {
        return _row;
    }
}
