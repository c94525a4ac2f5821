/*
 * Specialises the delimited reader for comma-separated files: it reports the type csv, a fixed
 * comma delimiter, and its own configuration keys for header, record terminator and enclosure
 * settings.
 */
package oracle.dbtools.raptor.data.readers;

import oracle.dbtools.raptor.datatools.core.BaseDataFormat;

public class CSVReader extends DelimitedReader {

	public final static String NAME = "CSV";
	public final static String FORMAT = BaseDataFormat.CSV;
    public final static String EXT = "csv";
    public final static String DEFAULT_DELIMITER = ",";

    /**
     * Returned by the config-key getters below in place of the inherited keys.
     */
    public final static String KEY_HEADER = "IMPORT_CSV_HEADER";
    public final static String KEY_REC_TERM = "IMPORT_CSV_REC_TERM";
    public final static String KEY_ENCL_LEFT = "IMPORT_CSV_ENCL_LEFT";
    public final static String KEY_ENCL_RIGHT = "IMPORT_CSV_ENCL_RIGHT";
    public final static String KEY_ENCL_RIGHT_DOUBLE = "IMPORT_CSV_ENCL_RIGHT_DOUBLE";
	
	public CSVReader() {
		super();
	}

	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * DataReaderRegistry lower-cases this value to use as the registry key, so getReader("CSV")
	 * resolves to this class.
	 */
	@Override
	public String getType() {
		return EXT;
	}

	@Override
	public String getFormat() {
		return FORMAT;
	}

	/**
	 * The comma is not offered as a user setting; getDefaultDelimiter supplies it.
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
    public String getHeaderConfigKey()
      {
        return KEY_HEADER;
      }

    @Override
    public String getLineTerminatorConfigKey()
      {
        return KEY_REC_TERM;
      }

    @Override
    public String getEnclosureLeftConfigKey()
      {
        return KEY_ENCL_LEFT;
      }

    @Override
    public String getEnclosureRightConfigKey()
      {
        return KEY_ENCL_RIGHT;
      }

    @Override
    public String getEnclosureRightDoubleConfigKey()
      {
        return KEY_ENCL_RIGHT_DOUBLE;
      }
}
