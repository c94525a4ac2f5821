/*
 * Wizard page that checks import prerequisites and generates the import script. Entry stores the
 * preference delimiter and the load method in the context, then fills grid row 3 with either a
 * read-only code editor (external-table load methods) or vertical glue. The verify button runs an
 * ImportPreRequisiteChecker that reports to the results panel; when all checks pass for an
 * external-table method, the editor shows the generated external-table text. A forward exit hands
 * an ImportWriteStream, named after the data file, to ImportGenerator. The page reads its context
 * from onEntry, so entry must precede verification and exit.
 */
package oracle.dbtools.raptor.data.ui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.connections.ConnectionDialog;
import oracle.dbtools.raptor.data.DataImportArb;
import oracle.dbtools.raptor.data.core.ImportDataFormat;
import oracle.dbtools.raptor.data.core.ImportPreRequisiteChecker;
import oracle.dbtools.raptor.data.writers.ImportGenerator;
import oracle.dbtools.raptor.data.writers.ImportWriteStream;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.config.Preferences;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

public class DataSummaryPage extends DefaultTraversablePanel {

	/**
	 * Encoding given to every ImportWriteStream that createPrintStream builds.
	 */
	protected final String ENCODING = "UTF-8";
	private JLabel verfiyImportParametersLabel;
	private JButton verifyButton;
	private PreReqResultsPanel panel;

	private static final long serialVersionUID = -4806824652842858395L;
	/**
	 * Set in onEntry and read by createPrintStream, getSummary and performTest; those calls depend
	 * on entry having run first.
	 */
	private TraversableContext m_ctx;
	/**
	 * Only one of this and myCreateVerticalGlue fills row 3 at a time; onEntry removes one before
	 * adding the other.
	 */
	private Component myCreateCodePanel = null;
	private Component myCreateVerticalGlue = null;
	/**
	 * Non-null only once createCodePanel has run, which happens only for the external-table load
	 * methods; performTest touches it only under the same check.
	 */
	BasicEditorPane summaryPanel = null;
	private int _loadMethod;

	@Override
	public void onEntry(TraversableContext context) {
		m_ctx = context;
        // Copies the delimiter from preferences into the context under FIELDSEPARATOR on every
        // entry, so later steps read the current preference.
        m_ctx.put("FIELDSEPARATOR", DBConfig.getInstance(Preferences.getPreferences()).getString("IMPORT_DELIMITER")); //save the import delimiter in the context.

		// LOAD_METHOD must be an Integer in the context; a missing value fails when it is unboxed.
		_loadMethod = (Integer)m_ctx.get("LOAD_METHOD");
		if (_loadMethod == ImportDataFormat.METHOD_EXTERNAL_TABLE || _loadMethod == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE) {
			// Clears glue left by an earlier entry under another load method, so row 3 never holds
			// both components.
			if (myCreateVerticalGlue != null) {
				remove(myCreateVerticalGlue);
				myCreateVerticalGlue = null;
			}			
			// The editor is built only once; re-entering with the same method keeps the existing
			// editor and its text.
			if (myCreateCodePanel == null) {
				myCreateCodePanel = createCodePanel();			 			
				add(myCreateCodePanel,
					new GridBagConstraints(0, 3, 2, 2, 0.5, 0.5,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
							0, 0));
			}
		} else {
			if (myCreateCodePanel != null) {
				remove(myCreateCodePanel);
				myCreateCodePanel = null;
			}

			if (myCreateVerticalGlue == null) {
				myCreateVerticalGlue = Box.createVerticalGlue();			 			
				add(myCreateVerticalGlue,
					new GridBagConstraints(0, 3, 2, 2, 0.5, 0.5,
							GridBagConstraints.NORTHWEST,
							GridBagConstraints.BOTH, new Insets(5, 5, 5, 5),
							0, 0));
			}
		}

		// Same button state that performTest restores in its default branch.
		context.getWizardCallbacks().wizardEnableButtons(true, false, true);
	}

