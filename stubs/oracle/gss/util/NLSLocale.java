// Stand-in for the maker's locale library: the character sets the JDK offers, by name.
package oracle.gss.util;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Enumeration;

public class NLSLocale {
    private static final NLSLocale INSTANCE = new NLSLocale();

    public static NLSLocale getInstance() {
        return INSTANCE;
    }

    public Enumeration<String> enumNLSCharsets() {
        return Collections.enumeration(Charset.availableCharsets().keySet());
    }

    /** The name under which enumNLSCharsets lists the character set of a Java encoding, or null. */
    public String getNLSCharset(String javaEncoding) {
        try {
            return Charset.forName(javaEncoding).name();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
