/*
 * A base for dialog pages that build their Swing content on the first getComponent call, wrap it
 * in a tab panel and reuse it afterwards. They have no exit transition and no help ID.
 */
package oracle.dbtools.raptor.cloud.connection.ui;

import javax.swing.JComponent;

import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.ide.panels.Traversable;

public abstract class HostPanel implements Traversable {
    private JComponent m_panel;

    public HostPanel() {
    }

    @Override
    public JComponent getComponent() {
        // Built once; later calls return the same wrapped component.
        if (m_panel == null) {
            m_panel = LayoutControl.GBC.createTabPanel(createComponent());
        }
        return m_panel;
    }

    abstract String getLabel();

    abstract JComponent createComponent();

    @Override
    public final Object getExitTransition() {
        return null;
    }

    public final String getHelpID() {
        return null;
    }
}
