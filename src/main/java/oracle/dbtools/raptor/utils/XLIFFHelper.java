package oracle.dbtools.raptor.utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Translates the texts of an XML definition file. For a base document "/a/b/file.xml" the
 * translations are read from the resource "/a/b/file_LANG.xlf" (an XLIFF file whose trans-units
 * map source text to target text) of the default locale's language. A text with no translation
 * is returned as it is.
 */
public class XLIFFHelper {
    private Map<String, String> m_translations = new HashMap<String, String>();

    public XLIFFHelper() {
    }

    public void setBaseDocName(String docName) {
        // A fresh map on every call means translations of an earlier document never carry over. A
        // null name or a missing file leaves no translations.
        m_translations = new HashMap<String, String>();
        if (docName == null) {
            return;
        }
        int dot = docName.lastIndexOf('.');
        // Only a dot after the last '/' counts as the extension, so "/a.b/file" gives
        // "/a.b/file_ja.xlf".
        String base = dot > docName.lastIndexOf('/') ? docName.substring(0, dot) : docName;
        // This uses the language only, not the country: a default locale of fr_CA reads "_fr.xlf".
        String res = base + "_" + Locale.getDefault().getLanguage() + ".xlf"; //$NON-NLS-1$ //$NON-NLS-2$
        // A name without a leading '/' resolves in this class's package.
        InputStream in = XLIFFHelper.class.getResourceAsStream(res);
        if (in == null) {
            return;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList units = doc.getElementsByTagName("trans-unit"); //$NON-NLS-1$
            for (int i = 0; i < units.getLength(); i++) {
                Element u = (Element)units.item(i);
                NodeList src = u.getElementsByTagName("source"); //$NON-NLS-1$
                NodeList tgt = u.getElementsByTagName("target"); //$NON-NLS-1$
                if (src.getLength() > 0 && tgt.getLength() > 0) {
                    // Keys are trimmed sources and values are untrimmed targets. A later unit with
                    // the same source replaces an earlier one.
                    m_translations.put(src.item(0).getTextContent().trim(), tgt.item(0).getTextContent());
                }
            }
        } catch (Exception e) {
            // Units read before a failure stay in the map. The resource name is the logged
            // message.
            Logger.getLogger(XLIFFHelper.class.getName()).log(Level.WARNING, res, e);
        } finally {
            try {
                in.close();
            } catch (java.io.IOException e) {
                // nothing to do
            }
        }
    }

    public String getTranslation(String text) {
        if (text == null) {
            return null;
        }
        // The text is trimmed to match the trimmed keys, but untranslated text comes back
        // untrimmed.
        String t = m_translations.get(text.trim());
        return t != null ? t : text;
    }
}
