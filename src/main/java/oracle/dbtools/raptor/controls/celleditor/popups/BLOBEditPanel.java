/*
 * Popup editor for BLOB cells, covering Oracle BLOBType values and other JDBC Blobs wrapped in
 * GenericBlobType. It shows the length and, for BLOBType, the temporary, empty and open flags.
 * load() lets the user pick a file whose URL is recorded for loading, and externalEditor() hands
 * the value to an external editor and records whether the file changed. processExtendedType and
 * isFileEdited then drive getValue, which returns the type itself when it is set to NULL, loaded
 * or edited, and the original blob otherwise. setValue swaps the type, and reload resets the URLs
 * and enables buttons to match the new value.
 */
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Blob;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.extendedtype.BLOBType;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.extendedtype.GenericBlobType;
import oracle.dbtools.raptor.mimeeditor.ExternalBlobEditor;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.ide.net.URLFactory;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.HyperlinkButton;
import oracle.sql.BLOB;

@SuppressWarnings( "serial" )
public class BLOBEditPanel extends ExtendedTypeEditPanel {
	
	protected URL loadFromURL = null;
	/**
	 * Static, so the last file loaded by any BLOB panel becomes the starting point of the next
	 * chooser.
	 */
	protected static URL _lastLoadUrl = null;
	/**
	 * Refers to the same object as extendedType after the one-argument constructor or setValue,
	 * viewed as GenericBlobType for the load URL calls.
	 */
	protected GenericBlobType blobType; 
	
	protected static boolean showImage = false;
 	
	public BLOBEditPanel(ExtendedType val) {
		super(val);
		blobType = (GenericBlobType) val;
		// Loading from a file is offered only for BLOBType; a plain GenericBlobType gets a
		// disabled load button.
		if (blobType instanceof BLOBType) {
		} else {
			loadButton.setEnabled(false);
		}
	}
	public BLOBEditPanel() {
		super(new GenericBlobType());
	}
	
	@Override
	protected void createGUI() {
		createDefaultGUI();
	}
	
	/* (non-Javadoc)
	 * all createGUI to associate to add action controls to header panel
	 * @see oracle.dbtools.raptor.controls.celleditor.popups.ExtendedTypeEditPanel#addSavedInfoHeaderComps()
	 */
	protected  void addSavedInfoHeaderComps() {
		// The external editor button is added to the header before the base class adds its own
		// controls.
		savedInfoHeaderPanel.getHeader().addActionControl(getExtEditorButton());
		super.addSavedInfoHeaderComps();
	}
	
	@Override
	protected String[][] getTableData() {
		
		
		GenericBlobType blob = (GenericBlobType) extendedType;
		
		String len = "";
		String istemp = "";
		String isempty = "";
		String isopen = "";
		
		try { len = Long.toString(blob.length()); } catch (Exception e) {}
		// A BLOBType gets four rows; any other GenericBlobType gets only the length row.
		if (blob instanceof BLOBType) {
			BLOBType ct = (BLOBType) blob; 
			try { istemp = Boolean.toString(ct.isTemporary()); } catch (Exception e) {}
			try { isempty = Boolean.toString(ct.isEmptyLob()); } catch (Exception e) {}
			try { isopen = Boolean.toString(ct.isOpen()); } catch (Exception e) {}
			return new String[][]{
					{Messages.getString( "BLOBEditPanel.4" ), len},
					{Messages.getString( "BLOBEditPanel.5" ), isempty},
					{Messages.getString( "BLOBEditPanel.6" ), istemp},
					{Messages.getString( "BLOBEditPanel.7" ), isopen}
			};
		} else {
			return new String[][]{
					{Messages.getString( "BLOBEditPanel.8" ), len}
			};
		}
	}
	
	@Override
	protected void load() {
		
		//load from external file; preserve the original editor
		
		URLFileChooser chooser = new URLFileChooser();
        chooser.setDefaultTitle(Messages.getString("BLOBEditPanel.9"));
        chooser.setSelectionMode(0);
        chooser.setSelectionScope(0);
        chooser.clearChooseableURLFilters();
        
        // set deafult to last file opened or user.home
        if (_lastLoadUrl == null){
        	String home = System.getProperty("user.home");
        	chooser.setSelectedURL(URLFactory.newFileURL(new File(home)));
        } else {
        	chooser.setSelectedURL(_lastLoadUrl);	
        }
        final File currentSelection = new File(chooser.getSelectedURL().getFile()); 
        // When the starting point is a directory, a default file name from getFileName is appended
        // to its URL so the chooser preselects a file; if that URL is malformed, the directory
        // stays selected.
        if (currentSelection.isDirectory()){
            // preselect a default file name inside the directory
        	try {
				chooser.setSelectedURL(new URL(chooser.getSelectedURL() + File.separator + getFileName()));
			} catch (MalformedURLException e) {
			}
        }
        
        int answer = chooser.showOpenDialog(BLOBEditPanel.this);
        if (answer == JFileChooser.APPROVE_OPTION)
        {
            // Approving clears the set-NULL flag, records the URL on the panel and on the type,
            // remembers it for the next chooser and closes the popup dialog; cancelling changes
            // nothing.
            if( null != extendedType )
            {
            	extendedType.setNULL( false );
            }
            loadFromURL = chooser.getSelectedURL();
            if( null != blobType )
            {
            	 blobType.setLoadFromURL( loadFromURL );
            }
            _lastLoadUrl = loadFromURL; // only where loaded from
            if(_dialog != null) {
    			_dialog.closeDialog(false);
    		}
        }
	}
	
	public URL getLoadFromURL() {
		return loadFromURL;
	}
	
