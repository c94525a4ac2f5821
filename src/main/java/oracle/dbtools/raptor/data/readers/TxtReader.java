/*
 * Sets up the delimited reader for tab-separated text. It reports the TEXT name, the text format
 * and the tsv extension. The delimiter is fixed to a tab that cannot be configured. It also
 * supplies the IMPORT_TXT_ settings keys under which header, record terminator and enclosure
 * options are stored.
 */
package oracle.dbtools.raptor.data.readers;

import oracle.dbtools.raptor.datatools.core.BaseDataFormat;

/**
 * Text file reader class
 * 
 */
public class TxtReader extends DelimitedReader {

	public static final String NAME = "TEXT"; // text are not translated
												// language
	public static final String FORMAT = BaseDataFormat.TEXT;
	public static final String EXT = "tsv";
	public static final String DEFAULT_DELIMITER = "\t";

	/**
	 * Settings keys handed out by the config-key getters below, one key per option.
	 */
	public static final String KEY_HEADER = "IMPORT_TXT_HEADER";
	public static final String KEY_REC_TERM = "IMPORT_TXT_REC_TERM";
	public static final String KEY_ENCL_LEFT = "IMPORT_TXT_ENCL_LEFT";
	public static final String KEY_ENCL_RIGHT = "IMPORT_TXT_ENCL_RIGHT";
	public static final String KEY_ENCL_RIGHT_DOUBLE = "IMPORT_TXT_ENCL_RIGHT_DOUBLE";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getType() {
		return EXT;
	}

	@Override
	public String getFormat() {
		return FORMAT;
	}
	
	/**
	 * Reports that the delimiter cannot be set by the user; getDefaultDelimiter supplies the tab
	 * instead.
	 */
	@Override
	public boolean isDelimiterConfigurable() {
		return false;
	}

	@Override
	public String getDefaultDelimiter() {
		return DEFAULT_DELIMITER;
	}

	@Override
	public String getHeaderConfigKey() {
		return KEY_HEADER;
	}

	@Override
	public String getLineTerminatorConfigKey() {
		return KEY_REC_TERM;
	}

	@Override
	public String getEnclosureLeftConfigKey() {
		return KEY_ENCL_LEFT;
	}

	@Override
	public String getEnclosureRightConfigKey() {
		return KEY_ENCL_RIGHT;
	}

	@Override
	public String getEnclosureRightDoubleConfigKey() {
		return KEY_ENCL_RIGHT_DOUBLE;
	}
}
