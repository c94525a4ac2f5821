/*
 * Stand-in for the IDE host: the host's syntax colours settings page. Only its class is used, to find
 * the page's resources (the default schemes file, default_schemes.xml beside it).
 */
package oracle.ide.ceditor.options;

public final class SyntaxColorsOptionsPanel {
    private SyntaxColorsOptionsPanel() {
    }
}
