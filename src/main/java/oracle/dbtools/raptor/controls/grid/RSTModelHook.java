/*
 * Reads "provider" elements under the sqldev-rstmodel-hook element of the extension XML and
 * records, in a static map, which ResultSetTableModel subclass to use for each JDBC driver class
 * name. For each provider, the start handler saves the driverClass attribute in scope data. The
 * end handler reads the element text as a class name, loads it and registers it. RSTModelFactory
 * reads the map through getRSTModel.
 */
package oracle.dbtools.raptor.controls.grid;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.extension.ExtensionHook;

import oracle.javatools.util.ModelUtil;

public class RSTModelHook extends ExtensionHook {
  private static Logger LOGGER = Logger.getLogger(RSTModelHook.class.getName());

  private static final String NS =
    "http://xmlns.oracle.com/sqldeveloper/sqldev-rstmodel"; 
  public static final ElementName ELEMENT_NAME =
    new ElementName(NS, "sqldev-rstmodel-hook");
  public static final String HOOKELEMENTNAME = "provider";
  public static final String DRIVERCLASS = "driverClass";
  /**
   * Keyed by trimmed driver class name; a second registration for the same name replaces the
   * first.
   */
  private static Map<String, Class<? extends ResultSetTableModel>> s_provClassNames =
    new HashMap<String, Class<? extends ResultSetTableModel>>();
  
  public RSTModelHook() {
    super();
  }
  

  /**
   * Looks up the name exactly as given, without trimming, and returns null when nothing is
   * registered.
   */
  public static Class<? extends ResultSetTableModel> getRSTModel(String driverClassName) {
    return s_provClassNames.get(driverClassName);
  }
  
  public static void registerRSTModel(String driverClassName,
                                      Class<? extends ResultSetTableModel> rstModelClass) {
    // Rejects null or whitespace-only driver names and null classes, logging a SEVERE message
    // instead of registering.
    if (driverClassName != null &&
        ModelUtil.hasLength(driverClassName.trim())) {
      if (rstModelClass == null) {
        LOGGER.log(Level.SEVERE, RSTableMessages.getString("RSTModelHook.0"));
      } else {
        driverClassName = driverClassName.trim();
        s_provClassNames.put(driverClassName, rstModelClass);
      }
    } else {
      LOGGER.log(Level.SEVERE, RSTableMessages.getString("RSTModelHook.2"));
    }
  }

  public void start(ElementStartContext ctx) {
    ctx.registerChildVisitor(
        new ElementName(NS, HOOKELEMENTNAME),
        new ProviderChildVisitor());
  }
  
  private static class ProviderChildVisitor extends ElementVisitor {
    
    public void start(ElementStartContext ctx) {
      String driverClassName =
        ctx.getAttributeValue("driverClass");
      // Scope data carries the attribute from this start event to the matching end event, where
      // the element text is available.
      ctx.getScopeData().put("_driverClass", driverClassName);
    }

    public void end(ElementEndContext ctx) {
      String rstModel =
        ctx.getText();
      String driverClassName =
        ctx.getScopeData().get("_driverClass").toString();
      // Here check for a valid classname based on parent
      try {
        Class<ResultSetTableModel> dfClass =
          (Class<ResultSetTableModel>)Class.forName(rstModel);
        // asSubclass confirms that the loaded class extends ResultSetTableModel before it is
        // registered.
        Class<? extends ResultSetTableModel> subClass =
          dfClass.asSubclass(ResultSetTableModel.class);
        registerRSTModel(driverClassName, subClass);
      } catch (ClassNotFoundException ex) {
        LogRecord message =
          new LogRecord(Level.SEVERE, ex.getLocalizedMessage());
        message.setThrown(ex);
        LOGGER.log(message);
      }
    }
  }
}
