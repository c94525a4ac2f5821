package oracle.dbtools.raptor.databasecopy;

import java.util.HashMap;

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
    // With truncate, list 7 then list 5 run on the entries matching filter 104 before any rows
    // move.
    if (isTruncateData())
    {
      getExtractListAndExecuteDDL(7, 104, getDestinationConn());
      //Execute DDL that needs to be created prior to data being moved from the source database to the destination database.
      getExtractListAndExecuteDDL(5, 104, getDestinationConn());
    }
    // Truncate is passed as 0 here whatever the option says; truncation is left to the DDL lists
    // above.
    getExtractListAndCopyData(8, getSourceConn(), getDestinationConn(), 0);
    //Execute DDL that needs to be created after moving the data to the destination database from the source database
    getExtractListAndExecuteDDL(3, 0, getDestinationConn());
    // The matching list 6 runs after the move only when lists 7 and 5 ran before it.
    if(isTruncateData())
    {
      getExtractListAndExecuteDDL(6, 104, getDestinationConn());
    }
  }
}
