/*
 * Lets the user type or browse for a file or directory path, held in a text field. The browse
 * button calls prompt, which seeds a URLFileChooser from the current text or from getDefaultDir
 * and getDefaultName, shows a save dialog and writes the chosen path back. In file mode it adds
 * .sql when the last segment of the chosen name has no dot. The default directory comes from the
 * EXPORTDIR setting or the home directory, and both default methods are public and can be
 * overridden. The encoding is captured only when includeAcc was set.
 */
package oracle.dbtools.raptor.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.ui.URLFileChooser;

/**
 * FilePanel
 * Handles locating a File through a file navigator dialog. 
 * 
 */
public class FilePanel extends JPanel implements ActionListener {

	protected static final long serialVersionUID = 1L;
	protected JTextField _fileName; 
	private Component _parent;
	private JButton _browse;
	
	protected String _defaultName = ""; //$NON-NLS-1$
	private String _encoding;
	private boolean _includeAcc; //for encoding widget if loading a file
	/**
	 * FILES_ONLY by default; setSelectionMode switches prompt to directory handling.
	 */
	protected int _selectionMode = JFileChooser.FILES_ONLY;
	
	public FilePanel(Component parent) {
		this(parent, true);
	}
	
	public FilePanel(Component parent, boolean includeAcc) {
		this(parent,includeAcc, true);
	}

	public FilePanel(Component parent, boolean includeAcc, boolean mnemonic) {
		super();
		_parent = parent;
		_includeAcc = includeAcc;
		setLayout(new BorderLayout(6, 0));
		_fileName = new JTextField(_defaultName);
		
		add(_fileName, BorderLayout.CENTER); 
  		_browse = new JButton( StringUtils.stripMnemonic( Messages.getString("FilePanel.1") ) ); 
  		// The mnemonic key is taken from the same message string whose marker was stripped for the
  		// button label.
  		if( mnemonic )
  		{
  			_browse.setMnemonic( StringUtils.getMnemonicKeyCode( Messages.getString("FilePanel.1") ) ); 
  		}
	
		_browse.addActionListener(this);
		add(_browse, BorderLayout.EAST);
		// Widens the preferred size by 150 pixels, e.g. 200 becomes 350, and also uses it as the
		// maximum, so layouts that honour it do not stretch the panel.
		int width = Double.valueOf(getPreferredSize().getWidth()).intValue();
		Dimension size = new Dimension(width + 150,
				Double.valueOf(getPreferredSize().getHeight()).intValue());
		setSize(size);
		setPreferredSize(size);
		setMaximumSize(size);
	}

	public void prompt() {

		URLFileChooser chooser = new URLFileChooser();
		chooser.setSelectionScope(_selectionMode);
		String name = _fileName.getText();
		String dir = getDefaultDir();
		// With an empty field, a file chooser starts on the default name and a directory chooser
		// on the default directory; if building the default name throws, the directory is used.
		if(name.equals(""))
    	{
    		String f = dir;
    		try{
    			if( _selectionMode == JFileChooser.FILES_ONLY){
    				f = getDefaultName();
    			}
    			chooser.setSelectedFile( new File(f) );
    		}catch(Exception e){
    			chooser.setSelectedFile( new File(f) );
    		}
    	}
    	else
    	{
    		// A separator in the text marks a path that is used as typed; otherwise the text is
    		// put under the default directory.
    		int fileNamePos = name.lastIndexOf(File.separator);

    		if(_selectionMode == JFileChooser.FILES_ONLY)
    		{    	
    			if(fileNamePos > -1)
    				chooser.setSelectedFile( new File( name ) );
    			else
    				chooser.setSelectedFile( new File( getDefaultDir() + File.separator + name) );
    		}
    		else
    		{
    			// Directory mode clears the selected file and opens the chooser in the named
    			// folder instead.
    			chooser.setSelectedFile(new File(""));
    			if(fileNamePos > -1)
    				chooser.setCurrentDirectory( new File( name ) );
    			else
    				chooser.setCurrentDirectory(new File(  getDefaultDir() + File.separator + name) );
    		}
    	}
		//this should be delegated not set in FilePanel
		if (_includeAcc){
			chooser.showEncodings(true);
		}
		int returnVal = chooser.showSaveDialog( _parent, Messages.getString("FilePanel.2"));
		if (returnVal == JFileChooser.APPROVE_OPTION) {
	        String tmp = chooser.getSelectedFile().toString();
	        // Only the last path segment is checked for a dot, so /my.dir/out becomes
	        // /my.dir/out.sql while /tmp/out.txt is kept.
	        tmp = tmp.substring( tmp.lastIndexOf( File.separator ) );
	        
	        if(_selectionMode == JFileChooser.FILES_ONLY)
	        {
	        	if( tmp.lastIndexOf(".") > -1 ) { //$NON-NLS-1$
	        		_fileName.setText(chooser.getSelectedFile().toString());
	        	}
	        	else {
	        		_fileName.setText( chooser.getSelectedFile().toString() + ".sql" ); //$NON-NLS-1$
	        	}
	        }else   _fileName.setText(chooser.getSelectedFile().toString());

	       // The encoding stays null until a dialog that shows encodings is approved.
	       if (_includeAcc) _encoding = chooser.getEncoding();
			
		} 
	}
	/**
	 * Gives the default directory plus export.sql in file mode, and the directory alone otherwise.
	 */
	public String getDefaultName(){
		String tmp = getDefaultDir();
		if(_selectionMode == JFileChooser.FILES_ONLY)
			tmp += "export.sql";
		return tmp;
	}
	
	public String getDefaultDir(){
		DBConfig DBPrefFM = DBConfig.getInstance();
		// An unset or empty export directory falls back to the home directory; the separator is
		// appended afterwards.
		String s = DBPrefFM.getString("EXPORTDIR");
		
		if (s == null || s.equals("")) {	
			s = System.getProperty("user.home");	
		}
		s += File.separator;
		
		return s;
	}
	
	public void setFileName(String s) {
		_fileName.setText(s);
	}

	public String getFileName() {
		return _fileName.getText();
	}

	public void setComponentsEnabled(boolean en) {
		_browse.setEnabled(en);
		_fileName.setEnabled(en);
	}
	
	public String getEncoding(){
		return _encoding;
	}
	
	public void setSelectionMode(int selectionMode){
		_selectionMode = selectionMode;
	}
	
	public void actionPerformed(ActionEvent e) {
		prompt();
	}

}
