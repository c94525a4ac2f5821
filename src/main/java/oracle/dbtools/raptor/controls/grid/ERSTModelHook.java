/*
 * Reads extension-manifest elements in its own namespace and fills a static map from driver class
 * name to an EditableResultSetTableModel subclass, which getRSTModel looks up later. start
 * registers a ProviderChildVisitor for each provider child element. The visitor keeps the
 * driverClass attribute in the element's scope data at element start. At element end it loads the
 * class named by the element text and registers it under that driver name through
 * registerERSTModel.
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

public class ERSTModelHook extends ExtensionHook {

    private static Logger LOGGER = Logger.getLogger(ERSTModelHook.class.getName());

    private static final String NS = "http://xmlns.oracle.com/sqldeveloper/sqldev-erstmodel";

    public static final ElementName ELEMENT_NAME = new ElementName(ERSTModelHook.NS, "sqldev-erstmodel-hook");

    public static final String HOOKELEMENTNAME = "provider";

    /*
     * Attribute holding the driver class
     */
    public static final String DRIVERCLASS = "driverClass";

    /**
     * Keys are trimmed driver class names; registering the same driver again replaces the earlier
     * class.
     */
    private static Map<String, Class<? extends EditableResultSetTableModel>> s_provClassNames =
        new HashMap<String, Class<? extends EditableResultSetTableModel>>();

    private static class ProviderChildVisitor extends ElementVisitor {

        public void start(ElementStartContext context) {
            String newClass = context.getAttributeValue(DRIVERCLASS);
            // The value is kept in scope data under an underscore-prefixed key, because end
            // receives a different context object and reads it back from there.
            context.getScopeData().put("_" + DRIVERCLASS, newClass);
        }

        @Override
        public void end(ElementEndContext context) {
            String className = context.getText();
            String driverClass = context.getScopeData().get("_" + DRIVERCLASS).toString();
            try {
                // Class.forName uses the element text as given. asSubclass rejects a class that
                // does not extend EditableResultSetTableModel with ClassCastException, which is
                // not caught here.
                ERSTModelHook.registerERSTModel(driverClass,
                    Class.forName(className).asSubclass(EditableResultSetTableModel.class));
            } catch (ClassNotFoundException e) {
                // The exception is attached to the LogRecord so the stack trace is logged along
                // with the message.
                LogRecord lr = new LogRecord (Level.SEVERE, e.getLocalizedMessage());
                lr.setThrown(e);
                ERSTModelHook.LOGGER.log(lr);
            }
        }

    }

    /**
     * @param drivClass
     * @return Class<? extends EditableResultSetTableModel>
     */
    public static Class<? extends EditableResultSetTableModel> getRSTModel(String drivClass) {
        // Returns null for a driver that was never registered; lookups must use the same trimmed
        // spelling that registration stored.
        return s_provClassNames.get(drivClass);
    }

    /**
     * Register resultset class and name with system
     *
     * @param driverClass driver class
     * @param providerClass
     */
    public static void registerERSTModel(String driverClass, Class<? extends EditableResultSetTableModel> providerClass) {
        // A null or blank driver name, or a null provider class, is logged as severe and ignored,
        // leaving the map unchanged.
        if (null == driverClass || !ModelUtil.hasLength(driverClass.trim())) {
            LOGGER.log(Level.SEVERE, RSTableMessages.getString("RSTModelHook.2"));
            return;
        } else if (providerClass == null) {
            LOGGER.log(Level.SEVERE, RSTableMessages.getString("RSTModelHook.0"));
            return;
        } else {
            driverClass = driverClass.trim();
            s_provClassNames.put(driverClass, providerClass);
            return;
        }
    }

    @Override
    public void start(ElementStartContext context) {
        context.registerChildVisitor(new ElementName(NS, HOOKELEMENTNAME), new ProviderChildVisitor());
    }

}
