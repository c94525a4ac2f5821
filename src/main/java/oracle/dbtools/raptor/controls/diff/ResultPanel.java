/*
 * Shows the SQL a compare produced in a read-only editor and offers two actions on that text:
 * saving it to a file or opening it in a new SQL editor. The constructor builds the editor,
 * attaches the button listeners and lays out four grid rows: a label, the scrolling editor, the
 * two buttons side by side, and a closing note. Both actions read the pane's text when the button
 * is clicked, so they act on whatever text was last set. Opening an editor also reads the database
 * of the destination selector given to the constructor, to pick the connection.
 */
package oracle.dbtools.raptor.controls.diff;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.RaptorDBAddin;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanelAcc;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.help.HelpSystem;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

/**
 * In the DbDiff UI, the panel that displays the generated SQL
 *
 */
public class ResultPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * Assigned in the constructor after the listeners are attached; public, so other classes can
	 * set the text the buttons act on.
	 */
	public BasicEditorPane _sql;
	public JButton _saveAs = new JButton(DiffArb.getString(4));
	public JButton _openEditor = new JButton(DiffArb.getString(5));
    
    /**
     * Supplies the database whose connection name is given to any SQL editor opened from this
     * panel.
     */
    private DestinationSelector _dest;

    
    public BasicEditorPane getSqlPane()
    {
        return _sql;
    }

	/**
	 * Just makes a new SQL editor and passes it the current SQL
	 */
	private void openSQLEditor()
	{
	    // The connection is looked up when the button is clicked, so it follows the destination
	    // selector's current database rather than the one present at construction.
	    RaptorDBAddin.getSqlOpener().openNewEditor(_sql.getText(),Connections.getInstance().getConnectionName(this._dest.getDatabase()));
	}

    
	/**
	 * Save prompt window
	 */
	private void savePrompt()
	{
		JFileChooser fs = new JFileChooser();
		fs.setDialogTitle(Messages.getString("ResultPanel.0")); //$NON-NLS-1$
		// A null setting falls back to the user's home directory, with a trailing separator
		// so the default file sits inside it.
		String lastDir = DBConfig.getInstance().getString("EXPORTDIR");
		if (lastDir != null)
		{
			lastDir += File.separator;
		}
		else
		{
			lastDir = ""; //$NON-NLS-1$
		}
		if (lastDir.equals(""))
		{ //$NON-NLS-1$
			lastDir = System.getProperty("user.home") + File.separator; //$NON-NLS-1$
		}
		// With EXPORTDIR set to /tmp/out on a Unix system, the suggested file becomes
		// /tmp/out/dbDiff.sql.
		fs.setSelectedFile(new File(lastDir + "dbDiff.sql")); //$NON-NLS-1$
		// The accessory lets the user pick an encoding; after approval it is read back by casting
		// the chooser's accessory.
		fs.setAccessory(new FilePanelAcc());

		int result = fs.showSaveDialog(this);

		// Cancelling or closing the dialog writes nothing.
		if (result == JFileChooser.APPROVE_OPTION)
		{
			saveFile(fs.getSelectedFile().toString(), _sql.getText(),((FilePanelAcc) fs.getAccessory()).getEncoding());
		}

	}

	/**
	 * Save the input to file
	 * 
	 * @param fileName
	 * @param textToSave
	 * @param encoding
	 */
	private void saveFile(String fileName, String textToSave, String encoding)
	{
		try
		{
			FileOutputStream out;
			BufferedOutputStream bo;

			// Opening the stream this way replaces any existing file of that name, with no
			// confirmation asked here.
			out = new FileOutputStream(fileName);
			bo = new BufferedOutputStream(out);
			OutputStreamWriter w = new OutputStreamWriter(bo, encoding);
			w.write(textToSave);
			w.flush();
			// Closing the writer also closes the buffered stream and the file stream beneath it.
			w.close();
		}
		catch (Exception e)
		{
			// Any failure, including an unsupported encoding name, is logged with its first
			// stack frame and shown to the user.
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING,
					e.getStackTrace()[0].toString(), e);
			JOptionPane.showMessageDialog(this, e.toString(),
					Messages.getString("ResultPanel.0"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		}
	}

	/**
	 * Create the panel wire up buttons
	 * @param dest
	 */
	public ResultPanel(DestinationSelector dest)
	{
		_dest = dest;
		// Listeners call the private actions, so a click always uses this panel's current text and
		// destination.
		this._openEditor.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				openSQLEditor();
			}

		});
		this._saveAs.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				savePrompt();
			}

		});

		// Registers the F1 help topic for this panel.
		HelpSystem.getHelpSystem().registerTopic(this, "f1_diffresults_html");

	    setLayout(new GridBagLayout());
	    
        JLabel sqlLabel = new JLabel();

		sqlLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		sqlLabel.setText("SQL:"); //$NON-NLS-1$
		add(sqlLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
		        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
		        new Insets(10, 10, 5, 0), 0, 0));

		this._sql = EditorFactory.createIdeEditorPane();
		_sql.setPreferredSize(new Dimension(300, 200));
		_sql.setText(""); //$NON-NLS-1$

		BasicDocument doc = new BasicDocument("foo.plsql"); //$NON-NLS-1$

		_sql.setDocument(doc);
		_sql.installPlugin(new LineHighlightPlugin());
		// This only stops the user from typing; text can still be set in code.
		_sql.setEditable(false);

		// Both scroll bars are always shown, and the scroll pane takes the editor's 300 by 200
		// preferred size.
		JScrollPane sp = new JScrollPane(_sql, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		sp.setPreferredSize(_sql.getPreferredSize());
		sp.setSize(sp.getPreferredSize());

        // The editor row spans both columns and is the only row with non-zero weights, so it takes
        // all extra space when the panel grows.
        add(sp, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 10, 10, 10), 0, 0));

        add(_saveAs, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(10, 10, 5, 0), 0, 0));
        add(_openEditor, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(10, 10, 5, 0), 0, 0));
        
        JLabel jLabel = new JLabel();
        jLabel.setText(Messages.getString("ResultPanel.9")); //$NON-NLS-1$
        // The note spans both columns below the buttons.
        add(jLabel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(10, 10, 5, 0), 0, 0));

	}

}
