/*
 * Builds the navigator settings page against an empty HashStructure as its property storage,
 * enters it as a forward traversal would, and searches its component tree for the connection type
 * combo box and the checkbox tree. The selected type must be "Oracle", and the tree's top-level
 * entries must include "Tables".
 */
package oracle.dbtools.raptor.navigator.config;

import static oracle.dbtools.raptor.SwingComponents.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.tree.TreeModel;

import oracle.dbtools.raptor.navigator.xml.ConnectionType;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.ideimpl.Main;
import oracle.javatools.data.HashStructure;
import oracle.javatools.ui.checktree.CheckboxTree;

import org.junit.Test;

/**
 * The navigator settings page, opened, shows the connection type it selects with the
 * object types of that type's navigator.
 */
public class NavigatorSettingsPanelTest {
    @Test
    public void showsTheObjectTypesOfTheSelectedConnectionType() throws Exception {
        Main.processHooks();
        HashStructure settings = HashStructure.newInstance();
        TraversableContext ctx = new TraversableContext(new Namespace(), TraversableContext.FORWARD_TRAVERSAL);
        // The lambda returns the same empty structure on every call, so the page shows its
        // defaults and keeps any writes in one place.
        ctx.setPropertyStorage(() -> settings);
        NavigatorSettingsPanel page = new NavigatorSettingsPanel();
        Component gui = page.getComponent();
        page.onEntry(ctx);

        JComboBox types = find(gui, JComboBox.class);
        // The selected item is cast to ConnectionType, and its type string is compared.
        assertEquals("Oracle", ((ConnectionType) types.getSelectedItem()).getType());
        TreeModel tree = find(gui, CheckboxTree.class).getModel();
        List<String> folders = new ArrayList<String>();
        // Only the root's direct children are read. String.valueOf gives each one's display text,
        // such as "Tables".
        for (int i = 0; i < tree.getChildCount(tree.getRoot()); i++) {
            folders.add(String.valueOf(tree.getChild(tree.getRoot(), i)));
        }
        assertTrue(folders.toString(), folders.contains("Tables"));
        // The page is exited with the same context it was entered with.
        page.onExit(ctx);
    }
}
