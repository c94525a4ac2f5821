/*
 * Wizard page for choosing the data file and the rejected-records file. Each text field has a
 * browse button that opens a URLFileChooser and replaces the field's text with the chosen path.
 * Entry copies FILENAME and REJECTED_RECORD_FILENAME from the context into the fields. Exit writes
 * them back together with FILENAMECANONICAL.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.ide.Ide;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class FileChooserPanel extends DefaultTraversablePanel {
	/**
	 * Makes the info text render as HTML.
	 */
	private final static String HTMLCONTENT = "text/html";  //$NON-NLS-1$
    private JTextField rejectFieldTextField;
    private JTextField importFileTextField;

    private static final long serialVersionUID = 1800183196612921308L;
    
	public FileChooserPanel() {
		super();
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Minimum heights for seven grid rows and minimum widths for two columns.
		gridBagLayout.rowHeights = new int[] {7,7,0,7,7,7,7};
		gridBagLayout.columnWidths = new int[] {0, 7 };
		setLayout(gridBagLayout);
		
		// Read-only, transparent and unfocusable, so the pane reads like a label and Tab skips it.
		JTextPane dataFileText = new JTextPane();
		dataFileText.setContentType(HTMLCONTENT); 
		dataFileText.setText(DataImportArb.getString("DATA_FILE_INFO")); //$NON-NLS-1$
		dataFileText.setEditable(false);
		dataFileText.setOpaque(false);
		dataFileText.setRequestFocusEnabled(false);
		dataFileText.setFocusable(false);
		GridBagConstraints gridBagConstraintsNorthF = new GridBagConstraints();
		gridBagConstraintsNorthF.insets = new Insets(5, 5, 5, 5);
		gridBagConstraintsNorthF.fill = GridBagConstraints.HORIZONTAL;
		// The info text spans both columns of row 0.
		gridBagConstraintsNorthF.gridwidth = 2;
		gridBagConstraintsNorthF.gridx = 0;
		gridBagConstraintsNorthF.gridy = 0;
		add(dataFileText, gridBagConstraintsNorthF);
		
		JLabel importFileLabel = new JLabel();
		importFileLabel.setText(DataImportArb.getString("DATA_FILE_IMPORT_LABEL")); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridx = 0;
		add(importFileLabel, gridBagConstraints);
		
		importFileTextField = new JTextField();
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		// Column 0 takes all extra width, so the field stretches while the browse button keeps its
		// preferred size.
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridx = 0;
		add(importFileTextField, gridBagConstraints1);
		
		JButton importFileBrowseButton = new JButton();
		// Cancelling the chooser yields an empty string, so it clears the field.
		importFileBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				importFileTextField.setText(getFileName());
			}
		});
		importFileBrowseButton.setText(DataImportArb.getString("DATA_FILE_BROWSE")); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.gridx = 1;
		add(importFileBrowseButton, gridBagConstraints2);
		
		JLabel rejectFile = new JLabel();
		rejectFile.setText(DataImportArb.getString("DATA_FILE_REJECT_LABEL")); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
		// Anchored bottom-left in row 3 so the label sits just above its field in row 4.
		gridBagConstraints3.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints3.gridy = 3;
		gridBagConstraints3.gridx = 0;
		add(rejectFile, gridBagConstraints3);
		
		rejectFieldTextField = new JTextField();
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		// ipady adds 5 pixels of height. Weighty 1.0 gives row 4 all spare vertical space, and the
		// north-west anchor keeps the field at the top of it.
		gridBagConstraints4.ipady = 5;
		gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints4.weighty = 1.0;
		gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints4.gridy = 4;
		gridBagConstraints4.gridx = 0;
		add(rejectFieldTextField, gridBagConstraints4);
		
		JButton rejectBrowseButton = new JButton();
		rejectBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rejectFieldTextField.setText(getFileName());
			}
		});
		rejectBrowseButton.setText(DataImportArb.getString("DATA_FILE_BROWSE")); //$NON-NLS-1$
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		// North-west anchoring lines the button up with the top of the reject field in the same
		// row.
		gridBagConstraints5.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints5.insets = new Insets(5, 5, 5, 5);
		gridBagConstraints5.gridy = 4;
		gridBagConstraints5.gridx = 1;
		add(rejectBrowseButton, gridBagConstraints5);
	}
	
	/**
	 * Returns the path part of the chosen URL, or "" for any other dialog result.
	 */
	private String getFileName() {
        URLFileChooser fc = new URLFileChooser();

        // 0: the user approved a selection
        if (fc.showOpenDialog(Ide.getMainWindow()) == 0) {
            return fc.getSelectedURL().getPath();
        }
        return new String("");        
	}

	public static void main(String[] args) {
		JDialog f = new JDialog();
		f.add(new FileChooserPanel());
		f.pack();
		f.setLocationRelativeTo(null);
		f.setVisible(true);
	}
	
	@Override 
	public void onEntry(TraversableContext context) {
		// Only values already in the context overwrite the fields; otherwise their text is kept.
		if (context.get("FILENAME") != null) {
			this.importFileTextField.setText((String)context.get("FILENAME"));
		}
		if (context.get("REJECTED_RECORD_FILENAME") != null) {
			this.rejectFieldTextField.setText((String)context.get("REJECTED_RECORD_FILENAME"));
		}
	}

	@Override
	public void onExit(TraversableContext context) throws TraversalException {
		// place the file names into the context.
		context.put("FILENAME",importFileTextField.getText());
		try {
			// Resolves the path against the working directory. An IOException is only logged,
			// leaving FILENAMECANONICAL unchanged while both file names are still stored.
			context.put("FILENAMECANONICAL",new File(importFileTextField.getText()).getCanonicalPath());
		} catch (IOException e) {
			 Logger.getLogger(getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
		context.put("REJECTED_RECORD_FILENAME",rejectFieldTextField.getText());		
	}

}
