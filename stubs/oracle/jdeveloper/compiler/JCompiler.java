/*
 * Stand-in for the IDE host: the compiler's registry of translators.
 */
package oracle.jdeveloper.compiler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JCompiler {
    private static final JCompiler INSTANCE = new JCompiler();
    private final List<Translator> _translators = new CopyOnWriteArrayList<Translator>();

    public static JCompiler getInstance() {
        return INSTANCE;
    }

    public void registerTranslator(Translator t) {
        if (t != null && !_translators.contains(t)) {
            _translators.add(t);
        }
    }

    public void unregisterTranslator(Translator t) {
        _translators.remove(t);
    }

    /** The registered translator that takes the given input type (e.g. ".plsql"), or null. */
    public Translator findTranslator(String inputType) {
        for (Translator t : _translators) {
            if (t.getInputTypes() != null && t.getInputTypes().contains(inputType)) {
                return t;
            }
        }
        return null;
    }
}
