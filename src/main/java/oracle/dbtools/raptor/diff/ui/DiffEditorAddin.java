/*
 * Plugs DiffEditor into the IDE as an editor addin, giving its class, a menu entry labelled from
 * the "DiffEditorAddin.0" message with an empty icon, and a constant weight.
 */
package oracle.dbtools.raptor.diff.ui;

import javax.swing.ImageIcon;

import oracle.dbtools.raptor.Messages;
import oracle.ide.editor.EditorAddin;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;

class DiffEditorAddin
  extends EditorAddin
{

  @Override
public Class getEditorClass()
  {
    return DiffEditor.class;
  }

  @Override
public MenuSpec getMenuSpecification()
  {
    return new MenuSpec(Messages.getString("DiffEditorAddin.0"), new ImageIcon());//$NON-NLS-1$
  }

  @Override
public float getEditorWeight(Element element)
  {
    return 1.0F;
  }
}
