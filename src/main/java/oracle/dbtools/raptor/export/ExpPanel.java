/*
 * Builds the Swing panel that exports schema objects from a chosen database connection into a
 * script file. Checkboxes choose object types, and getTypes turns them into ordered keys.
 * doExportWork walks those keys, gathers DBObject entries from the advanced filter URL list, the
 * data filter map or a schema listing through DDLGenerator, and then writes a header and each
 * object's script to the file. One shared instance is kept in a static field. launch restores the
 * defaults before the dialog is shown, and actionPerformed runs the export inside a progress
 * runnable whose cancel flag is checked between objects. Both filter collections are cleared
 * whenever the selected connection changes.
 */
package oracle.dbtools.raptor.export;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.FilePanel;
import oracle.dbtools.raptor.controls.OracleConnectionComboBox;
import oracle.dbtools.raptor.ddl.DDLGenerator;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.raptor.utils.UIUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.db.DBIcons;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.help.HelpSystem;
import oracle.javatools.db.DBException;

/**
 * actionPerformed acts only on the "apply" command and only when a connection name is present;
 * other commands do nothing here.
 */
public class ExpPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each object-type checkbox is read by getTypes and getistTypes to choose what gets exported;
	 * all start selected except doTabDeps.
	 */
	private JCheckBox doTypes = new JCheckBox();
	private JCheckBox doTriggers = new JCheckBox();
	private JCheckBox doFunction = new JCheckBox();
	private JCheckBox doPackSpec = new JCheckBox();
	private JCheckBox doPackBody = new JCheckBox();
	private JCheckBox doProcedure = new JCheckBox();
	private JCheckBox doView = new JCheckBox();
	private JCheckBox doSequence = new JCheckBox();
	private JCheckBox doConstraints = new JCheckBox();
	private JCheckBox doData = new JCheckBox();
	private JCheckBox doIndex = new JCheckBox();
	private JCheckBox doTables = new JCheckBox();
	/**
	 * Depends on doTables: the two listeners in initialize keep "dependencies checked" from
	 * holding while tables is unchecked, and when it is set, tables are written with getDDL(db,
	 * "DEP") instead of the plain script.
	 */
	private JCheckBox doTabDeps = new JCheckBox();
	private JCheckBox doDbLink = new JCheckBox();
	private JCheckBox doMatView = new JCheckBox();
	private JCheckBox doSynonymn = new JCheckBox();
	private JCheckBox doMatViewLog = new JCheckBox();
	/**
	 * Sets every type checkbox to its own state but always clears doTabDeps.
	 */
	private JCheckBox checkAll = new JCheckBox();
	/**
	 * Created in initialize rather than at declaration, so it must exist before getOptPanel adds
	 * it to the grid.
	 */
	private JLabel checkLabel;
	JLabel lab = new JLabel();
	private JLabel trigLabel = new JLabel();
	private JLabel viewLabel = new JLabel();
	private JLabel FuncLabel = new JLabel();
	private JLabel psLabel = new JLabel();
	private JLabel pbLabel = new JLabel();
	private JLabel procLabel = new JLabel();
	private JLabel typeLabel = new JLabel();
	private JLabel seqLabel = new JLabel();
	private JLabel tabLabel = new JLabel();
	private JLabel tabDepLabel = new JLabel();
	private JLabel IndLabel = new JLabel();
	private JLabel ConsLabel = new JLabel();
	private JLabel DataLabel = new JLabel();
	private JLabel mvLabel = new JLabel();
	private JLabel synLabel = new JLabel();
	private JLabel dbLinkLabel = new JLabel();
	private JLabel MatViewLogLabel = new JLabel();
	JPanel depPan = new JPanel();

	/**
	 * Set by the constructor, so whichever panel was built last is the one getInstance returns and
	 * the parent used for the error dialogs.
	 */
	private static ExpPanel INSTANCE;
	private FilePanel _file;
	private String _EOL = System.getProperty("line.separator"); //$NON-NLS-1$
	private OracleConnectionComboBox connSelector = new OracleConnectionComboBox();
	public static final String EXPORT_NAME = "raptor.export"; //$NON-NLS-1$
	/**
	 * The command id that ExportController matches in handleEvent and update.
	 */
	public static final int EXPORT_ACTION = Ide.findOrCreateCmdID(EXPORT_NAME);
	/**
	 * Shared between the progress runnable and the write loop: doWork clears it, doCancel sets it,
	 * and doExportWork reads it before each object.
	 */
	private boolean _cancel = false;

	//Tab pane
	private JTabbedPane tabbedPane = new JTabbedPane();		
	/**
	 * Stays null until initialize runs; launch and doExportWork both rely on it.
	 */
	private ExportOptions _options;
	public ExportOptions getOptions(){
		return _options;
	}
	
	//Data filter panel
	private DataPanel dp = new DataPanel();

	// Advanced Filter Panel
	private AdvFilterPanel _advfilter;

	// list containing the data filter values
	private HashMap<URL, String> _dataList = new HashMap<URL, String>();

	/**
	 * Replaces the map instead of clearing it, so a reference taken earlier from getDataList keeps
	 * the old entries. Called on connection change and in launch, because the keys are URLs tied
	 * to one connection.
	 */
	public void resetDataList() {
		_dataList = new HashMap<URL, String>();
	}

	/**
	 * Keys are table URLs; doExportWork looks each filter up by rebuilding a TABLE URL, so a key
	 * must equal that rebuilt URL for its filter to apply.
	 */
	public HashMap<URL, String> getDataList() {
		return _dataList;
	}
	// end data stuff

	// list containing the advanced filter table values
	private ArrayList<URL> _advList = new ArrayList<URL>();

	/**
	 * Like resetDataList, this swaps in a new list rather than emptying the current one.
	 */
	public void resetAdvList() {
		_advList = new ArrayList<URL>();
	}

	/**
	 * Stores the caller's list itself, so later add and remove calls change that same list.
	 */
	public void setAdvList(ArrayList<URL> list) {
		_advList = list;
	}

	/**
	 * Appends only URLs not already present and keeps their order. Each contains check scans the
	 * whole list.
	 */
	public void addToAdvList(ArrayList<URL> list) {
		for(URL url:list){
			if(!_advList.contains(url))
				_advList.add(url);
		}
	}

	/**
	 * Removes the first matching URL; an absent URL leaves the list unchanged.
	 */
	public void remFromAdvList(URL url) {
		if(_advList.contains(url))
			_advList.remove(url);
	}

	public ArrayList<URL> getAdvList() {
		return _advList;
	}
	
	/**
	 * Collects filtered URLs whose base type equals the given key and skips null entries. For
	 * example, with one TABLE URL and one VIEW URL stored, getAdvListType("TABLE") returns only
	 * the table URL. An empty result tells doExportWork to fall back to a full schema listing.
	 */
	public ArrayList<URL> getAdvListType(String type) {
		ArrayList<URL> ttlt = new ArrayList<URL>();
		for(URL url:_advList){
			if(url != null && DBURLFormatHelper.getBaseType(url).equals(type))
				ttlt.add(url);
		}
		return ttlt;
	}
	// end advanced filter stuff


	/**
	 * Constructor
	 * 
	 */
	public ExpPanel() {
		// Assigned before initialize so the listeners it installs, which use ExpPanel.INSTANCE as
		// the dialog parent, point at this panel.
		INSTANCE = this;
		initialize();
	}

	/**
	 * Lays the type choices out as a two-column grid, with the checkbox in column 0 and its label
	 * in column 1, one row per type. Row 0 is the select-all pair. Row 2 holds depPan under the
	 * tables label so the dependencies choice appears nested beneath tables.
	 */
	private JPanel getOptPanel() {
		JPanel panel = new JPanel();
		UIUtils.makeTitledBorder(panel, Messages.getString("ExpPanel.2")); //$NON-NLS-1$
		
		panel.setLayout(new GridBagLayout());

		panel.add(checkLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(checkAll, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
						0, 10, 0), 0, 0));

		// tables
		panel.add(tabLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doTables, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// depPan places its own checkbox before its label, because it sits entirely in column 1 of
		// the outer grid.
		depPan.setLayout(new GridBagLayout());
		depPan.add(doTabDeps, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		depPan.add(tabDepLabel, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 10, 0, 10), 0, 0));
		

		panel.add(depPan, new GridBagConstraints(1, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 10, 0, 10), 0, 0));

		// views
		panel.add(viewLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doView, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// indexes
		panel.add(IndLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doIndex, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// package specs
		panel.add(psLabel, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doPackSpec, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// packageBodies
		panel.add(pbLabel, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doPackBody, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// procedures
		panel.add(procLabel, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doProcedure, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// functions
		panel.add(FuncLabel, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doFunction, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// triggers
		panel.add(trigLabel, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doTriggers, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// types
		panel.add(typeLabel, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doTypes, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// sequences
		panel.add(seqLabel, new GridBagConstraints(1, 11, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doSequence, new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// materialized views
		panel.add(mvLabel, new GridBagConstraints(1, 12, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doMatView, new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// materialized view logs
		panel.add(MatViewLogLabel, new GridBagConstraints(1, 13, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doMatViewLog, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		
		// synonyms
		panel.add(synLabel, new GridBagConstraints(1, 14, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doSynonymn, new GridBagConstraints(0, 14, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// db link
		panel.add(dbLinkLabel, new GridBagConstraints(1, 15, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doDbLink, new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// constraints
		panel.add(ConsLabel, new GridBagConstraints(1, 16, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doConstraints, new GridBagConstraints(0, 16, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// data
		panel.add(DataLabel, new GridBagConstraints(1, 17, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						10, 0, 10), 0, 0));
		panel.add(doData, new GridBagConstraints(0, 17, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		return panel;
	}



	/**
	 * Builds the whole panel and wires all its listeners. It must run once per panel, and it is
	 * called only from the constructor.
	 */
	private void initialize() {
		connSelector.getJComboBox().addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				// getCurrentDatabase throws DBException for a connection that cannot be used, and
				// the catch then clears the selection. On success the view returns to the first
				// tab and both filter collections are dropped, because their URLs belong to the
				// previous connection.
				try{
					//try to force a valid connection
					connSelector.getCurrentDatabase();
					//reset tab display
					tabbedPane.setSelectedIndex(0);	
					//reset data and advList
					resetDataList();
					resetAdvList();
				}
				catch(DBException ieb){
					//not a valid connection
					connSelector.getJComboBox().setSelectedIndex(-1);	
				}				
			}
		});
		
		doView.setSelected(true);
		doTypes.setSelected(true);
		doTriggers.setSelected(true);
		doTables.setSelected(true);
		// ActionListeners fire on user clicks, not on setSelected calls, which is why the
		// select-all handler clears doTabDeps itself.
		doTables.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(!doTables.isSelected()){
					doTabDeps.setSelected(false);
				}
			}
		});
		// Checking dependencies forces tables on, since dependency output is produced only for
		// TABLE objects.
		doTabDeps.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				if(doTabDeps.isSelected()){
					doTables.setSelected(true);
				}
			}
		});
		doTabDeps.setSelected(false);
		doSequence.setSelected(true);
		doProcedure.setSelected(true);
		doPackBody.setSelected(true);
		doPackSpec.setSelected(true);
		doMatView.setSelected(true);
		doIndex.setSelected(true);
		doFunction.setSelected(true);
		doDbLink.setSelected(true);
		doData.setSelected(true);
		doConstraints.setSelected(true);
		doSynonymn.setSelected(true);
		doMatViewLog.setSelected(true);
		checkAll.setSelected(true);

		// Mirrors the select-all state onto every type checkbox. Example: unchecking it clears all
		// 16 type boxes plus dependencies, so getTypes becomes empty and the filter tabs refuse to
		// open.
		checkAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doView.setSelected(checkAll.isSelected());
				doTypes.setSelected(checkAll.isSelected());
				doTriggers.setSelected(checkAll.isSelected());
				doTables.setSelected(checkAll.isSelected());
				doSequence.setSelected(checkAll.isSelected());
				doProcedure.setSelected(checkAll.isSelected());
				doPackBody.setSelected(checkAll.isSelected());
				doPackSpec.setSelected(checkAll.isSelected());
				doMatView.setSelected(checkAll.isSelected());
				doIndex.setSelected(checkAll.isSelected());
				doFunction.setSelected(checkAll.isSelected());
				doDbLink.setSelected(checkAll.isSelected());
				doData.setSelected(checkAll.isSelected());
				doConstraints.setSelected(checkAll.isSelected());
				doSynonymn.setSelected(checkAll.isSelected());
				doMatViewLog.setSelected(checkAll.isSelected());
				//'Select all' never selects table dependencies
				doTabDeps.setSelected(false);
			}
		});

		// Must come before getOptPanel is called below, which places this label in the grid.
		String string = Messages.getString("ExpPanel.3"); //$NON-NLS-1$
		checkLabel = new JLabel(string);

		MatViewLogLabel.setText(Messages.getString("ExpPanel.4")); //$NON-NLS-1$
		dbLinkLabel.setText(Messages.getString("ExpPanel.5")); //$NON-NLS-1$
		synLabel.setText(Messages.getString("ExpPanel.6")); //$NON-NLS-1$
		mvLabel.setText(Messages.getString("ExpPanel.7")); //$NON-NLS-1$
		DataLabel.setText(Messages.getString("ExpPanel.8")); //$NON-NLS-1$
		ConsLabel.setText(Messages.getString("ExpPanel.9")); //$NON-NLS-1$
		IndLabel.setText(Messages.getString("ExpPanel.10")); //$NON-NLS-1$
		typeLabel.setText(Messages.getString("ExpPanel.11")); //$NON-NLS-1$
		tabLabel.setText(Messages.getString("ExpPanel.12")); //$NON-NLS-1$
		tabDepLabel.setText(Messages.getString("ExpPanel.13")); //$NON-NLS-1$
		procLabel.setText(Messages.getString("ExpPanel.14")); //$NON-NLS-1$
		seqLabel.setText(Messages.getString("ExpPanel.15")); //$NON-NLS-1$
		pbLabel.setText(Messages.getString("ExpPanel.16")); //$NON-NLS-1$
		psLabel.setText(Messages.getString("ExpPanel.17")); //$NON-NLS-1$
		FuncLabel.setText(Messages.getString("ExpPanel.18")); //$NON-NLS-1$
		viewLabel.setText(Messages.getString("ExpPanel.19")); //$NON-NLS-1$
		trigLabel.setText(Messages.getString("ExpPanel.20")); //$NON-NLS-1$
		lab.setText(Messages.getString("ExpPanel.21")); //$NON-NLS-1$

		setLayout(new GridBagLayout());

		
		// The file chooser holds the target path that doExportWork reads; launch resets it to
		// null.
		_file = new FilePanel(this);
		
		// Panel for file selection and action
		{
			this
					.add(new JLabel(Messages.getString("ExpPanel.22")), new GridBagConstraints(//$NON-NLS-1$
							0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 0, 0), 0, 0));
			this.add(_file, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(0, 0, 0, 0), 0, 0));

			this
					.add(new JLabel(Messages.getString("ExpPanel.23")), new GridBagConstraints(//$NON-NLS-1$
							0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL,
							new Insets(0, 0, 0, 0), 0, 0));
			this
					.add(connSelector.getJComboBox(), new GridBagConstraints(
							1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0,
							0));
		}

		// Created before getOptPanel and the options layout, which add it next to the type panel.
		_options = new ExportOptions();
		JPanel object = getOptPanel();

		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new GridBagLayout());
		optionsPanel.add(object, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						10, 5, 10), 0, 0));
		optionsPanel.add(_options, new GridBagConstraints(1, 1, 	1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						50, 5, 10), 0, 0));
		optionsPanel.add(lab, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		// Both filter panels get a back reference to this panel.
		_advfilter = new AdvFilterPanel();
		_advfilter.setExpPanel(this);

		dp.setExpPanel(this);
		//set preferred size
		dp.setPreferredSize(new Dimension(700,500));
		
		// Tab order is fixed as 0 options, 1 advanced filter, 2 data filter; the change listener
		// below depends on these indices.
		tabbedPane.addTab(Messages.getString("ExpPanel.24"), null, optionsPanel, Messages.getString("ExpPanel.25")); //$NON-NLS-1$ //$NON-NLS-2$
		tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
		tabbedPane.addTab(Messages.getString("ExpPanel.26"), null, _advfilter, Messages.getString("ExpPanel.27")); //$NON-NLS-1$ //$NON-NLS-2$
		tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
		tabbedPane.addTab(Messages.getString("ExpPanel.28"), null, dp, Messages.getString("ExpPanel.29")); //$NON-NLS-1$ //$NON-NLS-2$
		tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);

		//Change Listener to Manage Tabs		
		tabbedPane.addChangeListener(new ChangeListener() {
			// Guards moving off tab 0. It needs a connection name and at least one type, the data
			// tab needs Data checked, and the advanced tab is refused when Data is the only type
			// (getTypes size 1). Checking only Constraints gives size 2, because it adds two keys,
			// so the advanced tab opens. Each setSelectedIndex(0) here fires this listener again
			// with index 0, which passes every test, so it does not loop.
			public void stateChanged(ChangeEvent e) {
				JTabbedPane pane = (JTabbedPane)e.getSource();
				int ind = pane.getSelectedIndex();
				//check to see if the connection is null
				if((connSelector.getCurrentConnectionName() == null || connSelector.getCurrentConnectionName().equals("")) && ind != 0){ //$NON-NLS-1$
					// if it is, set the index back to connections					
					tabbedPane.setSelectedIndex(0);
					//message dialog stating that the connection can't be null first
					MessageDialog.error(ExpPanel.INSTANCE, Messages.getString("ExpPanel.31"), Messages.getString("ExpPanel.32"), "f1_exportConnection_html"); //$NON-NLS-1$ //$NON-NLS-2$
				}				
				else if(getTypes().size() == 0 && ind != 0){
					// no object types selected, go back to the first tab
					tabbedPane.setSelectedIndex(0);
					MessageDialog.error(ExpPanel.INSTANCE, Messages.getString("ExpPanel.34"), Messages.getString("ExpPanel.35"), "f1_nullfilterlist_html"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				else if(ind == 2 && !doData.isSelected()){
					// data tab needs data to be selected, go back to the first tab
					tabbedPane.setSelectedIndex(0);
					MessageDialog.error(ExpPanel.INSTANCE, Messages.getString("ExpPanel.37"), Messages.getString("ExpPanel.38"), "f1_nullfilterlist_html"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				else if(ind == 1 && doData.isSelected() && getTypes().size() == 1){
					// only data selected, nothing to filter, go back to the first tab
					tabbedPane.setSelectedIndex(0);
					MessageDialog.error(ExpPanel.INSTANCE, Messages.getString("ExpPanel.40"), Messages.getString("ExpPanel.41"), "f1_nullfilterlist_html"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				else if(ind != 0){
					//reload tab panels based on the selected connection
					String connName = connSelector.getCurrentConnectionName();
					// Each time a filter tab is entered, both panels are rebuilt for the current
					// connection, and any stored data filters are handed back to dp.
					_advfilter.setConn(connName);
					_advfilter.setTypeList();
					_advfilter.initialize();

					dp.setConn(connName);
					dp.initialize();
					if(_dataList.size()>0){
						dp.setList(_dataList);
					}
				}
			}
		});		

		// A gridheight of 0 equals GridBagConstraints.REMAINDER, so the tabs take the rest of
		// their column below the file and connection rows.
		this.add(tabbedPane, new GridBagConstraints(0, 2, 2, 0, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

	}


	/**
	 * Answers only EXPORT_ACTION and returns false for any other command, so other controllers can
	 * handle it.
	 */
	private static class ExportController implements Controller {
		private static Controller INSTANCE = new ExportController();

		public boolean handleEvent(IdeAction action, Context context) {
			if (action.getCommandId() == EXPORT_ACTION) {
				// Uses the shared panel, creating it on first use, and resets and shows it.
				getInstance().launch();
				return true;
			} else {
				return false;
			}
		}

		public boolean update(IdeAction action, Context context) {
			if (action.getCommandId() == EXPORT_ACTION) {
				// The export menu action is always enabled; this panel checks connection and file
				// itself.
				action.setEnabled(true);
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * Registers the export action and adds it to the Tools menu through ExportController.
	 */
	public static void initMenu() {
		IdeAction action = IdeAction.get(EXPORT_ACTION, null,
				Translate.translate(Messages.getString("ExpPanel.43")), //$NON-NLS-1$
				IdeMainWindow.ACTION_CATEGORY_TOOLS, new Integer(KeyEvent.VK_E),
				DBIcons.getInstance(), 5, null, true);
		action.setEnabled(true);
		action.addController(ExportController.INSTANCE);
		Menubar menubar = Ide.getMenubar();
		menubar.add(menubar.createMenuItem(action, 1.0f), MenuManager
				.getJMenu("Tools")); //$NON-NLS-1$
	}

	/**
	 * Creates the panel lazily. The constructor itself sets INSTANCE, so a panel built directly
	 * with new also becomes the shared one.
	 */
	public static ExpPanel getInstance() {
		if (INSTANCE == null)
			INSTANCE = new ExpPanel();

		return INSTANCE;
	}

	/**
	 * Restores the same defaults that initialize sets, so each opening starts with all types but
	 * dependencies selected, no connection, no file name, default options and empty filters.
	 */
	public void launch() {
		// set to the connections tab		
		tabbedPane.setSelectedIndex(0);
		// clear the data and advanced filter list
		resetDataList();
		resetAdvList();
		//reset options
		_options.setDefault();
		//reset objects
		doView.setSelected(true);
		doTypes.setSelected(true);
		doTriggers.setSelected(true);
		doTables.setSelected(true);
		doTabDeps.setSelected(false);
		doSequence.setSelected(true);
		doProcedure.setSelected(true);
		doPackBody.setSelected(true);
		doPackSpec.setSelected(true);
		doMatView.setSelected(true);
		doIndex.setSelected(true);
		doFunction.setSelected(true);
		doDbLink.setSelected(true);
		doData.setSelected(true);
		doConstraints.setSelected(true);
		doSynonymn.setSelected(true);
		doMatViewLog.setSelected(true);
		checkAll.setSelected(true);
		// ensure none is selected
		connSelector.getJComboBox().setSelectedIndex(-1);
		// clear the name
		_file.setFileName(null);

		// Register for HelpID
		HelpSystem.getHelpSystem().registerTopic(this, "f1_exportobjects_html"); //$NON-NLS-1$
		// The panel passes itself as the listener argument, so dialog actions can reach
		// actionPerformed.
		UIUtils.showPanelAsDialog(this, Messages.getString("ExpPanel.45"), this, true); //$NON-NLS-1$
	}

	// Returns list of selected types
	private LinkedHashMap<String, String> getTypes() {
		// Insertion order in the LinkedHashMap is the export order. Links and sequences come
		// before tables, then data, constraints, indexes and foreign-key constraints, then
		// triggers, views and code objects, with synonyms last. Keys are matched against filter
		// URL base types, and values are passed as the last argument to getSchemaObjects.
		LinkedHashMap<String, String> ll = new LinkedHashMap<String, String>();

		if (doDbLink.isSelected())
			ll.put("DATABASE_LINK","Oracle#DATABASE_LINK"); //$NON-NLS-1$ //$NON-NLS-2$

		if (doSequence.isSelected())
			ll.put("SEQUENCE","Oracle#SEQUENCE"); // $NON-NLS-1$ //$NON-NLS-2$

		if (doTables.isSelected())
			ll.put("TABLE","Oracle#TABLE"); //$NON-NLS-1$ //$NON-NLS-2$

		if (doData.isSelected())
			ll.put("DATA","Oracle#DATA"); //$NON-NLS-1$ //$NON-NLS-2$
		
		if (doConstraints.isSelected()) {
			ll.put("CONSTRAINT", "Oracle#CONSTRAINT");  //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (doIndex.isSelected())
			ll.put("INDEX","Oracle#INDEX"); //$NON-NLS-1$ //$NON-NLS-2$
		
		// The constraints checkbox adds a second key here, placed after INDEX, so foreign-key
		// constraints are written after indexes exist.
		if (doConstraints.isSelected()){
			ll.put("REFCONSTRAINT","Oracle#REFCONSTRAINT"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (doTriggers.isSelected())
			ll.put("TRIGGER","Oracle#TRIGGER"); //$NON-NLS-1$ //$NON-NLS-2$

		if (doMatView.isSelected())
			ll.put("MATERIALIZED VIEW","Oracle#MATERIALIZED_VIEW"); //$NON-NLS-1$ //$NON-NLS-2$
			
		if (doMatViewLog.isSelected())
			ll.put("MATERIALIZED VIEW LOG","Oracle#MATERIALIZED_VIEW_LOG"); //$NON-NLS-1$ //$NON-NLS-2$
				
		if (doView.isSelected())
			ll.put("VIEW","Oracle#VIEW");// $NON-NLS-1$ //$NON-NLS-2$

		if (doFunction.isSelected()) 
			ll.put("FUNCTION","Oracle#FUNCTION"); //$NON-NLS-1$ //$NON-NLS-2$

		if (doPackSpec.isSelected())
			ll.put("PACKAGE","Oracle#PACKAGE"); //$NON-NLS-1$ //$NON-NLS-2$

		if (doPackBody.isSelected())
			ll.put("PACKAGE BODY","Oracle#PACKAGE_BODY"); //$NON-NLS-1$ //$NON-NLS-2$

		if (doProcedure.isSelected())
			ll.put("PROCEDURE","Oracle#PROCEDURE"); //$NON-NLS-1$ //$NON-NLS-2$

		if (doTypes.isSelected())
			ll.put("TYPE","Oracle#TYPE"); //$NON-NLS-1$ //$NON-NLS-2$
		
		if (doSynonymn.isSelected())
			ll.put("SYNONYM","Oracle#SYNONYM");	//$NON-NLS-1$ //$NON-NLS-2$			

		return ll;
	}


	/**
	 * Prepends each name, so the result runs in reverse order with a trailing colon. Example:
	 * TABLE and VIEW selected gives "TABLE:" and then "VIEW:TABLE:". With nothing selected the
	 * result is empty.
	 */
	public String getAllTypes(){
		String retval = new String();
		for(String s:getistTypes() ){
			retval = s + ":" + retval; //$NON-NLS-1$
		}
		return retval;
	}

	/**
	 * Unlike getTypes, this has no DATA, CONSTRAINT, REFCONSTRAINT or materialized view log
	 * entries, uses "DATABASE LINK" with a space, and puts INDEX before TRIGGER.
	 */
	public ArrayList<String> getistTypes() {
		ArrayList<String> ll = new ArrayList<String>();

		if (doDbLink.isSelected())
			ll.add("DATABASE LINK"); //$NON-NLS-1$

		if (doSequence.isSelected())
			ll.add("SEQUENCE"); // $NON-NLS-1$

		if (doTables.isSelected())
			ll.add("TABLE"); //$NON-NLS-1$

		if (doIndex.isSelected())
			ll.add("INDEX"); //$NON-NLS-1$

		if (doTriggers.isSelected())
			ll.add("TRIGGER"); //$NON-NLS-1$

		if (doMatView.isSelected())
			ll.add("MATERIALIZED VIEW"); //$NON-NLS-1$

		if (doView.isSelected())
			ll.add("VIEW");// $NON-NLS-1$

		if (doFunction.isSelected())
			ll.add("FUNCTION"); //$NON-NLS-1$

		if (doPackSpec.isSelected())
			ll.add("PACKAGE"); //$NON-NLS-1$

		if (doPackBody.isSelected())
			ll.add("PACKAGE BODY"); //$NON-NLS-1$

		if (doProcedure.isSelected())
			ll.add("PROCEDURE"); //$NON-NLS-1$

		if (doTypes.isSelected())
			ll.add("TYPE"); //$NON-NLS-1$
		
		if (doSynonymn.isSelected())
			ll.add("SYNONYM");	//$NON-NLS-1$			

		return ll;
	}

	/**
	 * Runs in two phases: first it collects every DBObject to export, then it writes them in that
	 * order. If the file name is still empty after prompting, it writes nothing and reports no
	 * error.
	 */
	private void doExportWork(){
		try {
			if (_file.getFileName() == null || _file.getFileName().equals("")) //$NON-NLS-1$
				_file.prompt();

			if (_file.getFileName() != null && !_file.getFileName().equals("")) { //$NON-NLS-1$
				DDLGenerator mth = DDLGenerator.getInstance();
				mth.setFile(_file.getFileName(), _file.getEncoding());
				mth.openFile();
				Connection conn = connSelector.getCurrentConnection();
				// The JDBC login user name is the schema listed whenever no filter applies to a
				// type.
				String schema = conn.getMetaData().getUserName();
				LinkedHashMap<String, String> types = getTypes();

				ArrayList<DBObject> objects = new ArrayList<DBObject>();

				// Header date pattern: full day name, full month name, day and year, joined by
				// hyphens in the default locale.
				SimpleDateFormat formatter = new SimpleDateFormat("EEEE-MMMM-dd-yyyy");  //$NON-NLS-1$
				Date date = new Date();
				mth.getWriter().write("--------------------------------------------------------" + _EOL); //$NON-NLS-1$
				mth.getWriter().write("--  File created - " + formatter.format(date) + "   " + _EOL); //$NON-NLS-1$ //$NON-NLS-2$
				mth.getWriter().write("--------------------------------------------------------" + _EOL); //$NON-NLS-1$

				String conName = Connections.getInstance().getConnectionName(conn);
				// For each key the first matching branch wins: data filters, then table filters
				// for data, then table filters for constraints, then filters of the same type, and
				// otherwise a listing of the whole schema.
				for (String key : types.keySet()) {
					String val = types.get(key);

					// check the data filter first
					if (key.equals("DATA") && _dataList.size() > 0) { //$NON-NLS-1$
						for (URL durl : _dataList.keySet()) {
							if (durl != null) {
								DBObject ddb = new DBObject(durl);
								URL dnurl = DBURLFormatHelper.getURL(DBURLFormatHelper
										.getURL("sqldev.nav", conName, null, ddb.getSchemaName(), "DATA"), //$NON-NLS-1$ //$NON-NLS-2$
										ddb.getObjectName());
								objects.add(new DBObject(dnurl));
							}
						}
					} else if (key.equals("DATA") && _dataList.size() == 0 && getAdvListType("TABLE").size() > 0) { //$NON-NLS-1$ //$NON-NLS-2$
						for (URL durl : getAdvListType("TABLE")) { //$NON-NLS-1$
							DBObject ddb = new DBObject(durl);
							URL dnurl = DBURLFormatHelper.getURL(DBURLFormatHelper
									.getURL("sqldev.nav", conName, null, ddb.getSchemaName(), key),ddb.getObjectName()); //$NON-NLS-1$
							objects.add(new DBObject(dnurl));
						}
					} else if((key.equals("CONSTRAINT") || key.equals("REFCONSTRAINT")) && getAdvListType("TABLE").size() > 0){
						for (URL durl : getAdvListType("TABLE")) { //$NON-NLS-1$
							DBObject ddb = new DBObject(durl);
							URL dnurl = DBURLFormatHelper.getURL(DBURLFormatHelper
									.getURL("sqldev.nav", conName, null, ddb.getSchemaName(), key),ddb.getObjectName()); //$NON-NLS-1$
							objects.add(new DBObject(dnurl));
						}						
					}
					else if (getAdvListType(key).size() > 0) {
						for (URL durl : getAdvListType(key)) {
							DBObject ddb = new DBObject(durl);
							objects.add(ddb);
						}
					} else {
						// No filter for this key, so every object of the type in the login schema
						// is listed; a null result adds nothing.
						ArrayList<DBObject> dbo = DDLGenerator.getInstance()
						.getSchemaObjects(connSelector.getCurrentConnection(), schema,
								key, val);

						if (dbo != null)
							for (DBObject ddd : dbo)
								objects.add(ddd);
					}
				}

				// Cancellation is checked only between objects: the object in progress finishes,
				// the marker is written, and the loop breaks so closeFile still runs.
				for (DBObject db : objects) {
					if (_cancel){
						mth.getWriter().write(" ----------------------------" + _EOL); //$NON-NLS-1$
						mth.getWriter().write(" -- EXPORT TERMINATED BY USER" + _EOL); //$NON-NLS-1$
						mth.getWriter().write(" ----------------------------" + _EOL); //$NON-NLS-1$
						break;
					}

					// With data filters present, the matching table URL is rebuilt to fetch this
					// table's filter string. A failed data export is skipped, and continue
					// bypasses the drop and DDL steps. Without data filters, DATA objects take the
					// same path as other objects.
					if (db.getObjectType().equals("DATA") && _dataList.size() > 0) { //$NON-NLS-1$
						// look up the data filter stored for the matching table
						URL turl = DBURLFormatHelper.getURL(DBURLFormatHelper
								.getURL("sqldev.nav", conName, null, db.getSchemaName(), "TABLE"), db.getObjectName()); //$NON-NLS-1$ //$NON-NLS-2$
						String filter = _dataList.get(turl);
						try {
							// get the data export for this one
							String data = mth.getScriptDDL(db, filter);
							mth.getWriter().write(data);
							mth.getWriter().flush();
						} catch (Exception bbe) {
							// skip data that could not be exported
						}
						continue;
					}
					// When the drop option is on, a commented banner and a DROP statement with
					// quoted names come first. Example: table EMP in schema HR with the schema
					// option gives DROP TABLE "HR"."EMP";
					if (_options.getDrop()) {
						mth.getWriter().write(_EOL + " ----------------------------" + _EOL);  //$NON-NLS-1$
						mth.getWriter().write(" -- DROP " + db.getObjectType()+ " \"" + db.getObjectName() + "\";"+ _EOL); //$NON-NLS-1$
						mth.getWriter().write(" ----------------------------" + _EOL);  //$NON-NLS-1$
						if (_options.getSchema()) {
							mth.getWriter().write("  DROP " + db.getObjectType()+ " \"" + db.getSchemaName() +  "\".\"" + db.getObjectName() + "\";"+ _EOL); //$NON-NLS-1$ //$NON-NLS-2$
						} else {
							mth.getWriter().write("  DROP " + db.getObjectType()+ " \"" + db.getObjectName()+ "\";" + _EOL); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
					// Dependency DDL is written without its own try, so a failure here ends the
					// whole export through the outer catch, while a failure in the other branch
					// skips only that object.
					if (db.getObjectType().equals("TABLE") && doTabDeps.isSelected()) { //$NON-NLS-1$
						mth.getWriter().write(_EOL + "--------------------------------------------------------" + _EOL); //$NON-NLS-1$
						mth.getWriter().write("--  DDL for Table " + db.getObjectName() + _EOL); //$NON-NLS-1$
						mth.getWriter().write("--------------------------------------------------------" + _EOL); //$NON-NLS-1$
						mth.getWriter().write(mth.getDDL(db, "DEP")); //$NON-NLS-1$
					} else {
						try{
							String data = mth.getScriptDDL(db); 
							mth.getWriter().write(data);
							mth.getWriter().flush();
						}
						catch(Exception iio){
						}
					}
					mth.getWriter().flush();
				}
				mth.closeFile();
			}
		} catch (Exception e) {
			// Logs the exception with its top stack frame as the message and rethrows it wrapped,
			// so it propagates out of ExportRun.doWork.
			Logger.getLogger(this.getClass().getName())
			.log( Level.WARNING, e.getStackTrace()[0].toString(), e); 
			throw new RuntimeException(e);
		}		
	}
	
	/**
	 * Reached from the dialog. A missing connection name only shows an error and the dialog stays
	 * open.
	 */
	public void actionPerformed(ActionEvent e) {
		// check to see if the connection is null
		if (connSelector.getCurrentConnectionName() == null
				|| connSelector.getCurrentConnectionName().equals("")) { //$NON-NLS-1$
			// message dialog stating that the connection can't be null first
			MessageDialog.error(ExpPanel.INSTANCE, Messages.getString("ExpPanel.1"), Messages.getString("ExpPanel.0"), //$NON-NLS-1$ //$NON-NLS-2$
					"f1_exportConnection_html"); //$NON-NLS-1$
		} else {
			if (e.getActionCommand().equals("apply")) {				 //$NON-NLS-1$

				// A new runner is made for each apply; set_e must be called before start because
				// doWork reads the event.
				ExportRun runner = new ExportRun();
				runner.set_e(e);
				runner.setTitle(Translate.translate(Messages.getString("ExpPanel.138"))); //$NON-NLS-1$
				runner.setMessage(Translate.translate(Messages.getString("ExpPanel.139"))); //$NON-NLS-1$
				try {
					runner.start(true);
				} catch (ProgressException pe) {
					Logger.getLogger(this.getClass().getName())
					.log( Level.WARNING, pe.getStackTrace()[0].toString(), pe ); 
				}
			}
		}
	}

	/****************************************
	 * Run the runnable that does the work.
	 * 
	 * 
	 **************************************/
	class ExportRun extends ProgressRunnable {
		/**
		 * The apply event, whose source is closed when the export finishes uncancelled.
		 */
		private ActionEvent _e;

		public void set_e(ActionEvent event) {
			_e = event;
		}

		/**
		 * Clears the shared cancel flag before exporting so an earlier cancel does not stop this
		 * run. The dialog is closed only when the run was not cancelled, leaving it open after a
		 * cancel. An exception from doExportWork escapes before the dialog is closed.
		 */
		protected Object doWork() throws Exception {
			_cancel = false;
			doExportWork();			
			if (_e.getSource() instanceof JEWTDialog && ! _cancel) {
				((JEWTDialog) _e.getSource()).closeDialog(true);
			}
			return true;
		}

		@Override
		protected void doCancel() {
			super.doCancel();
			_cancel = true;
		}

	};	

}
