package oracle.dbtools.raptor.utils;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Base of the bundle classes (*Arb, *Resources). Each subclass names a PropertyResourceBundle and the
 * class loader to read it with. A missing key returns the key itself; a missing image is a blank
 * 16x16 placeholder. Image keys hold a resource path, read through the same class loader.
 */
public abstract class MessagesBase {
    private final String m_bundleName;
    private final ClassLoader m_loader;
    private ResourceBundle m_bundle;
    private boolean m_loaded;
    private final Map<String, ImageIcon> m_icons = new HashMap<String, ImageIcon>();

    protected MessagesBase(String bundleName, ClassLoader loader) {
        m_bundleName = bundleName;
        // A null loader means the subclass's own class loader, which the one-argument constructor
        // passes.
        m_loader = loader != null ? loader : getClass().getClassLoader();
    }

    /** A bundle read through the subclass's own class loader. */
    protected MessagesBase(String bundleName) {
        this(bundleName, null);
    }

    private synchronized ResourceBundle getBundle() {
        // m_loaded is set before the load, so a missing bundle is tried and logged only once;
        // later calls get null.
        if (!m_loaded) {
            m_loaded = true;
            try {
                m_bundle = ResourceBundle.getBundle(m_bundleName, java.util.Locale.getDefault(), m_loader);
            } catch (MissingResourceException e) {
                Log.log("Missing bundle " + m_bundleName); //$NON-NLS-1$
            }
        }
        return m_bundle;
    }

    protected String getStringImpl(String key) {
        ResourceBundle b = getBundle();
        // With no bundle or a null key, the key itself comes back (null for a null key).
        if (b != null && key != null) {
            try {
                return b.getString(key);
            } catch (MissingResourceException e) {
                // fall through: the key stands in for its text
            }
        }
        return key;
    }

    protected String formatImpl(String key, Object... args) {
        String pattern = getStringImpl(key);
        try {
            // A pattern MessageFormat rejects comes back unformatted rather than throwing.
            return MessageFormat.format(pattern, args);
        } catch (IllegalArgumentException e) {
            return pattern;
        }
    }

    protected Integer getIntegerImpl(String key) {
        try {
            // Null when the text is not a whole number, including a missing key that comes back as
            // itself.
            return Integer.valueOf(getStringImpl(key).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    protected Icon getIconImpl(String key) {
        return getImageIcon(key);
    }

    protected Image getImageImpl(String key) {
        return getImageIcon(key).getImage();
    }

    /**
     * Icons are cached per key, placeholders too, so a missing image is looked up only once.
     */
    private synchronized ImageIcon getImageIcon(String key) {
        ImageIcon icon = m_icons.get(key);
        if (icon == null) {
            URL url = findResource(getStringImpl(key));
            icon = url != null ? new ImageIcon(url)
                               : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
            m_icons.put(key, icon);
        }
        return icon;
    }

    private URL findResource(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        // ClassLoader.getResource takes paths without a leading slash: "/img/a.png" becomes
        // "img/a.png".
        String p = path.startsWith("/") ? path.substring(1) : path; //$NON-NLS-1$
        URL url = m_loader.getResource(p);
        if (url == null) {
            // Second try is relative to the bundle's package: bundle "a.b.Res" with "x.png" tries
            // "a/b/x.png".
            int dot = m_bundleName.lastIndexOf('.');
            // A bundle name without a package (dot not above 0) has no folder to try.
            if (dot > 0) {
                url = m_loader.getResource(m_bundleName.substring(0, dot).replace('.', '/') + '/' + p);
            }
        }
        return url;
    }
}
