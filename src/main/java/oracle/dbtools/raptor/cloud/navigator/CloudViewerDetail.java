package oracle.dbtools.raptor.cloud.navigator;

/**
 * Pairs a rendering style with the URI string of the content to show in a cloud viewer.
 */
public class CloudViewerDetail {
    private String _style;
    private String _uri;

    /**
     * @param style
     * @param uri
     */
    public CloudViewerDetail(String style, String uri) {
        this._style = style;
        this._uri = uri;
    }

    /**
     * @return the style to be rendered
     */
    public String getStyle() {
        return _style;
    }

    /**
     * @param style
     */
    public void setStyle(String style) {
        this._style = style;
    }

    /**
     *
     * @return uri
     */
    public String getUriString() {
        return _uri;
    }

    /**
     * @param uri
     */
    public void setUriString(String uri) {
        this._uri = uri;
    }
}
