/*
 * Reformats SQL text in an IDE editor as one undoable edit. doit takes the selection, or the whole
 * text when nothing is selected, and runs it through formatScript and reallyDoIt. It writes the
 * result back into the node's text buffer unless outputStringToClipboard takes it. reallyDoIt
 * adjusts the shared coding style options through alterOptionsForPlatform and the alterOptions
 * hook, then falls back to the input when a check fails.
 */
package oracle.dbtools.proformatter;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;
import javax.swing.undo.UndoableEdit;

import oracle.dbtools.proformatter.treePreferences.NameAndDatabase;
import oracle.dbtools.proformatter.treePreferences.style.CodingStyleManager;
import oracle.dbtools.proformatter.treePreferences.style.CodingStyleSQLOptions;
import oracle.dbtools.proformatter.treePreferences.style.profile.ProfileRepository;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.find.FindableEditor;
import oracle.ide.controller.Command;
import oracle.ide.model.TextNode;
import oracle.ide.view.View;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicEditorPane;

/**
 * Reformats SQL script to a standardized format.
 */
public class SQLFormatCommand extends Command {
  /**
   * Set by the first doit that reaches a FindableEditor; once set, doit replays it with redo
   * instead of formatting again, and undo reverts it.
   */
  private UndoableEdit _undoableEdit;

  public SQLFormatCommand(int commandId, int commandType, String name) {
    super(commandId, commandType, name);
  }

  public SQLFormatCommand(Context ctx) {
    super(-1, 0, "Format SQL Command");
    setContext(ctx);
  }

  public SQLFormatCommand() {
    super(-1, 0, "Format SQL Command");
  }

  public void init() {
    SQLFormatter.getInstance();
  }

  /**
   * The removal and insertion sit between beginEdit and endEdit so they revert as a single undo
   * step; the buffer is released only after endEdit.
   */
  public int doit() {
    if (_undoableEdit == null) {
      oracle.ide.view.View view = context.getView();
      // Any other view leaves the command without an edit, so the next doit tries again.
      if (view instanceof FindableEditor) {
        oracle.ide.model.TextNode node =
          (oracle.ide.model.TextNode)context.getNode();

        oracle.javatools.buffer.TextBuffer buffer = node.acquireTextBuffer();
        String oldText;
        buffer.beginEdit();

        oracle.javatools.editor.BasicEditorPane editorPane =
          ((FindableEditor)view).getFocusedEditorPane();
        if (editorPane != null) {
          int iStart;
          int iEnd;
          int iLength;

          if ((editorPane.getSelectionEnd() - editorPane.getSelectionStart()) >
              0) {
            // Format the current Selection
            try {
              // Example: a selection from 10 to 25 gives iStart 10 and iLength 15, so those 15
              // characters are replaced by the formatted text starting at 10.
              iStart = editorPane.getSelectionStart();
              iEnd = editorPane.getSelectionEnd();
              iLength = iEnd - iStart;
              oldText = editorPane.getDocument().getText(iStart, iLength);
              String newText = formatScript(oldText);
              // When the text went to the clipboard, the buffer is left untouched.
              if (!outputStringToClipboard(newText)) {
                buffer.remove(iStart, iLength);
                // Insert the new text in its place.
                buffer.insert(iStart, newText.toCharArray());
              }
            } catch (BadLocationException ex) {
              // Only getText throws here; the warning uses the first stack frame as its message
              // and the buffer keeps its text.
              Logger.getLogger(getClass().getName()).log(Level.WARNING,
                                                         ex.getStackTrace()[0].toString(),
                                                         ex);
            }
          } else {
            // Format all the Text
            oldText = editorPane.getText();
            String newText = formatScript(oldText);
            if (!outputStringToClipboard(newText)) {
              // Remove old text
              buffer.removeToEnd(0);
              // Insert everything
              buffer.insert(0, newText.toCharArray());
            }
          }
        }

        _undoableEdit = buffer.endEdit();
        node.releaseTextBuffer();
      }
    } else {
      _undoableEdit.redo();
    }

    return 0;
  }

  /**
   * Hook for subclasses: returning true means the text was delivered elsewhere and doit must not
   * change the buffer; here the buffer is always written.
   */
  public boolean outputStringToClipboard(String s) {
    return false;
  }

  /**
   * Applied last in reallyDoIt, after the platform adjustment; returns the options unchanged here.
   */
  public oracle.dbtools.proformatter.treePreferences.style.CodingStyleSQLOptions alterOptions(oracle.dbtools.proformatter.treePreferences.style.CodingStyleSQLOptions codingStyleSQLOptions) {
    return codingStyleSQLOptions;
  }

  /**
   * Maps the connection type name to the code compared with getSourceSql; Oracle and TimesTen
   * share 1, and any other name gives -1, which alterOptionsForPlatform treats as no change.
   */
  public int getPlatformInt(String strPlatform) {
    if (strPlatform.equals("DB2")) {
      return 2;
    } else if (strPlatform.equals("ACCESS")) {
      return 4;
    } else if (strPlatform.equals("Microsoft SQL Server")) {
      return 5;
    } else if (strPlatform.equals("Sybase")) {
      return 3;
    } else if (strPlatform.equals("MySQL")) {
      return 6;
    } else if (strPlatform.equals("Oracle")) {
      return 1;
    } else if (strPlatform.equals("TimesTen")) {
      return 1;
    }
    return -1;
  }

