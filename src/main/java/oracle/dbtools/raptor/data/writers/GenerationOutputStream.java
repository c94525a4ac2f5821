/*
 * Output target for generated text. Callers bracket each object's lines between startObject and
 * endObject, can write a preamble between startPreamble and endPreamble, and call finished at the
 * end.
 */
package oracle.dbtools.raptor.data.writers;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

public interface GenerationOutputStream
{

  public void println(String data);

  public void startObject(String tableName, String filename);

  public void endObject();

  public void finished();

  /**
   * Opening a named preamble file may fail if the file cannot be opened or the encoding is not
   * supported.
   */
  public void startPreamble(String fileName) throws FileNotFoundException, UnsupportedEncodingException;

  public void endPreamble();
}
