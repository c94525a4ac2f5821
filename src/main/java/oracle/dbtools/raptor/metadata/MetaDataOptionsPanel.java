/*
 * Swing panel that gathers export options. A file chooser sits at the top, and nine titled
 * checkboxes below it match MetaData's flags. Getters report each box's state, and getFileName
 * turns the chosen name into a full path with a .sql extension by default.
 */
package oracle.dbtools.raptor.metadata;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.controls.SpringUtilities;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.ide.util.ResourceUtils;

public class MetaDataOptionsPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private JCheckBox _schema = new JCheckBox();
	private JCheckBox _segments = new JCheckBox();
	private JCheckBox _terminiator = new JCheckBox();
	private JCheckBox _pretty = new JCheckBox();
	private JCheckBox _byte = new JCheckBox();
	private JCheckBox _force = new JCheckBox();
	private JCheckBox _alter = new JCheckBox();
	private JCheckBox _data = new JCheckBox();
	private JCheckBox _drop = new JCheckBox();
	private FilePanel _file;

	public MetaDataOptionsPanel() {
		setLayout(new BorderLayout());
		JPanel panel = new JPanel(new BorderLayout());
		_file = new FilePanel(this);
		panel.add(_file, BorderLayout.WEST);
		// Gives the file chooser a titled border and places it above the option boxes.
		UIUtils.makeTitledBorder(panel, Messages.getString("MetaDataOptionsPanel.0")); //$NON-NLS-1$,
		add(panel, BorderLayout.NORTH);
		add(createCheckBoxes(), BorderLayout.CENTER);
	}

	private JPanel createCheckBoxes() {
		JPanel p = new JPanel(new SpringLayout());
		ResourceUtils.resButton(_schema, Messages.getString("MetaDataOptionsPanel.1")); //$NON-NLS-1$
		ResourceUtils.resButton(_segments, Messages.getString("MetaDataOptionsPanel.2")); //$NON-NLS-1$
		ResourceUtils.resButton(_terminiator, Messages.getString("MetaDataOptionsPanel.3")); //$NON-NLS-1$
		ResourceUtils.resButton(_pretty, Messages.getString("MetaDataOptionsPanel.4")); //$NON-NLS-1$
		ResourceUtils.resButton(_byte, Messages.getString("MetaDataOptionsPanel.5")); //$NON-NLS-1$
		ResourceUtils.resButton(_force, Messages.getString("MetaDataOptionsPanel.6")); //$NON-NLS-1$
		ResourceUtils.resButton(_alter, Messages.getString("MetaDataOptionsPanel.7")); //$NON-NLS-1$
		ResourceUtils.resButton(_data, Messages.getString("MetaDataOptionsPanel.8")); //$NON-NLS-1$
		ResourceUtils.resButton(_drop, Messages.getString("MetaDataOptionsPanel.9")); //$NON-NLS-1$

		// Only schema, terminator, pretty and alter start checked. MetaData's own field defaults
		// differ: there segments, byte and force are true and alter is false.
		_schema.setSelected(true);
		_terminiator.setSelected(true);
		_pretty.setSelected(true);
		_alter.setSelected(true);

		p.add(_schema);
		p.add(_segments);
		p.add(_terminiator);
		p.add(_pretty);
		p.add(_byte);
		p.add(_force);
		p.add(_alter);
		p.add(_data);
		p.add(_drop);
		UIUtils.makeTitledBorder(p, Messages.getString("MetaDataOptionsPanel.10")); //$NON-NLS-1$
		// The 9 rows and 1 column must equal the nine boxes added above, with 5 pixels of vertical
		// padding.
		SpringUtilities.makeCompactGrid(p, 9, 1, 0, 0, 0, 5);
		return p;
	}

	public boolean getSchema() {
		return _schema.isSelected();
	}

	public boolean getSegments() {
		return _segments.isSelected();
	}

	public boolean getPretty() {
		return _pretty.isSelected();
	}

	public boolean getTerminator() {
		return _terminiator.isSelected();
	}

	public boolean getByte() {
		return _byte.isSelected();
	}

	public boolean getForce() {
		return _force.isSelected();
	}

	public boolean getAlter() {
		return _alter.isSelected();
	}

	public boolean getData() {
		return _data.isSelected();
	}

	public boolean getDrop() {
		return _drop.isSelected();
	}

	/**
	 * With "/" as separator, "/home/u/out" has no dot after its last separator and becomes
	 * "/home/u/out.sql". "emp.ddl" keeps its extension and, having no directory, is prefixed with
	 * the export directory.
	 */
	public String getFileName() {
		String fileName = _file.getFileName();
		int fileSeparatorIdx = fileName.lastIndexOf(File.separator);
		if (fileSeparatorIdx == -1) {
			// A name with no separator is treated as having no directory; that test happens below.
			fileSeparatorIdx = 0;
		}
		// Only the last path segment, separator included, is checked for a dot, so dots in
		// directory names do not count.
		String preExt = fileName.substring(fileSeparatorIdx);
		int extPos = preExt.lastIndexOf("."); //$NON-NLS-1$
		String extension = ""; //$NON-NLS-1$
		extension = (extPos > -1) ? _file.getFileName() : _file.getFileName()
				+ ".sql"; //$NON-NLS-1$
		if (fileSeparatorIdx == 0) {
			//no directory given
			String exportdir = DBConfig.getInstance().getString("EXPORTDIR");
			// An absent or empty EXPORTDIR preference falls back to the user's home directory.
			if(exportdir==null || exportdir.equals("")){ 		//$NON-NLS-1$
				extension = System.getProperty("user.home") + File.separator + extension; //$NON-NLS-1$
			}else{
				extension = exportdir + File.separator + extension;
			}
		}
		return extension;
	}
}
