/*
 * Stand-in for the IDE host: the text read from a URL (through the IDE's URL file system).
 */
package oracle.jdeveloper.compare;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;

public class URLContributor extends TextCompareContributor {
    private final URL _url;

    public URLContributor(URL url) {
        _url = url;
    }

    public URL getURL() {
        return _url;
    }

    public String getShortLabel() {
        return URLFileSystem.getFileName(_url);
    }

    public String getLongLabel() {
        return URLFileSystem.getPlatformPathName(_url);
    }

    static byte[] read(URL url) throws IOException {
        try (InputStream in = URLFileSystem.openInputStream(url)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    public TextBuffer getTextBuffer() {
        try {
            return TextBufferFactory.createReadTextBuffer(new String(read(_url), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return TextBufferFactory.createReadTextBuffer("");
        }
    }
}
