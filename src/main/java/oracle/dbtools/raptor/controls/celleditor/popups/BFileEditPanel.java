/*
 * Popup editor for a BFILE cell that shows the file's name, length, existence and directory alias,
 * and lets the user pick a new directory alias and file name in a one-page wizard dialog. load()
 * runs that dialog and keeps the choice in dirAlias_new and fileName_new. processExtendedType
 * copies the choice onto the BFILEType only when both fields are non-null, and getValue uses that
 * result to return null, the edited type or the original BFILE. setValue replaces the type, and
 * reload disables the save, view and external editor buttons before the base reload runs.
 */
package oracle.dbtools.raptor.controls.celleditor.popups;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.Messages;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.controls.celleditor.BFileInsertPanel;
import oracle.dbtools.raptor.extendedtype.BFILEDirectory;
import oracle.dbtools.raptor.extendedtype.BFILEType;
import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.sql.BFILE;

@SuppressWarnings( "serial" )
public class BFileEditPanel extends ExtendedTypeEditPanel {
	
	/**
	 * Pending directory alias and file name chosen in load(); while either is null there is no
	 * change to apply.
	 */
	private BFILEDirectory dirAlias_new = null;
	private String fileName_new = null;
	
	public BFileEditPanel(ExtendedType val) {
		super(val);
	}
	
	public BFileEditPanel() {
		this(new BFILEType(null));
	}
	
	@Override
	protected void createGUI() {
		createDefaultGUI();
	}
	
	@Override
	protected String[][] getTableData() {
		
		BFILEType bft = (BFILEType) extendedType;	
		
		String len = "";
		String nm  = "";
		String ex  = "";
		String da  = "";
		
		// Each property is read in its own try, so one failing call blanks just that row instead
		// of emptying the whole table.
		try { len = Long.toString(bft.length()); } catch (Exception e) {}
		try { nm  = bft.getName(); } catch (Exception e) {}
		try { ex  = Boolean.toString(bft.fileExists()); } catch (Exception e) {}
		try { da  = bft.getDirAlias(); } catch (Exception e) {}
		
		return new String[][]{
				{Messages.getString( "BFileEditPanel.4" ), nm},
				{Messages.getString( "BFileEditPanel.5" ), len},
				{Messages.getString( "BFileEditPanel.6" ), ex},
				{Messages.getString( "BFileEditPanel.7" ), da}
		};
	}
	
	@Override
	protected void load() {
	  	
		BFILEType bft = (BFILEType) extendedType;
		// if we have an orig BFILE we use those as defaults
		if(bft.getOrigBFile() != null) {
		  	try {
		  		if(dirAlias_new == null) {
		  			dirAlias_new = new BFILEDirectory(null,null,null);
		  		}
		  		dirAlias_new.setName(bft.getDirAlias());
		  		fileName_new = bft.getName();			  		
		  	}  catch (Exception e) { } // use blank
		}
	  	
		
		final BFileInsertPanel bfPnl = new BFileInsertPanel(conn, dirAlias_new, fileName_new);
		final JEWTDialog dialog      = OnePageWizardDialogFactory.createJEWTDialog(bfPnl, bfPnl, ControlsArb.getString( "RESULTSET_EDIT_VALUE_TITLE" )); 
		
		
		// When the dialog tries to close, with new value TRUE, the listener vetoes and keeps it
		// open if the panel has no directory, no file or an empty file name. Any other vetoable
		// change clears fileName_new, which makes processExtendedType return false.
		dialog.addVetoableChangeListener(
		        new VetoableChangeListener()
		        {
		            public void vetoableChange(PropertyChangeEvent e)
		                                throws PropertyVetoException
		            {
		                //did this dialog just attempt to close?
		                if ("closed".equals(e.getPropertyName()) &&
		                    Boolean.TRUE.equals(e.getNewValue()))
		                {
		                	// close operation  was clicked if getDir or getFile are null then we have nothing so help user else we just exit
		                		if(bfPnl.getDir() == null || bfPnl.getFile() == null || bfPnl.getFile().length() <= 0) {
		                			throw new PropertyVetoException(Messages.getString("BFileEditPanel.3" ), e);
		                		}
		                } else { // cancel button was clicked
		                	fileName_new = null; // return null
		                }
		            }
		        });
		dialog.setResizable(true);
		dialog.setOKButtonEnabled(true);
		final boolean	create = WizardLauncher.runDialog(dialog);
		if (create) {
			BFILEDirectory bfd = bfPnl.getBFILEDirectory(); 
			String file = bfPnl.getFile();
			// A selection equal to the seeded alias and name counts as no change: both pending
			// fields are cleared, so getValue falls back to the original BFILE. A different
			// selection is kept and the set-NULL flag is cleared.
			if ((bfd!=null) && (file!=null)&&!(bfd.equals(dirAlias_new)&&file.equals(fileName_new))) {
				dirAlias_new = bfd;
				fileName_new = file;
				extendedType.setNULL(false);
			}
			else {
				// nothing to change
				dirAlias_new = null;
				fileName_new = null;
			}
			// On OK the enclosing popup dialog is closed as well, when there is one.
			if(_dialog != null) {
				_dialog.closeDialog(false);
			}
		} 
		// no close on Cancel allow user to amend or cancel.
	}
	
