/*
 * Keeps a map from database URLs to file URLs, persisted as a quoted two-column text table in the
 * product system directory. getInstance returns one shared instance and re-reads the file whenever
 * its modification time differs from the one recorded; init parses the text with a CYK parser
 * built from the table.grammar resource, and content walks the tree to refill the map. save
 * rewrites the whole file after each new pair.
 */
package oracle.dbtools.raptor.navigator.plsql;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import oracle.dbtools.parser.CYK;
import oracle.dbtools.parser.Grammar;
import oracle.dbtools.parser.LexerToken;
import oracle.dbtools.parser.Matrix;
import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.RuleTuple;
import oracle.dbtools.util.Service;
import oracle.ide.ExtensionRegistry;
import oracle.ideri.util.Product;

public class Project
{
  private static Logger logger = Logger.getLogger(Project.class.getName());    
  /**
   * Keyed by database URL, so each maps to at most one file URL, while several database URLs may
   * share a file.
   */
  private Map<String,String> db2file = new HashMap();
  private static Project instance = null;   
  private static String persistedAs = "project.qbql";
  private File file = null;
  private long timeStamp = -1;
  static final String header = "[fileURL dbURL]\n";

  public static Project getInstance() {
    if (instance == null) {
      instance = new Project();
    }
    
    // The path is rebuilt on each call by appending the file name to the system directory path.
    try {
      String systemURL = ExtensionRegistry.getExtensionRegistry().getSystemDirectory(Product.getProductID()).getPath();
      instance.file = new File(systemURL + persistedAs);
    } catch (Exception e) {
      logger.warning("Failed to obtain URL for the product system directory");
    }


    // A timestamp of -1 forces the first read; later calls re-parse only when the file's
    // modification time differs.
    if ((instance.timeStamp == -1) || (instance.file.lastModified() != instance.timeStamp)) {

      try {
        String source = Service.readFile(instance.file.getPath());
        instance.init(source);
      } catch (FileNotFoundException e) {
        logger.warning("Project file doesn't exist. Creating new one.");
        // A missing file is created holding only the header row.
        instance.save(header);
      } catch (Exception e) {
        logger.severe("Failed to read persisted project " + e.getMessage());
      }
    }
    return instance;
  }

  public String getFileURL(String dbURL) {
    return this.db2file.get(dbURL);
  }

  /**
   * Reverse lookup scanning every entry; the set is empty when nothing matches.
   */
  public Set<String> getDbURL(String fileURL) {
    Set answer = new HashSet();
    for (String url : this.db2file.keySet()) {
      if (fileURL.equals(this.db2file.get(url))) {
        answer.add(url);
      }
    }
    return answer;
  }

  /**
   * Adds or replaces the pair, then writes the header and one line ' "file" "db"' per entry.
   */
  void save(String fileURL, String dbURL) {
    this.db2file.put(dbURL, fileURL);
    String fileContent = "[fileURL dbURL]\n";
    for (String dbURL1 : this.db2file.keySet()) {
      fileContent = fileContent + " \"" + getFileURL(dbURL1) + "\" \"" + dbURL1 + "\"\n";
    }
    save(fileContent);
  }

  private void save(String fileContent) {
    String systemURL = "";
    try {
      systemURL = ExtensionRegistry.getExtensionRegistry().getSystemDirectory(Product.getProductID()).getPath();
    } catch (Exception e) {
      logger.warning("Failed to obtain URL for the product system directory");
    }

    try {
      // If the system directory could not be resolved, systemURL stays empty and the bare file
      // name is used as the path.
      FileOutputStream fos = new FileOutputStream(systemURL + persistedAs);
      fos.write(fileContent.getBytes());
      fos.close();
    } catch (Exception e) {
      logger.severe("Failed to save project " + e.getMessage());
    }
    // Recording this write's time keeps the next getInstance from re-reading what was just saved.
    this.timeStamp = this.file.lastModified();
  }

  public static void main(String[] args)
  {
    getInstance();
  }

  private static Set<RuleTuple> tableRules() throws Exception {
    String source = Service.readFile(Project.class, "table.grammar");
    List src = LexerToken.parse(source);
    ParseNode root = Grammar.parseGrammarFile(src, source);
    Set rules = new TreeSet();
    Grammar.grammar(root, src, rules);
    return rules;
  }

  private void init(String source) {
    CYK parser = null;
    try {
      Set rules = tableRules();
      parser = new CYK(rules)
      {
      };
    } catch (Exception e) {
      logger.severe("Failed to read grammar file");
      return;
    }

    this.table = parser.symbolIndexes.get("table").intValue();
    this.content = parser.symbolIndexes.get("content").intValue();
    this.value = parser.symbolIndexes.get("value").intValue();
    this.src = LexerToken.parse(source);
    Matrix mx = parser.initArray(this.src);
    parser.closure(mx, 0, mx.size() + 1, null, -1);
    ParseNode root = parser.forest(this.src, mx);
    // A non-null topLevel marks a parse error: errors are printed and the map is left as it was.
    if (root.topLevel != null) {
      System.out.println("*** Parse Error in assertions file ***");
      CYK.printErrors(source, this.src, root);
      return;
    }
    try {
      table(root);
    } catch (Exception e) {
      System.out.println("*** Error in recursive descent parser ***");
    }
  }

  private void table(ParseNode pn) throws Exception {
    if (!pn.contains(this.table)) {
      throw new Exception("Not a tab");
    }
    for (ParseNode cn : (Iterable<ParseNode>) pn.children()) {
      if ((cn.contains(this.content)) || (cn.contains(this.value))) {
        content(cn);
        break;
      }
    }
  }

  String prior = null;
  List<LexerToken> src;
  int table;
  int content;
  int value;

  /**
   * Every node spanning one token is taken as a cell in document order: the first of a pair is
   * held in prior as the file URL, the second is the database URL, and surrounding quotes are
   * removed from both. Row ' "a.sql" "db1"' maps db1 to a.sql.
   */
  private void content(ParseNode pn) throws Exception {
    if (pn.from + 1 == pn.to) {
      if (this.prior == null) {
        this.prior = pn.content(this.src);
      } else {
        String line = pn.content(this.src);
        if (line.startsWith("\"")) {
          line = line.substring(1, line.length() - 1);
        }
        if (this.prior.startsWith("\"")) {
          this.prior = this.prior.substring(1, this.prior.length() - 1);
        }
        this.db2file.put(line, this.prior);
        this.prior = null;
      }
    }
    for (ParseNode cn : (Iterable<ParseNode>) pn.children()) {
      content(cn);
    }
  }
}
