// Stand-in for the maker's locale library: languages, territories and sorts named as the JDK's locales
// name them in English (upper case), each mapped to a java.util.Locale.
package oracle.i18n.util;

import java.text.Collator;
import java.util.Locale;
import java.util.TreeSet;

public class OraLocaleInfo {
    private final Locale locale;

    private OraLocaleInfo(Locale locale) {
        this.locale = locale;
    }

    public static OraLocaleInfo getDefault() {
        return new OraLocaleInfo(Locale.getDefault());
    }

    public static OraLocaleInfo getInstance(Locale locale) {
        return new OraLocaleInfo(locale == null ? Locale.getDefault() : locale);
    }

    /** The locale of a language and territory name; a name no locale carries keeps the default's part. */
    public static OraLocaleInfo getInstance(String language, String territory) {
        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        for (Locale l : Locale.getAvailableLocales()) {
            if (l.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(language)) {
                lang = l.getLanguage();
            }
            if (l.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(territory)) {
                country = l.getCountry();
            }
        }
        return new OraLocaleInfo(new Locale(lang, country));
    }

    public static String[] getAvailableLanguages() {
        TreeSet<String> names = new TreeSet<>();
        for (Locale l : Locale.getAvailableLocales()) {
            names.add(l.getDisplayLanguage(Locale.ENGLISH).toUpperCase(Locale.ENGLISH));
        }
        names.remove("");
        return names.toArray(new String[0]);
    }

    public static String[] getAvailableTerritories() {
        TreeSet<String> names = new TreeSet<>();
        for (Locale l : Locale.getAvailableLocales()) {
            names.add(l.getDisplayCountry(Locale.ENGLISH).toUpperCase(Locale.ENGLISH));
        }
        names.remove("");
        return names.toArray(new String[0]);
    }

    /** One sort per language the JDK has a collator for. */
    public static String[] getAvailableLinguisticSorts() {
        TreeSet<String> names = new TreeSet<>();
        for (Locale l : Collator.getAvailableLocales()) {
            names.add(l.getDisplayLanguage(Locale.ENGLISH).toUpperCase(Locale.ENGLISH));
        }
        names.remove("");
        return names.toArray(new String[0]);
    }

    /** The sort of the language; English text sorts by character code (BINARY). */
    public String getLinguisticSort() {
        return locale.getLanguage().equals("en") || locale.getLanguage().isEmpty() ? "BINARY"
            : locale.getDisplayLanguage(Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
    }

    public Locale getLocale() {
        return locale;
    }
}
