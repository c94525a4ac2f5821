/*
 * Holds a fixed registry of template variable names and their descriptions, filled once in a
 * static block. getHandlers returns the whole map and getHandler looks one up by name, returning
 * null for an unknown name.
 */
package oracle.dbtools.raptor.templates;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A variable a code template may contain, with the description the template preferences show.
 */
public class TemplateVariableHandler {
    /**
     * A LinkedHashMap keeps insertion order, so getHandlers lists "date" before "user".
     */
    private static final Map<String, TemplateVariableHandler> HANDLERS = new LinkedHashMap<String, TemplateVariableHandler>();
    static {
        HANDLERS.put("date", new TemplateVariableHandler("The current date")); //$NON-NLS-1$ //$NON-NLS-2$
        HANDLERS.put("user", new TemplateVariableHandler("The name of the operating system user")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private final String _description;

    private TemplateVariableHandler(String description) {
        _description = description;
    }

    public static Map<String, TemplateVariableHandler> getHandlers() {
        return HANDLERS;
    }

    public static TemplateVariableHandler getHandler(String name) {
        return HANDLERS.get(name);
    }

    public String getDescription() {
        return _description;
    }
}
