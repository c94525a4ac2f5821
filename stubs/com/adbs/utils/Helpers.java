// Stand-in for the query builder's helper library: the localizer that holds the texts of each loaded
// language (key=value lines) and the language in use.
package com.adbs.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Helpers {
    public static final Texts localizer = new Texts();

    public static class Texts {
        private final Properties loaded = new Properties();
        private final Map<String, Properties> languages = new HashMap<>();
        private Properties current = new Properties();

        /** Reads key=value texts; they become the language named by the next setLanguage. */
        public void loadLanguageFromStream(InputStream in) {
            loaded.clear();
            try (InputStream s = in) {
                loaded.load(s);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public void setLanguage(String language) {
            if (!loaded.isEmpty()) {
                Properties p = new Properties();
                p.putAll(loaded);
                languages.put(language, p);
                loaded.clear();
            }
            current = languages.getOrDefault(language, current);
        }
    }
}
