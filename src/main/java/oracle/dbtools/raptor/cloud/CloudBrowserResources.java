/*
 * Keeps one shared instance, created when the class loads, and the static methods hand each lookup
 * to it; the constructor passes the bundle name and this class's own class loader to MessagesBase,
 * so the bundle must be visible to that loader.
 */
package oracle.dbtools.raptor.cloud;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

/**
 * The texts and icons of the cloud browser.
 */
public final class CloudBrowserResources extends MessagesBase {
    private static final String BUNDLE_NAME = "oracle.dbtools.raptor.cloud.CloudBrowserResources"; //$NON-NLS-1$
    private static final CloudBrowserResources INSTANCE = new CloudBrowserResources();

    private CloudBrowserResources() {
        super(BUNDLE_NAME, CloudBrowserResources.class.getClassLoader());
    }

    public static String getString(String key) {
        return INSTANCE.getStringImpl(key);
    }

    public static String format(String key, Object... params) {
        return INSTANCE.formatImpl(key, params);
    }

    public static Icon getIcon(String key) {
        return INSTANCE.getIconImpl(key);
    }
}
