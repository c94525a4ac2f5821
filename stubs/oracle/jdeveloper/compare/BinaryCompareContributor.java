/*
 * Stand-in for the IDE host: binary content at a URL, shown as hex lines of 16 bytes so two
 * binaries can be compared line by line.
 */
package oracle.jdeveloper.compare;

import java.io.IOException;
import java.net.URL;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;

public class BinaryCompareContributor extends URLContributor {
    public BinaryCompareContributor(URL url) {
        super(url);
    }

    public TextBuffer getTextBuffer() {
        StringBuilder sb = new StringBuilder();
        try {
            byte[] b = read(getURL());
            for (int i = 0; i < b.length; i++) {
                if (i % 16 == 0) {
                    if (i > 0) {
                        sb.append('\n');
                    }
                    sb.append(String.format("%08x:", i));
                }
                sb.append(String.format(" %02x", b[i] & 0xff));
            }
        } catch (IOException e) {
            sb.setLength(0);
        }
        return TextBufferFactory.createReadTextBuffer(sb.toString());
    }
}
