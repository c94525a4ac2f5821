package oracle.dbtools.raptor.templates;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named variable that code templates may use, with a description for the template settings
 * page. Handlers are kept in one registry by name; nothing in the program registers one yet, so
 * the page's variable table stays empty.
 */
public abstract class TemplateVariableHandler {
    private static final Map<String, TemplateVariableHandler> s_handlers =
        new LinkedHashMap<String, TemplateVariableHandler>();

    public abstract String getDescription();

    public static synchronized Map<String, TemplateVariableHandler> getHandlers() {
        return Collections.unmodifiableMap(new LinkedHashMap<String, TemplateVariableHandler>(s_handlers));
    }

    public static synchronized TemplateVariableHandler getHandler(String name) {
        return s_handlers.get(name);
    }
}
