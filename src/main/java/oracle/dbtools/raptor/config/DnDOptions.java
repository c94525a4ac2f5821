/*
 * Provides the drag-and-drop preferences page, delegating its controls to WorksheetDndOptionPanel.
 * onEntry reads two integer settings from the context's DBConfig into that panel, and onExit
 * writes the panel's values back under the same two keys.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/*
 * "Drag and Drop Options" Preferences Panel
 **/
public class DnDOptions extends DefaultTraversablePanel {

    private static final long serialVersionUID = -1285086996063278901L;
    private WorksheetDndOptionPanel m_worksheetPanel = new WorksheetDndOptionPanel();
    private Logger LOGGER = Logger.getLogger(getClass().getName());
    
    public DnDOptions() {
        super();
        setHelpID("f1_dndoptionspref_html");
        try {
             jbInit();
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
    }

    public void onEntry(TraversableContext tc) {
        DBConfig config = DBConfig.getInstance(tc);
        // Both values pass through as plain ints; the panel defines what each number selects.
        m_worksheetPanel.setDragType(config.getInt("DRAG_N_DROP_CHOICES"));
        m_worksheetPanel.setPrompt(config.getInt("DRAG_N_DROP_PROMPT"));
    }

    public void onExit(TraversableContext tc) throws TraversalException {
        DBConfig config = DBConfig.getInstance(tc);
        config.putInt("DRAG_N_DROP_CHOICES", m_worksheetPanel.getDragType());
        config.putInt("DRAG_N_DROP_PROMPT", m_worksheetPanel.getPrompt());
    }

    private void jbInit() throws Exception {
        this.setLayout(new GridBagLayout());

        // Weight 1.0 on both axes with HORIZONTAL fill and a NORTHWEST anchor: the panel stretches
        // across the page but keeps its preferred height at the top.
        this.add(
                 m_worksheetPanel,
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 0, 0), 0, 0));
    }
}
