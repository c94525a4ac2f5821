/*
 * Stand-in for the IDE host: the label, icon, mnemonic and accelerator of a menu item.
 */
package oracle.ide.util;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class MenuSpec {
    private final String label;
    private final Icon icon;
    private final Integer mnemonic;
    private final KeyStroke accelerator;

    public MenuSpec(String label, Icon icon) {
        this(label, icon, null, null);
    }

    public MenuSpec(String label, Icon icon, Integer mnemonic) {
        this(label, icon, mnemonic, null);
    }

    public MenuSpec(String label, Icon icon, Integer mnemonic, KeyStroke accelerator) {
        this.label = label;
        this.icon = icon;
        this.mnemonic = mnemonic;
        this.accelerator = accelerator;
    }

    public String getLabel() {
        return label;
    }

    public Icon getIcon() {
        return icon;
    }

    public Integer getMnemonic() {
        return mnemonic;
    }

    public KeyStroke getAccelerator() {
        return accelerator;
    }
}
