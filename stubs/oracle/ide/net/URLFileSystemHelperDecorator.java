/*
 * Stand-in for the IDE host: a helper that hands every call on to another helper; subclasses
 * override what they change.
 */
package oracle.ide.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;

/**
 * Only the ten methods overridden here reach _helper. The rest, such as delete, mkdirs, canCreate
 * and the icon methods, run the inherited base code on the URL.
 */
public class URLFileSystemHelperDecorator extends URLFileSystemHelper {
    protected final URLFileSystemHelper _helper;

    public URLFileSystemHelperDecorator(URLFileSystemHelper delegate) {
        this._helper = delegate;
    }

    public boolean exists(URL url) {
        return _helper.exists(url);
    }

    public boolean isDirectory(URL url) {
        return _helper.isDirectory(url);
    }

    public boolean isReadOnly(URL url) {
        return _helper.isReadOnly(url);
    }

    public long lastModified(URL url) {
        return _helper.lastModified(url);
    }

    public InputStream openInputStream(URL url) throws IOException {
        return _helper.openInputStream(url);
    }

    public OutputStream openOutputStream(URL url) throws IOException {
        return _helper.openOutputStream(url);
    }

    public Reader createReader(URL url, String encoding) throws IOException {
        return _helper.createReader(url, encoding);
    }

    public URL[] list(URL url) {
        return _helper.list(url);
    }

    public String getFileName(URL url) {
        return _helper.getFileName(url);
    }

    public String getPlatformPathName(URL url) {
        return _helper.getPlatformPathName(url);
    }
}
