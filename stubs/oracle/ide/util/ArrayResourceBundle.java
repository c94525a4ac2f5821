/*
 * Stand-in for the IDE host: a resource bundle whose strings are an array indexed by int. It is
 * not a java.util.ResourceBundle (its subclasses have static getString(String) lookups by name);
 * BundleLoader loads it for the default locale.
 */
package oracle.ide.util;

public abstract class ArrayResourceBundle {
    protected abstract Object[] getContents();

    private Object entry(int key) {
        Object[] contents = getContents();
        return key >= 0 && key < contents.length ? contents[key] : null;
    }

    public Object getObject(int key) {
        return entry(key);
    }

    public String getStringImpl(int key) {
        Object v = entry(key);
        return v != null ? v.toString() : null;
    }

    public char getCharImpl(int key) {
        Object v = entry(key);
        return v instanceof Character ? (Character) v : v != null && v.toString().length() > 0 ? v.toString().charAt(0) : 0;
    }

    public Integer getIntegerImpl(int key) {
        Object v = entry(key);
        return v instanceof Integer ? (Integer) v : v != null ? Integer.valueOf(v.toString().trim()) : null;
    }

    /** The entry as an icon: an Icon, else an image resource named by the entry. */
    public javax.swing.Icon getIconImpl(int key) {
        Object v = entry(key);
        if (v instanceof javax.swing.Icon) {
            return (javax.swing.Icon) v;
        }
        java.net.URL u = v != null ? getClass().getResource(v.toString()) : null;
        return u != null ? new javax.swing.ImageIcon(u) : null;
    }

    public java.awt.Image getImageImpl(int key) {
        javax.swing.Icon i = getIconImpl(key);
        return i instanceof javax.swing.ImageIcon ? ((javax.swing.ImageIcon) i).getImage() : null;
    }

    public String formatImpl(int key, Object... args) {
        String pattern = getStringImpl(key);
        return pattern != null ? java.text.MessageFormat.format(pattern, args) : null;
    }
}
