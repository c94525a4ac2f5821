/*
 * Stand-in for the IDE host: the PL/SQL compiler settings page: whether to generate debug information
 * and the warning setting of each warning category (none, enable, disable, error), kept in the global
 * database settings of the preferences. It lays out rows 0 to 6 of its grid.
 */
package oracle.ide.db.panels.plsql;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.db.plsql.PlSqlCompilerOptions;
import oracle.javatools.db.plsql.PlSqlCompilerOptions.WarningCategory;
import oracle.javatools.db.plsql.PlSqlCompilerOptions.WarningValue;

public class PlSqlCompilerOptionsPanel extends DefaultTraversablePanel {
    private final JCheckBox m_chkDebug = new JCheckBox("Generate PL/SQL Debug Information");
    private final Map<WarningCategory, JComboBox> m_warnings = new EnumMap<WarningCategory, JComboBox>(WarningCategory.class);

    public PlSqlCompilerOptionsPanel() {
        setLayout(new GridBagLayout());
        Insets insets = new Insets(5, 0, 0, 0);
        add(new JLabel("PL/SQL compiler warnings:"), new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
        int row = 1;
        for (WarningCategory c : WarningCategory.values()) {
            Object[] values = new Object[WarningValue.values().length + 1];
            System.arraycopy(WarningValue.values(), 0, values, 1, WarningValue.values().length);
            JComboBox box = new JComboBox(values);
            m_warnings.put(c, box);
            String name = c.name().charAt(0) + c.name().substring(1).toLowerCase();
            add(new JLabel(name + ":"), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 40, 0));
            add(box, new GridBagConstraints(1, row++, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 40, 0));
        }
        add(m_chkDebug, new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
    }

    private static PlSqlCompilerOptions options(TraversableContext ctx) {
        return GlobalSettings.createGlobalSettings(ctx.getPropertyStorage()).getPlSqlCompilerOptions();
    }

    @Override
    public void onEntry(TraversableContext ctx) {
        PlSqlCompilerOptions o = options(ctx);
        m_chkDebug.setSelected(o.isGeneratePlSqlDebugInfo());
        for (Map.Entry<WarningCategory, JComboBox> e : m_warnings.entrySet()) {
            e.getValue().setSelectedItem(o.getWarningValue(e.getKey()));
        }
    }

    @Override
    public void onExit(TraversableContext ctx) throws TraversalException {
        PlSqlCompilerOptions o = options(ctx);
        o.setGeneratePlSqlDebugInfo(m_chkDebug.isSelected());
        for (Map.Entry<WarningCategory, JComboBox> e : m_warnings.entrySet()) {
            o.setWarningValue(e.getKey(), (WarningValue) e.getValue().getSelectedItem());
        }
    }
}
