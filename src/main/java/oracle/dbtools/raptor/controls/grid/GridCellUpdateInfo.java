package oracle.dbtools.raptor.controls.grid;

/**
 * Result of a single cell update: whether it was handled, any exception raised, and whether a
 * commit should follow.
 */
public class GridCellUpdateInfo {
  private boolean _isUpdateHandeled = false;
  private Exception _exception = null;
  private boolean _needsCommit = false;
  
  /**
   * Creates an instance
   * 
   * @param isUpdateHandeled
   * @param exception
   * @param needsCommit
   */
  public GridCellUpdateInfo(boolean isUpdateHandeled, Exception exception, boolean needsCommit) {
    _isUpdateHandeled = isUpdateHandeled;
    _exception = exception;
    _needsCommit = needsCommit;
  }
  
  /**
   * All fields keep their defaults: not handled, no exception, no commit.
   */
  public GridCellUpdateInfo() {
    
  }
  
  /**
   * @return true if it is handled and false it is not
   */
  public boolean isUpdateHandeled() {
    return _isUpdateHandeled;
  }
  
  /**
   * @return the exception or null if there is none
   */
  public Exception getUpdateException() {
    return _exception;
  }
  
  /**
   * @return true to commit these changes
   */
  public boolean needsCommit() {
    return _needsCommit;
  }
}
