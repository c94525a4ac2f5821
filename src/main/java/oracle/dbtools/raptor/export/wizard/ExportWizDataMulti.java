/*
 * Export wizard data step that behaves as ExtractWizDataMulti, except that its exit transition is
 * always the fixed string "Fin".
 */
package oracle.dbtools.raptor.export.wizard;

import oracle.dbtools.raptor.extract.ui.wizard.ExtractWizDataMulti;

public class ExportWizDataMulti extends ExtractWizDataMulti {
		
	private static final long serialVersionUID = 1L;

	@Override
	public Object getExitTransition(){
		return "Fin";
	}

}
