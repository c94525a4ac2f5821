/*
 * Edits BLOB-style cell values: a table shows LOB properties, and the user can pick a local file
 * whose bytes replace the value. The constructor keeps loading enabled only for BLOBType values.
 * getTableData always shows the length and adds empty, temporary and open flags for BLOBType. load
 * picks a file through URLChooser and stores its URL, both for this panel and in a static field
 * shared by every instance. processExtendedType then streams that file into the value through
 * setFromDiskStream.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.extendedtype.BLOBType;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.extendedtype.GenericBlobType;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.net.URLChooser;

@SuppressWarnings( "serial" )
public class BLOBEditPanel extends ExtendedTypeEditPanel {
    /**
     * URL picked by the last approved load on this panel; while it is null, processExtendedType
     * returns false.
     */
    protected URL loadFromURL = null;
    /**
     * Static, so the chooser in any BLOB panel reopens at the file most recently picked in any of
     * them.
     */
    protected static URL _lastLoadUrl = null;
    protected GenericBlobType blobType;
    protected JCheckBox jButton3;
    protected static boolean showImage = false;

    public BLOBEditPanel( ExtendedType oracleExtendedType ) {
        super( oracleExtendedType );
        blobType = (GenericBlobType)oracleExtendedType;
        // Only BLOBType values can be loaded from a file; for any other GenericBlobType the load
        // button is disabled.
        if ( !( blobType instanceof BLOBType ) ) {
            loadButton.setEnabled( false );
        }
    }

    protected void createGUI() {
        createDefaultGUI();
    }

    protected String[][] getTableData() {
        String size = "";
        String temporary = "";
        String emptyLob = "";
        String open = "";

        GenericBlobType tmpBlobType = (GenericBlobType)extendedType;

        try {
            // Length is read for every GenericBlobType; a failing read leaves it as "".
            size = Long.toString( tmpBlobType.length() );
        } catch ( Exception ex ) {
        }

        if( tmpBlobType instanceof BLOBType) {
            BLOBType blb = (BLOBType)tmpBlobType;

            try {
                temporary = Boolean.toString( blb.isTemporary() );
            } catch ( Exception ex ) {
            }
            try {
                emptyLob = Boolean.toString( blb.isEmptyLob() );
            } catch ( Exception ex ) {
            }
            try {
                open = Boolean.toString( blb.isOpen() );
            } catch ( Exception ex ) {
            }

            return new String[][] { 
                    { Translate.translate( Messages.getString("BLOBEditPanel.4") ), size }, 
                    { Translate.translate( Messages.getString("BLOBEditPanel.5") ), emptyLob },
                    { Translate.translate( Messages.getString("BLOBEditPanel.6") ), temporary },
                    { Translate.translate( Messages.getString("BLOBEditPanel.7") ), open } 
            };
        }
        // Values that are not BLOBType get a single row holding the size under their own label.
        return  new String[][] { 
                { Translate.translate( Messages.getString("BLOBEditPanel.8") ), size }
        };
    }

    protected void load() {
        URLChooser chooser = new URLChooser();
        chooser.setDefaultTitle( Messages.getString("BLOBEditPanel.9") );
        chooser.setSelectionMode( 0 );
        chooser.setSelectionScope( 0 );
        chooser.clearChooseableURLFilters();
        // On first use the chooser starts at the user's home directory; a MalformedURLException
        // leaves the chooser's own default.
        if ( _lastLoadUrl == null ) {
            try {
                // Preselect the user's home directory
                String name = System.getProperty( "user.home" );
                File mydocs = new File( name );
                URL mydocsurl = mydocs.toURL();
                chooser.setSelectedURL( mydocsurl );
            } catch ( MalformedURLException e ) {
            }
        } else {
            chooser.setSelectedURL( _lastLoadUrl );
        }
        // If the preselected location is a directory, the name from getFileName is appended so the
        // dialog proposes a file inside it; for example a home URL ending in "/u" with name
        // "x.bin" becomes ".../u/x.bin".
        File path = new File( chooser.getSelectedURL().getFile() );
        if ( path.isDirectory() ) {
            try {
                chooser.setSelectedURL( new URL( chooser.getSelectedURL() + File.separator + getFileName() ) );
            } catch ( MalformedURLException e ) {
            }
        }
        // Only an approved dialog updates the panel's URL and the shared last URL; a cancel leaves
        // both as they were.
        if ( chooser.showSaveDialog( this ) == JFileChooser.APPROVE_OPTION ) {
            loadFromURL = chooser.getSelectedURL();
            _lastLoadUrl = chooser.getSelectedURL();
        }
    }
    public URL getLoadFromURL() {
        return loadFromURL;
    }

    protected boolean processExtendedType() {
        // The inherited saveToDisk runs first. Then the path part of the chosen URL is opened as a
        // file and its stream handed to the value; a missing file is reported through
        // ExceptionHandler and returns false.
        saveToDisk();

        URL inUrl = getLoadFromURL();
        if ( inUrl != null ) {
            FileInputStream fin = null;
            try {
                fin = new FileInputStream( inUrl.getFile() );
                blobType.setFromDiskStream( fin );
                return true;
            } catch ( FileNotFoundException e ) {
                ExceptionHandler.handleException( e );
                return false;
            }
        } else {
            return false;
        }
    }

    protected Component getDefaultComponent() {
        return this;
    }

}
