/*
 * Stand-in for the IDE host: the label, mnemonic, icon and accelerator of a menu item.
 */
package oracle.ide.util;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class MenuSpec {
    private final String label;
    private final Integer mnemonic;
    private final Icon icon;
    private final KeyStroke accelerator;

    public MenuSpec(String label, Icon icon) {
        this(label, null, icon, null);
    }

    public MenuSpec(String label, Integer mnemonic, Icon icon) {
        this(label, mnemonic, icon, null);
    }

    public MenuSpec(String label, Integer mnemonic, Icon icon, KeyStroke accelerator) {
        this.label = label;
        this.mnemonic = mnemonic;
        this.icon = icon;
        this.accelerator = accelerator;
    }

    public String getLabel() {
        return label;
    }

    public Integer getMnemonic() {
        return mnemonic;
    }

    public Icon getIcon() {
        return icon;
    }

    public KeyStroke getAccelerator() {
        return accelerator;
    }
}
