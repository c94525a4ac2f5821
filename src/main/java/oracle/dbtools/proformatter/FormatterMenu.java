/*
 * Adds two SQL format commands to the IDE. One formats the current SQL in place; the other first
 * opens a dialog to choose a destination and an output type. A lazily created single instance acts
 * as controller for both actions and as listener on the editor's context menu. There it adds both
 * items only for SQL and PL/SQL nodes or code editor views. init must run first, since it builds
 * the actions that menuWillShow adds. Both commands run through the IDE CommandProcessor, and
 * failures are logged as warnings rather than shown to the user.
 */
package oracle.dbtools.proformatter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.WaitCursor;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.ide.view.View;
import oracle.javatools.editor.BasicEditorPane;

public class FormatterMenu implements Controller, ContextMenuListener {

    /**
     * Key binding definitions, loaded from the class path by init.
     */
    private static final String ACCELERATOR_FILE =
        "oracle/dbtools/proformatter/accelerators.xml";
    private static FormatterMenu _instance = null;

    /**
     * Returns the one shared instance, creating it on the first call; init registers this same
     * instance everywhere.
     */
    public static FormatterMenu getInstance() {
        if (_instance == null) {
            _instance = new FormatterMenu();
        }
        return _instance;
    }

    /**
     * Localized menu labels that may contain a mnemonic marker, which initAction splits into a
     * title and a key code.
     */
    public static String FORMAT_SQL = SQLFormatterArb.getString("FORMAT_SQL");
    public static String FORMAT_SQL_POPUP =
        SQLFormatterArb.getString("FORMAT_SQL_POPUP");
    /**
     * Command IDs are looked up by fixed names, so the existing ID is returned if one was already
     * created.
     */
    public static int FORMAT_ID =
        Ide.findOrCreateCmdID("oracle.dbtools.proformatter.FormatterMenu.FORMAT_ID");
    public static int FORMAT_POPUP_ID =
        Ide.findOrCreateCmdID("oracle.dbtools.proformatter.FormatterMenu.FORMAT_POPUP_ID");

    private IdeAction actionFormat = null; // Format SQL in place
    private IdeAction actionFormatPopup = null; // Format SQL to a chosen destination and type
    private static JMenu menuRefactor = null;

    public void initAction() {

        // Each action is built only once, from its label with the mnemonic stripped into a key
        // code; only the format action gets an icon. This instance is then added as controller of
        // both, and both are enabled.
        if (actionFormat == null) {
            String label = FormatterMenu.FORMAT_SQL;
            String title = StringUtils.stripMnemonic(label);
            Integer mnemonic = StringUtils.getMnemonicKeyCode(label);
            actionFormat =
                    IdeAction.get(FORMAT_ID, null, title, null, mnemonic, SQLFormatterArb.getIcon("FORMAT_ICON"),
                          null, false);
            actionFormat.setEnabled(true);
        }

        if (actionFormatPopup == null) {
            String label = FormatterMenu.FORMAT_SQL_POPUP;
            String title = StringUtils.stripMnemonic(label);
            Integer mnemonic = StringUtils.getMnemonicKeyCode(label);

            actionFormatPopup =
                    IdeAction.get(FORMAT_POPUP_ID, null, title, null, mnemonic, null, null, false);
            actionFormatPopup.setEnabled(true);
        }

        actionFormat.addController(this);
        actionFormat.setEnabled(true);

        actionFormatPopup.addController(this);
        actionFormatPopup.setEnabled(true);
    }

    public static void init() {
        // Must run before the context menu is shown, because menuWillShow adds actionFormat and
        // actionFormatPopup, which stay null until initAction builds them.
        getInstance().initAction();
        EditorManager.getEditorManager().getContextMenu().addContextMenuListener(getInstance());

        //Load the accelerators file for this context
        Ide.getKeyStrokeContextRegistry().addAcceleratorDefinitionFile(getInstance().getClass().getClassLoader(),
                                                                       ACCELERATOR_FILE);
    }

