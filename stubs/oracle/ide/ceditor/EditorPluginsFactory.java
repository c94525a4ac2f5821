/*
 * Stand-in for the IDE host: a maker of editor plugins for a code editor's context.
 */
package oracle.ide.ceditor;

import java.util.List;

import oracle.ide.Context;

public interface EditorPluginsFactory {
    /** The plugins (javatools EditorPlugin) to install on the editor pane of the context. */
    List createPlugins(Context context);
}
