/*
 * Maps each export format name to its formatter class, filled once by the static block in
 * registration order. At load, each class is built once just to read its getType name.
 * getFormatter builds a fresh instance on every call, so no formatter state is shared between
 * callers.
 */
package oracle.dbtools.raptor.format;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The export formats by name: csv, delimited, fixed, html, insert, loader, text, xml, xls and xlsx.
 */
public class FormatRegistry {
    private static final Map<String, Class<? extends IResultFormatter>> s_formats =
        new LinkedHashMap<String, Class<? extends IResultFormatter>>();

    static {
        // This order is the order getTypes lists. A class whose no-arg constructor throws is
        // logged and left out. A later class with an existing type replaces the earlier class but
        // keeps its list position.
        register(CSVFormatter.class);
        register(DelimitedFormatter.class);
        register(FixedFormatter.class);
        register(HTMLFormatter.class);
        register(InsertFormatter.class);
        register(LoaderFormatter.class);
        register(TextFormatter.class);
        register(XMLFormatter.class);
        register(ExcelFormatter.class);
        register(ExcelXFormatter.class);
    }

    private FormatRegistry() {
    }

    private static void register(Class<? extends IResultFormatter> c) {
        IResultFormatter f = create(c);
        if (f != null) {
            s_formats.put(f.getType(), c);
        }
    }

    private static IResultFormatter create(Class<? extends IResultFormatter> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Logger.getLogger(FormatRegistry.class.getName()).log(Level.WARNING, e.getMessage(), e);
            return null;
        }
    }

    public static synchronized List<String> getTypes() {
        return new ArrayList<String>(s_formats.keySet());
    }

    /** A new formatter of the named format (case ignored), or null for an unknown name. */
    public static synchronized IResultFormatter getFormatter(String type) {
        // The name is lower-cased before lookup, so only types whose getType returns lower case
        // can be found.
        Class<? extends IResultFormatter> c = type == null ? null : s_formats.get(type.toLowerCase());
        return c == null ? null : create(c);
    }
}
