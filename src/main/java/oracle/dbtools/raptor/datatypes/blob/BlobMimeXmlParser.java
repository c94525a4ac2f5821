package oracle.dbtools.raptor.datatypes.blob;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Tells the content type of a BLOB from its first bytes (the stream is marked and reset, so it can
 * still be read from the start): PDF, images, zip based documents, RTF, HTML and XML.
 */
public class BlobMimeXmlParser implements IBlobMimeXmlParser {
    /**
     * This is both the mark limit and the most bytes inspected, so every test below sees at most
     * 64 bytes.
     */
    private static final int HEAD = 64;
    private static final String[][] SIGNATURES = {
        // hex prefix, mime type, extension
        { "25504446", "application/pdf", "pdf" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { "89504E47", "image/png", "png" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { "FFD8FF", "image/jpeg", "jpg" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { "47494638", "image/gif", "gif" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { "424D", "image/bmp", "bmp" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { "49492A00", "image/tiff", "tif" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { "4D4D002A", "image/tiff", "tif" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { "504B0304", "application/zip", "zip" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { "7B5C727466", "application/rtf", "rtf" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        { "D0CF11E0", "application/msword", "doc" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    };
    /**
     * Both stay null when nothing is recognised.
     */
    private String _mimeType;
    private String _extension;

    public BlobMimeXmlParser(InputStream in) throws IOException {
        // Without mark support the stream could not be rewound, so nothing is detected.
        if (in == null || !in.markSupported()) {
            return;
        }
        in.mark(HEAD);
        byte[] head = new byte[HEAD];
        int n = 0;
        // One read may return fewer bytes than asked for, so reading continues until 64 bytes are
        // read or the stream ends.
        for (int r; n < HEAD && (r = in.read(head, n, HEAD - n)) > 0; ) {
            n += r;
        }
        // The stream is reset to the mark so the caller reads it from the first byte.
        in.reset();
        detect(head, n);
    }

    private void detect(byte[] head, int n) {
        StringBuilder hex = new StringBuilder();
        // Only the bytes actually read are encoded, so a short stream cannot match a longer
        // signature.
        for (int i = 0; i < n; i++) {
            hex.append(String.format("%02X", head[i] & 0xFF)); //$NON-NLS-1$
        }
        for (String[] s : SIGNATURES) {
            // A signature must match at the very start, and the first match in table order wins.
            if (hex.indexOf(s[0]) == 0) {
                _mimeType = s[1];
                _extension = s[2];
                return;
            }
        }
        // ISO-8859-1 maps every byte to one character, so any content decodes; leading blanks are
        // trimmed before the tests.
        String text = new String(head, 0, n, StandardCharsets.ISO_8859_1).trim().toLowerCase();
        if (text.startsWith("<!doctype html") || text.startsWith("<html")) { //$NON-NLS-1$ //$NON-NLS-2$
            _mimeType = "text/html"; //$NON-NLS-1$
            _extension = "html"; //$NON-NLS-1$
        } else if (text.startsWith("<?xml") || text.startsWith("<")) { //$NON-NLS-1$ //$NON-NLS-2$
            _mimeType = "text/xml"; //$NON-NLS-1$
            _extension = "xml"; //$NON-NLS-1$
        }
    }

    public boolean isMimeTypeSupported() {
        return _mimeType != null;
    }

    public String getExtension() {
        return _extension;
    }
}
