package oracle.dbtools.raptor.config;

import oracle.ide.Ide;
import oracle.ide.config.DTCache;

/**
 * class to store "none user" values (may need to be user specific or global) using the DT cache
 *
 */
public class NonUserConfigOptions {

	// the last set of ":" delimited userAgentExtras SQL was run as.
	public static final String UA_KEY = "raptor.user.agent.extras";

	private static synchronized DTCache getSettings() {
		return Ide.getDTCache();
	}

	private static void saveSettings() {
		Ide.getDTCache().save();
	}
	
	/**
	 * Every put writes the whole DT cache to disk, so callers that also call saveSettings save
	 * twice.
	 */
	public static void put(String key, String value) {
		getSettings().putString(key, value);
		saveSettings();
	}

	public static String get(String key) {
		return getSettings().getString(key);
	}

	/**
	 * Drops every ":"-separated entry equal to value, ignoring case, and stores the rest; if no
	 * entries remain an empty string is stored, not null.
	 */
	public static void removeUserAgent(String value) {
		String s = getSettings().getString(UA_KEY);
		if (s != null) {
			String[] p = s.split(":");
			StringBuilder b = new StringBuilder();
			for (String pi : p) {
				if (!pi.equalsIgnoreCase(value)) {
					b.append(pi);
					b.append(":");
				}
			}
			// Removes the trailing ":" left by the loop, so "a:b:c" minus "b" becomes "a:c".
			int rem = b.lastIndexOf(":");
			if (rem > -1) {
				b.deleteCharAt(rem);
			}
			put(UA_KEY, b.toString());
			saveSettings();
		}
	}
	
	/**
	 * Appends value to the ":"-separated list unless an entry already matches it ignoring case, so
	 * "a:B" plus "b" is stored unchanged as "a:B".
	 */
	public static void addUserAgent(String value) {
		boolean add = true;
		String s = getSettings().getString(UA_KEY);
		if (s == null) {
			s = value;
		} else {
			String[] p = s.split(":");
			for (String pi : p) {
				if (pi.equalsIgnoreCase(value)) {
					add = false;
				}
			}
			if (add) {
			    s = s + ":" + value;
			}
		}
		put(UA_KEY, s);
		saveSettings();
	}

}
