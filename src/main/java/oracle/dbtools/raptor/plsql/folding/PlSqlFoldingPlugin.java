/*
 * Supplies PL/SQL code folding for an editor pane. The plugin acts as its own provider, and it
 * builds a PlSqlFoldingModel from the pane's document and the BackgroundParser taken from the
 * navigator node. It also offers a popup menu with four items. Each item walks the descendants of
 * the model's root and picks blocks whose source is a LazyNode that is either a procedure or a
 * statement. It expands or collapses those blocks, then reloads the model.
 */
package oracle.dbtools.raptor.plsql.folding;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.dbtools.parser.ParseNode;
import oracle.dbtools.parser.plsql.LazyNode;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.plsql.BackgroundParser;
import oracle.dbtools.raptor.plsql.Messages;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.folding.AbstractCodeFoldingPlugin;
import oracle.javatools.editor.folding.CodeFoldingModel;
import oracle.javatools.editor.folding.CodeFoldingProvider;
import oracle.javatools.icons.OracleIcons;

public class PlSqlFoldingPlugin extends AbstractCodeFoldingPlugin implements CodeFoldingProvider
{
    /**
     * Parser taken from the node at construction. Every model created here receives it, and the
     * popup menu reads its output field when the menu is built.
     */
    BackgroundParser parser;

    public PlSqlFoldingPlugin(PlSqlNode node)
    {
        parser = node.getParser();
    }

    /**
     * Returning this makes the plugin its own CodeFoldingProvider, so createModel and the update
     * hooks below come from this same object.
     */
    protected CodeFoldingProvider createProvider()
    {
        return this;
    }

    /**
     * The pane's document is cast to BasicDocument, so a pane holding any other document type
     * fails here with ClassCastException.
     */
    public CodeFoldingModel createModel(BasicEditorPane pane)
    {
        BasicDocument document = (BasicDocument) pane.getDocument();
        return new PlSqlFoldingModel(document, parser);
    }

    /**
     * Document insertions cause no fold changes here; removals below behave the same way.
     */
    public void insertUpdate(CodeFoldingModel fm, int pos, int len)
    {
    }

    public void removeUpdate(CodeFoldingModel fm, int pos, int len)
    {
    }

    public JPopupMenu getPopupMenu()
    {
        // The getModel result is cast to PlSqlFoldingModel, which holds when the model came from
        // createModel above. parser.output is read once here, so the statement items test against
        // the output current when the menu was opened.
        return PlSqlFoldingPlugin.generateMenu((PlSqlFoldingModel) getModel(), parser.output);
    }

    /**
     * Builds four items: expand and collapse for procedure blocks, then expand and collapse for
     * statement blocks. The final parameters let the anonymous listeners capture model and output.
     * Each listener changes only matching blocks, leaves every other block's state as it was, and
     * calls reload once after its loop.
     */
    public static JPopupMenu generateMenu(final PlSqlFoldingModel model, final LazyNode output)
    {
        JPopupMenu menu = new JPopupMenu();

        final String name = Messages.getString("PlSqlFoldingPlugin.0"); //$NON-NLS-1$
        // The procedure item labels join message 1 or message 2 with the shared suffix from
        // message 0. The statement items use their own message alone.
        JMenuItem item = new JMenuItem(Messages.getString("PlSqlFoldingPlugin.1") + name, OracleIcons.getIcon("expandall.png")); //$NON-NLS-1$ //$NON-NLS-2$
        menu.add(item);
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                PlSqlFoldingModel.TypedFoldingBlock root =
                        (PlSqlFoldingModel.TypedFoldingBlock) model.getRoot();
                for (PlSqlFoldingModel.TypedFoldingBlock fb : root.descendants())
                {
                    // Blocks with a null source or a source that is not a LazyNode are left
                    // untouched.
                    ParseNode proc = fb.src;
                    if ((proc != null) && (proc instanceof LazyNode))
                    {
                        if (((LazyNode) proc).isProcedure())
                            fb.setExpanded(true);
                    }
                }
                // Called once, after every matching block's expanded flag has been set in the
                // loop.
                model.reload();
            }
        });

        item = new JMenuItem(Messages.getString("PlSqlFoldingPlugin.2") + name, OracleIcons.getIcon("collapseall.png")); //$NON-NLS-1$ //$NON-NLS-2$
        menu.add(item);
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                PlSqlFoldingModel.TypedFoldingBlock root =
                        (PlSqlFoldingModel.TypedFoldingBlock) model.getRoot();
                for (PlSqlFoldingModel.TypedFoldingBlock fb : root.descendants())
                {
                    ParseNode proc = fb.src;
                    if ((proc != null) && (proc instanceof LazyNode))
                    {
                        if (((LazyNode) proc).isProcedure())
                            fb.setExpanded(false);
                    }
                }
                model.reload();
            }
        });

        // Statement items
        item = new JMenuItem(Messages.getString("PlSqlFoldingPlugin.3"), OracleIcons.getIcon("expandall.png")); //$NON-NLS-1$ //$NON-NLS-2$
        menu.add(item);
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                PlSqlFoldingModel.TypedFoldingBlock root = (PlSqlFoldingModel.TypedFoldingBlock) model.getRoot();
                for (PlSqlFoldingModel.TypedFoldingBlock fb : root.descendants())
                {
                    ParseNode proc = fb.src;
                    if ((proc != null) && (proc instanceof LazyNode))
                    {
                        // Unlike isProcedure, the statement test needs the parse output captured
                        // when the menu was built.
                        if (((LazyNode) proc).isStmt(output))
                            fb.setExpanded(true);
                    }
                }
                model.reload();
            }
        });

        item = new JMenuItem(Messages.getString("PlSqlFoldingPlugin.4"), OracleIcons.getIcon("collapseall.png")); //$NON-NLS-1$ //$NON-NLS-2$
        menu.add(item);
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                PlSqlFoldingModel.TypedFoldingBlock root = (PlSqlFoldingModel.TypedFoldingBlock) model.getRoot();
                for (PlSqlFoldingModel.TypedFoldingBlock fb : root.descendants())
                {
                    ParseNode proc = fb.src;
                    if ((proc != null) && (proc instanceof LazyNode))
                    {
                        if (((LazyNode) proc).isStmt(output))
                            fb.setExpanded(false);
                    }
                }
                model.reload();
            }
        });

        return menu;
    }
}
