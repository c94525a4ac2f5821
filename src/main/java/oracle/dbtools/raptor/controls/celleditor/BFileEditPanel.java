/*
 * Edits a BFILE cell value by letting the user choose a database directory and a file name, then
 * handing that choice to the wrapped BFILEType. getTableData fills a properties table from the
 * value's name, length, existence flag and directory alias. load lists directories from
 * all_directories, opens a dialog seeded with the current alias and name, and keeps the user's
 * choice in dirAlias_new and fileName_new. processExtendedType then copies those two fields into
 * the BFILEType, so it acts on whatever load last left there. The image and text previews open the
 * file around the inherited rendering.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.editors.IDBEditor;
import oracle.dbtools.raptor.extendedtype.BFILEDirectory;
import oracle.dbtools.raptor.extendedtype.BFILEType;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.editor.EditorManager;
import oracle.ide.help.HelpSystem;
import oracle.sql.BFILE;

@SuppressWarnings( "serial" )
public class BFileEditPanel extends oracle.dbtools.raptor.controls.celleditor.ExtendedTypeEditPanel {
  /**
   * The same object as extendedType, held already cast so BFILE-specific calls need no further
   * cast.
   */
  protected BFILEType bfileType;
  /**
   * Pending directory alias and file name set by load; if either is null, processExtendedType
   * applies nothing and returns false.
   */
  private String dirAlias_new = null;
  private String fileName_new = null;

  public BFileEditPanel(ExtendedType oracleExtendedType) {
    super(oracleExtendedType);
    bfileType = (BFILEType)oracleExtendedType;
  }

  protected void createGUI() {
    createDefaultGUI();
  }

  protected String[][] getTableData() {
      BFILEType bfile = (BFILEType)extendedType;
      
      String size = "";
      String name = "";
      String fileExists = "";
      String directory = "";
        
      // Each property is read in its own try block, so one failing read leaves only that value as
      // "" while the other rows still show.
      try {
        size = Long.toString( bfile.length() );
      } catch( Exception ex ) {
      }
      try {
          name = bfile.getName();
      } catch( Exception ex ) {
      }
      try {
          fileExists = Boolean.toString( bfile.fileExists() );
      } catch( Exception ex ) {
      }
      try {
          directory = bfile.getDirAlias();
      } catch( Exception ex ) {
      }
      // Each row is a label and value pair, in the order name, size, existence, directory.
      return new String[][] { {Messages.getString("BFileEditPanel.4"), name}, 
                              {Translate.translate(Messages.getString("BFileEditPanel.5")), size},
                              {Translate.translate(Messages.getString("BFileEditPanel.6")), fileExists},
                              {Translate.translate(Messages.getString("BFileEditPanel.7")), directory}
                            };
    
  }

  protected void load() {

    BFILE bfile = bfileType.getOrigBFile();

    Connection conn = null;
    List<BFILEDirectory> list = new ArrayList<BFILEDirectory>();

    try {
      // The BFILE's own connection is preferred; only if obtaining it throws does the active
      // database editor's connection get used.
      conn = bfile.getOracleConnection();
    } catch ( Exception e ) {
      // Fall back to the connection of the current editor
      if ( EditorManager.getEditorManager().getCurrentEditor() instanceof IDBEditor ) {
        conn = ( (IDBEditor)EditorManager.getEditorManager().getCurrentEditor() )
            .getConnection();
      }
    }


    PreparedStatement dirSql;
    try {
      // Columns 1 to 3 of each row go, by position, into a BFILEDirectory; an SQLException is only
      // logged, so the dialog still opens with whatever rows were read, possibly none.
      dirSql = conn.prepareStatement("select  * from all_directories");
      ResultSet dirRs = dirSql.executeQuery();
      if ( dirRs != null ) {
        while ( dirRs.next() ) {
          list.add( new BFILEDirectory( dirRs.getString( 1 ), dirRs.getString( 2 ),
                                     dirRs.getString( 3 ) ) );
        }
      }
    } catch ( SQLException e ) {
      Logger.getLogger( getClass().getName() ).
          log( Level.WARNING, e.getStackTrace()[0].toString(), e );
    }

    // Seeds the pending fields from the current value so the dialog preselects them; if either
    // getter throws, the fields keep their earlier values.
    if (bfileType.getOrigBFile() != null) {
    	try {
    		dirAlias_new = bfileType.getDirAlias();
    		fileName_new = bfileType.getName();
    	} catch (Exception e) {}
    }
    
    // The preselected directory carries only its alias; owner and path are null.
    final BFileInsertPanel bfPnl =
      new BFileInsertPanel( list, new BFILEDirectory( null, dirAlias_new, null ), fileName_new );
    final JEWTDialog jDialog =
      OnePageWizardDialogFactory.createJEWTDialog( bfPnl, bfPnl,
                                                   ControlsArb.getString( "RESULTSET_EDIT_VALUE_TITLE" ) );
    HelpSystem.getHelpSystem().registerTopic(bfPnl, "f1_extendeddataedit_html");
    // Vetoes a close of the dialog, showing a translated message, unless a directory is chosen and
    // the file name is non-empty.
    jDialog.addVetoableChangeListener( new VetoableChangeListener() {
        @Override
        public void vetoableChange( PropertyChangeEvent pce ) throws PropertyVetoException {
          if ( "closed".equals( pce.getPropertyName() ) &&
               Boolean.TRUE.equals( pce.getNewValue() ) ) {
            final Object src = pce.getSource();
            if ( bfPnl.getDir() == null || bfPnl.getFile() == null ||
                 bfPnl.getFile().length() <= 0 ) {
              throw new PropertyVetoException( Translate.translate( Messages.getString("BFileEditPanel.11") ), pce );
            }
          }
        }
      } );

    jDialog.setResizable(true);
    jDialog.setOKButtonEnabled(true);

    boolean selected = WizardLauncher.runDialog( jDialog );

    // After OK, the choice is kept only when it differs from the seeded values; otherwise both
    // fields become null. Example: seeded alias "D" and file "a.jpg", user confirms the same pair,
    // so both become null and processExtendedType returns false. On cancel the seeded values stay.
    if ( selected ) {
      String dirAlias = bfPnl.getDir();
      String fileName = bfPnl.getFile();
      if ( dirAlias != null && fileName != null && 
      	  (!dirAlias.equals(dirAlias_new) || !fileName.equals(fileName_new) )) {
          dirAlias_new = dirAlias;
          fileName_new = fileName;       
      } else {
      	dirAlias_new = null;
       	fileName_new = null;       
      }
    }
  }

  /**
   * Holds a directory's owner, name and path; toString returns only the name, so a list or combo
   * box shows the name.
   */
  protected class DbDirectory {

    private String owner;
    private String name;
    private String path;

    public DbDirectory( String owner, String name, String path ) {
      this.owner = owner;
      this.name = name;
      this.path = path;
    }

    public String toString() {
      return this.name;
    }

    public String getName() {
      return name;
    }

    public String getOwner() {
      return owner;
    }

    public String getPath() {
      return path;
    }
  }

  /**
   * The inherited saveToDisk runs first; the value is then updated, and true returned, only when
   * both pending fields are set.
   */
  protected boolean processExtendedType() {
      saveToDisk();
      
      if (dirAlias_new != null && fileName_new != null) {
    	  bfileType.setDirAlias_new(new BFILEDirectory(null, dirAlias_new, null));
    	  bfileType.setFileName_new(fileName_new);
      } else { return false; }
      
      return true;
  }

  /**
   * The file is opened before the inherited renderer reads its content and closed afterwards; any
   * failure clears both the icon and the text of the image label.
   */
  public void showAsImage( ExtendedType ext_type ) {
      try {
          BFILEType bfile = (BFILEType)ext_type;
          bfile.openFile();
          super.showAsImage( ext_type );
          bfile.closeFile();
      } catch ( Exception ex ) {
          imageLabel.setIcon( null );
          imageLabel.setText( null );
      }
  }

  /**
   * Same open-render-close sequence as showAsImage; any failure is ignored.
   */
  protected void showAsText( ExtendedType ext_type ) {
      try {
          BFILEType bfile = (BFILEType)ext_type;
          bfile.openFile();
          super.showAsText( ext_type );
          bfile.closeFile();
      } catch ( Exception ex ) {
      }
  }
  
  protected Component getDefaultComponent() {
    return this;
  }

  
  
}
