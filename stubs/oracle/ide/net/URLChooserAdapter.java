/*
 * Stand-in for the IDE host: a URLChooserListener whose methods do nothing until overridden.
 */
package oracle.ide.net;

public class URLChooserAdapter implements URLChooserListener {
    public void listSelectionChanged(URLChooserEvent e) {
    }

    public void urlFilterChanged(URLChooserEvent e) {
    }
}