  /**
   * Each missing piece (context, db_name property, connection info, connection type, known code)
   * returns the given options unchanged. Example: a MySQL connection maps to 6; if the options
   * report source SQL 1, the stored profile named SQL for 6 is returned instead.
   */
  public oracle.dbtools.proformatter.treePreferences.style.CodingStyleSQLOptions alterOptionsForPlatform(oracle.dbtools.proformatter.treePreferences.style.CodingStyleSQLOptions codingStyleSQL) {
    if (this.getContext() == null) {
      return codingStyleSQL;
    }
    String dbname =
      (String)this.getContext().getProperty("Connections.db_name");
    if (dbname == null) {
      return codingStyleSQL;
    }
    // Get the connectionInfo
    Connections conn = Connections.getInstance();
    Properties pprops = conn.getConnectionInfo(dbname);
    if (pprops == null) {
      return codingStyleSQL;
    }
    String strPlatform =
      pprops.getProperty("RaptorConnectionType");
    if (strPlatform == null) {
      return codingStyleSQL;
    }
    int targetSql = getPlatformInt(strPlatform);
    if (targetSql == -1) {
      return codingStyleSQL;
    }
    // build up a profile name for SQL to match output
    if (codingStyleSQL.getSourceSql() != targetSql) {
      NameAndDatabase profileName = new NameAndDatabase("SQL",
                                                        targetSql);
      return (CodingStyleSQLOptions)ProfileRepository.getProfileRepository().getProfile(profileName);
    }
    return codingStyleSQL;
  }

  /**
   * init must run first: creating the SQLFormatter singleton installs the coding style manager
   * read on the next line.
   */
  public String reallyDoIt(String strPlsql) {
    init();
    CodingStyleManager codingStyleManager =
      CodingStyleManager.getCodingStyleManager();
    oracle.dbtools.proformatter.treePreferences.style.CodingStyleSQLOptions codingStyleSQL =
      codingStyleManager.getCodingStyleSQLOptions();
    if (getContext() != null) {
      codingStyleSQL = alterOptionsForPlatform(codingStyleSQL);
    }
    codingStyleSQL = alterOptions(codingStyleSQL);
    String formattedCode = codingStyleSQL.format(strPlsql);

    boolean lbreturn = true;

    // The round-trip check runs only when no option alters comments or target output or forces a
    // difference; formattedCode is tested for null before verifyResult lowercases it.
    if (!codingStyleSQL.getReplaceComment() &&
        !codingStyleSQL.getSuppressComment() &&
        codingStyleSQL.getTargetSql() == 0 &&
        !codingStyleSQL.getSqlsourceCopied() &&
        !codingStyleSQL.getForceDifference() &&
        formattedCode != null &&
        !verifyResult(strPlsql, formattedCode)) {
      Ide.getStatusBar().setText(Messages.getString("SQLFormatCommand.8"));
      lbreturn = false;
    }

    // don't allow a missing or empty formatted string to
    // replace a non-empty unformatted string
    if ((formattedCode == null) ||
        ((formattedCode.trim().equals("")) &&
         (strPlsql != null) &&
         (!strPlsql.trim().equals("")))) {
      Ide.getStatusBar().setText(Messages.getString("SQLFormatCommand.8"));
      lbreturn = false;
    }

    // On either failure the input comes back unchanged, so callers write back the original text.
    if (!lbreturn) {
      return strPlsql;
    }

    Ide.getStatusBar().setText(Messages.getString("SQLFormatCommand.9"));
    return formattedCode;
  }

  /**
   * SELECT a and FROM t on two lines and select a from t both reduce to selectafromt, so output
   * that only moves whitespace or changes case passes.
   */
  public boolean verifyResult(String strPlsql, String formattedCode) {
    String strpasteIn = removeWhiteSpace(strPlsql.toLowerCase());
    String strFormatted =
      removeWhiteSpace(formattedCode.toLowerCase());

    if (strpasteIn.equals(strFormatted)) {
      return true;
    }
    return false;
  }

  /**
   * Drops every character Character.isWhitespace accepts; empty input gives an empty string.
   */
  public String removeWhiteSpace(String strPasteIn) {
    StringBuffer o = new StringBuffer();
    for (int i = 0; i < strPasteIn.length(); i++) {
      char c = strPasteIn.charAt(i);
      if (!Character.isWhitespace(c)) {
        o = o.append(c);
      }
    }
    return o.toString();
  }

  /**
   * Restores a trailing newline or space from the input; the input ends in one character, so at
   * most one is appended.
   */
  public String formatScript(String strPlsql) {
    String pastein = "";
    String formattedCode = reallyDoIt(strPlsql);
    // put terminating \n if one there in pastein
    if (strPlsql.endsWith("\n"))
      formattedCode += "\n";
    // put terminating space if one there in pastein
    if (strPlsql.endsWith(" "))
      formattedCode += " ";
    return formattedCode;
  }

  /**
   * Does nothing if doit never recorded an edit.
   */
  public int undo() {
    if (_undoableEdit != null) {
      _undoableEdit.undo();
    }
    return 0;
  }

  /**
   * Formats the whole buffer without changing it and without restoring trailing characters; blank
   * content is returned as is and never reaches reallyDoIt, so no status message is shown.
   */
  public String formatSQL(TextBuffer buffer) {
    int iLength = buffer.getLength();
    char[] charBuffer = buffer.getChars(0, iLength);
    String toformat = new String(charBuffer);
    if (toformat.trim().equals("")) {
      return toformat;
    }
    return reallyDoIt(toformat);
  }
}
