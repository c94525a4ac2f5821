/*
 * Registers a set of PL/SQL editing actions with the IDE and offers them in the code editor's
 * context menu. init creates the seven IdeActions on the shared instance, subscribes that instance
 * to the editor context menu and loads the accelerator file; the order matters because
 * menuWillShow builds menu items from those action fields. When an item fires, handleEvent routes
 * by command id either to CaseConverter or to a helper object that it creates on first use and
 * keeps for later calls. menuWillShow decides for each context whether the Refactoring submenu and
 * the case item appear.
 */
package oracle.dbtools.raptor.refactor;

import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.text.JTextComponent;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.images.RaptorImagesArb;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.view.View;

// some sort of singleton
public class RefactorMenu implements Controller, ContextMenuListener {

    
    /**
     * Classpath resource handed to the key stroke registry in init, loaded through this class's
     * class loader.
     */
    private static final String ACCELERATOR_FILE = "oracle/dbtools/raptor/refactor/accelerators.xml";
    /**
     * Holds the object returned by getInstance, so init, the menu listener and every action
     * controller share the same actions and helpers.
     */
    private static RefactorMenu _instance = null;
   
    public static RefactorMenu getInstance() {
        if (_instance == null) {
            _instance = new RefactorMenu();
        }
        return _instance;
    }
    
    /**
     * Labels are resolved once at class load; they may carry a mnemonic marker, which initAction
     * strips and turns into a key code.
     */
    private static String UPPER_LOWER_INITCAP = Messages.getString("RefactorMenu.1"); //$NON-NLS-1$
    private static String EXTRACT_PROCEDURE = Messages.getString("RefactorMenu.2"); //$NON-NLS-1$
    private static String RENAME = Messages.getString("RefactorMenu.3"); //$NON-NLS-1$
    private static String OBFUSCATE = Messages.getString("RefactorMenu.obfuscate"); //$NON-NLS-1$
    
    private static String SURROUND = Messages.getString("SurroundWith"); //$NON-NLS-1$
    private static String FOR = Messages.getString("ForLoop"); //$NON-NLS-1$
    private static String WHILE = Messages.getString("WhileLoop"); //$NON-NLS-1$
    private static String BLOCK = Messages.getString("PlSqlBlock"); //$NON-NLS-1$
    
    
    /**
     * Ids are found or created by name, so every lookup of the same string yields the same id;
     * handleEvent compares against these to pick a handler.
     */
    private static int _cmdULI = Ide.findOrCreateCmdID("oracle.dbtools.raptor.refactor.RefactorMenu.CASE_ID");
    private static int _cmdEP = Ide.findOrCreateCmdID("oracle.dbtools.raptor.refactor.RefactorMenu.EXTR_PROC_ID");
    private static int _cmdRN = Ide.findOrCreateCmdID("oracle.dbtools.raptor.refactor.RefactorMenu.RENAME_ID");
    private static int _cmdOB = Ide.findOrCreateCmdID("oracle.dbtools.raptor.refactor.RefactorMenu.OBFUSCATE_ID");
    
    /**
     * Public because Surrounder keys its wrapper text by these ids and receives one of them in
     * surround.
     */
    public static int cmdFOR = Ide.findOrCreateCmdID("oracle.dbtools.raptor.refactor.RefactorMenu.FOR_ID");
    public static int cmdWHILE = Ide.findOrCreateCmdID("oracle.dbtools.raptor.refactor.RefactorMenu.WHILE_ID");
    public static int cmdBLOCK = Ide.findOrCreateCmdID("oracle.dbtools.raptor.refactor.RefactorMenu.BLOCK_ID");
    
    /**
     * Null until initAction runs; menuWillShow reads these fields, so init must come first.
     */
    private IdeAction actionUpperLowerInitcap = null;
    private IdeAction actionExtractProcedure = null;
    private IdeAction actionRename = null;
    private IdeAction actionObfuscate = null;
    
    private IdeAction actionFOR = null;
    private IdeAction actionWHILE = null;
    private IdeAction actionBLOCK = null;
    
    /**
     * The helpers below are created lazily in handleEvent and then reused, so any state they hold
     * carries over between invocations.
     */
    private ProcedureExtractor procExtractor = null;
    
    private Renamer renamer = null;
    
    private Obfuscator obfuscator = null;
    
    private Surrounder surrounder = null;
    
    /**
     * Each call passes the current field back in, so a second call reuses the existing actions but
     * registers this controller on them again.
     */
    public void initAction () {
              
        actionUpperLowerInitcap = initAction(UPPER_LOWER_INITCAP, actionUpperLowerInitcap, _cmdULI, RaptorImagesArb.getIcon("CASE"));
        
        actionExtractProcedure = initAction(EXTRACT_PROCEDURE, actionExtractProcedure, _cmdEP, null);
        actionRename = initAction(RENAME, actionRename, _cmdRN, null);
        actionObfuscate = initAction(OBFUSCATE, actionObfuscate, _cmdOB, null);
        
        actionFOR = initAction(FOR, actionFOR, cmdFOR, null);
        actionWHILE = initAction(WHILE, actionWHILE, cmdWHILE, null);
        actionBLOCK = initAction(BLOCK, actionBLOCK, cmdBLOCK, null);
    }

    /**
     * The label's mnemonic marker is removed for the display text and the marked letter's key code
     * becomes the mnemonic. A new IdeAction is built only when none is passed in; either way this
     * controller is added and the action is enabled.
     */
    private IdeAction initAction(String label, IdeAction action, int id, Icon icon) {
        String unmnemonicLabel = StringUtils.stripMnemonic(label);
        Integer mnemonic = new Integer(StringUtils.getMnemonicKeyCode(label));
        if (action == null) {
            action = IdeAction.get(id, null, unmnemonicLabel, null, mnemonic, icon, null, false);
            action.setEnabled(true);
        }
        action.addController(this);
        action.setEnabled(true);
        return action;
    }
    
