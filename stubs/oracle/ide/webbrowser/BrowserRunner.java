/*
 * Stand-in for the IDE host: opens a URL in the desktop's browser.
 */
package oracle.ide.webbrowser;

import java.awt.Desktop;
import java.net.URL;

public class BrowserRunner {
    private static final BrowserRunner INSTANCE = new BrowserRunner();

    public static BrowserRunner getBrowserRunner() {
        return INSTANCE;
    }

    public void runBrowserOnURL(URL url, Object unused1, Object unused2) throws Exception {
        if (!Desktop.isDesktopSupported()) {
            throw new UnsupportedOperationException("no desktop browser");
        }
        Desktop.getDesktop().browse(url.toURI());
    }
}
