package oracle.dbtools.scripting;

import java.util.Map;

import javax.script.Bindings;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * Runs a Script with a scripting engine of its language found on the class path (javax.script),
 * the map's entries bound as variables.
 */
public class ScriptingUtils {
    private ScriptingUtils() {
    }

    /** Returns the script's value; throws ScriptException when no engine runs its language. */
    public static Object runScript(Script script, Map<String, ?> variables) throws ScriptException {
        // The engine is looked up anew on every call, from the engines found on the class path.
        ScriptEngine engine = new ScriptEngineManager().getEngineByName(script.getLanguage());
        if (engine == null) {
            throw new ScriptException("No script engine for language " + script.getLanguage());
        }
        // Bindings are new for each call, so variables of one run do not remain for the next. A
        // null map binds nothing.
        Bindings bindings = engine.createBindings();
        if (variables != null) {
            bindings.putAll(variables);
        }
        // With explicit bindings the script runs against them as its engine scope.
        return engine.eval(script.getCode(), bindings);
    }
}
