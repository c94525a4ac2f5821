/*
 * Adds a quick-outline item to the code editor's context menu and opens the outline window when it
 * is picked. init returns at once unless running stand-alone; otherwise it registers the outline
 * window as a dockable factory and attaches the shared instance as a context-menu listener. Each
 * time the menu opens, menuWillShow adds the item only for a PlSqlNode whose short label does not
 * start with anon_block. The action is created on first use with this object as its controller,
 * and firing it shows the window and rebuilds its tree from the current view.
 */
package oracle.dbtools.raptor.plsql.structure;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.plsql.Messages;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.docking.DockStation;
import oracle.ide.docking.DockUtil;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.view.View;

/**
 * Registers the OutlineWindow docking context and adds a menu item to the
 * right-click context menu on the code editor.
 * 
 */
public class OutlineMenu implements Controller, ContextMenuListener {
	/**
	 * The label text is read from the message bundle when the class loads.
	 */
	public static String QUICK_OUTLINE = Messages.getString("QuickOutline");
	
	/**
	 * The command id is looked up or created by this fixed name, so every use shares one id.
	 */
	private static int cmdOutline = Ide.findOrCreateCmdID("oracle.dbtools.raptor.plsql.structure.OUTLINE");
	private IdeAction actionOutline = null;
	
	private static OutlineMenu _instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static OutlineMenu getInstance(){
		if(_instance==null)
		  _instance = new OutlineMenu();
		return _instance; 
	}

	/**
	 * The window is shown before its panel rebuilds the tree for the context's view; the cast
	 * assumes the window's GUI is an OutlinePanel.
	 */
	public boolean handleEvent(IdeAction action, Context context) {

		OutlineWindow outline = OutlineWindow.getInstance();
		DockUtil.showDockableWindow(outline);

		// TODO: move the parsing and sorting out of the UI thread.
		View view = context.getView();
		((OutlinePanel)outline.getGUI()).buildNewOutlineTree(view);
		return true;
	}


	public boolean update(IdeAction action, Context context) {
		return false;
	}

	public boolean handleDefaultAction(Context context) {
		return false;
	}

	public void menuWillShow(ContextMenu menu) {
		// A null menu or a menu without a context adds nothing.
		Context context = menu == null ? null : menu.getContext();
		if (context == null) {
			return;
		}
		Node node = context.getNode();
		if (!(node instanceof PlSqlNode)) {
			// outline don't makes sense if not PlSqlNode
			return;
		}
		
		// hack to avoid Anonymous blocks
		String label = node.getShortLabel();
		// Lower-casing makes the anon_block check case-insensitive; a null label passes and gets
		// the item.
		if (label != null && label.toLowerCase().startsWith("anon_block")) {
			return;
		}
		
		// The action is created once and reused, so later menu openings do not register this
		// controller again.
		createAction();

		menu.add(menu.createMenuItem(actionOutline));
	}
	
	public void menuWillHide(ContextMenu contextmenu) {
	}	
	

	private void createAction(){
		if (actionOutline==null) {
			actionOutline = IdeAction.get(cmdOutline, null, QUICK_OUTLINE, null, null, null, null, true);
			actionOutline.addController(this);
		}
	}
	public static void init() {
		if (!RaptorExtensionConstants.isStandAlone()) {
			return;
		}
		// A registration failure is caught, so the context-menu listener below is still attached.
		try {
			DockStation.getDockStation().registerDockableFactory(
					"OUTLINE_VIEW_TYPE",
					OutlineWindow.getInstance());
		} catch (Exception e) {
			// Not critical... just no docking window
		}
		EditorManager em = EditorManager.getEditorManager();
		ContextMenu ctxtMenu = em.getContextMenu();
		ctxtMenu.addContextMenuListener(OutlineMenu.getInstance());

		Ide.getKeyStrokeContextRegistry();
	}

	private void initAction() {
		String viewFind = QUICK_OUTLINE;
		// The mnemonic marker is stripped from the label and its key code is passed separately.
		String label = StringUtils.stripMnemonic(viewFind);
		Integer mnemonic = new Integer(
				StringUtils.getMnemonicKeyCode(viewFind));

		if (actionOutline == null) {
			actionOutline = IdeAction.get(cmdOutline, null, label, null,
					mnemonic, null, null, null, false);
			actionOutline.setEnabled(true);
		}
		// add listening to menu pick.
		actionOutline.addController(this);
		actionOutline.setEnabled(true);
	}
}
