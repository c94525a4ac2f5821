/*
 * Extends the IDE's PL/SQL compiler options page with an optimization level choice, a PL/Scope
 * identifiers choice and a drop-type-force check box, and also keeps a profiler directory value,
 * all stored in DBConfig. onEntry lets the superclass fill its controls first and then loads these
 * keys. onExit saves these keys first and then hands control to the superclass. jbInit appends
 * rows to the inherited grid and removes the inherited debug check box by reflection when it can
 * reach it.
 */
package oracle.dbtools.raptor.config;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataListener;

import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.GlobalSettings;
import oracle.javatools.db.plsql.PlSqlCompilerOptions;

public class PlSqlCompilerOptionsPanel extends
		oracle.ide.db.panels.plsql.PlSqlCompilerOptionsPanel
{
	private ListCellRenderer m_valRenderer = new ValueRenderer();
	private JCheckBox chkDropTypeForce = new JCheckBox();

	private JTextField profilerDir = new JTextField();
	private JComboBox optimLevel = new JComboBox();
	private JComboBox plScopeSettings = new JComboBox();

	/**
	 * The selected level string is stored as is under PLSQLOPTIMLEVEL.
	 */
	private static String[] levels = { "0", "1", "2" };
	/**
	 * The displayed, localized text itself is what gets stored under PLSQLSCOPE, not a code.
	 */
	private static String[] identifiers = {
			Messages.getString("PlSqlCompilerOptionsPanel.3"), //$NON-NLS-1$
			Messages.getString("PlSqlCompilerOptionsPanel.4") }; //$NON-NLS-1$

	public PlSqlCompilerOptionsPanel() throws Exception
	{
		setHelpID("f1_idedidesetplsqlcompiler_html");
		jbInit();
	}

	/**
	 * Builds GlobalSettings from the context's property storage and returns its PL/SQL compiler
	 * options.
	 */
	private static PlSqlCompilerOptions findCompilerOptions(
			TraversableContext ctx)
	{
		GlobalSettings settings = GlobalSettings.createGlobalSettings(ctx
				.getPropertyStorage());
		return settings.getPlSqlCompilerOptions();
	}

	public void onEntry(TraversableContext ctx)
	{
		super.onEntry(ctx);
		findCompilerOptions(ctx);
		DBConfig config = DBConfig.getInstance(ctx);

		profilerDir.setText(config.getString("PLSQLPROFILERDIR"));

		// A new DefaultComboBoxModel preselects its first entry, and setSelectedItem leaves that
		// selection unchanged when the stored value is null or not in the list, so a missing level
		// shows as "0".
		optimLevel.setModel(new DefaultComboBoxModel(levels));
		optimLevel.setSelectedItem(config.getString("PLSQLOPTIMLEVEL"));
		plScopeSettings.setModel(new DefaultComboBoxModel(identifiers));
		// A value saved under another locale's label matches no entry, so the first identifier
		// option stays selected.
		plScopeSettings.setSelectedItem(config.getString("PLSQLSCOPE"));
		chkDropTypeForce.setSelected(config.getBoolean("DROPTYPEFORCE"));
	}

	public void onExit(TraversableContext ctx) throws TraversalException
	{
		findCompilerOptions(ctx);
		DBConfig config = DBConfig.getInstance(ctx);

		config.putString("PLSQLPROFILERDIR", profilerDir.getText());

		// Both combo models hold only strings, so the casts hold, unless nothing is selected,
		// which stores null.
		config.putString("PLSQLOPTIMLEVEL", (String) optimLevel
				.getSelectedItem());

		config.putString("PLSQLSCOPE", (String) plScopeSettings
				.getSelectedItem());

		config.putBoolean("DROPTYPEFORCE", chkDropTypeForce.isSelected());

		super.onExit(ctx);
	}

	private void jbInit() throws Exception
	{
		// Because of the pre-increment, the first added row is 7. Each ++n opens a new row:
		// options on 7 and 8, glue on 9, the check box on 10 and glue on 11, with a label in
		// column 0 and its combo in column 1.
		int n = 6;
		ResourceUtils.resButton(this.chkDropTypeForce, Messages
				.getString("PlSqlCompilerOptionsPanel.DropTypeForce"));

		JLabel lbl2 = new JLabel();
		ResourceUtils
				.resLabel(lbl2, optimLevel, Messages
						.getString("PlSqlCompilerOptionsPanel.6")); //$NON-NLS-1$

		this.add(lbl2, new GridBagConstraints(0, ++n, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						0, 0, 0), 40, 0));

		this.add(optimLevel, new GridBagConstraints(1, n, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5,
						5, 0, 0), 40, 0));

		JLabel lblpl = new JLabel();
		ResourceUtils.resLabel(lblpl, plScopeSettings, Messages
				.getString("PlSqlCompilerOptionsPanel.7")); //$NON-NLS-1$

		this.add(lblpl, new GridBagConstraints(0, ++n, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						0, 0, 0), 40, 0));

		this.add(plScopeSettings, new GridBagConstraints(1, n, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5,
						5, 0, 0), 40, 0));

		// This glue and the glue in row 11 both have weighty 1.0, so they split the leftover
		// height above and below the check box.
		Component c0 = Box.createGlue();
		this.add(c0, new GridBagConstraints(0, ++n, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 40, 0));

		this.add(this.chkDropTypeForce, new GridBagConstraints(0, ++n, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 5, 0, 0), 40, 0));

		Component c02 = Box.createGlue();
		this.add(c02, new GridBagConstraints(0, ++n, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 40, 0));

		// hide the inherited debug checkbox, if present
		Object cnt = null;
		// Reads the superclass's private m_chkDebug field. Any failure, such as a missing field or
		// denied access, is swallowed and leaves cnt null, so nothing is removed.
		try {
			Field f = PlSqlCompilerOptionsPanel.class.getSuperclass()
					.getDeclaredField("m_chkDebug");
			f.setAccessible(true);
			cnt = f.get(this);
		} catch (Throwable e) {
		}
		if (cnt != null) {
			this.remove((Container) cnt);
		}

	}

	/**
	 * Combo model whose list is a null entry followed by every WarningValue. The listener methods
	 * do nothing, and the selection lives only in m_selObj.
	 */
	private static class ValueModel implements ComboBoxModel
	{
		private PlSqlCompilerOptions.WarningValue m_selObj;

		public void setSelectedItem(Object anItem)
		{
			m_selObj = (PlSqlCompilerOptions.WarningValue) anItem;
		}

		public Object getSelectedItem()
		{
			return (Object) m_selObj;
		}

		public int getSize()
		{
			return PlSqlCompilerOptions.WarningValue.values().length + 1;
		}

		public Object getElementAt(int index)
		{
			// If the enum had three constants, getSize gives 4; index 0 yields null, the blank
			// choice, and index 1 yields values()[0].
			return (index == 0 ? null
					: (Object) PlSqlCompilerOptions.WarningValue.values()[index - 1]);
		}

		public void addListDataListener(ListDataListener l)
		{
		}

		public void removeListDataListener(ListDataListener l)
		{
		}
	}

	/**
	 * Shows null as a single space, because an empty label would give that row almost no height.
	 */
	private static class ValueRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			if (value == null)
				value = " ";
			return super.getListCellRendererComponent(list, value, index,
					isSelected, cellHasFocus);
		}
	}
}
