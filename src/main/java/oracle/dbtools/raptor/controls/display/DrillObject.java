package oracle.dbtools.raptor.controls.display;

import java.net.URL;

/**
 * A drill-down link of a grid row: the URL of the object to open and the line to show in it (or
 * null).
 */
public class DrillObject {
    private final URL _url;
    /**
     * Null means no particular line is shown.
     */
    private final String _row;

    public DrillObject(URL url, String row) {
        _url = url;
        _row = row;
    }

    public URL getUrl() {
        return _url;
    }

    public String getRow() {
        return _row;
    }
}
