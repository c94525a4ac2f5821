/*
 * Stand-in for the IDE host: the compare settings page.
 */
package oracle.jdevimpl.compare;

import java.awt.GridLayout;

import javax.swing.JCheckBox;

import oracle.ide.config.Preferences;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.compare.CompareHints;
import oracle.jdevimpl.resource.CompareArb;

public class ComparePreferencesPanel extends DefaultTraversablePanel {
    private final JCheckBox _whitespace = new JCheckBox(CompareArb.getString(55));
    private final JCheckBox _chars = new JCheckBox(CompareArb.getString(56));

    public ComparePreferencesPanel() {
        super(new GridLayout(2, 1));
        add(_whitespace);
        add(_chars);
    }

    public void onEntry(TraversableContext context) {
        CompareOptions o = CompareOptions.getInstance(Preferences.getPreferences());
        _whitespace.setSelected(o.getIgnoreWhitespace());
        _chars.setSelected(o.getShowCharDifferences());
    }

    public void onExit(TraversableContext context) throws TraversalException {
        CompareOptions o = CompareOptions.getInstance(Preferences.getPreferences());
        o.setIgnoreWhitespace(_whitespace.isSelected());
        o.setShowCharDifferences(_chars.isSelected());
        CompareHints.setIgnoreWhiteSpace(o.getIgnoreWhitespace());
        CompareHints.setShowCharDifferences(o.getShowCharDifferences());
    }
}
