/*
 * Stand-in for the IDE host: gives the items of a menu distinct mnemonics, each the first letter
 * of its label not yet taken.
 */
package oracle.ide.util;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

public class MnemonicSolver {
    private final JMenu menu;

    public MnemonicSolver() {
        this(null);
    }

    public MnemonicSolver(JMenu menu) {
        this.menu = menu;
    }

    public void solve() {
        if (menu != null) {
            solve(menu.getMenuComponents());
        }
    }

    public static void solve(Component[] items) {
        Set<Integer> taken = new HashSet<Integer>();
        for (Component c : items) {
            if (c instanceof AbstractButton && ((AbstractButton) c).getMnemonic() != 0) {
                taken.add(((AbstractButton) c).getMnemonic());
            }
        }
        for (Component c : items) {
            if (!(c instanceof AbstractButton) || ((AbstractButton) c).getMnemonic() != 0) {
                continue;
            }
            AbstractButton b = (AbstractButton) c;
            String text = b.getText() != null ? b.getText() : "";
            for (char ch : text.toUpperCase().toCharArray()) {
                if (Character.isLetterOrDigit(ch) && ch < 128 && taken.add((int) ch)) {
                    b.setMnemonic(ch);
                    break;
                }
            }
        }
    }
}
