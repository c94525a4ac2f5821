/*
 * Edits numbers with a NumericSpinner; configure caches that spinner in m_editor.
 */
package oracle.dbtools.raptor.datatypes.ui.cell;

import oracle.dbtools.raptor.datatypes.DataType;

public class NumericCellEditor extends BaseCellEditor
{
  NumericSpinner m_editor;
        
  public NumericCellEditor()
  {
    super(new NumericSpinner());
  }
  
  public void configure(DataType dataType)
  {
    super.configure(dataType);
    m_editor = (NumericSpinner)this.getComponent();
  }
}
