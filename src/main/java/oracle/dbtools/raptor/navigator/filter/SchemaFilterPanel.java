/*
 * Edits a single attribute instance with one FilterEntryPanel inside a traversable dialog page.
 * onEntry reads the details and the instance under DETAILS_KEY and ATTRIBUTE_KEY. onExit commits
 * the row and puts the result back under ATTRIBUTE_KEY.
 */
package oracle.dbtools.raptor.navigator.filter;

import java.awt.Component;
import java.util.Collections;

import oracle.dbtools.raptor.navigator.xml.QueryAttributeInstance;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class SchemaFilterPanel extends DefaultTraversablePanel {
  private static final long serialVersionUID = -5051560899027833317L;
  public static final String DETAILS_KEY = "Details";
  public static final String ATTRIBUTE_KEY = "Attribute";

  private FilterEntryPanel m_panel = new FilterEntryPanel();

  public SchemaFilterPanel() {
    super();
    add(m_panel);
  }

  @Override
  public void onEntry(TraversableContext context) {
    FilterDetails details = (FilterDetails)context.find(DETAILS_KEY);
    QueryAttributeInstance inst = (QueryAttributeInstance)context.find(ATTRIBUTE_KEY);
    // The context must hold a non-null instance under ATTRIBUTE_KEY. The row's only choosable
    // attribute is that instance's own attribute.
    m_panel.init(details, inst, Collections.singletonList(inst.getAttribute()));
  }

  @Override
  public void onExit(TraversableContext context) throws TraversalException {
    QueryAttributeInstance inst = m_panel.commit();
    // The committed result is stored as returned, replacing the instance read in onEntry.
    context.put(ATTRIBUTE_KEY, inst);
  }

  public Component getInitialFocusComponent() {
    return m_panel.getDefaultFocusComponent();
  }
}
