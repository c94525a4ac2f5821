/*
 * Formats with a copy of the active SQL options given a fixed target SQL value. It sends the
 * result to the clipboard when m_editor is false and to the editor buffer otherwise. Only the
 * three-argument constructor sets these fields; the others keep editor output and target 0.
 */
package oracle.dbtools.proformatter;

import oracle.dbtools.proformatter.treePreferences.CodingStyleSQLProfile;
import oracle.dbtools.proformatter.treePreferences.style.CodingStyleSQLOptions;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.ide.Context;

/**
 * Formats SQL for a given target output; the result goes to the clipboard
 * unless it is meant for the editor.
 */
public class SQLFormatToPropertiesCommand extends
                                                 SQLFormatToClipboardCommand {
  private boolean m_editor = true;
  private int m_targetSql = 0;

  public SQLFormatToPropertiesCommand(Context ctx) {
    super(-1, 0, "Format SQL To Clipboard For Java Command");
    setContext(ctx);
  }

  public SQLFormatToPropertiesCommand() {
    super(-1, 0, "Format SQL To Clipboard For Java Command");
  }

  public SQLFormatToPropertiesCommand(Context ctx, boolean editor,
                                      int targetSql) {
    super(-1, 0, "Format SQL To Clipboard For Java Command");
    m_editor = editor;
    m_targetSql = targetSql;
    setContext(ctx);
  }

  @Override
  public boolean outputStringToClipboard(String s) {
    if (!m_editor) {
      UIUtils.setClipboard(s);
      return true;
    }
    return false;
  }

  @Override
  public CodingStyleSQLOptions alterOptions(CodingStyleSQLOptions codingStyleSQL) {
    // Works on a copy so setting the target leaves the passed options untouched; the cast requires
    // them to be a CodingStyleSQLProfile.
    CodingStyleSQLProfile profile = new CodingStyleSQLProfile();
    ((CodingStyleSQLProfile)codingStyleSQL).copyTo(profile);
    // A nonzero target also makes reallyDoIt skip its case-and-whitespace round-trip check, which
    // needs getTargetSql to be 0.
    profile.setTargetSql(m_targetSql);
    return profile;
  }
}
