/*
 * Loads query-builder language definitions from XML resources beside this class into the shared
 * Helpers.localizer and selects the active language. The default file is loaded once, when the
 * class initializes. After that, init loads a locale-specific file at most once per locale string.
 */
package oracle.dbtools.raptor.controls.query;

import com.adbs.utils.Helpers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Localizer {

	/**
	 * Holds the locale strings init has already handled. A locale is recorded even when no
	 * resource was found for it, so a missing file is never looked up twice.
	 */
	private static List<String> LOADED_LOCALES = new ArrayList<String>();
	
	private static final String RELATIVE_DIR = "lang/QueryBuilder_"; //$NON-NLS-1$
	private static final String EXT = ".xml";  //$NON-NLS-1$
	private static final String DFLT = "lang/QueryBuilder.xml"; //$NON-NLS-1$

	static {
		loadDefaults();
	}
	
	static void init(Locale locale) {
		final String localeAsString = locale.toString(); 
		if (!LOADED_LOCALES.contains(localeAsString)) {
			loadLanguageFromResources(localeAsString);
			LOADED_LOCALES.add(localeAsString);
		}
	}

	private static void loadDefaults() {
		try {
			Class clazz = Localizer.class;

			InputStream stream = clazz.getResourceAsStream( DFLT );
			
			if( stream != null ) {  
				Helpers.localizer.loadLanguageFromStream(stream);
				Helpers.localizer.setLanguage("Default");  //$NON-NLS-1$
			}
		} catch (Exception e) {
			Logger.getLogger(Localizer.class.getName()).log(Level.SEVERE,
					null, e);
		}
	}

	private static void loadLanguageFromResources(String localeAsString) {
		InputStream stream = null;

		String useLang = localeAsString;

		try {
			Class clazz = Localizer.class;

			// The full locale string is tried first, so fr_CA gives lang/QueryBuilder_fr_CA.xml.
			// If that is absent, the first two characters give lang/QueryBuilder_fr.xml.
			stream = clazz.getResourceAsStream(RELATIVE_DIR + useLang + EXT);

			// fall back to the language part of the locale
			if (null == stream && localeAsString.length() > 2) {
				useLang = localeAsString.substring(0, 2);
				stream = clazz.getResourceAsStream(RELATIVE_DIR + useLang + EXT);
			}
		} catch (Exception e) {
			Logger.getLogger(Localizer.class.getName()).log(Level.SEVERE,
					null, e);
		}

		// When neither resource exists, nothing is loaded and the previously selected language
		// stays active.
		if (stream != null) {
			Helpers.localizer.loadLanguageFromStream(stream);
			Helpers.localizer.setLanguage(useLang);
		}
	}

}