	@Override
	public void onExit(TraversableContext context) throws TraversalException {
		// forward traversal
		if (context.getDirection() == 1) {

			// Generate the import for the destination.
			try {
				// The stream is named after the data file, and the generator gets the stream's URL
				// before generating.
				ImportWriteStream ps = createPrintStream();
				ImportGenerator g = new ImportGenerator(ps, context);
				g.setUrl(ps.geturl());
				g.generate();
			} catch (Exception e) {
				// Any failure is logged at WARNING and rethrown as a TraversalException with the
				// same message.
				Logger.getLogger(ConnectionDialog.class.getClass().getName()).log(
						Level.WARNING,
						e.getStackTrace()[0].toString(), e);
				throw new TraversalException(e.getMessage());
			}
		}

	}
	/**
	 * Row 0 holds the label (it takes all horizontal weight and is right-aligned) and the button;
	 * row 1 holds the results panel across both columns; onEntry fills row 3 later.
	 */
	public DataSummaryPage() {
		super();
		setLayout(new GridBagLayout());
		add(getVerfiyImportParametersLabel(),
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
		add(getVerifyButton(),
				new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
		add(getPanel().getPanel(),
				new GridBagConstraints(0, 1, 2, 1, 0.5, 0.5,
						GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

	}
	
	/**
	 * Also assigns summaryPanel as a side effect, which performTest later writes into; the pane is
	 * read-only and sits in a scroll pane.
	 */
	private Component createCodePanel() {
		summaryPanel = EditorFactory.createIdeEditorPane();   
		summaryPanel.setDocument(new BasicDocument("template.plsql")); 
		summaryPanel.setEditable(false);
		return new JScrollPane(summaryPanel); 	
	}

	/**
	 * Builds a new stream and generator from the current context and returns only the
	 * external-table text; an IOException from creating the stream is logged here.
	 */
	private String getSummary() {
		
		ImportWriteStream ps = null;
		ImportGenerator g = null;		
		try {
				ps = createPrintStream();
				g = new ImportGenerator(ps, m_ctx);
		} catch (IOException e1) {
			Logger.getLogger(this.getClass().getName()).log(
					Level.WARNING, e1.getStackTrace()[0].toString(), e1);
		}
		g.setUrl(ps.geturl());
		return g.getExternalTableText();			
	}

	/**
	 * Shows the page alone in a dialog, outside any wizard context.
	 */
	public static void main(String[] args) {
		JDialog f = new JDialog();

		f.add(new DataSummaryPage());
		f.pack();
		f.setLocationRelativeTo(null);
		f.setVisible(true);
	}
	/**
	 * Created lazily; the constructor calls this first, so performTest's listener registration
	 * finds it non-null.
	 */
	protected PreReqResultsPanel getPanel() {
		if (panel == null) {
			panel = new PreReqResultsPanel();
		}
		return panel;
	}
	protected JButton getVerifyButton() {
		if (verifyButton == null) {
			verifyButton = new JButton();
			verifyButton.setText(DataImportArb.getString("PREREQ_VERIFY_BUTTON"));
			verifyButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent e) {
					performTest();
				}

			});
		}
		return verifyButton;
	}
	protected JLabel getVerfiyImportParametersLabel() {
		if (verfiyImportParametersLabel == null) {
			verfiyImportParametersLabel = new JLabel();
			verfiyImportParametersLabel.setText(DataImportArb.getString("PREREQ_VERIFY_INFO"));  //$NON-NLS-1$
		}
		return verfiyImportParametersLabel;
	}

	// create an output stream based on the context settings for the import File.
	private ImportWriteStream createPrintStream() throws IOException,
	UnsupportedEncodingException {
		// Example: "/tmp/emp.data.csv" becomes "emp.data.csv" and then "emp-data-csv", because
		// every dot is replaced; only "/" separators after index 0 are stripped.
		ImportWriteStream ps;
		String encoding = ENCODING;
		String filename = (String) m_ctx.get("FILENAME");
		String targetObjectName = null;  

		// assign the target name from the file name
		// lop off directories from the file name
		int lastIndex = -1;
		if ( (lastIndex = filename.lastIndexOf("/")) > 0) { //$NON-NLS-1$
			filename = filename.substring(lastIndex+1);
		}
		targetObjectName = filename.replace(".", "-"); //$NON-NLS-1$ //$NON-NLS-2$

		ps = new ImportWriteStream(targetObjectName, encoding);
		return ps;
	}

	/**
	 * Builds a new checker on each click, with the results panel as its listener. On ALL_OK, the
	 * editor is made editable only long enough to set its text. Exceptions from getSummary are
	 * ignored, so the old text stays. FAIL and WARN change nothing, and any other result
	 * re-enables the wizard buttons.
	 */
	private void performTest() {
		// run required tests
		final ImportPreRequisiteChecker checker = new ImportPreRequisiteChecker(m_ctx);
		checker.addListener(panel);
		switch(checker.runTests()) {
		case ImportPreRequisiteChecker.ALL_OK:
			if (_loadMethod == ImportDataFormat.METHOD_EXTERNAL_TABLE || _loadMethod == ImportDataFormat.METHOD_STAGING_EXTERNAL_TABLE) {
			summaryPanel.setEditable(true);
				try {
					summaryPanel.setText(getSummary());
				} catch (Exception e) {
				}
			summaryPanel.setEditable(false);
			}
			break;
		case ImportPreRequisiteChecker.FAIL:
		case ImportPreRequisiteChecker.WARN:
			break;
		default: 
			m_ctx.getWizardCallbacks().wizardEnableButtons(true, false, true);
		}
	}
}
