/*
 * Lets the user pick a database directory object and a file inside it for a BFILE value. The
 * directory list comes either from the caller or from a query on all_directories. It fills
 * dirCombo, followed by a placeholder entry, and the directory matching the given one by name and
 * path is preselected. Choosing a real directory lists the entries of its path, as this JVM's file
 * system sees them, into fileCombo; that list also ends with a placeholder, and the initial file
 * name is reapplied. getDir, getBFILEDirectory and getFile read the current selections and return
 * null while a placeholder is chosen.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import oracle.dbtools.raptor.extendedtype.BFILEDirectory;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;

/**
 * Panel to select dir/file combination of <code>BFILE</code> column.
 * 
 *
 */
@SuppressWarnings("serial")
public class BFileInsertPanel extends JPanel {
    
	/**
	 * Placeholder entries appended after the real items; the directory listener and getFile treat
	 * them as meaning that nothing is chosen.
	 */
	static final String SELECT_DIR =oracle.dbtools.raptor.Messages.getString("BFileInsertPanel.0"); 
   static final String SELECT_FILE =oracle.dbtools.raptor.Messages.getString("BFileInsertPanel.1"); 
    /**
     * Holds the last list given to fillDirCombo.
     */
    List<BFILEDirectory> m_dirList = new ArrayList<BFILEDirectory>();
    JLabel dirLabel = new JLabel();
    JComboBox dirCombo = new JComboBox();
    JLabel fileLabel = new JLabel();
    JComboBox fileCombo = new JComboBox();
    JButton dirButton = new JButton();
    
	/**
	 * Initial choice to restore: dir is matched in fillDirCombo, and file is reselected every time
	 * fillFileCombo runs, whichever directory was picked.
	 */
	BFILEDirectory dir = null;
	String file = null;

	/**
	 * Set  dirCombo, fileCombo.
	 * add listener
	 * @param list
	 * @param dir selected directory in dir list
	 * @param file selected file
	 */
	public BFileInsertPanel(List<BFILEDirectory> list, BFILEDirectory dir, String file) {
		 this.dir = dir;
		 this.file = file;
        setLayout(new GridBagLayout());
        createGUI();
        HelpSystem.getHelpSystem().registerTopic(this,"f1_extendeddataedit_html");
        // Listeners are added before the combo is filled, so a directory selected while filling
        // also populates the file list.
        addListeners();
        fillDirCombo(list);
    }

	
	public BFileInsertPanel(Connection conn, BFILEDirectory dir, String file) {
		// The directory query runs here, during construction, on the calling thread.
		this(getDirectoryList(conn), dir, file);
	}


	/**
	 * Retrieve the list of Directories (SYS) use <code>conn</code>.
	 * @param conn
	 */
	
	public static List<BFILEDirectory> getDirectoryList(Connection conn) {
		List<BFILEDirectory> lDir = new ArrayList<BFILEDirectory>();
		Statement stmt;
		try {
			// Columns 1 to 3 of each row are passed to BFILEDirectory in that order; on an
			// SQLException a warning is logged and the rows read so far, possibly none, are
			// returned.
			stmt = conn.createStatement();
			ResultSet list = stmt.executeQuery("select  * from all_directories");

			if (list != null) {
				while (list.next()) {
					lDir.add(new BFILEDirectory(list.getString(1), list.getString(2),
							list.getString(3)));
				}
			}
		} catch (SQLException e) {
			Logger.getLogger(BFileInsertPanel.class.getName()).log(Level.WARNING ,e.getStackTrace()[0].toString(),e);
		}
		return lDir;
	}
	
    private void fillDirCombo(List<BFILEDirectory> list) {
    	m_dirList = list;
    	dirCombo.removeAllItems();
        if (list != null) {
            for (BFILEDirectory dir : list) {
                dirCombo.addItem(dir);
            }
        }
        dirCombo.addItem(SELECT_DIR);
        // The placeholder goes last and is selected, so it stays shown when dir is null or nothing
        // matches; for example, two directories occupy indexes 0 and 1 and the placeholder takes
        // index 2.
        dirCombo.setSelectedIndex(dirCombo.getItemCount() - 1);
		if (dir != null) {
			// select dir that matches by name and path.
			for (BFILEDirectory directory : list) {
				// Both name and path must be equal; each match fires the item listener that
				// refills the file combo, and if several entries match, the last one stays
				// selected.
				if (  (directory.getName().equals(dir.getName()) ) &&  ( directory.getPath().equals(dir.getPath()) )   )
					dirCombo.setSelectedItem(directory);
			}
		}
        
    }

    private void fillFileCombo(String[] list) {
        fileCombo.removeAllItems();
        if (list != null) {
            for (String element : list) {
            	File file = new File(element);
            	// The File is built from the bare entry name; names for which isDirectory reports
            	// true are left out, and only the name part of the rest is added.
            	if(!file.isDirectory())
            		fileCombo.addItem(file.getName());
            }
        }
        fileCombo.addItem(SELECT_FILE);
        fileCombo.setSelectedIndex(fileCombo.getItemCount() - 1);
        if (file != null) {
			// fileCombo is editable, so setSelectedItem shows the stored name even when the listed
			// directory holds no file of that name.
			fileCombo.setSelectedItem(file);
		}
        
    }

