/*
 * Lays out the DDL options of the export wizard or preferences on top of DdlOptionsPanel, reusing
 * its checkboxes and DDLFormat. getPanel places each option the format asks to show into a
 * four-column grid, pads the last row with hidden placeholders, puts the alter option on its own
 * row, and titles the whole with either the DDL export checkbox or, for deploy preferences, a
 * plain label. allowDisable and the listener pair decide whether that checkbox can be changed and
 * whether toggling it enables or disables the options.
 */
package oracle.dbtools.raptor.export.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import oracle.bali.ewt.border.TitledPane;
import oracle.dbtools.raptor.controls.SpringUtilities;
import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.ddl.DDLResources;
import oracle.dbtools.raptor.extract.ui.panels.DdlOptionsPanel;

public class ExportDdlOptionsPanel extends DdlOptionsPanel {
	private static final long serialVersionUID = 1L;
	private JPanel       _optionsPanel;
	private JPanel       _options2Panel;
	private ItemListener _exportListener;   
	private boolean      _exportListenerAdded = false;    

	public ExportDdlOptionsPanel(DDLFormat format) {
		super(format);
	}
	
	public ExportDdlOptionsPanel(int usage) {
		 super(usage);
	}

	/**
	 * Calls the superclass version but returns the inherited _format field rather than that call's
	 * result.
	 */
	public DDLFormat getFormat() {
		super.getFormat();
		return _format;
	}

