package oracle.dbtools.raptor.databasecopy;

import java.util.HashMap;

import oracle.dbtools.raptor.extract.models.ExtractListModel;

/**
 * Copies chosen objects with their data, running the DDL lists around the data move in order.
 */
public class ObjectsCopy extends CopyAPI
{
  public ObjectsCopy(HashMap<String, Boolean> selectedOptions)
  {
    super(selectedOptions);
  }

  // ==============================================================================
  // Schema Extract - database copy with data
  // ==============================================================================
  @Override
  protected void databaseCopyData()
  {
    // With truncate, the disable-constraints list then the truncate list run on the entries that
    // exist in the destination before any rows move.
    if (isTruncateData())
    {
      getExtractListAndExecuteDDL(ExtractListModel.TYPE_DISABLE_CONSTRAINTS, ExtractListModel.OPT_EXISTS_DEST, getDestinationConn());
      //Execute DDL that needs to be created prior to data being moved from the source database to the destination database.
      getExtractListAndExecuteDDL(ExtractListModel.TYPE_TRUNCATE, ExtractListModel.OPT_EXISTS_DEST, getDestinationConn());
    }
    // Schema mode 0: rows go into the destination user's own tables, whatever the truncate option
    // says; truncation is left to the DDL lists above.
    getExtractListAndCopyData(ExtractListModel.TYPE_DATA, getSourceConn(), getDestinationConn(), 0);
    //Execute DDL that needs to be created after moving the data to the destination database from the source database
    getExtractListAndExecuteDDL(ExtractListModel.TYPE_CREATE_POST_DATA, 0, getDestinationConn());
    // The enable-constraints list runs after the move only when the disable-constraints and
    // truncate lists ran before it.
    if(isTruncateData())
    {
      getExtractListAndExecuteDDL(ExtractListModel.TYPE_ENABLE_CONSTRAINTS, ExtractListModel.OPT_EXISTS_DEST, getDestinationConn());
    }
  }
}
