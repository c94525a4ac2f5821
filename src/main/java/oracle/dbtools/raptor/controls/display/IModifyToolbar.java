/*
 * Declares a hook to change a Toolbar, either alone or given a map of inputs.
 */
package oracle.dbtools.raptor.controls.display;

import java.util.Map;

import oracle.ide.controls.Toolbar;

public interface IModifyToolbar {
	public void modifyToolbar(Toolbar toolbar);
	public void modifyToolbar(Toolbar toolbar, Map<String, Object> inputs);

}
