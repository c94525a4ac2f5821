/*
 * Supplies one side of a text compare by copying the given string into a new text buffer. Null or
 * empty input leaves the buffer empty.
 */
package oracle.dbtools.raptor.dbdiff.editor;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;

public class DiffTextCompareContributor extends TextCompareContributor {

  private TextBuffer buffer;

  public DiffTextCompareContributor(String data) {
    buffer = TextBufferFactory.createTextBuffer();
    buffer.beginEdit();
    if (data != null && data.length() > 0) {
      buffer.insert(0, data.toCharArray());
    }
    buffer.endEdit();
  }


  public TextBuffer getTextBuffer() {
    return buffer;
  }
}
