/*
 * Lazily builds a combo box listing cloud connection names, sorted with the default locale
 * Collator. getComboBox creates the model and the combo on its first call and returns the same
 * instance afterwards. getCurrentConnectionName returns null until then, or while the list is
 * empty. createCombo and createModel are protected, so a subclass can change how either is built.
 */
package oracle.dbtools.raptor.cloud.controls;

import java.text.Collator;
import java.util.Comparator;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import oracle.dbtools.raptor.cloud.CloudBrowserResources;
import oracle.dbtools.raptor.cloud.connection.CConnections;
import oracle.dbtools.raptor.controls.Bug4199622Fix;
import oracle.ide.controls.SortedComboBoxModel;

public class CloudConnectionComboBox
{
    private JComboBox m_combo;
    private DefaultComboBoxModel m_model;
    
    public final JComboBox getComboBox()
    {
        // The model and the combo are made together on the first call, and connection names are
        // read only at that point.
        if (m_combo == null)
        {
            m_model = createModel();
            m_combo = createCombo(m_model);
        }
        return m_combo;
    }

    // =======================================================================
    // *** INTERNAL METHODS ***
    // =======================================================================

    protected JComboBox createCombo(ComboBoxModel model)
    {
        JComboBox combo = new JComboBox(model);
        combo.setToolTipText(CloudBrowserResources.getString("SELECTOR_TOOLTIP"));

        // Fix for bug 4199622
        combo.addActionListener(Bug4199622Fix.INSTANCE);
        combo.addPopupMenuListener(Bug4199622Fix.INSTANCE);
        return combo;
    }

    protected DefaultComboBoxModel createModel()
    {
        SortedComboBoxModel model = new SortedComboBoxModel();
        model.setComparator(new Comparator<Object>()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                // Compares by the default locale's collation rules rather than by character codes;
                // Collator.compare(Object, Object) expects both items to be Strings.
                Collator coll = Collator.getInstance();
                return coll.compare(o1, o2);
            }
        });

        // The names come from the CConnections instance that getInstance() returns, read once when
        // the model is built.
        String[] conns = CConnections.getInstance().listConnections();
        for (String conn : conns)
        {
            model.addElement(conn);
        }
        return model;
    }

    public String getCurrentConnectionName()
    {
        String name = null;
        if (m_combo != null)
        {
            // With no items the result stays null, as it does before getComboBox has been called.
            if ( m_combo.getItemCount() > 0 )
                name = (String) m_combo.getSelectedItem();
        }

        return name;
    }
}
