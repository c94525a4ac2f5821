package oracle.dbtools.raptor.runner;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.logging.Logger;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.runner.RunConfiguration;
import oracle.jdeveloper.runner.SourceFinder;

/**
 *  SourceFinder implementation for database objects
 */

public final class DBSourceFinder implements SourceFinder
{
  private static Logger logger = Logger.getLogger(DBSourceFinder.class.getName());
  private String connectionName;

  public DBSourceFinder(String connName)
  {
    connectionName = connName;
  }
  
  /**
   * File URLs whose mismatch dialog has already been shown. The set is static and shared by all
   * finders, so the dialog appears once per file until the sources match again or resetWarning
   * clears the entry.
   */
  private static HashSet<String> warned = new HashSet<String>();

  /**
   * Method returning source file DB URL.
   */
  public URL findSourceFile(final Workspace workspace,
                            final Project project,
                            final String schemaName,
                            final String sourceFileName)
  {
    URL ret = null;
    // An explicit connection takes precedence over the project's run configuration. A null or
    // empty name means no lookup and a null result.
    String aConnName = (this.connectionName != null ? this.connectionName : getProjectConnectionName(project));
    if (aConnName != null && aConnName.length() > 0) {
      ret = findSourceFile(aConnName, schemaName, sourceFileName);
    }
    if (ret != null) {
      // The DB URL is replaced by a linked file only when LINKDBWITHFILESOURCES is set.
      if (DBConfig.getInstance().getBoolean("LINKDBWITHFILESOURCES")) {
        // Null when no file is linked to this DB object, and the DB URL is kept.
        String fileURL = oracle.dbtools.raptor.navigator.plsql.Project.getInstance().getFileURL(ret.toString());
        if (fileURL != null) {
          try {
            URL fileRet = new URL(fileURL);
            Node node = NodeFactory.findOrCreate(ret);
            Node fileNode = NodeFactory.findOrCreate(fileRet);
            if (node instanceof PlSqlNode && fileNode instanceof PlSqlNode) {
              String source = ((PlSqlNode)node).getSource();
              // strip off last end of line, if there is one
              if (source.endsWith("\n")) {
                source = source.substring(0, source.length() - 1);
              }
              // Read the file version of the source
              String linkedSource = ((PlSqlNode)fileNode).getSource();
              // strip off last end of line, if there is one
              if (linkedSource.endsWith("\n")) {
                linkedSource = linkedSource.substring(0, linkedSource.length() - 1);
              }
              // Only one trailing "\n" is dropped on each side, so sources that differ only by a
              // final newline still match.
              if (source.equals(linkedSource)) {
                warned.remove(fileURL);
                ret = fileRet; // Only return the file version if it is the same
              } else {
                // The dialog is shown only on the first mismatch for this file, but the warning is
                // logged on every mismatch.
                if (!warned.contains(fileURL) )  {
                  MessageDialog.information(Ide.getMainWindow(),  Messages.getString("DBSourceFinder.Message"), Messages.getString("DBSourceFinder.Title"), null);
                }
                warned.add(fileURL);
                logger.warning("Different db and file based sources. Returning db based source.");
              }
            } else {
              // sources cannot be compared, use the linked file
              ret = fileRet;
            }
          }
          catch (MalformedURLException e) {
            logger.severe("Malformed file URL. Returning db based source.");
          }
          catch (IllegalAccessException e) {
            logger.severe("IllegalAccessException. Returning db based source.");
          }
          catch (InstantiationException e) {
            logger.severe("InstantiationException. Returning db based source.");
          }
        }
      }
    }
    return ret;
  }
  public static void resetWarning(PlSqlNode node) {
    // Entries are keyed by file URL, so this clears a warning only for a node whose URL is the
    // linked file's.
    warned.remove(node.getURL().toString());
  }

  /**
   * Method returning source file DB URL.
   */
  public static URL findSourceFile(String aConnName, String schemaName, String sourceFileName)
  {
    URL retVal = ArgusHelper.argusStringToUrl(_createArgusString(schemaName, sourceFileName), aConnName);

    // A URL is returned only when the object it points to exists; otherwise the result is null.
    if (URLFileSystem.exists(retVal))
    {
      logger.info("CmSourceFinder: URL=" + retVal);
      return retVal;
    }

    return null;
  }

  /**
   * Get default RunConfiguration for given project.
   * 
   * @param prj
   *          Project for run configuration.
   * 
   * @return Default RunConfiguration for passed project or null if the project is null.
   */
  private static RunConfiguration _getRunConfiguration(Project prj)
  {
    if (prj != null) { return RunConfiguration.getInstance(prj); }

    return null;
  }

  /**
   * Returns name of connection from design time connection for project
   */
  public static String getProjectConnectionName(Project prj)
  {
    RunConfiguration rc = _getRunConfiguration(prj);

    return (rc != null ? rc.getConnectionName() : null);
  }

  /**
   * Method creating Argus string for URL representation
   */
  private static String _createArgusString(String schemaName, String sourceFileName)
  {

    // Remove extension in case of ".pls"
    String unitName = sourceFileName;
    // Only a ".pls" suffix is stripped, so "EMP_PKG.pls" gives schemaName + ".EMP_PKG". Any other
    // extension stays in the unit name.
    if (unitName.endsWith(".pls"))
      unitName = unitName.substring(0, unitName.length() - 4);

    return schemaName + "." + unitName;
  }
}
