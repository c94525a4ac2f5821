/*
 * On its first call, getInstance registers QueryBuilderEditor with the editor manager as the
 * editor for QueryBuilderNode. A node opened after that call maps to this editor. The controller
 * itself handles and enables no action.
 */
package oracle.dbtools.raptor.queryBuilder;

import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.MenuSpec;

public class QueryBuilderController implements Controller {

	private static QueryBuilderController _instance;
	
	private QueryBuilderController() {
		
	}
	
	/**
	 * Synchronized, so the editor registration runs exactly once even if several threads call at
	 * once.
	 */
	public synchronized static QueryBuilderController getInstance() {
		if (_instance == null) {
			_instance = new QueryBuilderController();
			Class[] supportedNodeTypes = new Class[] {QueryBuilderNode.class};
			EditorManager.getEditorManager().register(new EditorAddin() {
				
				@Override
				public Class getEditorClass() {
					return QueryBuilderEditor.class;
				}

				@Override
				public MenuSpec getMenuSpecification() {
					return new MenuSpec(Messages.getString("QueryBuilderController.0"), null, null);
				}

				@Override
				public boolean restoreAtStartup() {
					// Query builder editors are not reopened at startup.
					return false;
				}
			}, supportedNodeTypes);
		}
		
		return _instance;
	}
	
	@Override
	public boolean handleEvent(IdeAction action, Context context) {
		return false;
	}

	@Override
	public boolean update(IdeAction action, Context context) {
		return false;
	}

}
