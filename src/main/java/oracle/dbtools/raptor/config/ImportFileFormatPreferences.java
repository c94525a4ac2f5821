/*
 * Provides an import preferences page with no controls. The constructor sets only the help topic
 * and a GridBagLayout, and both traversal callbacks are empty, so the page reads and writes no
 * preference.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ImportFileFormatPreferences extends DefaultTraversablePanel
{

  /** This will be used to uniquely identify the class for serialization */
  private static final long serialVersionUID = -2739487292165944123L;

  public ImportFileFormatPreferences()
  {
    super();   
    this.setHelpID("f1_dbworksheetImportparam_html");
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      // A construction failure is logged, with its top stack frame as the message, rather than
      // thrown.
      Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getStackTrace()[0].toString(), ex);
    }
  }

  private void jbInit() throws Exception
  {

    this.setLayout(new GridBagLayout());


  }
 

  @Override
  public void onEntry(TraversableContext context)
  {

  }

  @Override
  public void onExit(TraversableContext context) throws TraversalException
  {

  }

}
