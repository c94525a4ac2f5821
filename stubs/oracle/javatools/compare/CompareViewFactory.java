/*
 * Stand-in for the IDE host: makes the view registered for a compare type.
 */
package oracle.javatools.compare;

import java.util.EnumMap;
import java.util.Map;

import oracle.javatools.compare.view.list.ListCompareView;
import oracle.javatools.compare.view.text.TextCompareView;

public final class CompareViewFactory {
    private static final Map<CompareType, Class<? extends CompareView>> VIEWS = new EnumMap<>(CompareType.class);

    static {
        VIEWS.put(CompareType.TEXT, TextCompareView.class);
        VIEWS.put(CompareType.DIRECTORY, ListCompareView.class);
    }

    private CompareViewFactory() {
    }

    public static synchronized void registerCompareView(CompareType type, Class<? extends CompareView> cls) {
        VIEWS.put(type, cls);
    }

    public static CompareView createCompareView(CompareModel model) throws CompareFailedException {
        if (model == null) {
            throw new CompareFailedException("No compare model");
        }
        Class<? extends CompareView> cls;
        synchronized (CompareViewFactory.class) {
            cls = VIEWS.get(model.getCompareType());
        }
        if (cls == null) {
            throw new CompareFailedException("No view for " + model.getCompareType());
        }
        try {
            return cls.getConstructor(CompareModel.class).newInstance(model);
        } catch (ReflectiveOperationException e) {
            Throwable t = e.getCause() != null ? e.getCause() : e;
            throw new CompareFailedException(t.getMessage(), t);
        }
    }
}
