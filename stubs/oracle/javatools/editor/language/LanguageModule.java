/*
 * Stand-in for the IDE host: a language the editor knows; made modules register themselves, and a
 * document picks the module whose file types match its name.
 */
package oracle.javatools.editor.language;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.EditorProperties;

public abstract class LanguageModule {
    private static final Map<Class<?>, LanguageModule> MODULES = new LinkedHashMap<>();
    private static LanguageModule defaultModule;

    protected LanguageModule() {
        synchronized (MODULES) {
            MODULES.put(getClass(), this);
        }
        registerStyles(EditorProperties.getProperties().getStyleRegistry());
    }

    public static Iterator<LanguageModule> getLanguageIterator() {
        synchronized (MODULES) {
            return new ArrayList<>(MODULES.values()).iterator();
        }
    }

    /** The plain-text module used when no module claims a file type. */
    public static synchronized LanguageModule getDefaultModule() {
        if (defaultModule == null) {
            defaultModule = new PlainText();
            synchronized (MODULES) {
                MODULES.remove(PlainText.class);
            }
        }
        return defaultModule;
    }

    /** The module for a file name by its extension, or null. */
    public static LanguageModule findModule(String fileName) {
        if (fileName == null) {
            return null;
        }
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1);
        synchronized (MODULES) {
            for (LanguageModule m : MODULES.values()) {
                for (String t : m.getSupportedFileTypes()) {
                    if (t.equalsIgnoreCase(ext)) {
                        return m;
                    }
                }
            }
        }
        return null;
    }

    public abstract String getPresentationName();

    public abstract String[] getSupportedFileTypes();

    public String[] getStyleNames() {
        return new String[0];
    }

    public String getContentSample() {
        return "";
    }

    public void registerStyles(StyleRegistry registry) {
    }

    public abstract LanguageSupport createLanguageSupport();

    public BlockRenderer createBlockRenderer(TextBuffer buffer) {
        return null;
    }

    @Override
    public String toString() {
        return getPresentationName();
    }

    private static final class PlainText extends LanguageModule {
        @Override
        public String getPresentationName() {
            return "Plain Text";
        }

        @Override
        public String[] getSupportedFileTypes() {
            return new String[] { "txt" };
        }

        @Override
        public String[] getStyleNames() {
            return new String[] { BuiltInStyles.PLAIN };
        }

        @Override
        public LanguageSupport createLanguageSupport() {
            return new AbstractLanguageSupport() {
                @Override
                protected DocumentRenderer createDocumentRenderer() {
                    return new AbstractDocumentRenderer(this) {
                        @Override
                        public void renderRegion(StyledFragmentsList list, int fromLine, int toLine) {
                            oracle.javatools.buffer.LineMap lm = getLineMap();
                            int end = lm.getLineEndOffset(Math.min(toLine, lm.getLineCount() - 1));
                            list.add(BuiltInStyles.PLAIN, lm.getLineStartOffset(fromLine), end);
                        }
                    };
                }
            };
        }
    }
}
