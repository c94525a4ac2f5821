// Stand-in for the IDE host: oracle.javatools.util.BundleLoader, loads an array resource bundle
// class for the default locale (name_lang_COUNTRY, name_lang, then name) through the class loader.
package oracle.javatools.util;

import java.util.Locale;
import java.util.MissingResourceException;

import oracle.ide.util.ArrayResourceBundle;

public final class BundleLoader {
    private BundleLoader() {
    }

    public static ArrayResourceBundle getBundle(String name, ClassLoader loader) {
        Locale l = Locale.getDefault();
        String[] candidates = {
            name + "_" + l.getLanguage() + "_" + l.getCountry(), name + "_" + l.getLanguage(), name
        };
        for (String c : candidates) {
            if (c.endsWith("_")) {
                continue;
            }
            try {
                Class<?> cls = Class.forName(c, true, loader);
                if (ArrayResourceBundle.class.isAssignableFrom(cls)) {
                    java.lang.reflect.Constructor<?> ctor = cls.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    return (ArrayResourceBundle) ctor.newInstance();
                }
            } catch (ClassNotFoundException e) {
                // try the next, less specific name
            } catch (ReflectiveOperationException e) {
                throw new MissingResourceException(e.toString(), c, "");
            }
        }
        throw new MissingResourceException("Can't find bundle " + name, name, "");
    }
}
