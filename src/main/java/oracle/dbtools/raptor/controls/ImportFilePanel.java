package oracle.dbtools.raptor.controls;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

import oracle.dbtools.raptor.DBDevExtensionResource;
import oracle.dbtools.raptor.config.DBConfig;

/**
 * File panel that defaults to the import directory.
 *
 */
public class ImportFilePanel extends FilePanel implements ActionListener {


	private static final long serialVersionUID = 1L;
	/**
	 * When set and non-empty this directory overrides the IMPORTDIR preference.
	 */
	private String _defaultDir = "";

	
	public ImportFilePanel(Component parent) {
		this(parent, true);
	}
	
	
	public ImportFilePanel(Component parent, boolean includeAcc) {
		super(parent, includeAcc);
	}
	

	public String getDefaultName() {
		
		String tmp = getDefaultDir();
		if(_selectionMode == JFileChooser.FILES_ONLY)
			tmp += DBDevExtensionResource.getString("IMPORT_PREF") + ".sql";
		return tmp;
	}

	
	public void setDefaultDir(String defaultDir) {    	
		_defaultDir = defaultDir;        
	    }

	   
	public String getDefaultDir() {
		if (_defaultDir != null && _defaultDir.length()>0) {
			return _defaultDir;
		}
		
		DBConfig DBPrefFM = DBConfig.getInstance();
		// As in FilePanel, an unset or empty import directory falls back to the home directory;
		// the separator is appended afterwards.
		String s = DBPrefFM.getString("IMPORTDIR");
		
		if (s == null || s.equals("")) {	
			s = System.getProperty("user.home");	
		}
		s += File.separator;
		
		return s;
	}
}
