/*
 * A single shared IDE message page with view id sqdev.script/Output; its title and tooltip come
 * from the message bundle. The synchronized getter creates it the first time it is asked for.
 */
package oracle.dbtools.raptor.scriptrunner.utils;

import oracle.dbtools.raptor.Messages;
import oracle.ide.layout.ViewId;
import oracle.ide.log.MessagePage;

public class ScriptMessagePage extends MessagePage {

	private static ScriptMessagePage _instance;

	public synchronized static ScriptMessagePage getScriptMessagePage(){
		if (_instance == null) {
    		_instance = new ScriptMessagePage();
    	}
    	return _instance;
	}
	
	ScriptMessagePage() {
		super(new ViewId("sqdev.script", "Output"), null, true);
	}

	public String getTitleName() {
		return Messages.getString("ScriptMessagePage.2");
	}

	@Override
	public String getToolTip() {
		return Messages.getString("ScriptMessagePage.3");
	}


}
