/*
 * Marks the compile errors and warnings of a stored PL/SQL object in its editor, and flags syntax
 * errors near the caret as the text is reparsed. On install, and after each save to a database
 * URL, updateHighlight queries USER_ERRORS in construct. In finished it rebuilds the highlight
 * layer and margin marks and records each error's highlighted span. Separately, each background
 * parse calls stateChanged, which reparses the innermost suitable node around the caret and stores
 * at most one Range, drawn in the dynamic style. getToolTipText serves hover text from the
 * database errors when there are any, otherwise from the syntax ranges.
 */
package oracle.dbtools.raptor.phighlight;

import java.beans.PropertyChangeEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.plsql.HarvestDoc;
import oracle.dbtools.parser.plsql.LazyNode;
import oracle.dbtools.parser.plsql.SqlEarley;
import oracle.dbtools.parser.plsql.SyntaxError;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.plsql.ParserEventListener;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.util.SwingWorker;
import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.db.DBException;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.FileOverviewMargin;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.highlight.HighlightedText;
import oracle.javatools.editor.plugins.EditorPlugin;

public class HighlightEditorPlugin implements EditorPlugin, TooltipMessage,
                                              ParserEventListener {
  
  private Logger logger =
    Logger.getLogger(HighlightEditorPlugin.class.getName());
  private BasicEditorPane _editorPane;
  private NodeListener _nodeListener;
  private HighlightLayer _highlightLayer;
  /**
   * Database errors from the latest query, replaced as a whole array each time construct runs.
   */
  private PlSqlError[] _errors;

  public HighlightEditorPlugin() {
    super();
  }

  public HighlightEditorPlugin(BasicEditorPane editorPane) {
    super();
    _editorPane = editorPane;
  }

  public String getToolTipText(int offset) {
    // With no database errors known, fall back to the syntax-error ranges, whose end is exclusive;
    // error spans in the other branch include both ends.
    if (_errors == null || _errors.length <= 0) {
      for (Range range : ranges) {
        if (range.from <= offset && offset < range.to)
          return range.msg;
      }
    } else {
      for (int i = 0; i < _errors.length; i++) {
        PlSqlError e = _errors[i];
        if (e.isInHighlight(offset)) {
          // Only the first line of a multi-line message is shown, with "..." appended when more
          // follow; e.g. "PLS-00103: x\nmore" gives "PLS-00103: x...".
          String[] lines = e._message.split("\n");
          String str = lines[0];
          if (lines.length > 1) {
            str = str + "...";
          }
          return str;
        }
      }
    }

    return null;
  }

  public void install(BasicEditorPane editorPane) {
    _editorPane = editorPane;
    
    // getNode reads the IDE context stored on the pane, so the pane must be assigned before this
    // call.
    PlSqlNode plSqlNode = getNode();
    if (plSqlNode != null) {
      _nodeListener = new NodeListener() {
          @Override
          public void nodeSaved(NodeEvent nodeEvent) {
            // Only saves of nodes whose URL is a database URL trigger a new error query.
            if (DBURLFormatHelper.isDBURL(nodeEvent.getNode().getURL())) {
              updateHighlight();
            }
          }
        };
      plSqlNode.addNodeListener(_nodeListener);
    
      // Force an immediate update
      updateHighlight();

      // dynamic parsing

      plSqlNode.getParser().addParserEventListener(this);
    }
  }
  
  /**
   * Undoes the listener and parser registrations made in install; after the pane is cleared,
   * getHighlightLayer returns null, and both update paths then return without drawing.
   */
  public void deinstall(BasicEditorPane editorPane) {
    PlSqlNode plSqlNode = getNode();
    if (plSqlNode != null) {
      plSqlNode.removeNodeListener(_nodeListener);
    
      plSqlNode.getParser().removeParserEventListener(this);
    }

    _highlightLayer = null;
    _editorPane = null;
  }

  public void propertyChange(PropertyChangeEvent propertyChangeEvent) { }

  protected PlSqlNode getNode() {
    // The cast relies on the context node being a PL/SQL node, which HighlightAddin's factory
    // checks before creating this plugin.
    Context context = (Context)_editorPane.getProperty("editor-ide-context");
    PlSqlNode plSqlNode = null;
    if (context != null) {
      plSqlNode = (PlSqlNode)context.getNode();
    }
    return plSqlNode;
  }

  public HighlightLayer getHighlightLayer() {
    // Created on first use and reused until deinstall clears it.
    if (_highlightLayer == null && _editorPane != null) {
      _highlightLayer = _editorPane.createHighlightLayer();
    }
    
    return _highlightLayer;
  }

  private void updateHighlight() {
    (new SwingWorker() {
      // The database query runs here, and its result is stored for finished to apply.
      public Object construct() {
        _errors = getErrors();
        return null;
      }
      
      public void finished() {
        HighlightLayer layer = getHighlightLayer();
        if (layer == null) {
          return;
        }

        // Clearing first makes errors fixed since the last query disappear; dynamic syntax
        // highlights share this layer, so they are removed too.
        layer.removeAllHighlights();

        // For each compilation error add a highlight segment.
        HighlightStyle errorHighlightStyle =
          HighlightAddin.getErrorHighlightStyle();
        HighlightStyle warningHighlightStyle =
          HighlightAddin.getWarningHighlightStyle();

        CodeEditor ceditor = (CodeEditor)((Context)_editorPane.getProperty("editor-ide-context")).getView();
        FileOverviewMargin fileOverviewMargin = ceditor.getFileOverviewMargin();
        fileOverviewMargin.clearMarks(HighlightAddin.ERROR_CATEGORY);
        fileOverviewMargin.clearMarks(HighlightAddin.WARNING_CATEGORY);
          
        int lineCount = 0;
        try {
          lineCount = _editorPane.getLineCount();
        } catch (ExpiredTextBufferException expiredTextBufferException) {
          return;
        }
        if (lineCount == 0) {
          // Document not loaded yet?
          // Without a way of figuring out when it is so we can retry our work
          // and rely upon a flag/timer, nothing more to do here.
          return;
        }
        for (int i = 0; i < _errors.length; i++) {
          PlSqlError error = _errors[i];
          int line = error._line;
          if (line < 0) {
            line = 0;
          } else if (line >= lineCount) {
            line = lineCount - 1;
          }
          
          String message = error._message;
          String category;
          HighlightStyle style;
          // Rows read without an ATTRIBUTE column were all marked as errors in getErrors.
          if (error._isError) {
            category = HighlightAddin.ERROR_CATEGORY;
            style = errorHighlightStyle;
          } else {
            category = HighlightAddin.WARNING_CATEGORY;
            style = warningHighlightStyle;
          }

          try {
            int startOffset = _editorPane.getLineStartOffset(line);
            int endOffset2 = _editorPane.getLineEndOffset(line);
            // For PLS-00103 the margin mark goes on the line that actually holds the offset, which
            // differs from the reported line when the column runs past that line's end.
            if (message.startsWith("PLS-00103:")) { //$NON-NLS-1$
              // POSITION was made zero-based in getErrors, so a line starting at 120 with position
              // 5 gives offset 124.
              int offset = startOffset + error._offset;
              int line2 = _editorPane.getLineFromOffset(offset);
              // highlight a single char at the error position
              layer.addHighlight(style, offset, offset + 1);
              fileOverviewMargin.addMark(category, line2,
                                         new HighlightMark(offset, offset, message));
              error.setHighlights(offset, offset);
            } else {
              // Highlight from the error position up to the end of the line
              int offset = startOffset + error._offset;
              // The span stops one character before the line's end offset; the margin mark still
              // covers only the start offset.
              int end = endOffset2 - 1;
              layer.addHighlight(style, offset, end);
              fileOverviewMargin.addMark(category, line,
                                         new HighlightMark(offset, offset, message));
              // This recorded span is what getToolTipText matches the mouse offset against.
              error.setHighlights(offset, end);
            }
          } catch (Exception exception) {
            // do nothing
          }
        }
      }
    }).start();
  }

  /**
   * Every return gives an array, never null; after an SQLException or DBException it holds the
   * rows read before the failure.
   */
  private PlSqlError[] getErrors() {
    List errorList = new ArrayList();
    
    PlSqlNode plSqlNode = getNode();
    java.net.URL url = plSqlNode.getURL();

    // The base type is used both as the TYPE bind value and to look up the node's line offset.
    String baseType = DBURLFormatHelper.getBaseType(url);
    if (baseType == null) {
      // Not much we can do for this type of connection
      return new PlSqlError[0];
    }
    String connectionName = plSqlNode.getConnectionName();
    if (connectionName == null) {
      // Not much we can do for this type of connection
      return new PlSqlError[0];
    }
    ResultSetWrapper res = null;
    boolean locked = false;
    try {
      // The connection is used only by getSQL to read the database version.
      Connection conn = Connections.getInstance().getConnection(connectionName);
      List binds = new ArrayList();
      binds.add(baseType);
      binds.add(plSqlNode.getName());
      // Without the connection lock nothing is queried and nothing is unlocked.
      locked = Connections.getInstance().lock(connectionName);
      if (!locked) {
        return new PlSqlError[0];
      }
      res = 
          DBUtil.getInstance(connectionName).executeQuery(getSQL(conn), binds);
      if (res == null) {
        return new PlSqlError[0];
      }
      ResultSet rs = res.getResultSet();
      // The "ATTRIBUTE" column, when queried, is ERROR or WARNING
      boolean hasAttr = rs.getMetaData().getColumnCount() == 4;
      while (rs.next()) {
        int line = rs.getInt(1) - 1;
        line += plSqlNode.offset(baseType);
        int offset = rs.getInt(2) - 1;
        String message = rs.getString(3);
        boolean isError = true;
        if (hasAttr) {
          isError = ("ERROR".equals(rs.getString(4)));
        }
        PlSqlError error =
          new PlSqlError(line, offset, message, isError);
        errorList.add(error);
      }
    } catch (SQLException exp) {
      Logger logger = Logger.getLogger(this.getClass().getName());
      logger.log(Level.WARNING, exp.getStackTrace()[0].toString(), exp);
    } catch (DBException exp) {
      
    } finally {
      // Unlock only after a successful lock, and close the result even when an exception was
      // caught.
      if (locked) {
        Connections.getInstance().unlock(connectionName);
      }
      if (res != null) {
        res.close();
      }
    }
    return (PlSqlError[])errorList.toArray(new PlSqlError[errorList.size()]);
  }

  private String getSQL(Connection conn) throws SQLException {
    // ATTRIBUTE is selected only for major version 10 or later.
    if (conn.getMetaData().getDatabaseMajorVersion() > 9) {
      return "SELECT LINE,POSITION,TEXT,ATTRIBUTE FROM USER_ERRORS WHERE TYPE=? AND NAME=? ";
    } else {
      return "SELECT LINE,POSITION,TEXT FROM USER_ERRORS WHERE TYPE=? AND NAME=? ";
    }
  }

  /**
   * One USER_ERRORS row: zero-based line and column, message, error-or-warning flag, and the span
   * it was drawn over. Before setHighlights runs, both span ends are 0, so isInHighlight matches
   * offset 0.
   */
  private static class PlSqlError {
    private int _line;
    private int _offset;
    private String _message;
    private boolean _isError;
    private int _highlightedFrom;
    private int _highlightedTo;
    
    public PlSqlError(int line, int offset, String message, boolean isError) {
      super();
      _line = line;
      _offset = offset;
      _message = message;
      _isError = isError;
    }
    
    void setHighlights(int from, int to) {
      _highlightedFrom = from;
      _highlightedTo = to;
    }

    /**
     * Both ends are inclusive, so a PLS-00103 mark at 124 has from and to equal to 124 and matches
     * only offset 124.
     */
    boolean isInHighlight(int offset) {
      return _highlightedFrom <= offset && offset <= _highlightedTo;
    }        
  }

  /**
   * Highlights added by the last stateChanged, kept so the next call can remove exactly those.
   */
  private List<HighlightedText> dynHighlights = new LinkedList<HighlightedText>();
  /**
   * Syntax-error spans ordered by start, then end; replaced by a new set on each parse and read by
   * getToolTipText.
   */
  private Set<Range> ranges = new TreeSet<Range>();

  @Override
  public void stateChanged(final BackgroundParser b) {
    // computing new dynamic highlights
    List src = b.src;
    // turn the caret (scanner) offset into a parser offset so we can take ancestors
    final int scanner2parserOffset = LexerToken.scanner2parserOffset(src, _editorPane.getCaretPosition());
    // Drops earlier ranges, so at most one range exists once this call finishes.
    ranges = new TreeSet<Range>();

    // Checks the innermost eligible enclosing node and flags it if suspicious.

    LazyNode node = b.output;
    if (node != null)
      for (ParseNode anc : (List<ParseNode>) (List) node.ancestors(scanner2parserOffset)) {
        if (!(anc instanceof LazyNode)) continue;
        LazyNode n = (LazyNode)anc;
        // Nodes spanning fewer than 4 tokens are skipped
        if (n.to - n.from < 4) continue;
        // Only statements (or the whole output) are checked,
        // and very big ones are skipped
        if ((!n.isDDL() && !n.isDML() && !n.isProcedure() && !n.isStmt(node)) && (n != node)) continue;
        // The whole output is skipped when it spans more than 1000 tokens, and any other node when
        // it spans more than 2000.
        if (n == node && n.from + 1000 < n.to) continue;
        if (n.from + 2000 < n.to) continue;
        // The fragment gets a fresh full parse so checkSyntax can use the resulting matrix.
        LinkedList parseSrc = n.getSrcFragment();

        SqlEarley parser = SqlEarley.getInstance();
        Matrix m = new Matrix(parser);
        parser.parse(parseSrc, m);

        // Token offsets map the node back to its characters, e.g. tokens beginning at 40 and
        // ending at 95 give text.substring(40, 95).
        LexerToken t1 = (LexerToken)src.get(anc.from);
        LexerToken t2 = (LexerToken)src.get(anc.to - 1);
        String orig = b.text.substring(t1.begin, t2.end);
        // check syntax
        SyntaxError syntaxError =
          SyntaxError.checkSyntax(orig,
                                  new String[] { "sql_statements",
                                                 "subprg_body" }, parseSrc,
                                                 parser, m);

        if (syntaxError != null) {
          // Keep the 3 least frequent suggestions
          Set<Integer> s = new HashSet<Integer>();
          for (String suggestion : syntaxError.suggestions) {
            int l = -1;
            int lf = Integer.MAX_VALUE;
            // Find the kept symbol with the lowest frequency (l, with frequency lf); while the set
            // is empty, lf stays at Integer.MAX_VALUE.
            for (int j : s) {
              int fj = HarvestDoc.getFrequncies()[j];
              if (fj < lf) {
                l = j;
                lf = fj;
              }

            }
            int i = parser.symbolIndexes.get(suggestion);
            int fi = HarvestDoc.getFrequncies()[i];
            // With three kept, a suggestion replaces the lowest-frequency one only if its own
            // frequency is higher; e.g. kept 5, 8, 9 and a new 7 evict the 5. The HashSet ignores
            // repeated symbols.
            if (s.size() == 3) {
              if (lf < fi) {
                s.remove(l);
                s.add(i);
              }
            } else {
              s.add(i);
            }
          }
          StringBuilder messageBuff = new StringBuilder();

          messageBuff.append("<html><font color=magenta>Syntax error, expected: </font><br>"); //$NON-NLS-1$
          // HashSet iteration gives no fixed order; quoted keyword symbols lose their quotes and
          // are shown bold in blue.
          for (int i : s) {
            String suggestion = parser.allSymbols[i];
            if (suggestion.charAt(0) == '\'') {
              suggestion = "<font color=blue><b>" + suggestion.substring(1, suggestion.length() - 1) +
                           "</b></font>";
            }
            messageBuff.append(suggestion + "<br>");
          }

          // the highlight covers at most 3 chars at the error position
          int from = t1.begin + syntaxError.end;
          int to = from + 3;
          // Clamp to the text and keep three characters where possible: with length 100 and from
          // 98, to becomes 100, so from steps back to 97.
          if (b.text.length() < to) to = b.text.length();
          if (0 < from && to < from + 3) from--;
          ranges.add(new Range(from, to, messageBuff.toString()));
        }
        // only the first checked node is examined
        break;
      }

    // The highlight layer is updated from within invokeLater, using the ranges computed above.
    javax.swing.SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          HighlightLayer layer = getHighlightLayer();
        if (layer == null) {
          return;
        }

        // Remove the previous dynamic highlights
          for (Iterator i = dynHighlights.iterator(); i.hasNext(); ) {
            
            HighlightedText highlightedText = (HighlightedText)i.next();

          layer.removeHighlight(highlightedText);
        }

        dynHighlights.clear();

        // Add highlights at new locations
        for (Range r : ranges) {
          {
            HighlightedText highlightedText = 
              layer.addHighlight(HighlightAddin.getDynamicHighlightStyle(),
                                 r.from, r.to);
            dynHighlights.add(highlightedText);
          }

        }
      }
    });
  }

  /**
   * Order and equality look only at from and to, so two ranges with the same span count as one in
   * the TreeSet, whatever their messages.
   */
  final static class Range implements Comparable {
    int from, to;
    String msg;

    Range(int from, int to, String msg) {
      this.from = from;
      this.to = to;
      this.msg = msg;
    }

    @Override
    public boolean equals(Object other) {
      return compareTo(other) == 0;
    }

    @Override
    public int hashCode() {
      throw new RuntimeException("hashCode inconsistent with equals");
    }

    public int compareTo(Object other) {
      Range that = (Range)other;
      if (from != that.from) return from - that.from;
        return to - that.to;
    }
  }
}