    /**
     * Handles the format and format popup actions.
     *
     * @param ideAction
     * @param context
     * @return true if the action was handled
     */
    public boolean handleEvent(IdeAction ideAction, Context context) {
        // The wait cursor is shown only around the two known commands; any other ID returns false
        // so another controller can take it.
        boolean retVal = true;
        WaitCursor wp = Ide.getWaitCursor();

        int cmdId = ideAction.getCommandId();

        if (FormatterMenu.FORMAT_ID == cmdId) { // Format in place
            wp.show();
            invoke(context, null);
            wp.hide();
        } else if (FormatterMenu.FORMAT_POPUP_ID == cmdId) { // bring up preset formats box
            wp.show();
            // The popup command is passed to invoke as its ID in decimal text, which invoke
            // compares against.
            invoke(context,
                           new String[] { Integer.valueOf(FormatterMenu.FORMAT_POPUP_ID).toString() });
            wp.hide();
        } else {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Runs the in-place format, or the popup when args names the popup command.
     *
     * @param context
     * @param args
     */
    public boolean invoke(Context context, String[] args) {
        // Null args runs the in-place format. Otherwise only a first arg equal to the popup ID
        // text opens the dialog, and any other value does nothing. The result is true in every
        // case.
        if (args != null) {
            if (args[0].equals(Integer.valueOf(FormatterMenu.FORMAT_POPUP_ID).toString())) {
                executeCommandPopup(context);
            }
        } else {
            executeCommand(context);
        }
        return true;
    }

    private boolean executeCommand(Context clientContext) {
        boolean retVal = true;
        Context context = clientContext;
        // The command is built on the caller's context and handed to the CommandProcessor rather
        // than run directly. Its result code is unused, and the method always returns true.
        SQLFormatCommand command = new SQLFormatCommand(context);
        CommandProcessor cp = CommandProcessor.getInstance();
        try {
            int flag = cp.invoke(command);
            if (flag == 1) {
            }
        } catch (Exception e) {
            Logger.getLogger(getClass().getName()).log(Level.WARNING,
                                                       e.getStackTrace()[0].toString(), e);
        }

        return retVal;
    }

    private boolean executeCommandPopup(Context context) {
        final Context internalContext = context;
        // Single-element holder so the anonymous listener can set the result; it stays FALSE
        // unless the command returns 1.
        final Boolean[] retVal = { Boolean.FALSE };
        // Index 0 is the editor and index 1 the clipboard; the listener passes true to the command
        // only for the editor.
        final JComboBox m_destination =
            new JComboBox(new String[] { Messages.getString("EDITOR"), Messages.getString("CLIPBOARD") });
        // Fifteen output types in a fixed order. The selected index, 0 to 14, is passed to the
        // command unchanged, so reordering entries changes which type the command receives.
        final JComboBox m_type = new JComboBox(new String[] { oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.3"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.4"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.5"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.6"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.7"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.8"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.9"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.10"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.11"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.12"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.13"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.14"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.15"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.16"),
                                                              oracle.dbtools.proformatter.Messages.getString("ConfigPanelData.17") });

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        JLabel label =
            new JLabel(StringUtils.stripMnemonic(Messages.getString("OUTPUT_DESTINATION"))); //destination
        label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("OUTPUT_DESTINATION")));
        label.setLabelFor(m_destination);
        // Two-column grid: labels in column 0 and combo boxes in column 1, with destination on row
        // 0 and type on row 1.
        mainPanel.add(label,
                      new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0,
                                             0));
        mainPanel.add(m_destination,
                      new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                                             GridBagConstraints.BOTH,
                                             new Insets(10, 5, 0, 0), 0, 0));

        label = new JLabel(StringUtils.stripMnemonic(Messages.getString("OUTPUT_TYPE")));
        label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(Messages.getString("OUTPUT_TYPE")));
        label.setLabelFor(m_type);
        mainPanel.add(label,
                      new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                             GridBagConstraints.NONE, new Insets(10, 5, 0, 0), 0,
                                             0));
        mainPanel.add(m_type,
                      new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                                             GridBagConstraints.BOTH,
                                             new Insets(10, 5, 0, 0), 0, 0));

        //add a spacer, to push the preference fields up 
        mainPanel.setMinimumSize(new Dimension(400, 400));
        // Glue holding all the vertical weight in row 2 and all the horizontal weight in column 2
        // takes up the spare space, keeping the fields in the top left corner.
        mainPanel.add(Box.createVerticalGlue(),
                      new GridBagConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.WEST,
                                             GridBagConstraints.BOTH,
                                             new Insets(10, 5, 0, 0), 0, 0));
        mainPanel.add(Box.createHorizontalGlue(),
                      new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                                             GridBagConstraints.BOTH,
                                             new Insets(10, 5, 0, 0), 0, 0));

        //Allow UI to find help for this panel
        HelpSystem.getHelpSystem().registerTopic(mainPanel, "f1_idedidesetsqlformat_html");

        // The OK listener closes the dialog first, then builds and runs the command from the
        // current selections; exceptions are logged, not rethrown.
        UIUtils.showPanelAsDialog(mainPanel, Messages.getString("FORMAT_PROPERTIES"), new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {

                    ((JEWTDialog)e.getSource()).closeDialog(true);
                    SQLFormatToPropertiesCommand command =
                        new SQLFormatToPropertiesCommand(internalContext,
                                                         m_destination.getSelectedIndex() ==
                                                         0, m_type.getSelectedIndex());

                    CommandProcessor cp = CommandProcessor.getInstance();
                    try {
                        int flag = cp.invoke(command);
                        if (flag == 1) {
                            retVal[0] = Boolean.TRUE;
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(getClass().getName()).log(Level.WARNING,
                                                                   ex.getStackTrace()[0].toString(),
                                                                   ex);
                    }
                }
            });

        return retVal[0].booleanValue();
    }

    /**
     * Changes no action state and reports true for any command, leaving both actions as initAction
     * enabled them.
     */
    public boolean update(IdeAction ideAction, Context context) {
        return true;
    }

    public boolean handleDefaultAction(Context context) {
        return true;
    }

    @Override
    public void menuWillHide(ContextMenu contextMenu) {
    }

    @Override
    public void menuWillShow(ContextMenu menu) {
        // Nothing is added when there is no menu or no context.
        final Context context = menu == null ? null : menu.getContext();
        if (context == null) {
            return;
        }
        // Both items are added together, after whatever the menu already holds.
        if (isMenuAvailable(context)) {
            menu.add(menu.createMenuItem(actionFormat));
            menu.add(menu.createMenuItem(actionFormatPopup));
        }
    }

    /**
     * PL/SQL nodes of object type BLOCK are excluded first. Otherwise the node's class name is
     * matched by suffix, so any class named ...PlSqlNode, ...PlSqlBaseNode, ...TriggerNode or
     * ...WorksheetNode qualifies without being imported. SqlNode instances and a BasicEditorPane
     * view also qualify; everything else gets no items.
     */
    private static boolean isMenuAvailable(Context context) {
        final Node n = context.getNode();
        final View v = context.getView();
        if (n instanceof PlSqlNode && "BLOCK".equals(((PlSqlNode)n).getObjectType())) {
            return false;
        }
        if (n.getClass().getName().endsWith("PlSqlNode") ||
            n.getClass().getName().endsWith("PlSqlBaseNode") ||
            n.getClass().getName().endsWith("TriggerNode") ||
            n.getClass().getName().endsWith("WorksheetNode") ||
            n instanceof SqlNode || (Object)v instanceof BasicEditorPane) {
            return true;
        }
        return false;
    }

}
