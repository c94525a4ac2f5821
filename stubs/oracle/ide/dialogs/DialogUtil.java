/*
 * Stand-in for the IDE host: dialog helpers.
 */
package oracle.ide.dialogs;

import java.io.File;

import oracle.ide.Context;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLFactory;

public final class DialogUtil {
    private DialogUtil() {
    }

    /** Starts the chooser in the folder of the context's node, else the working directory. */
    public static void initURLChooser(URLChooser chooser, Context context) {
        if (context != null && context.getNode() != null && context.getNode().getURL() != null
            && "file".equals(context.getNode().getURL().getProtocol())) {
            chooser.setSelectedURL(context.getNode().getURL());
        } else {
            chooser.setSelectedURL(URLFactory.newDirURL(new File(System.getProperty("user.dir")).getPath()));
        }
    }
}