    /**
     * Wires the actions, the context menu listener and the accelerator definitions; the
     * accelerators refer to the command ids created above.
     */
    public static void init() {
        // create individual actions
        getInstance().initAction();
        ContextMenu contextMenu = EditorManager.getEditorManager().getContextMenu();
        contextMenu.addContextMenuListener(getInstance());
        

    	Ide.getKeyStrokeContextRegistry().addAcceleratorDefinitionFile(getInstance().getClass().getClassLoader(),ACCELERATOR_FILE);
    }
    
    /**
     * Returns true once the id matches one of the seven actions and its handler has run; the
     * handlers' own results are ignored. Any other id falls through and returns false.
     */
    public boolean handleEvent(IdeAction action, Context context) {
        boolean reply = false;
        int id = action.getCommandId();
        if (_cmdULI == id) {
         
            CaseConverter.convert(context);
            return true;
        } else if (_cmdEP == id) {
            if (procExtractor == null) {
                procExtractor = new ProcedureExtractor();
            }
            procExtractor.extract(context);
            return true;
        } else if (_cmdRN == id) {
            if (renamer == null) {
                renamer = new Renamer();
            }
            renamer.rename(context);
            return true;
        } else if (_cmdOB == id) {
            if (obfuscator == null) {
                obfuscator = new Obfuscator();
            }
            obfuscator.obfuscate(context);
            return true;
        } else if (cmdFOR == id || cmdWHILE == id || cmdBLOCK == id) {
            if (surrounder == null) {
                surrounder = new Surrounder();
            }
            surrounder.surround(context, id);
            
            
            return true;
            
        }
        return reply;
    }
    /**
     * Returning true keeps every action enabled whatever the context.
     */
    public boolean update(IdeAction action, Context context) {
        return true;
    }
    
    /* 
     * this does absolutely nothing
    */
    public boolean handleDefaultAction(Context ctx) {
        return true;
    }
    
    public void menuWillHide(ContextMenu contextMenu) {
        
    }

    /**
     * Returns early when the menu has no context or isMenuAvailable rejects it. Extract, rename
     * and the third refactoring item go into a Refactoring submenu, and the Surround With submenu
     * holding FOR, WHILE and block is nested inside that Refactoring submenu, not added to the
     * context menu itself.
     */
    public void menuWillShow(ContextMenu contextMenu) {        
        
        Context context = contextMenu == null ? null : contextMenu.getContext();
        if (context == null) {
            return;
        }
        if (!isMenuAvailable(context)) {
            return;
        }
        String refName = Messages.getString("RefactorMenu.7"); //$NON-NLS-1$
        JMenu refactorMenu = contextMenu.createMenu(refName, StringUtils.getMnemonicKeyCode(refName));
        
        if (isPlsqlCodeEditor(context)) {
            // Added straight to the context menu, and only for PL/SQL object or trigger nodes; in
            // a worksheet the Refactoring submenu appears without it.
            contextMenu.add(contextMenu.createMenuItem(actionUpperLowerInitcap));
        }
        refactorMenu.add(contextMenu.createMenuItem(actionExtractProcedure));
        refactorMenu.add(contextMenu.createMenuItem(actionRename));
        refactorMenu.add(contextMenu.createMenuItem(actionObfuscate));
        
        refactorMenu.setSelected(false);
        
        contextMenu.add(refactorMenu);
        
        String surrName = Messages.getString("SurroundWith"); //$NON-NLS-1$
        JMenu surr = contextMenu.createMenu(surrName, StringUtils.getMnemonicKeyCode(surrName));
        surr.add(contextMenu.createMenuItem(actionFOR));
        surr.add(contextMenu.createMenuItem(actionWHILE));
        surr.add(contextMenu.createMenuItem(actionBLOCK));
        refactorMenu.add(surr);
    }

    /**
     * Anonymous blocks are rejected, recognized by object type BLOCK or by a short label starting
     * with anon_block in any case. Otherwise the node or view class must match the suffix test,
     * and the event that opened the menu must come from a text component.
     */
    private static boolean isMenuAvailable(Context context) {
        
        Node node = context.getNode();
        View view = context.getView();
        
        String shortLabel = node.getShortLabel();
        
        if (node instanceof PlSqlNode
                &&  ("BLOCK".equals(((PlSqlNode) node).getObjectType()) || (shortLabel != null && shortLabel.toLowerCase().startsWith("anon_block")))) {
            return false;
        }
      
        // Checked by class name suffix, not instanceof: a node class named, for example,
        // MyTriggerNode qualifies, while a PlSqlNode subclass with a different name does not.
        boolean ctx = node.getClass().getName().endsWith("PlSqlNode") || node.getClass().getName().endsWith("PlSqlBaseNode") || node.getClass().getName().endsWith("TriggerNode") || view.getClass().getName().endsWith("Worksheet");
        
        return ctx && context.getEvent().getSource() instanceof JTextComponent;
    }
    
    /**
     * Tells whether the case and capitalization menu item should be available.
     * 
     * @param context the active context head
     * @return true if the menu option makes sense
     */
    private static boolean isPlsqlCodeEditor(Context context) {
    		// PL/SQL database object
        Node node = context.getNode();
        
        // Same suffix test as isMenuAvailable without the Worksheet view, so worksheets get no
        // case item.
        boolean ctx = node.getClass().getName().endsWith("PlSqlNode") || node.getClass().getName().endsWith("PlSqlBaseNode") || node.getClass().getName().endsWith("TriggerNode");
        ctx = ctx && context.getEvent().getSource() instanceof JTextComponent;
        
        return ctx;
    }
}
