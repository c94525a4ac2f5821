/*
 * Builds a panel of checkboxes for DDL generation options and copies their states into and out of
 * a DDLFormat that the panel owns. The constructor only creates that format. getPanel labels the
 * boxes, attaches the export checkbox's item listener, loads the held format and lays everything
 * out. The export checkbox heads the group, and its listener enables or disables the eleven option
 * boxes to match its own state. getFormat writes the current selections back into the same
 * DDLFormat instance and returns it.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import oracle.bali.ewt.border.TitledPane;
import oracle.dbtools.raptor.controls.SpringUtilities;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.ide.util.ResourceUtils;

public class DdlOptionsPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Values for _usage: WIZARD picks the OPT_TITLE label and leaves the alter box out of the
	 * layout, while PREFERENCES picks OPT_TITLE_PREF and adds the alter box on its own row.
	 */
	public static int PREFERENCES = 0;
	public static int WIZARD      = 1;
	
	private JPanel _optionsPanel;
	private JPanel _options2Panel;

	private JCheckBox _exportDDL = new JCheckBox();
	private JCheckBox _schema    = new JCheckBox();
	private JCheckBox _segments  = new JCheckBox();
	private JCheckBox _terminiator  = new JCheckBox();
	private JCheckBox _pretty  = new JCheckBox();
	private JCheckBox _byte  = new JCheckBox();
	private JCheckBox _force  = new JCheckBox();
	private JCheckBox _drop  = new JCheckBox();
	private JCheckBox _cascade  = new JCheckBox();
	private JCheckBox _grant  = new JCheckBox();
	private JCheckBox _dep  = new JCheckBox();
	/**
	 * Invisible placeholders that fill the two otherwise empty cells of the 3-by-4 option grid
	 * built in getPanel.
	 */
	private JCheckBox _dummy1  = new JCheckBox();
	private JCheckBox _dummy2  = new JCheckBox();

	/**
	 * Put on screen only for PREFERENCES usage, yet getFormat, setFormat and setDefault read or
	 * write it in either usage.
	 */
	private JCheckBox _alter  = new JCheckBox();

	/**
	 * Attached to _exportDDL at most once; _exportListenerAdded records whether it is currently
	 * attached so that adding and removing stay paired.
	 */
	private ItemListener  _exportListener;
	/**
	 * Owned by this panel: getFormat changes and returns this same instance, so a caller holding
	 * an earlier result sees it change on the next getFormat call.
	 */
	private DDLFormat     _format;
	private boolean       _exportListenerAdded = false;
	private int           _usage;

	public DdlOptionsPanel() {
		this(WIZARD);
	}
	
	public DdlOptionsPanel(int usage) {
		_usage = usage;
		_format = new DDLFormat();
	}
	
	public JCheckBox getExportDDLComponent() {
		return _exportDDL;
	}
	
	/**
	 * Copies every checkbox selection into _format, including _alter when that box is not
	 * displayed, and returns the shared object.
	 */
	public DDLFormat getFormat() {
		_format.isExportEnabled(_exportDDL.isSelected());
		_format.setAlter(_alter.isSelected());
		_format.setForce(_force.isSelected());
		_format.setByte(_byte.isSelected());
		_format.setPretty(_pretty.isSelected());
		_format.setTerminiator(_terminiator.isSelected());
		_format.setSegments(_segments.isSelected());
		_format.setSchema(_schema.isSelected());
		_format.setDrop(_drop.isSelected());
		_format.setCascade(_cascade.isSelected());
		_format.setGrant(_grant.isSelected());
		_format.setDep(_dep.isSelected());
		return _format;
	}

	/**
	 * Passing true leaves the export box unchecked but clickable and attaches the listener.
	 * Passing false forces it checked and disabled, then detaches the listener; if the listener
	 * was attached, that selection change still reaches it first.
	 */
	public void allowDisable(boolean enable) {
		_exportDDL.setSelected(!enable);
		_exportDDL.setEnabled(enable);

		if (enable) {
			addExportListener();
		}
		else {
			removeExportListener();
		}
	}
	
	/**
	 * When the loaded export state differs from the box's current state and the listener is
	 * attached, the resulting item event sets the options' enabled state to match.
	 */
	public void setFormat(DDLFormat format) {
		_exportDDL.setSelected(format.isExportEnabled());
		_alter.setSelected(format.getAlter());
		_force.setSelected(format.getForce());
		_byte.setSelected(format.getByte());
		_pretty.setSelected(format.getPretty());
		_terminiator.setSelected(format.getTerminator());
		_segments.setSelected(format.getSegments());
		_schema.setSelected(format.getSchema());
		_drop.setSelected(format.getDrop());
		_cascade.setSelected(format.getCascade());
		_grant.setSelected(format.getGrant());
		_dep.setSelected(format.getDep());
	}

	/**
	 * Builds a new layout on each call but reuses the same checkbox instances; the boxes get their
	 * labels here, so they have no text until this method runs.
	 */
	public JPanel getPanel() {
		_optionsPanel = new JPanel(new SpringLayout());

		String title = _usage == WIZARD ? ExportWizArb.getString("OPT_TITLE") : ExportWizArb.getString("OPT_TITLE_PREF"); 
		ResourceUtils.resButton(_exportDDL, title);
		ResourceUtils.resButton(_schema,    ExportWizArb.getString("SCHEMA"));
		ResourceUtils.resButton(_segments,  ExportWizArb.getString("STORAGE"));
		ResourceUtils.resButton(_terminiator,  ExportWizArb.getString("TERM"));
		ResourceUtils.resButton(_pretty,  ExportWizArb.getString("PRETTY"));
		ResourceUtils.resButton(_byte,  ExportWizArb.getString("BYTE"));
		ResourceUtils.resButton(_force,  ExportWizArb.getString("FORCE"));
		ResourceUtils.resButton(_alter,  ExportWizArb.getString("ALTER"));
		ResourceUtils.resButton(_drop,  ExportWizArb.getString("DROP"));
		ResourceUtils.resButton(_cascade,  ExportWizArb.getString("CASCADE"));
		ResourceUtils.resButton(_grant,  ExportWizArb.getString("GRANT"));
		ResourceUtils.resButton(_dep,  ExportWizArb.getString("DEPS"));

		// Attached before setFormat so that loading an export state different from the current one
		// also updates whether the options are enabled.
		addExportListener();

		setFormat(_format);
		
		// The grid fills row by row in the order components are added: row one is pretty, dep,
		// grant and segments; row two is terminator, byte, drop and a placeholder; row three is
		// schema, force, cascade and a placeholder. Reordering these calls moves boxes between
		// cells.
		_optionsPanel.add(_pretty);
		_optionsPanel.add(_dep);
		_optionsPanel.add(_grant);

		_optionsPanel.add(_segments);
		_optionsPanel.add(_terminiator);
		_optionsPanel.add(_byte);
		_optionsPanel.add(_drop);
		
		_optionsPanel.add(_dummy1);
		_optionsPanel.add(_schema);
		_optionsPanel.add(_force);
		_optionsPanel.add(_cascade);
		_optionsPanel.add(_dummy2);
		
		_dummy1.setVisible(false);
		_dummy2.setVisible(false);
		
		// Three rows by four columns needs exactly 12 children, which the ten option boxes plus
		// the two placeholders supply.
		SpringUtilities.makeCompactGrid(_optionsPanel, 3, 4, 10, 6, 10, 3);

		JPanel jp = new JPanel(new GridBagLayout());
		jp.add(_optionsPanel, new GridBagConstraints(0, 0, 1, 1, 0.7, 0.0, GridBagConstraints.NORTHWEST, 
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Glue in the second column takes the spare width, so the grid keeps its preferred size
		// and stays in the top-left corner.
		jp.add(Box.createHorizontalGlue(), new GridBagConstraints (1, 0, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST, 
			GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		// Only in preferences usage does the alter box get a row below the grid, indented by 10
		// pixels.
		if (_usage == PREFERENCES) {
			_options2Panel = new JPanel(new GridBagLayout());
			_options2Panel.add(_alter, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
					GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
			
			jp.add(_options2Panel, new GridBagConstraints(0, 1, 1, 1, 0.7, 0.0, GridBagConstraints.NORTHWEST, 
					GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
			
			jp.add(Box.createHorizontalGlue(), new GridBagConstraints (1, 1, 1, 1, 0.5, 0.5, GridBagConstraints.NORTHWEST, 
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}

	    // The export checkbox is the heading component of the pane that wraps all the options.
	    TitledPane tp = new TitledPane(_exportDDL, jp);
	    
	    // The outer wrapper's trailing glue keeps the titled pane from stretching horizontally.
	    JPanel bp = new JPanel(new GridBagLayout());
		bp.add(tp, new GridBagConstraints(0, 0, 1, 1, 0.7, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		bp.add(Box.createHorizontalGlue(), new GridBagConstraints(1, 0, 1, 1, 0.5, 0.5,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		return bp;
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
	
	public boolean getDrop() {
		return _drop.isSelected();
	}
	
	public boolean getCascade() {
		return _cascade.isSelected();
	}
	
	public boolean getGrant() {
		return _grant.isSelected();
	}
	
	public boolean getDep() {
		return _dep.isSelected();
	}
	
	public void setSchema(boolean set) {
		_schema.setSelected(set);
	}
	
	public void setSegments(boolean set) {
		_segments.setSelected(set);
	}
	
	public void setPretty(boolean set)	{
		_pretty.setSelected(set);
	}

	public void setTerminator(boolean set) {
		_terminiator.setSelected(set);
	}

	public void setByte(boolean set) {
		_byte.setSelected(set);
	}

	public void setForce(boolean set) {
		_force.setSelected(set);
	}

	public void setAlter(boolean set) {
		_alter.setSelected(set);
	}
	
	public void setDrop(boolean set) {
		_drop.setSelected(set);
	}
	
	public void setCascade(boolean set) {
		_cascade.setSelected(set);
	}
	
	public void setGrant(boolean set) {
		_grant.setSelected(set);
	}

	public void setDep(boolean set) {
		_dep.setSelected(set);
	}
	
	/**
	 * Schema, terminator and pretty are turned on and every other option is turned off; the export
	 * checkbox is left unchanged.
	 */
	public void setDefault() {
		_schema.setSelected(true);
		_segments.setSelected(false);
		_terminiator.setSelected(true);
		_pretty.setSelected(true);
		_byte.setSelected(false);
		_force.setSelected(false);
		_alter.setSelected(false);
		_drop.setSelected(false);
		_cascade.setSelected(false);
		_grant.setSelected(false);
		_dep.setSelected(false);
	}

	/**
	 * When no listener is attached, this only clears the flag.
	 */
	public void removeExportListener() {
		if (_exportListenerAdded) {
			_exportDDL.removeItemListener(_exportListener);
		}
		_exportListenerAdded = false;
	}

	/**
	 * Creates and attaches a listener only when none is attached, so repeated getPanel or
	 * allowDisable(true) calls never stack handlers.
	 */
	void addExportListener() {
		if (_exportListenerAdded == false) {
			_exportListener = new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					enableOptions(_exportDDL.isSelected());
				}
			};

			_exportDDL.addItemListener(_exportListener);
			_exportListenerAdded = true;
		}
	}

	/**
	 * Covers every option box but not the export checkbox or the hidden placeholders.
	 */
	void enableOptions(boolean enable) {
		_schema.setEnabled(enable);
		_segments.setEnabled(enable);
		_terminiator.setEnabled(enable);
		_pretty.setEnabled(enable);
		_byte.setEnabled(enable);
		_force.setEnabled(enable);
		_alter.setEnabled(enable);
		_drop.setEnabled(enable);
		_cascade.setEnabled(enable);
		_grant.setEnabled(enable);
		_dep.setEnabled(enable);
	}
}
