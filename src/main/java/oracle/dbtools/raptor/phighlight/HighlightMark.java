/*
 * Overview margin mark that shows its message as a tooltip; its selection starts at from and spans
 * to minus from, which is zero because HighlightEditorPlugin always passes equal values.
 */
package oracle.dbtools.raptor.phighlight;

import java.awt.event.MouseEvent;

import oracle.javatools.editor.FileOverviewMark;

final class HighlightMark implements FileOverviewMark {
  private int _from;
  private int _to;
  private String _tooltip;

  public HighlightMark(int from, int to, String tooltip) {
    super();
    _from = from;
    _to = to;
    _tooltip = tooltip;
  }

  public int getSeverity() {
    return 0;
  }

  public int getSelectionStart() {
    return _from;
  }

  public int getSelectionLength() {
    return _to - _from;
  }

  public String getToolTipText(MouseEvent mouseEvent) {
    return _tooltip;
  }
}
