/*
 * Container that a BaseCustomCellEditor fills with its components; values pass through to that
 * editor and focus requests go to a chosen delegate.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import java.awt.Component;

import javax.swing.JPanel;

public class CellEditorPanel extends JPanel
{
  private BaseCustomCellEditor editor;
  private Component focus;

  public CellEditorPanel()
  {
  }

  public void setEditor(BaseCustomCellEditor editor)
  {
    this.editor = editor;
  }

  public BaseCustomCellEditor getEditor()
  {
    return editor;
  }

  public void setEditorPanelValue(Object data)
  {
    // setEditor must have been called first, or this throws NullPointerException.
    editor.setEditorValue(data);
  }

  public Object getEditorPanelValue()
  {
    return editor.getEditorValue();
  }

  public void setFocusDelegate(Component component)
  {
    focus = component;
  }

  @Override
  public void requestFocus()
  {
    if (null == focus)
      super.requestFocus();
    else
      focus.requestFocus();
  }

  @Override
  public boolean isFocusable()
  {
    // Never focusable itself, so focus traversal reaches its child components instead.
    return false;
  }
}
