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

public class URLFileSystemHelperDecorator extends URLFileSystemHelper {
    private final URLFileSystemHelper delegate;

    public URLFileSystemHelperDecorator(URLFileSystemHelper delegate) {
        this.delegate = delegate;
    }

    public URLFileSystemHelper getDelegate() {
        return delegate;
    }

    public boolean exists(URL url) {
        return delegate.exists(url);
    }

    public boolean isDirectory(URL url) {
        return delegate.isDirectory(url);
    }

    public boolean isReadOnly(URL url) {
        return delegate.isReadOnly(url);
    }

    public long lastModified(URL url) {
        return delegate.lastModified(url);
    }

    public InputStream openInputStream(URL url) throws IOException {
        return delegate.openInputStream(url);
    }

    public OutputStream openOutputStream(URL url) throws IOException {
        return delegate.openOutputStream(url);
    }

    public Reader createReader(URL url, String encoding) throws IOException {
        return delegate.createReader(url, encoding);
    }

    public URL[] list(URL url) {
        return delegate.list(url);
    }

    public String getFileName(URL url) {
        return delegate.getFileName(url);
    }

    public String getPlatformPathName(URL url) {
        return delegate.getPlatformPathName(url);
    }
}