    private void addListeners() {
        dirCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent e) {
                Object selectedObject = e.getItem();
                // Only SELECTED events for a real directory are handled; deselect events and the
                // placeholder leave the file list as it was.
                if (e.getStateChange() == ItemEvent.SELECTED && selectedObject != null && !selectedObject.equals(SELECT_DIR)) {
                    BFILEDirectory dir = (BFILEDirectory)selectedObject;
                    File f = null;
                    if(dir.getPath()!=null){
                    	f = new File(dir.getPath());                    	
                    }
                    // A null or nonexistent path gives a list holding only the placeholder;
                    // f.list() returns null for a non-directory, and fillFileCombo treats that
                    // null as empty too.
                    if(f != null && f.exists())
                    	fillFileCombo(f.list());
                    else{
                    	fillFileCombo(new String[] {});                    
                    }
                }
            }
        });
        fileCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent e) {
            }
        });
        dirButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
            }
        });
    }

    private void createGUI() {
    	dirCombo.setRenderer(new MyComboBoxRenderer()); 
    	ResourceUtils.resLabel(dirLabel,dirCombo, oracle.dbtools.raptor.Messages.getString("BFileInsertPanel.2"));
        add(dirLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                             new Insets(0, 0, 5, 5), 0, 0));
        // The directory combo spans two grid columns with half the horizontal weight; the file
        // combo below it takes one column with full weight.
        add(dirCombo, new GridBagConstraints(1, 0, 2, 1, 0.5, 0.0, GridBagConstraints.WEST,
                                             GridBagConstraints.BOTH, new Insets(0, 5, 5, 0), 0, 0));

        ResourceUtils.resButton(dirButton, oracle.dbtools.raptor.Messages.getString("BFileInsertPanel.3"));        
        ResourceUtils.resLabel(fileLabel, fileCombo, oracle.dbtools.raptor.Messages.getString("BFileInsertPanel.4"));
        add(fileLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                              new Insets(5, 0, 0, 5), 0, 0));
        // Editable so that a name not in the directory listing can be typed; getFile then returns
        // that typed text.
        fileCombo.setEditable(true);
        add(fileCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,
                                                                                                                                 5,
                                                                                                                                 0,
                                                                                                                                 0),
                                              0, 0));
    }

    /**
     * Main method just for development purposes.
     */
    public static void main(String[] args) {
        // Runs with an empty list, so both combos show only their placeholders.
        List<BFILEDirectory> list = Collections.emptyList();
        BFileInsertPanel panel = new BFileInsertPanel(list, null, null);
        JFrame frame = new JFrame(oracle.dbtools.raptor.Messages.getString("BFileInsertPanel.5"));
        frame.setLayout(new GridBagLayout());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().setLayout(new GridLayout(1, 1));
        frame.getContentPane().add(panel);
        frame.setSize(panel.getPreferredSize());
        frame.setVisible(true);
    }

	public String getDir() { 
		Object dirObject = dirCombo.getSelectedItem();
		if (dirObject != null && dirObject instanceof BFILEDirectory) {
			// Returns the directory's name, not its path or owner.
			return ((BFILEDirectory) dirObject).getName();
		}
		return null;
	}
	public BFILEDirectory getBFILEDirectory() { 
		Object dirObject = dirCombo.getSelectedItem();
		if (dirObject != null && dirObject instanceof BFILEDirectory) {
			return  (BFILEDirectory) dirCombo.getSelectedItem();
		}
		return null;
	}
	

    public String getFile() {
       Object fileObject =fileCombo.getSelectedItem();
       if(fileObject != null  && !fileObject.equals(SELECT_FILE)){
    	   // Any other item, including a name typed into the editable field, is returned through
    	   // toString.
    	   return fileObject.toString();
       }
       
       return null;
    }

	class MyComboBoxRenderer extends BasicComboBoxRenderer {
		// Shows the directory owner and path as tooltip of the selected entry.
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
				// Index -1 is the combo's own display area rather than a row of the open list, so
				// the tooltip changes only for list rows.
				if (-1 < index) {
					if (value instanceof BFILEDirectory) {
						BFILEDirectory dir = (BFILEDirectory) value;
						list.setToolTipText(oracle.dbtools.raptor.Messages.getString("BFileInsertPanel.6") + dir.getOwner()+oracle.dbtools.raptor.Messages.getString("BFileInsertPanel.7") + dir.getPath());
					} else {
						list.setToolTipText(value.toString());
					}
				}
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setFont(list.getFont());
			setText((value == null) ? "" : value.toString());
			return this;
		}
	}


}
