/*
 * Preferences page with two check boxes and an embedded data editor option panel, all stored in
 * the DBConfig obtained for the traversable context. The constructor builds the layout once
 * through jbInit. onEntry then copies stored values into the controls, and onExit writes them back
 * under the same keys, so a key renamed in one method must be renamed in the other. The nested
 * panel reads and saves its own settings through the same config object.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JCheckBox;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;

public class ObjectViewerInfo extends DefaultTraversablePanel {
	private static final long serialVersionUID = 1L;
	private JCheckBox autoPin = new JCheckBox();
	private JCheckBox m_singleClick = new JCheckBox();
	private DataEditorOptionPanel dataEditorOptionPanel = new DataEditorOptionPanel();

	public ObjectViewerInfo() {
		super();
		setHelpID("f1_objectviewerinfo_html");
		try {
			jbInit();
		} catch (Exception e) {
			// A layout failure is only logged, with the first stack frame as the message, so the
			// page is still created, possibly with some controls missing.
			Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
		}
	}

	@Override
	public void onEntry(TraversableContext traversableContext) {
		DBConfig config = DBConfig.getInstance(traversableContext);
		autoPin.setSelected(config.getBoolean("AUTOPIN"));
		// The nested panel loads its own keys from the same config instance, so one page entry
		// shows one consistent snapshot.
		dataEditorOptionPanel.setFromPreferences(config);
		m_singleClick.setSelected(config.getBoolean("OPEN_ON_SINGLE_CLICK"));
	}

	@Override
	public void onExit(TraversableContext traversableContext) throws TraversalException {
		DBConfig config = DBConfig.getInstance(traversableContext);
		config.putBoolean("AUTOPIN", autoPin.isSelected());
		config.putBoolean("OPEN_ON_SINGLE_CLICK", m_singleClick.isSelected());
		dataEditorOptionPanel.savePreferences(config);
	}

	/**
	 * Initializes the UI components.
	 */
	private void jbInit() throws Exception {
		this.setLayout(new GridBagLayout());
		
		ResourceUtils.resButton(autoPin, PreferencesArb.getString("AUTO_PIN"));
		ResourceUtils.resButton(m_singleClick, PreferencesArb.getString("SINGLE_CLICK_TREE"));

		this.add(autoPin, new GridBagConstraints(0, 0, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 5, 0, 0), 0, 0));
		this.add(m_singleClick, new GridBagConstraints(0, 1, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 5, 0, 0), 0, 0));
		// Row 10 leaves rows 2 to 9 empty; GridBagLayout gives empty rows no height, so this panel
		// sits directly under the check boxes and stretches to the full width.
		this.add(dataEditorOptionPanel, new GridBagConstraints(0, 10, 2, 1, 1.0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(2, 5, 0, 0), 0, 0));

		// empty panel space
		this.add(Box.createGlue(), new GridBagConstraints(0, 11, 2, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

	}
}
