/*
 * Holds the list of diff objects that DbDiffEditor displays, under a URL made distinct by a static
 * counter.
 */
package oracle.dbtools.raptor.dbdiff.editor;

import java.util.LinkedList;

import oracle.dbtools.raptor.dbdiff.Messages;
import oracle.dbtools.raptor.dbdiff.models.DbDiffObject;
import oracle.ide.model.Node;
import oracle.ide.net.URLFactory;

public class DbDiffEditorNode extends Node {
  private static int _nodeId = 0;
  private LinkedList<DbDiffObject> _diffObjects;

  public DbDiffEditorNode() {
    super();
    // Each new node takes the next counter value, giving paths DiffEditorNode/0, DiffEditorNode/1
    // and so on.
    setURL(URLFactory.newURL("sqldev.diff", "DiffEditorNode/" + _nodeId++));
  }

  public String getLongLabel() {
    return getShortLabel();
  }

  public String getShortLabel() {
    return Messages.getString("DbDiffEditorNode.2");
  }

  public LinkedList<DbDiffObject> getDiffObjects() {
    return _diffObjects;
  }

  /**
   * The list is stored as given, not copied.
   */
  public void setDiffObjects(LinkedList<DbDiffObject> diffObjects) {
    _diffObjects = diffObjects;
  }
}
