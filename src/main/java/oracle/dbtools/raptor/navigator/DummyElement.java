/*
 * Provides the single placeholder element, with a resource label and folder icon, that
 * DeferredLoadingFilter puts in a child list while the real children load.
 */
package oracle.dbtools.raptor.navigator;

import javax.swing.Icon;

import oracle.ide.model.DefaultElement;
import oracle.ide.model.Element;
import oracle.javatools.icons.OracleIcons;

/**
 * Placeholder element shown while children are loading.
 */
public final class DummyElement extends DefaultElement {
    public static final Element INSTANCE = new DummyElement();

    private DummyElement() {
    }

    public String getShortLabel() {
        return DatabaseNavigatorResources.getString("DUMMY_LABEL");
    }

    public Icon getIcon() {
        return OracleIcons.getIcon("folder.png");
    }
}
