/*
 * Preferences page that embeds the export wizard's delimited format options panel, created in
 * EXPORT_PREFERENCES mode. The constructor lays it out, onEntry does nothing, and onExit stores
 * the panel's format properties through the traversal context. A failure while building is logged
 * as a warning instead of escaping the constructor.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JPanel;

import oracle.dbtools.raptor.datatools.core.BaseDataFormat;
import oracle.dbtools.raptor.export.wizard.ExportFormatOptionsPanel;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ExportDelimitedPreferences extends DefaultTraversablePanel {

   private ExportFormatOptionsPanel _formatOptions;
   private JPanel _dataPanel;
   /**
    * Pre-incremented at each use, giving the options panel grid row 1 and the glue row 2.
    */
   private int _row;
   private static final long serialVersionUID = -2739487292165944123L;

   public ExportDelimitedPreferences() {
      setHelpID("f1_dbworksheetExportparam_html"); 

      try {
        jbInit();
      } catch (Exception e) {  
        // The first stack frame serves as the log message; the exception is attached for the
        // complete trace.
        Logger.getLogger(getClass().getName()).log(Level.WARNING,e.getStackTrace()[0].toString(),e); 
      }
   }

   private void jbInit() throws Exception {
     setLayout(new GridBagLayout());
     
    // The format name is passed lower-cased, as "delimited".
    _formatOptions=new ExportFormatOptionsPanel(BaseDataFormat.EXPORT_PREFERENCES,"Delimited".toLowerCase());
     
     _dataPanel=_formatOptions.getFormatPanel();
     this.add(_dataPanel,
         new GridBagConstraints(0, ++_row, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                GridBagConstraints.HORIZONTAL,
                                new Insets(10,0,0,0), 0, 0));
      // Glue weighted 1.0 in both directions takes the leftover space, keeping the options panel
      // at the top left.
      this.add(Box.createGlue(),
           new GridBagConstraints(0, ++_row, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                  GridBagConstraints.NONE, new Insets(0,0,0,0), 0,
                                  0));
   }

   public void onEntry(TraversableContext tc) {
   }

   /**
    * A TraversalException from saving is passed on to the caller.
    */
   public void onExit(TraversableContext tc) throws TraversalException {
      _formatOptions.getFormatProperties().saveFormatPreferences(tc);
   }
}