	public void showAsImage(ExtendedType val) {
		try {
			BFILEType bft = (BFILEType) val;
			// The file is opened before the base image view reads it and closed afterwards; any
			// failure clears the saved-data label's icon and text.
			bft.openFile();
			super.showAsImage(val, true);
			bft.closeFile();
		} catch (Exception e) {
			savedDataImageLabel.setIcon(null);
			savedDataImageLabel.setText(null);
		}
	}
			
	protected void showAsText(ExtendedType val) {
		try {
			BFILEType bft = (BFILEType) val;
			bft.openFile();
			super.showAsText(val, true);
			bft.closeFile();
		} catch (Exception e) {}
	}
	
	@Override
	public boolean processExtendedType() {
		// saveToDisk runs first on every call, before the pending selection is checked.
		saveToDisk();

		if ((dirAlias_new!=null)&&(fileName_new!=null)) {
			BFILEType bft = (BFILEType) extendedType;
			bft.setDirAlias_new(dirAlias_new);
			bft.setFileName_new(fileName_new);
			return true;
		}
		else {
			return false;
		}
		
	}
	
	@Override
	public String getHelpTopicId() {
		return "f1_BFILEpopupeditor_html"; //$NON-NLS-1$
	}
	
	@Override
	public void setValue(Object value) {
		// An empty string yields a BFILEType with no underlying BFILE. Any other value is used as
		// a BFILEType, or cast to BFILE and wrapped, so null also ends up as an empty BFILEType.
		if (!"".equals(value)) { //$NON-NLS-1$
			if (value instanceof BFILEType) {
				extendedType = (BFILEType) value;
			} else {
				extendedType = new BFILEType((BFILE)value);
			}
		} else if (value instanceof String) {
			extendedType = new BFILEType(null);
		}
		reload();
	}
	
	@Override
	public Object getValue() {
		// The set-NULL flag wins and returns null. Otherwise a pending selection returns the
		// updated type, and with no selection the original BFILE is returned unchanged.
		if(extendedType != null && extendedType.isSetNULL()) {
			return null;
		} else if (processExtendedType()) {
			return extendedType;
		} else {
			return ((BFILEType) extendedType).getOrigBFile();
		}
	}
	
	@Override
	protected void reload() {
		// All data buttons are disabled here before the base reload runs.
		saveButton.setEnabled(false);
		savedViewAsImageBtn.setEnabled(false);
		savedViewAsTextBtn.setEnabled(false);
		extEditorButton.setEnabled(false);
		
		localViewAsImageBtn.setEnabled(false);
		localViewAsTextBtn.setEnabled(false);
		
		super.reload();
	}
}
