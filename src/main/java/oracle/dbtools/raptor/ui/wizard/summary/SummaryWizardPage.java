/*
 * Wizard page that shows, in a SummaryTreeTable, the summary of every category registered with
 * SummaryHelper. The constructor shows an empty root. Each onEntry rebuilds the whole model from
 * the providers in registration order and then re-expands it. Expansion state is kept as TreePath
 * strings, which the expansion listener adds and removes. Because a TreePath string is built from
 * node names, a rebuilt node whose names match its old path is re-expanded.
 */
package oracle.dbtools.raptor.ui.wizard.summary;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

/**
 * Summary Wizard page.
 */
public class SummaryWizardPage extends DefaultTraversablePanel {

  /**
   * Create an instance of SummaryWizardPage.
   */
  public SummaryWizardPage() {
    initGUI();
  }

  public void onEntry(TraversableContext arg0) {
    SummaryTreeTableModel model = createModel();
    m_summaryTreeTable.getTree().setModel(model);
    expandTree(m_summaryTreeTable.getTree());
    m_summaryTreeTable.revalidate();
  }

  public void onExit(TraversableContext arg0) throws TraversalException {
  }

  /**
   * Expands the top levels and every path the user had expanded before.
   */
  protected void expandTree(JTree tree) {
    Object tp = null;

    // getRowCount is re-read on each pass. Expanding a row inserts its children after it, so they
    // are visited in the same loop.
    for (int r = 0; r < tree.getRowCount(); r++) {
      tp = tree.getPathForRow(r);
      // The root is hidden, so path count 2 means a top-level category. These are always expanded,
      // and deeper nodes are expanded only if their path string was recorded. Each expandRow also
      // fires treeExpanded, which records the path.
      if (((TreePath)tp).getPathCount() < 3 || expTp.contains(tp.toString()) == true) {
        tree.expandRow(r);
      }
    }
  }

  /**
   * Creates the tree view page.
   */
  private void initGUI() {
    this.setLayout(new BorderLayout());

    SummaryTreeTableModel summaryModel = createBaseModel();
    m_summaryTreeTable = new SummaryTreeTable(summaryModel);
    m_summaryTreeTable.getTree().addTreeExpansionListener(new TreeExpansionListener() {

      public void treeCollapsed(TreeExpansionEvent arg0) {
        expTp.remove(arg0.getPath().toString());
      }

      public void treeExpanded(TreeExpansionEvent arg0) {
        expTp.add(arg0.getPath().toString());
      }
    });
    JScrollPane scrollPane = new JScrollPane(m_summaryTreeTable);
    // Gives the empty viewport area below the rows the table's background colour.
    scrollPane.getViewport().setBackground(m_summaryTreeTable.getBackground());
    this.add(scrollPane);
  }

  /**
   * Creates the base model.
   * 
   * @return the model created
   */
  protected SummaryTreeTableModel createBaseModel() {
    m_rootSummaryCategory = new SummaryCategory("root", null);
    return new SummaryTreeTableModel(m_rootSummaryCategory);
  }

  /**
   * Creates the model.
   * 
   * @return the model created
   */
  protected SummaryTreeTableModel createModel() {
    m_rootSummaryCategory = new SummaryCategory("root", null);

    ArrayList<String> catList = SummaryHelper.getAllSummaryProvidersList();
    for (String cat : catList) {
      // addChild ignores null, so a provider that returns null adds nothing.
      m_rootSummaryCategory.addChild(addSummaryCategory(cat));
    }

    return new SummaryTreeTableModel(m_rootSummaryCategory);
  }

  /**
   * Add summary category page.
   * 
   * @param prefix
   *          the provider id
   * @return item of the page
   */
  protected SummaryCategory addSummaryCategory(String prefix) {
    SummaryCategory sCat = null;

    SummaryProvider sp = SummaryHelper.getSummaryProvider(prefix);
    // The provider is called with a null category, and its result must be a SummaryCategory or
    // this cast throws.
    sCat = (SummaryCategory) sp.getSummary(null);

    return sCat;
  }

  /**
   * Holds the TreePath.toString() of each expanded path. It outlives model rebuilds.
   */
  private HashSet<String>         expTp      = new HashSet<String>();
  private SummaryTreeTable        m_summaryTreeTable;
  private SummaryCategory         m_rootSummaryCategory;
}