	///////////////////////////////////////////////////////
	//    getPanel: get DDL options panel
	///////////////////////////////////////////////////////
	public JPanel getPanel() {
		// The superclass setButtons runs first, then the export listener is attached and setFormat
		// receives the current _format, all before any checkbox is placed.
		_optionsPanel = new JPanel(new SpringLayout());
		super.setButtons();
		
		addExportListener();
		setFormat(_format);
		// cnt counts the options actually placed, which sets the grid size below.
		Integer cnt = 0;
		
		if (_format.getShowPretty()) {
			_optionsPanel.add(_pretty);
			cnt++;
		}
		if (_format.getShowSchema()) {
			_optionsPanel.add(_schema);
			cnt++;
		}
		if (_format.getShowGrant()) {
			_optionsPanel.add(_grant);
			cnt++;
		}
		if (_format.getShowByte()) {
			_optionsPanel.add(_byte);
			cnt++;
		}
		if (_format.getShowTerminator()) {
			_optionsPanel.add(_terminiator);
			cnt++;
		}
		if (_format.getShowForce()) {
			_optionsPanel.add(_force);
			cnt++;
		}
		if (_format.getShowDrop()) {
			_optionsPanel.add(_drop);
			cnt++;
		}
		if (_format.getShowCascade()) {
			_optionsPanel.add(_cascade);
			cnt++;
		}
		if (_format.getShowSegments()) {
			_optionsPanel.add(_segments);
			cnt++;
		}
		if (_format.getShowDep()) {
			_optionsPanel.add(_dep);
			cnt++;
		}
		if (_format.getShowTrigger()) {
			_optionsPanel.add(_trigger);
			cnt++;
		}
		if (_format.getShowConstraint()) {
			_optionsPanel.add(_constraint);
			cnt++;
		}
		if (_format.getShowRefConstraint()) {
			_optionsPanel.add(_refConstraint);
			cnt++;
		}
		// Rows are cnt divided by four, rounded up: with 6 options rows is 1.5 against intRows 1,
		// so intRows becomes 2 and 8 - 6 = 2 placeholders are added; with 8 options nothing is
		// added.
		int minCols = 4;
		float minColsF = (float)minCols;
		float rows = cnt.floatValue() / minColsF;
		int intRows = cnt.intValue() / minCols;
		// fill the last grid row with hidden placeholders
		if (rows > intRows) {
			intRows++;
			int dummiesNeeded = (intRows * minCols) - cnt.intValue();
			addDummies(dummiesNeeded);
		}
		
		// The grid is built with intRows times four cells, so the padding above keeps the
		// component count equal to the cell count.
		SpringUtilities.makeCompactGrid(_optionsPanel, intRows, minCols, 10, 6, 10, 3);
		
		JPanel overallPanel = new JPanel(new GridBagLayout());
		overallPanel.add(_optionsPanel, new GridBagConstraints(0, 0, 1, 1, 0.7, 0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		overallPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(1, 0, 1, 1, 0.5, 0.5, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// The alter option sits in its own row beneath the grid, indented 10 pixels, with glue to
		// its right.
		if (_format.getShowAlter()) {
			_options2Panel = new JPanel(new GridBagLayout());
			_options2Panel.add(_alter, new GridBagConstraints(0, 0, 5, 1, 0.0, 0.0, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 0, 0, 0), 0, 0));
			
			overallPanel.add(_options2Panel, new GridBagConstraints(0, 1, 1, 1, 0.7, 0, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
			overallPanel.add(Box.createHorizontalGlue(), new GridBagConstraints(1, 1, 1, 1, 0.5, 0.5, 
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		}

		TitledPane pane = null;
		// Deploy preferences get a plain label as the title, so there is no export checkbox to
		// toggle; every other case titles the pane with _exportDDL.
		if (_usage == PREFERENCES && _format.getPreference() == DDLFormat.DEPLOY) {
			pane = new TitledPane(new JLabel(DDLResources.getString("DEPLOY_OPT_TITLE_PREF")), overallPanel);
		}
		else {
			pane = new TitledPane(_exportDDL, overallPanel);
		}
		// The outer wrapper pairs the titled pane with trailing glue in a single row anchored at
		// the top left.
		JPanel overallPanel2 = new JPanel(new GridBagLayout());
		overallPanel2.add(pane, new GridBagConstraints(0, 0, 1, 1, 0.7, 0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		overallPanel2.add(Box.createHorizontalGlue(), new GridBagConstraints(1, 0, 1, 1, 0.5, 0.5, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		return overallPanel2;
	}

	/**
	 * Stops once the count reaches zero, so it expects 1 to 3, which is the only range getPanel
	 * can pass; each placeholder is added and then hidden.
	 */
	private void addDummies(int dummiesNeeded) {
		_optionsPanel.add(_dummy1);
		_dummy1.setVisible(false);
		if (--dummiesNeeded == 0)
			return;
		_optionsPanel.add(_dummy2);
		_dummy2.setVisible(false);
		if (--dummiesNeeded == 0)
			return;
		_optionsPanel.add(_dummy3);
		_dummy3.setVisible(false);
	}
	
	/**
	 * Selects _schema, _terminiator, _pretty, _constraint, _refConstraint and _trigger and clears
	 * every other option, including _truncate, which getPanel does not place.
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
		_constraint.setSelected(true);
		_refConstraint.setSelected(true);
		_trigger.setSelected(true);
		_truncate.setSelected(false);
	}

	//////////////////////////////////////////////////
	//    listeners
	///////////////////////////////////////////////////////
	public void allowDisable(boolean disable) {
		// Passing true leaves _exportDDL unchecked and editable with the listener attached, while
		// false forces it checked, locks it and detaches the listener.
		_exportDDL.setSelected(!disable);
		_exportDDL.setEnabled(disable);
		if (disable) {
			addExportListener();
		}
		else {
			removeExportListener();
		}
	}
	
	/**
	 * The flag is cleared even when nothing was attached, so a later addExportListener attaches
	 * afresh.
	 */
	public void removeExportListener() {
		if (_exportListenerAdded) {
			_exportDDL.removeItemListener(_exportListener);
		}
		_exportListenerAdded = false;
	}

	/**
	 * The flag keeps repeated calls to a single listener, which passes the state of _exportDDL to
	 * enableOptions.
	 */
	void addExportListener() {
		if (!_exportListenerAdded ) {
			_exportListener = new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					enableOptions(_exportDDL.isSelected());
				}
			};
			_exportDDL.addItemListener(_exportListener);
			_exportListenerAdded = true;
		}
	}
}
