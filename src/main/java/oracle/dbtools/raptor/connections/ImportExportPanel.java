package oracle.dbtools.raptor.connections;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.dbtools.raptor.ConnectionArb;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.ide.controls.WaitCursor;
import oracle.ide.help.HelpSystem;
import oracle.ide.net.DefaultNameGenerator;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.net.WildcardURLFilter;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.SwingWorker;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.ModelUtil;
import oracle.jdeveloper.db.DatabaseConnections;
import oracle.jdeveloper.db.migration.CMConnectionsReader;

/**
 * Represents the controls used to import and export
 * connection definitions.
*/
public class ImportExportPanel extends JPanel 
  implements ActionListener, ListSelectionListener, DocumentListener, FocusListener, KeyListener
{
   //Set when the connections were read from an old-format CM connections file.
  public boolean oldCM=false;
  
  /**
   * Indicates that the file field has been changed so the connection list
   * needs to be refreshed.
   *
   * @see #BROWSE_ACTION
   */
  private static final String FIELD_ACTION  = "FIELD"; //$NON-NLS-1$

  private static final long serialVersionUID = 0L;

  /**
   * Indicates that the browse button has been pressed.
   *
   * @see #FIELD_ACTION
   */
  private static final String BROWSE_ACTION = "BROWSE"; //$NON-NLS-1$

  /**
   * Chooser filter for connection properties files.
   */
  public static final WildcardURLFilter PROPS_FILTER =
    new WildcardURLFilter( 
      ConnectionArb.getString( "IMPEXP_PROPS_FILTER_MASK" ),
      URLFileSystem.isLocalFileSystemCaseSensitive(),
      ConnectionArb.getString( "IMPEXP_PROPS_FILTER_NAME" )
    );

  /**
   * The XML filter is the default in both modes; the properties filter is offered only when
   * importing.
   */
  public static final WildcardURLFilter XML_FILTER =
    new WildcardURLFilter( 
      ConnectionArb.getString( "IMPEXP_XML_FILTER_MASK" ),
      URLFileSystem.isLocalFileSystemCaseSensitive(),
      ConnectionArb.getString( "IMPEXP_XML_FILTER_NAME" )
    );



  private GridBagLayout layout = new GridBagLayout();
  private String mode = "IMPORT";

  /**
   * Holds label before file chooser field
   */
  private JLabel fileLabel = new JLabel();

  /**
   * Field used to show and specify an import or export file.
   */
  private URLTextField fileField = new URLTextField();

  /**
   * Allows the user to choose the file using a file chooser.
   * @see #BROWSE_ACTION
   */
  private JButton browseButton = new JButton();

  /**
   * Holds label before the list of connections
   */
  private JLabel instructionLabel = new JLabel();

  private JScrollPane scrConns = new JScrollPane();

  /**
   * The list showing all of the installed connections.
   */
  private JList connectionList = new JList();

  /**
   * Holds the instructions
   */
  private MultiLineLabel hintLabel = new MultiLineLabel();
  
  private JLabel lblMsg = new JLabel();

  private JEWTDialog m_dlg;

  /**
   * The URL last passed through handleFile, used to skip reloading the same file.
   */
  private URL _url;
  private String m_store;
  private boolean m_quiet = false;
  
  /**
   * Constructs the panel. By default it is in Import mode. Use setMode()
   * to switch modes.
   * @param store the connection store to list connections from
   */
  public ImportExportPanel( String store ) {
    m_store = store;
    
    try
    {
      jbInit();
      postInit();
    }
    catch ( Exception exception )
    {
      // Init failures are logged, not rethrown, so the panel can be returned with only some of its
      // controls set up.
      Logger.getLogger(getClass().getName()).log(Level.WARNING, exception.getStackTrace()[0].toString(),exception);
    } // end try/catch
  } // end constructor

  public Component getDefaultFocus()
  {
    return fileField;
  } // end getDefaultFocus

  /**
   * A non-directory path with no suffix gets ".xml" appended; for example ".../conns" becomes
   * ".../conns.xml". A path that already has a suffix is returned unchanged.
   */
  public URL getSelectedURL() {
    URL url = fileField.getURL();
    if (!URLFileSystem.isDirectoryPath(url) 
    		&& "".equals(URLFileSystem.getSuffix(url))) {
        URL parent = URLFileSystem.getParent(url);
        String fileName = URLFileSystem.getFileName(url);
        url = URLFactory.newURL(parent, fileName + ".xml");
    }
    return url;
  }
  
  /**
   * Returns the chosen connections
   */
  public Object[] getSelectedValues() {

      // The list model holds the raw connection strings. The names returned here come from
      // Connections.getConnectionName, the same call the renderer uses for display.
      Object[] os = connectionList.getSelectedValues();
      Object[] ret = new Object[os.length];
      for (int i = 0; i < os.length; i++) {
        ret[i] = Connections.getConnectionName((String)os[i]);
      }
      return ret;
    }

  void jbInit() throws Exception {
    ResourceUtils.resLabel( fileLabel, fileField,
        ConnectionArb.getString( "IMPEXP_FILE" ) );

    fileField.getDocument().addDocumentListener( this );
    fileField.setActionCommand( FIELD_ACTION );
    fileField.setDirectoryOnly( false );
    fileField.setColumns( 32 );

    ResourceUtils.resButton( browseButton,
        ConnectionArb.getString( "IMPEXP_BROWSE" ) );
    browseButton.setActionCommand( BROWSE_ACTION );
    lblMsg.setForeground(Color.blue);

    connectionList.addListSelectionListener( this );
    connectionList.setCellRenderer( new ConnectionListRenderer() );

    ResourceUtils.resLabel( instructionLabel, connectionList,
        ConnectionArb.getString( "IMPEXP_LABEL" ) );

    setLayout(layout);
    add( hintLabel, new GridBagConstraints( 0, 0, 3, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets( 0, 0, 15, 0 ), 0, 0 ) );
    add( fileLabel,  new GridBagConstraints( 0, 1, 1, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets( 0, 0, 0, 12 ), 0, 0 ) );
    // Only the file field grows horizontally; the label and browse button keep their preferred
    // widths.
    add( fileField,   new GridBagConstraints( 1, 1, 1, 1, 1, 0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    add( browseButton,   new GridBagConstraints( 2, 1, 1, 1, 0, 0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets( 0, 12, 0, 0 ), 0, 0 ) );
    add( instructionLabel,   new GridBagConstraints( 0, 2, 3, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets( 5, 0, 5, 0 ), 0, 0 ) );
    // The connection list row takes all extra vertical space.
    add( scrConns, new GridBagConstraints( 0, 3, 3, 1, 0, 1,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    add(lblMsg,   new GridBagConstraints( 0, 4, 3, 1, 0, 0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets( 5, 0, 0, 0 ), 0, 0 ) );

    scrConns.getViewport().add( connectionList, null );
  } // end jbInit

  private void postInit()
  {
    browseButton.addActionListener( this );
  } // end postInit

  public Dimension getPreferredSize() {
    return new Dimension(550, 300);
  } // end getPreferredSize

  /**
   * Sets the dialog's mode, which controls the wording and controls
   */
  public void setMode(String newMode)
  {
    mode = newMode;
    Object o = null;

    hintLabel.setTextWrapper( WordWrapper.getTextWrapper() );
    hintLabel.setPreferredAspectRatio( 0.0f );

    String topic;
    // Export lists the store's connections and proposes a unique "connections.xml" name in the
    // user settings directory. The import-only field listeners are removed so that typing does not
    // try to load the file.
    if ( mode.equals( "EXPORT" ) ) {
      hintLabel.setText( ConnectionArb.getString( "EXPORT_INSTRUCT" ) );
      populateList();
      topic = "f1_idedexportcxn_html";
      // set up export default filename stuff

      fileField.removeActionListener( this );
      fileField.removeFocusListener( this );
      fileField.removeKeyListener( this );
      URL dir = URLFactory.newDirURL( Ide.getUserSettingsDirectory() );
      fileField.setURL( generateDefaultURL( dir ) );
    }
    else {  // Must be mode.equals( "IMPORT" )
      hintLabel.setText( ConnectionArb.getString( "IMPORT_INSTRUCT" ) );
      topic = "f1_idedimportcxn_html";
      // Import lists connections from the chosen file, so the field's action, focus and key events
      // drive loading and the OK state.
      fileField.addActionListener( this );
      fileField.addFocusListener( this );
      fileField.addKeyListener( this );
    }
    HelpSystem hs = HelpSystem.getHelpSystem();
    hs.registerTopic( this, topic );
  } // end setMode

  /**
   * ActionListener interface
   */
  public void actionPerformed( ActionEvent evt )
  {
    String command = evt.getActionCommand();
    if (BROWSE_ACTION.equals( command ) ) {
      handleBrowse();
    }
    else if (FIELD_ACTION.equals( command ) ) {
      handleFile();
    } // end if else action
  } // end actionPerformed

  /**
   * DocumentListener interface
   */
  public void insertUpdate( DocumentEvent docEvent ) {
    // In import mode the list reloads quietly as soon as the typed text names an existing regular
    // file. No error dialog is shown for a half-typed path.
    if (mode.equals( "IMPORT" )
        && URLFileSystem.isRegularFile( fileField.getURL() )) {
      handleFile(true);
    }
    updateOK();
  } // end insertUpdate

  /**
   * Deleting text never reloads the list; it only re-checks whether OK can be enabled.
   */
  public void removeUpdate( DocumentEvent docEvent )
  {
    updateOK();
  } // end removeUpdate

  public void changedUpdate( DocumentEvent docEvent )
  {
    if (mode.equals( "IMPORT" )
        && URLFileSystem.isRegularFile( fileField.getURL() )) {
      handleFile(true);
    }
    updateOK();
  }

  /**
   * FocusListener interface
   */
  public void focusGained( FocusEvent focusEvent )
  {
  }

  public void focusLost( FocusEvent focusEvent )
  {
  }

  /**
   * The enclosing JEWTDialog is looked up once the panel is in a container. Until then m_dlg is
   * null and updateOK leaves the OK button alone.
   */
  public void addNotify() {
    super.addNotify();
    Component parent = getParent();
    while( parent != null ) {
      if ( parent instanceof JEWTDialog ) {
        m_dlg = (JEWTDialog) parent;
        break;
      }
      parent = parent.getParent();
    }
    updateOK();
  }

  /**
   * Generates a unique default URL to write to for the export dir
   */
  private URL generateDefaultURL(URL directory)
  {
    return URLFactory.newUniqueURL(directory,
        new DefaultNameGenerator("connections",
        "xml", -1 /* no counter required */ ));
  } // end generateDefaultURL

  /**
   * Handle the case where the user presses the Browse button.
   */
  protected void handleBrowse()
  {
    int retVal;

    // GET THE CURRENT URL
    URL url = fileField.getURL();
    URL dir; 
    if (url != null) { 
      // we probably have a good current URL, so let's start there
      dir = URLFileSystem.getParent(url);
    }
    else { // get the default location...
      dir = URLFactory.newDirURL(Ide.getUserSettingsDirectory());
    }

    URLFileChooser chooser = new URLFileChooser(dir);
    chooser.clearChooseableURLFilters();
    chooser.setURLFilter(XML_FILTER );
    chooser.setShowJarsAsDirs( false );
    if (mode.equals( "IMPORT" )) {
      chooser.addChooseableURLFilter(PROPS_FILTER);
      retVal = chooser.showOpenDialog(this,
          ConnectionArb.getString("IMPEXP_IMPORT_DLG_TITLE"));
      // Both chooser results are mapped to JOptionPane codes so that a single OK test below covers
      // both modes.
      retVal = retVal == JFileChooser.APPROVE_OPTION ? JOptionPane.OK_OPTION
          : JOptionPane.CANCEL_OPTION;
    }
    else if (mode.equals( "EXPORT" )) {
      retVal = chooser.showSaveDialog(this,
          ConnectionArb.getString("IMPEXP_EXPORT_DLG_TITLE"));
      retVal = retVal == JFileChooser.APPROVE_OPTION ? JOptionPane.OK_OPTION
          : JOptionPane.CANCEL_OPTION;
    }
    else {
      throw new IllegalArgumentException("should never happen");
    }

    if (retVal == JOptionPane.OK_OPTION ) {
      url = chooser.getSelectedURL();
      // Choosing a directory leaves the field unchanged. A file without a suffix gets ".xml", as
      // in getSelectedURL.
      if (
        url != null 
        && !(URLFileSystem.isDirectoryPath( url ))
        ) {
        if (!ModelUtil.hasLength(URLFileSystem.getSuffix( url ))) {
          dir = URLFileSystem.getParent(url);
          String filename = URLFileSystem.getFileName( url );
          url = URLFactory.newURL( dir, filename + ".xml");
        }
        fileField.setURL( url );
        handleFile(); // load the new file
      } 
    }
  } // end handleBrowse

  /**
   * Handles a file change when the user types it in or chooses one using the
   * browse button.
   */
  protected void handleFile()
  {
    handleFile(false);
  }
  /**
   * Handles a file change when the user types it in or chooses one using the
   * browse button.
   * @param quiet If true only populate if file exists and an option otherwise do nothing. If false display error message and populate list.
   */
  protected void handleFile(boolean quiet)
  {
    m_quiet = quiet;
    lblMsg.setText("");
    
    // Read once per call; the field may hold a partially typed path, so the worker below re-checks
    // that it is an existing regular file.
    final URL dir = fileField.getURL();
    // Reloads only when the URL differs from the last one handled. Typing, focus and browse events
    // can all repeat the same path, and this check keeps them from re-reading the file.
    if (ModelUtil.areDifferent( dir, _url ) )
    {
      _url = dir;

      // In export mode the list comes from the store (see setMode), so a new file name only
      // affects whether OK is enabled.
      if (!mode.equals( "IMPORT" )) {
        // not importing, only refresh the OK button
        updateOK();
        return;
      }

      WaitCursor cursor = null;
      final JEWTDialog dlg = m_dlg;

      if ( dlg != null )
      {
        cursor = new WaitCursor( dlg );
        cursor.show();
      } // end if

      final WaitCursor cursor2 = cursor;
      // The file is read in construct(), off the event thread. finished() runs on the event thread
      // and is the only place that touches the list, label and wait cursor.
      SwingWorker worker = new SwingWorker() {
        @Override 
        public Object construct() {
          String[] conns = new String[0];
          if (URLFileSystem.exists( dir )
              && URLFileSystem.isRegularFile( dir )) {
            // lets get the list of connection names...
            try {
              DatabaseConnections dbConns = 
                DatabaseConnections.getPrivateInstance(dir);
              List names = new ArrayList();
              // An empty result from the XML reader is treated as a possible old CM connections
              // file, read by CMConnectionsReader. If that also yields nothing, conns stays empty.
              if (dbConns.listConnections().size()==0){
            	  CMConnectionsReader r = new CMConnectionsReader(dir.getFile(), true);
            	  if (r.read().size()>0){
            		  // This class only ever sets the flag to true, never back to false.
            		  oldCM=true;
	            	  for (Object p: r.read()){
	            		  String s=((Properties)p).getProperty("ConnectionName");
	            		  names.add(s);
	            	  }
            	  }
	              conns = (String[])names.toArray(new String[names.size()]);            	  
              }
              else{
              conns = (String[])dbConns.listConnections().toArray(new String[dbConns.listConnections().size()]);
              }
            }
            catch (Throwable ex) { // catch any exception thrown
              // an empty result is reported to the user,
              // so nothing is logged here
              if (ex instanceof ThreadDeath) {
                throw (ThreadDeath)ex;
              }
            }
          }
          return conns;
        }
        public void finished() {
          try
          {
            Object obj = get();
            if( !(obj instanceof String[]) )
              return;
            String[] conns = (String[]) obj;
            if( conns.length == 0 )
            {
              // m_quiet is read when finished() runs, not when the load started. A later
              // handleFile call can change it before this runs.
              if( !m_quiet )
              {
                String msg = MessageFormat.format( ConnectionArb.getString( "IMPORT_NO_CONNS" ),
                                                   new Object[] { fileField.getText() } );
                
                MessageDialog.error( fileField, msg, Messages.getString("ImportExportPanel.10"), null ); 
                lblMsg.setText(msg);
        
              }
            }
            // Runs for an empty result too, so the list from a previous file is cleared.
            populateList( conns );
          } // end try
          finally {
            if ( cursor2 != null )
            {
              cursor2.hide();
              cursor2.dispose();
            }
          }    
        }
      };

      worker.start();
    }
  } // end handleFile

  /**
   * Installs all of the available connection names into the list.
   */
  protected void populateList()
  {
	    try
	    {
	      populateList( getConnectionNames() );
	    }
	    catch ( Exception exception )
	    {
	        System.out.println(Messages.getString("ImportExportPanel.11") + exception);
	    } // end try/catch
  } // end populateList

  /**
   * Populates the display list from the array of connection names.
   */
  protected void populateList( String[] conns )
  {
    // Sorts the caller's array in place, ignoring case.
    Arrays.sort(conns, String.CASE_INSENSITIVE_ORDER);

    int numElements = conns.length;
    connectionList.setListData( conns );
    if ( numElements > 0 )
    {
      // Every connection starts out selected, so by default all of them are imported or exported.
      connectionList.setSelectionInterval( 0, numElements-1 );
    } // end if
  } // end populateList

  /**
   * ListSelectionListener interface
   */
  public void valueChanged(ListSelectionEvent listSelectionEvent)
  {
    updateOK();
  } // end valueChanged

  private void updateOK()
  {
    // OK needs at least one selected connection. Import also needs the field to name an existing
    // regular file; export only needs a URL.
    boolean okEnabled = connectionList.getSelectedIndex() != -1;
    if (okEnabled && ("EXPORT".equals(mode) || "IMPORT".equals( mode ))) {
      if ("IMPORT".equals( mode )) {
        okEnabled = fileField.getURL() != null 
          && URLFileSystem.exists( fileField.getURL() )
          && URLFileSystem.isRegularFile( fileField.getURL() );
      }
      else {
        okEnabled = fileField.getURL() != null;
      }
    }
    
    if ( m_dlg != null )
    {
      m_dlg.setOKButtonEnabled( okEnabled );
    } // end if
  } // end updateOK

  /**
   * Returns the names of all the connections in the store.
   */
  private String[] getConnectionNames()
  {
    return Connections.getInstance().getConnNames(m_store);
  } // end getConnectionNames

  /**
   * Turns connection names into more displayable strings.
  */
  private static class ConnectionListRenderer
  extends DefaultListCellRenderer
  {

    private static final long serialVersionUID = 0L;

    public ConnectionListRenderer()
    {
      super();
    } // end constructor

    public Component getListCellRendererComponent( JList list, Object value, int index, boolean selected, boolean focus )
    {
      value = Connections.getConnectionName((String)value);
      return super.getListCellRendererComponent( list, value, index, selected, focus );
    } // end getListCellRendererComponent

  } // end class ConnectionListRenderer

  /**
   * These key handlers are registered only in import mode. They enable OK only when the field's
   * path names an existing file, whatever the selection.
   */
  public void keyPressed( KeyEvent keyevent )
  {
    if( fileField.getURL() != null )
    {
      File file = new File(URLFileSystem.getPlatformPathName(fileField.getURL()));
      m_dlg.setOKButtonEnabled( file.isFile() );
    }
  } // end keyPressed

  public void keyReleased( KeyEvent keyevent )
  {
    if( fileField.getURL() != null )
    {
      File file = new File(URLFileSystem.getPlatformPathName(fileField.getURL()));
      m_dlg.setOKButtonEnabled( file.isFile() );
    }
  } // end keyReleased 

  public void keyTyped( KeyEvent keyevent )
  {
    if( fileField.getURL() != null )
    {
      File file = new File(URLFileSystem.getPlatformPathName(fileField.getURL()));
      m_dlg.setOKButtonEnabled( file.isFile() );
    }
  } // end keyTyped

} // end class ImportExportPanel
