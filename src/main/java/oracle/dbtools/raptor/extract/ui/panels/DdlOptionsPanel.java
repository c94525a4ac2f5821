/*
 * Holds a set of checkboxes for DDL generation options and moves their states to and from a
 * DDLFormat object. setFormat copies each flag of a given format into its checkbox, and getFormat
 * copies the checkboxes back into the panel's own _format and returns that same instance.
 * setButtons labels the boxes from DDLFormat label texts and picks the master box's title from
 * _usage and the format's preference, so it should run after the usage is settled. The individual
 * getters and setters and enableOptions act on the checkboxes alone and reach _format only through
 * a later getFormat call.
 */
package oracle.dbtools.raptor.extract.ui.panels;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.dbtools.raptor.ddl.DDLFormat;
import oracle.dbtools.raptor.export.wizard.ExportWizArb;
import oracle.ide.util.ResourceUtils;

public class DdlOptionsPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Usage codes compared with _usage in setButtons; PREFERENCES picks a preference title for the
	 * master box, any other value keeps the wizard title.
	 */
	public static int PREFERENCES = 0;
	public static int WIZARD = 1;
	
	////////////////////////////////////////////////////////////////////////////
	//Constructor
	////////////////////////////////////////////////////////////////////////////
	public DdlOptionsPanel(DDLFormat fmt)
	{
		// Keeps the caller's format object, so each getFormat call writes the current selections
		// into that shared instance rather than into a copy.
		_usage = WIZARD;
		_format = fmt;	
	}
	
	//If they don't supply a format object
	public DdlOptionsPanel(int usage)
	{
		_usage = usage;
		// Builds a private format; no checkbox is synced from it here, so the boxes start
		// unselected until setFormat runs.
		_format = new DDLFormat();	//create our own		
	}

	public JCheckBox getExportDDLComponent()
	{ 
		// Returns the live master checkbox, so a selection made through it is what getFormat later
		// passes to isExtractEnabled.
		return _exportDDL; 
	}

	public void setUsage(int x)
	{
		// Changes only the stored code; the master box's label is recomputed on the next
		// setButtons call.
		_usage = x;
	}

	/**
	 * Retrieve the checkbox values into the DDLFormat object, and
	 * return it.
	 * 
	 * @return DDLFormat object defining current selections in the panel.
	 */
	public DDLFormat getFormat()
	{
		// Writes into _format in place and returns it, so repeated calls hand back the same
		// object; the placeholder _dummy boxes are not read.
		_format.isExtractEnabled(_exportDDL.isSelected());	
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
		_format.setConstraint(_constraint.isSelected());
		_format.setRefConstraint(_refConstraint.isSelected());
		_format.setTrigger(_trigger.isSelected());
		
		_format.setTruncate(_truncate.isSelected());
			
		return _format;
	}

	/**
	 * Sets the controls based on what is in the passed in object.
	 * 
	 * @param format
	 */
	public void setFormat(DDLFormat format)
	{
		// Reads from the argument but does not keep it: _format stays the object given or built at
		// construction, so a later getFormat writes into _format, not into this argument.
		_exportDDL.setSelected(format.isExtractEnabled());
			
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
		_constraint.setSelected(format.getConstraint());
		_refConstraint.setSelected(format.getRefConstraint());
		_trigger.setSelected(format.getTrigger());
		
		_truncate.setSelected(format.getTruncate());	
	}
	
	protected void setButtons()
	{
		String helpText = ExportWizArb.getString("OPT_TITLE");

		// Three cases: PREFERENCES with a preference other than DEPLOY gives OPT_TITLE_PREF,
		// PREFERENCES with DEPLOY gives DEPLOY_OPT_TITLE_PREF, and WIZARD or any other usage keeps
		// OPT_TITLE. The && short-circuits, so getPreference is read only in preference usage.
		if (_usage == DdlOptionsPanel.PREFERENCES && _format.getPreference() != DDLFormat.DEPLOY)
			helpText = ExportWizArb.getString("OPT_TITLE_PREF"); //Default Ddl, desc title diffs.
		else if (_usage == DdlOptionsPanel.PREFERENCES)
			helpText = ExportWizArb.getString("DEPLOY_OPT_TITLE_PREF"); //Deploy Options

		ResourceUtils.resButton(_exportDDL, helpText);

		// Each option box takes the label text DDLFormat returns for its matching key, applied
		// through ResourceUtils.resButton.
		ResourceUtils.resButton(_schema, DDLFormat.getLabelText(DDLFormat.SCHEMA));
		ResourceUtils.resButton(_segments, DDLFormat.getLabelText(DDLFormat.STORAGE));
		ResourceUtils.resButton(_terminiator, DDLFormat.getLabelText(DDLFormat.TERM));
		ResourceUtils.resButton(_pretty, DDLFormat.getLabelText(DDLFormat.PRETTY));
		ResourceUtils.resButton(_byte, DDLFormat.getLabelText(DDLFormat.BYTE));
		ResourceUtils.resButton(_force, DDLFormat.getLabelText(DDLFormat.FORCE));
		ResourceUtils.resButton(_alter, DDLFormat.getLabelText(DDLFormat.ALTER));
		ResourceUtils.resButton(_drop, DDLFormat.getLabelText(DDLFormat.DROP));
		ResourceUtils.resButton(_cascade, DDLFormat.getLabelText(DDLFormat.CASCADE));
		ResourceUtils.resButton(_grant, DDLFormat.getLabelText(DDLFormat.GRANT));
		ResourceUtils.resButton(_dep, DDLFormat.getLabelText(DDLFormat.DEPS));
		ResourceUtils.resButton(_constraint, DDLFormat.getLabelText(DDLFormat.CONS));
		ResourceUtils.resButton(_refConstraint, DDLFormat.getLabelText(DDLFormat.REF_CONS));
		ResourceUtils.resButton(_trigger, DDLFormat.getLabelText(DDLFormat.TRIG));
		
		
		ResourceUtils.resButton(_truncate, DDLFormat.getLabelText(DDLFormat.TRUNCATE));
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	// DDL Format Option Support
	///////////////////////////////////////////////////////////////////////////////////
	public boolean getSchema()
	{
		// These accessors read and write the checkbox states directly; none touches _format, so a
		// value set here reaches the format object only on the next getFormat.
		return _schema.isSelected();
	}
	
	public boolean getSegments()
	{
		return _segments.isSelected(); 
	}
	
	public boolean getPretty()
	{
		return _pretty.isSelected();
	}
	
	public boolean getTerminator()
	{
		return _terminiator.isSelected();
	}
	
	public boolean getByte() 
	{ 
		return _byte.isSelected();
	}
	
	public boolean getForce()
	{
		return _force.isSelected();
	}
	
	public boolean getAlter()
	{
		
		return _alter.isSelected();
	}
	
	public boolean getTruncate() 
	{ 
		return _truncate.isSelected();
	}
	
	public boolean getDrop()
	{
		return _drop.isSelected();
	}
	
	public boolean getCascade()
	{
		return _cascade.isSelected(); 
	}
	
	public boolean getGrant()
	{
		return _grant.isSelected(); 
	}
	
	public boolean getDep()
	{
		return _dep.isSelected(); 
	}
	
	public boolean getConstraint()
	{
		return _constraint.isSelected(); 
	}
	
	public boolean getRefConstraint()
	{
		return _refConstraint.isSelected(); 
	}
	
	public boolean getTrigger() 
	{ 
		return _trigger.isSelected(); 
	}
		

	public void setSchema(boolean value)
	{
		_schema.setSelected(value);
	}
	
	public void setSegments(boolean value)
	{
		_segments.setSelected(value);;
	}
	
	public void setPretty(boolean value)
	{
		_pretty.setSelected(value);
	}
	
	public void setTerminator(boolean value)
	{
		_terminiator.setSelected(value);
	}
	
	public void setByte(boolean value)
	{
		_byte.setSelected(value);
	}
	
	public void setForce(boolean value) 
	{ 
		_force.setSelected(value);
	}
	
	public void setAlter(boolean value) 
	{ 
		_alter.setSelected(value);
	}
	
	public void setTruncate(boolean value) 
	{ 
		_truncate.setSelected(value);
	}
	
	public void setDrop(boolean value) 
	{ 
		_drop.setSelected(value);
	}
	
	public void setCascade(boolean value) 
	{ 
		_cascade.setSelected(value);
	}
	
	public void setGrant(boolean value) 
	{ 
		_grant.setSelected(value);
	}
	
	public void setDep(boolean value) 
	{ 
		_dep.setSelected(value);
	}
	
	public void setConstraint(boolean value) 
	{ 
		_constraint.setSelected(value);
	}
	
	public void setRefConstraint(boolean value) 
	{ 
		_refConstraint.setSelected(value);
	}
	
	public void setTrigger(boolean value) 
	{ 
		_trigger.setSelected(value);
	}
		
	protected void enableOptions(boolean enabled)
	{
		// Enables or disables the listed option boxes together; _exportDDL is not changed here, so
		// it keeps its own enabled state.
		_schema.setEnabled(enabled);
		_segments.setEnabled(enabled);
		_terminiator.setEnabled(enabled);
		_pretty.setEnabled(enabled);
		_byte.setEnabled(enabled);
		_force.setEnabled(enabled);
		_alter.setEnabled(enabled);
		_drop.setEnabled(enabled);
		_cascade.setEnabled(enabled);
		_grant.setEnabled(enabled);
		_dep.setEnabled(enabled);
		_constraint.setEnabled(enabled);
		_refConstraint.setEnabled(enabled);
		_trigger.setEnabled(enabled);
	}
	
	////////////////////////////////////////////////////////////////////////////
	// Protected area
	////////////////////////////////////////////////////////////////////////////
	protected JCheckBox _exportDDL = new JCheckBox();
	
	//Storage & Output Options
	protected JCheckBox _schema = new JCheckBox();
	protected JCheckBox _segments = new JCheckBox();
	protected JCheckBox _terminiator = new JCheckBox();
	protected JCheckBox _pretty = new JCheckBox();
	protected JCheckBox _byte = new JCheckBox();

	//Create Options
	protected JCheckBox _force = new JCheckBox();

	//Drop Options
	protected JCheckBox _drop = new JCheckBox();
	protected JCheckBox _cascade = new JCheckBox();
	
	//Dependent Objects
	protected JCheckBox _grant = new JCheckBox();
	protected JCheckBox _dep = new JCheckBox();
	protected JCheckBox _constraint = new JCheckBox();
	protected JCheckBox _refConstraint = new JCheckBox();
	protected JCheckBox _trigger = new JCheckBox();
	
	//Placeholders, not labelled, loaded or saved here
	protected JCheckBox _dummy1 = new JCheckBox();
	protected JCheckBox _dummy2 = new JCheckBox();
	protected JCheckBox _dummy3 = new JCheckBox();
	
	//Data Options
	protected JCheckBox _alter = new JCheckBox();
	protected JCheckBox _truncate = new JCheckBox();
	
	/**
	 * Target of getFormat: either the caller's object or one built by the int constructor, and not
	 * reassigned by any code here afterwards.
	 */
	protected DDLFormat _format;
	
	/**
	 * Read only by setButtons; values other than PREFERENCES are treated like WIZARD.
	 */
	protected int _usage;

}
