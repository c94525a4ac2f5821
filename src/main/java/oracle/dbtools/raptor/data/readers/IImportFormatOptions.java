/*
 * Extends the general format options with header location and line terminator accessors used by
 * import readers.
 */
package oracle.dbtools.raptor.data.readers;

import oracle.dbtools.raptor.format.IFormatOptions;

public interface IImportFormatOptions extends IFormatOptions
{
  public boolean isHeaderLocationSupported();
	
  public int getHeaderLocation();
  public void setHeaderLocation(int headerLocation);

  public String getLineTerminator();
}