	@Override
	public boolean processExtendedType() {
		// saveToDisk runs first. The result is true when a URL was picked here and there is a
		// blobType to carry it, or, with no pick, when the type is set to NULL or already carries
		// a load URL; otherwise it is false.
		saveToDisk();
		
		URL newUrl = getLoadFromURL();
		if (newUrl != null) {
			// add load to type ...
			if( null != blobType )
			{
				blobType.setLoadFromURL(newUrl);
				return true;
			}
		}
		else {
			if( extendedType != null && (extendedType.isSetNULL() || (extendedType.getLoadFromURL() != null)) )
			{
				return true;
			}
		}
		
		return false;
	}
	
  @Override
  public JComponent getDefaultComponent() {
    return this;
  }
  
	@Override
	public String getHelpTopicId() {
		return "f1_BLOBpopupeditor_html";  //$NON-NLS-1$
	}
	
	
	// if extendedType set to null job done.
	// if load then use loaded ...
	// else if have file then have to make non permanent.
	// else use current from orig
	@Override
	public Object getValue() {
		// A value set to NULL is returned as the type object itself, carrying the flag, rather
		// than as null.
		if(extendedType != null && extendedType.isSetNULL()) {
			return extendedType;
		} else if (processExtendedType()) {
			return blobType;
		} else if(isFileEdited()) {
			return extendedType;
		} else {
			// Returns the original blob of a BLOBType or GenericBlobType; with no type there is none.
			return (extendedType instanceof GenericBlobType) ? ((GenericBlobType) extendedType).getOrigBlob() : null;
		} 
	}
	
	@Override
	public void setValue(Object value) {
		// A String builds an empty BLOBType, an Oracle BLOB is wrapped in BLOBType and any other
		// JDBC Blob in GenericBlobType. Any other value, null included, leaves both extendedType
		// and blobType null.
		if (value instanceof String) {
			extendedType = new BLOBType(null);
		} else if (value instanceof BLOBType) {
			extendedType = (BLOBType) value;
		} else if (value instanceof BLOB) {
			extendedType = new BLOBType((BLOB) value);
		} else if (value instanceof java.sql.Blob) {
			extendedType = new GenericBlobType((Blob) value);
		}  else {
			extendedType = null;
		}
		blobType = (GenericBlobType) extendedType;
		reload();
	}
	
	@Override
	protected void reload() {
		// The pending load and save URLs belong to the previous value, so they are cleared first.
		loadFromURL   = null;
		saveToURL     = null;
		
		boolean isNull = false;
		if (extendedType instanceof BLOBType) {
			if(((BLOBType) extendedType).getOrigBlob() == null) {
				isNull = true;
			}
		}
		else if (extendedType instanceof BLOB) {
			if (((BLOBType) extendedType).getOrigBlob() == null) {
				isNull = true;
			}
		} else if (extendedType instanceof java.sql.Blob) {
			if (((GenericBlobType) extendedType).getOrigBlob() == null) {
				isNull = true;
			}
		}
		
		// isNull decides the save, saved-view and external editor buttons: they are off only when
		// one of the checks above finds no original blob.
		if (isNull) {
			saveButton.setEnabled(false);
			savedViewAsImageBtn.setEnabled(false);
			savedViewAsTextBtn.setEnabled(false);
			extEditorButton.setEnabled(false);
		}
		else {
			saveButton.setEnabled(true);
			savedViewAsImageBtn.setEnabled(true);
			savedViewAsTextBtn.setEnabled(true);	
			extEditorButton.setEnabled(true);	
		}
		
		// The local view buttons stay off while the type has no load URL; with no type at all they
		// are enabled.
		if (extendedType!= null && extendedType.getLoadFromURL() == null) {
			localViewAsImageBtn.setEnabled(false);
			localViewAsTextBtn.setEnabled(false);
		}
		else {
			localViewAsImageBtn.setEnabled(true);
			localViewAsTextBtn.setEnabled(true);
		}
		
		super.reload();
	}
	
	
	/**
	 * Returns the external editor button used to edit the contents of a BLOB/LOB externally
	 * 
	 * @return the button on the enterprise LOB tool bar.
	 */
	protected HyperlinkButton getExtEditorButton() {
		ResourceUtils.resButton(extEditorButton, 
				                Messages.getString("ExtendedTypeEditPanel.19")); //$NON-NLS-1$

		extEditorButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
            	externalEditor();
            }
        });
	
		return extEditorButton;
	}
	
	protected JPanel getButtonPanel() {
		return null;
	}
	
	
	/*
	 * Launches Mime_Editor to edit/view contents of the BLOB/LOB 
	 */
	protected void externalEditor()
	    {
			// Nothing is launched when there is no value.
			if (extendedType != null)
	        {
				final ExternalBlobEditor blobReader = new ExternalBlobEditor();
				// When the external editor finishes, the edited flag follows whether it modified
				// the file, and a type it returns replaces extendedType, so getValue picks up the
				// edited content.
				RaptorTaskAdapter adapter = new RaptorTaskAdapter()
		        {						
					@Override
					public void taskFinished(RaptorTaskEvent re)
		            {
		                if (blobReader.isFileModified())
		                {
		                	BLOBEditPanel.this.setFileEdited(true);
		                }
		                else
		                {
		                	BLOBEditPanel.this.setFileEdited(false);
		                }
		                ExtendedType et = blobReader.getExtendedType();
		                if (et != null)
		                {
		                	BLOBEditPanel.this.extendedType = et;
		                }
		            }
		        };
                
                blobReader.startExternalBlobEditor(extendedType,adapter);
	        }
	    }

}
