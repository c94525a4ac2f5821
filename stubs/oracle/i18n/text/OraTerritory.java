// Stand-in for the maker's locale library: the conventions of a territory, taken from the JDK's locale data.
package oracle.i18n.text;

import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

import oracle.i18n.util.OraLocaleInfo;

public class OraTerritory {
    private final Locale locale;

    private OraTerritory(Locale locale) {
        this.locale = locale;
    }

    public static OraTerritory getInstance(String language, String territory) {
        return new OraTerritory(OraLocaleInfo.getInstance(language, territory).getLocale());
    }

    public String getDecimalCharacter() {
        return String.valueOf(DecimalFormatSymbols.getInstance(locale).getDecimalSeparator());
    }

    public String getGroupSeparator() {
        return String.valueOf(DecimalFormatSymbols.getInstance(locale).getGroupingSeparator());
    }

    public String getLocalCurrencySymbol() {
        return DecimalFormatSymbols.getInstance(locale).getCurrencySymbol();
    }

    /** The territory's short date pattern as a date format mask. */
    public String getOracleDateFormatString() {
        // This stub takes the mask from the JDK's short date pattern, not the library's own
        // territory data.
        return OraSimpleDateFormat.toMask(((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale)).toPattern());
    }

    /** The date mask followed by the territory's time pattern with fractional seconds. */
    public String getNLSTimestampFormatString() {
        String time = ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM, locale)).toPattern();
        return getOracleDateFormatString() + " " + OraSimpleDateFormat.toMask(time.replace("ss", "ss.SSS"));
    }

    public String getNLSTimestampAndTimezoneFormatString() {
        return getNLSTimestampFormatString() + " TZR";
    }
}
