/*
 * Stand-in for the IDE host: version control. No version control system is installed, so the
 * locatables of a context are its selected elements that have a URL.
 */
package oracle.ide.vcs;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;

public class VCSManager {
    private static final VCSManager INSTANCE = new VCSManager();

    public static VCSManager getVCSManager() {
        return INSTANCE;
    }

    public Locatable[] getContextLocatables(Context context) {
        List<Locatable> result = new ArrayList<Locatable>();
        for (Element e : context.getSelection()) {
            if (e instanceof Locatable) {
                result.add((Locatable) e);
            }
        }
        if (result.isEmpty() && context.getNode() != null) {
            result.add(context.getNode());
        }
        return result.toArray(new Locatable[0]);
    }
}
