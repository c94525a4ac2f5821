/*
 * Builds a Swing form from an ObjectAction's prompts and reads the user's answers back as strings.
 * An optional pair of read-only owner and name rows comes first, then one input component per
 * prompt, chosen by prompt type and value. The components are kept in _textValues in prompt order,
 * so position i there matches prompt i and default i. evalDefaults fills the components once they
 * exist. Losing focus, or selecting in a combo or check box, calls processReloadablePrompts, which
 * re-runs dependent SELECT prompts against the connection.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.ControlsArb;
import oracle.dbtools.raptor.controls.RadioGroupPanel;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.controls.validators.IValidator;
import oracle.dbtools.raptor.controls.validators.ValidatableObject;
import oracle.dbtools.raptor.controls.validators.ValidatorRegistry;
import oracle.dbtools.raptor.models.SQLComboxModel;
import oracle.dbtools.raptor.ui.LayoutControl;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

/**
 * Lays out a two-column grid, with labels in column 0 and fields in column 1, and row tracks the
 * next free grid row.
 */
public class SQLPromptPanel extends JPanel implements LayoutControl {
	private static final String CHECK_PROMPT   = "check";
	private static final String RADIO_PROMPT   = "radio";
	private static final String CONFIRM_PROMPT = "confirm";
	private static final String SELECT_VALUE   = "SELECT";
	/**
	 * The prefix is seven characters long, which is why several places strip it with substring(7).
	 */
	private static final String STATIC_VALUE   = "STATIC:";
	private static final String LIST_CONNECTIONS = "LISTCONNECTIONS";
	/**
	 * Client-property key under which each check box keeps its prompt's value.
	 */
	private static final String CHECKBOX_VALUE = "CHECKBOX_VALUE";
	/**
	 * The constructor replaces this map with the caller's dictionary, which supplies #
	 * substitutions and bind data.
	 */
	private Map<String, Object> _dict=new HashMap<String, Object>();
	/**
	 * Holds one entry per prompt, in prompt order, including an unshown blank label for confirm
	 * prompts, so indexes line up with _action.getPrompts() and getDefaults().
	 */
	private ArrayList<JComponent>  _textValues=new ArrayList<JComponent>();
	private ObjectAction _action;
	private String _conn;
	
	private int row=0;
	/**
	 * A single ActionSql is reused through getActionSql rather than built per query.
	 */
	private ActionSql _actionSql;
	public SQLPromptPanel(ObjectAction action, 
			String conn,
			Map<String, Object> dict){
		// The fields are assigned before init because init reads _action, _dict and _conn at once.
		super(new GridBagLayout(), true);

		_action = action;
		_conn = conn;
		_dict = dict;
		init();
	}


	/**
	 * Returns one string per entry in _textValues, in the same order. A combo holding
	 * AbstractAction items yields its org_val text, and an empty combo yields "". A check box
	 * yields its stored value with any STATIC: prefix removed, or its label text when it is
	 * checked and that value is empty; for example "STATIC:Y" gives "Y". Components of other
	 * kinds, such as a confirm prompt's blank label, add null.
	 */
	public List<String> getValues(){
		List<String> values=new ArrayList<String>();
		int i=0;
		String val;
		for(JComponent  component:_textValues){
			val = null;
			if(component==null){
				val = "";
			}else if (component instanceof JTextComponent) {
				val = ((JTextComponent) component).getText();
			} else if (component instanceof RadioGroupPanel) {
				val = ((RadioGroupPanel) component).getSelectedValue();
			} else if (component instanceof JComboBox) {
				final Object selectedItem = ((JComboBox) component).getSelectedItem();
				if (selectedItem!=null) {
					if (selectedItem instanceof AbstractAction) {
						// org_val carries the raw choice text stored when the static or connection
						// combo was built.
						val = (String) ((AbstractAction)selectedItem).getValue("org_val");
					} else {
						val = selectedItem.toString();
					}
				} else {
					val = "";
				}
			} else if (component instanceof JCheckBox) {
				JCheckBox cb = (JCheckBox) component;
				val = (String) cb.getClientProperty(CHECKBOX_VALUE);
				if (val.indexOf(STATIC_VALUE) == 0) {
					val = val.substring(7);
				}
				if (cb.isSelected()) {
					if (val == null || val.length() ==0) {
						// empty value so set to text
						val = cb.getText();
					}
				}
			} else if (component instanceof JScrollPane && (((JViewport) ((JScrollPane) component).getComponent(0)).getComponent(0) instanceof BasicEditorPane)) {
				val = ((BasicEditorPane) ((JViewport) ((JScrollPane) component).getComponent(0)).getComponent(0)).getText();
			}
			values.add(val);
			i++;
		}
		return values;
		
	}

	/**
	 * Given prompt name, get its index
	 * @param name
	 * @return the index of the prompt, or -1 if there is no such prompt
	 */
	public int getPromptIndex(String name) {
		// Counts every prompt, so the result is the prompt's position, which is also its slot in
		// _textValues and getValues(). Matching ignores case, and a null name returns -1.
		int ret_index = -1;
		int index = -1;
		for (ObjectActionPrompt prompt : _action.getPrompts()) {
			String prompt_name = prompt.getPrompt();
			index++;
			if (name != null && name.equalsIgnoreCase(prompt_name)) {
				ret_index = index;
				break;
			}
		}
		return ret_index;
	}

	/**
	 * Every caller gets the same cleared instance, so a caller must finish with its SQL and binds
	 * before anything else calls this again.
	 */
	private ActionSql getActionSql() {
		if (_actionSql==null) {
			_actionSql = new ActionSql();
		}
		_actionSql.clear();
		return _actionSql;
	}
	/**
	 * For each prompt with a default, works out a value and pushes it into that prompt's
	 * component. A default starting with "static:" in any case gives its text after the seventh
	 * character with # substitutions applied. An empty default gives "". Any other default runs as
	 * SQL, and the first column returned on _conn is used. Check boxes and labels are not touched
	 * here.
	 */
	public void evalDefaults(){
		String val;
		ActionSql actionSql = getActionSql();
		actionSql.setDict(_dict);
		for(int i=0;i<_action.getPrompts().size();i++){
			if(_action.getDefaults().get(i)!=null){
				val = (String) null;
				if(_action.getDefaults().get(i).toLowerCase().indexOf("static:")==0){
					val = actionSql.manualSubs(_action.getDefaults().get(i).substring(7),_dict);
				}else{
				if (_action.getDefaults().get(i)==null || _action.getDefaults().get(i).equals("")) {
						val = "";
				} else {
					actionSql.setSql(_action.getDefaults().get(i));
					// need to process the sql
					actionSql.processSql(getTextValues(),getValues());
					val = DBUtil.getInstance(_conn).executeReturnOneCol(actionSql.getSql(), actionSql.getBinds());
				}
			}

				// The component kind decides how the value is applied; a JScrollPane is taken to
				// be a code area.
				if(_textValues.get(i) instanceof  RadioGroupPanel ){
					((RadioGroupPanel)_textValues.get(i)).setSelectedValue(val);
				}else if(_textValues.get(i) instanceof JTextField ){
					((JTextField)_textValues.get(i)).setText(val);
				} else if (_textValues.get(i) instanceof JComboBox ){
					((JComboBox)_textValues.get(i)).setSelectedItem(val);
				} else if (_textValues.get(i) instanceof JScrollPane) {
					((BasicEditorPane) ((JViewport) ((JScrollPane) _textValues.get(i)).getComponent(0)).getComponent(0)).setText(val);
				}
			}
		}
	}
	/**
	 * Adds the owner and name rows, then one row per prompt, then applies defaults and read-only
	 * state, and finally adds a spring row.
	 */
	public void init(){
		
		// Cleared for a code area, or for a lone confirm prompt with neither owner nor name, so no
		// trailing spring row is added.
		boolean showSpring = true;
		// there may not be any ADDITIONAL prompts if this is a straight GO.
		// may very well be OWNER and NAME only in the dict so just label them
		if (_dict.get("OBJECT_OWNER") != null &&
		    _dict.get("OBJECT_NAME") != null) {
			JTextField owner = new JTextField();
			owner.setText(_dict.get("OBJECT_OWNER").toString());
			owner.setEditable(false);
			JTextField name = new JTextField();
			name.setText(_dict.get("OBJECT_NAME").toString());
			name.setEditable(false);
			addRow(new JLabel(ControlsArb.getString("LABEL_OWNER")), owner);
			addRow(new JLabel(ControlsArb.getString("LABEL_NAME")),  name);
		}
		
		if(_action.getPrompts() != null && _action.getPrompts().size() != 0) {
			for(ObjectActionPrompt prompt : _action.getPrompts()){
				String type = prompt.getType();
				String prompt_txt = prompt.getPrompt();
				// substitute any # parms into prompts
				if (prompt_txt.indexOf("#")>0) {
					_actionSql = getActionSql();
					_actionSql.setDict(_dict);
					prompt_txt = _actionSql.manualSubs(prompt_txt, _dict);
				}

				JComponent jc;
				// A confirm prompt is a label spanning both columns. It is centered, with no fill,
				// when it is the only prompt.
				if(type.equalsIgnoreCase(CONFIRM_PROMPT)){
					if(_action.getPrompts().size() == 1) {
						if (_dict.get("OBJECT_OWNER") == null &&
							  _dict.get("OBJECT_NAME") == null) {
							showSpring = false;
						}
						add(new JLabel(prompt_txt), GBC.gbc(0,row,2,1,GBC.Inset.FIRST_LINE_START_COMP, GBC.Fill.NONE, GBC.Spring.NONE, GBC.Anchor.CENTER));
					} else {
						add(new JLabel(prompt_txt), GBC.gbc(0,row,2,1,GBC.Inset.FIRST_LINE_START_COMP));
					}
					row++;
					// This placeholder is never added to the panel; it only keeps _textValues
					// aligned with the prompt list.
					jc= new JLabel("");
				}else{
					String val = prompt.getValue();
					if(type.equalsIgnoreCase(RADIO_PROMPT)){
						// For example, "STATIC:A:B:C" gives choices A, B and C, used both as
						// labels and as values.
						if(val.indexOf(STATIC_VALUE)==0){
							val = val.substring(STATIC_VALUE.length());
						}
						String[] choices = val.split(":");
						jc = new RadioGroupPanel(choices, choices);
					} else if (type.equalsIgnoreCase("codearea")) {
						showSpring = false;
						BasicEditorPane codeArea = EditorFactory.createIdeEditorPane();
						codeArea.setText("");
						codeArea.setDocument(new BasicDocument("foo.plsql"));
						codeArea.installPlugin(new LineHighlightPlugin());
						codeArea.setEditable(true);
						JScrollPane jsp = new JScrollPane(codeArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
								JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
						// The scroll pane is sized to the editor, and addRow then lets it fill and
						// grow vertically.
						jsp.setPreferredSize(codeArea.getPreferredSize());
						jsp.setSize(jsp.getPreferredSize());
						jc = jsp;
					} else if(type.equalsIgnoreCase(CHECK_PROMPT)){
						jc = new JCheckBox();
						String def = prompt.getDefault();
						// The box starts checked when the value equals the default, either bare or
						// after a STATIC: prefix; for example value "Y" with default "STATIC:Y".
						if(val.equals(def) || (def.indexOf(STATIC_VALUE)==0 && val.equals(def.substring(7)))){
							((JCheckBox)jc).setSelected(true);
						}
						// store value (if any) in client property
						jc.putClientProperty(CHECKBOX_VALUE, val);
						((JCheckBox)jc).addItemListener(_comboListener);
					}else if(val.toUpperCase().indexOf(STATIC_VALUE)==0){

						// The prefix test is case-insensitive, but the choices keep their original
						// case; "static:x:y" gives x and y. Each item shows its text through
						// toString and keeps it under org_val.
						String[] choices = val.substring(STATIC_VALUE.length()).split(":");
						AbstractAction[] choiceFinal = null;
						if (choices != null && choices.length > 0) {
							choiceFinal = new AbstractAction[choices.length];
							for (int j=0; j<choices.length; j++) {
								final String nls_txt = choices[j];
								choiceFinal[j] = new AbstractAction() {
									public void actionPerformed(ActionEvent e) { }
									@Override
									public String toString() {
										return nls_txt;
									}
								};
								choiceFinal[j].putValue("org_val", choices[j]);
							}
						}
						jc = new JComboBox(choiceFinal);
						((JComboBox)jc).addItemListener(_comboListener);
					}else if(val.toUpperCase().indexOf(SELECT_VALUE)==0){
						// drop down , dynamic
						String sqlText = val;

						// populate the values to the model
						ActionSql actionSql = getActionSql();
						// While the form is still being built, the default strings are passed as
						// values, since only earlier components exist so far.
						actionSql.setSql(sqlText);
						actionSql.setDict(_dict);
						actionSql.processSql(getTextValues(),_action.getDefaults());
						
						// SQLComboxModel supplies the combo's rows from this query on _conn.
						jc = new JComboBox(new SQLComboxModel(_conn,
								actionSql.getSql(), actionSql.getBinds(),
								null));
						((JComboBox)jc).addItemListener(_comboListener);
					}else if(val.toUpperCase().indexOf(LIST_CONNECTIONS)==0){
						// Only Oracle connections are offered; if none exist the combo is built
						// from an empty array and has no items.
						String[] conns = Connections.getInstance().getConnNames();
						// weed out connections that are not oracle connections
						ArrayList<String> filteredConns = new ArrayList<String>();
						// Names are tested through isOracle, and the display name from
						// getConnectionName is what gets listed.
						for (int k =0; k < conns.length; k++) {
							   if (Connections.getInstance().isOracle(conns[k])) {
								   filteredConns.add(Connections.getConnectionName(conns[k]));
							   }
						}
						String[] choices = filteredConns.toArray(new String[filteredConns.size()]);
						AbstractAction[] choiceFinal = new AbstractAction[0];
						if (choices != null && choices.length > 0) {
							choiceFinal = new AbstractAction[choices.length];
							for (int j=0; j<choices.length; j++) {
								final String nls_txt = choices[j];
								choiceFinal[j] = new AbstractAction() {
									public void actionPerformed(ActionEvent e) { }
									@Override
									public String toString() {
										return nls_txt;
									}
								};
								choiceFinal[j].putValue("org_val", choices[j]);
							}
						}
						// No item listener is added, and the focus listener ignores combos, so
						// this combo never triggers a reload.
						jc = new JComboBox(choiceFinal);
					} else {
						// Each text insertion is checked by the prompt's validator through
						// ValidatedDocument.
						jc = new JTextField(25);
						((JTextField)jc).setDocument(new ValidatedDocument(ValidatorRegistry.getValidator(prompt.getValidator()),prompt));
					}
				}
				// Every component gets the focus listener, but it acts only on components that are
				// not combos; combos report through the item listener instead.
				jc.addFocusListener(_focusListener);
				_textValues.add(jc);
				if(!type.equalsIgnoreCase(CONFIRM_PROMPT)){

					addRow(new JLabel(prompt_txt), jc);
				}
			}
		} else {
		// the action has no prompts so just confirm the action
		if (!_action.getType().equalsIgnoreCase("JOBS")) {
		  // With no prompts, a single label spanning both columns asks for confirmation, except
		  // for actions of type JOBS.
		  add(new JLabel("Confirm Action " + UIUtils.stripElipses(_action.getTitle())),
		      new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
		                             GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
		                             GBC.Inset.FIRST_LINE_START_COMP.inset(), 0, 0));
		}
		}
		// Must run after all components exist, because it indexes _textValues by prompt position.
		evalDefaults();
		// make the read-only prompts non-editable
		toggleReadOnlyPrompts(false);
		if (showSpring) {
			GBC.addSpring(this, row, 2);
		}
		setSize(getPreferredSize());
	}

	private void addRow (Component label, Component field) {
		// Components in the first row get the first-line insets, and later rows get the normal
		// line insets.
		GridBagConstraints labelC = GBC.gbc(0, row, 1, 1, row == 0 ? GBC.Inset.FIRST_LINE_START_COMP : GBC.Inset.LINE_START_COMP);
		GridBagConstraints fieldC = GBC.gbc(1, row, 1, 1, row == 0 ? GBC.Inset.FIRST_LINE_LABEL2CONTROL_COMP : GBC.Inset.LINE_LABEL2CONTROL_COMP, GBC.Fill.X, GBC.Spring.X);
		if (label instanceof JLabel) {
			// The label cannot take focus, and setLabelFor ties it to its field.
			label.setFocusable(false);
			((JLabel)label).setLabelFor(field);
		}
		if (field instanceof JScrollPane) { // current need for code area
			fieldC.fill = GridBagConstraints.BOTH;
			fieldC.weighty = 1.0;
		}
		add(label, labelC);
		add(field, fieldC);
		row++;
	}
	/**
	 * Process those dependent DD prompts that were changed by their parent
	 * @param source
	 */
	public void processReloadablePrompts(JComponent source){
		// have to set any readonly elements to editable in order to pick up data into model
		int activePrompt = -1;
		// Read-only prompts are made editable during the reload and locked again at the end.
		toggleReadOnlyPrompts(true);

		// activePrompt is the source's index in _textValues, or -1 if it is not there; when
		// several entries match, the last one wins.
		for(int i=0;i< _textValues.size();i++){
			if(source.equals(_textValues.get(i))){
				activePrompt = i;
			}
		}
		
		int i = 0; 
		for(ObjectActionPrompt prompt : _action.getPrompts()){
			if(prompt.getValue().toUpperCase().trim().indexOf(SELECT_VALUE)==0){
				// The reload string must contain the active index after its first character; for
				// example ",2" matches activePrompt 2.
				if(prompt.isReloadable() && (prompt.getReload().indexOf(activePrompt+"")>0)){
					ActionSql  actionSql = getActionSql();
					actionSql.setDict(_dict);
					actionSql.setSql(prompt.getValue());
					actionSql.processSql(getTextValues(),getValues());
					((JComboBox)_textValues.get(i)).setModel(new SQLComboxModel(_conn,
							actionSql.getSql(), actionSql.getBinds(),
							null));
				}
			}
			i++;
		}
		String val;
		// set the dependent value for the prompt
		i = 0;
		for(ObjectActionPrompt prompt : _action.getPrompts()){
			// A second pass re-runs SELECT defaults of the same dependent prompts, so they pick up
			// the freshly loaded data and the current values.
			if(prompt.getDefault().toUpperCase().trim().indexOf(SELECT_VALUE)==0){
				if(prompt.isReloadable() && (prompt.getReload().indexOf(activePrompt+"")>0)){
					ActionSql actionSql = getActionSql();
					actionSql.setDict(_dict);
					actionSql.setSql(prompt.getDefault());
					actionSql.processSql(getTextValues(),getValues());
					val = DBUtil.getInstance(_conn).executeReturnOneCol(actionSql.getSql(), actionSql.getBinds());
					// i is the index of the prompt that produced the default, so its own
					// component receives the value.
					if(_textValues.get(i) instanceof  RadioGroupPanel ){
						((RadioGroupPanel)_textValues.get(i)).setSelectedValue(val);
					}else if(_textValues.get(i) instanceof JTextField ){
						((JTextField)_textValues.get(i)).setText(val);
					} else if (_textValues.get(i) instanceof JComboBox ){
						((JComboBox)_textValues.get(i)).setSelectedItem(val);
					} else if (_textValues.get(i) instanceof JScrollPane) {
						((BasicEditorPane) ((JViewport) ((JScrollPane) _textValues.get(i)).getComponent(0)).getComponent(0)).setText(val);
					}

				}
			}
			i++;
		}
		toggleReadOnlyPrompts(false);
	}
	/*
	 * Toggle the readonly prompts
	 */
	private void toggleReadOnlyPrompts(boolean toggle){
		for(int i=0;i<_action.getPrompts().size();i++){
			if(_action.getPrompts().get(i).isReadOnly()){
				if(_textValues.get(i) instanceof  RadioGroupPanel ){
					((RadioGroupPanel)_textValues.get(i)).setEnabled(toggle);
				}else if(_textValues.get(i) instanceof JTextField ){
					((JTextField)_textValues.get(i)).setEditable(toggle);
				} else if (_textValues.get(i) instanceof JComboBox ){
					((JComboBox)_textValues.get(i)).setEditable(toggle);
				} else if (_textValues.get(i) instanceof JScrollPane) {
					((BasicEditorPane) ((JViewport) ((JScrollPane) _textValues.get(i)).getComponent(0)).getComponent(0)).setEditable(toggle);
				}
			}
		}
	}
	/**
	 * Left empty; the panel never refreshes through update.
	 */
	public void update(){
	}
	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<JComponent> getTextValues() {
		return _textValues;
	}
	public Map<String, Object> getDictionary(){
		return _dict;
	}

	public ObjectAction getAction(){
		return _action;
	}

	/**
	 * Later defaults and reloads use the new map, but components already built are not rebuilt.
	 */
	public void setDictionary(Map<String, Object> dict){
		   this._dict = dict;
	}

	private  FocusListener _focusListener = new FocusListener() {
		public void focusLost(FocusEvent e) {
			if(!(e.getSource() instanceof JComboBox)){
				processReloadablePrompts((JComponent)e.getSource());
			}
		}
		public void focusGained(FocusEvent e) {
		}
	};
	/**
	 * Only SELECTED events trigger a reload, so a combo change reloads once rather than on the
	 * deselect too, and unchecking a check box triggers nothing.
	 */
	private ItemListener _comboListener = new ItemListener(){

	     public void itemStateChanged(ItemEvent e) {
	    	 if(e.getStateChange()==ItemEvent.SELECTED){
					processReloadablePrompts((JComponent)e.getSource());
		     }
	     }};
	/**
	 * A text document that asks the prompt's validator before accepting each insertion.
	 */
	class ValidatedDocument extends PlainDocument {
		private IValidator  _validator;
		private ObjectActionPrompt _p;
		ValidatedDocument(IValidator validator, ObjectActionPrompt p ){
			_validator = validator;
			_p = p;
		}

		@Override
		public void insertString(int i, String str, AttributeSet attributeSet) throws BadLocationException {
			// get attributes for data type from prompt
			ValidatableObject vo = new ValidatableObject();
			// The candidate is the trimmed current text with the new string appended at the end,
			// whatever the offset; for example "12 " plus "3" is checked as "123".
			vo.putValue("value", (getContent().getString(0, getContent().length())).trim() + str);
			if(_p !=null){
				vo.putValue("datatype", _p.getDataType());
				vo.putValue("typeAttrib", _p.getTypeAttribute());
			}
			// get selected_data_type attribute from combobox
			int data_type_index = getPromptIndex("Data Type");
			if (data_type_index>=0) {
				vo.putValue("selected_data_type", getValues().get(data_type_index));
			}
			// finally lets check if we think we should add the string given the current "value"
			if( getContent().length()> 0 && ( _validator != null) && !_validator.isValid(_conn, vo)){
				return;
			}
			super.insertString(i, str, attributeSet);
		}
		};
}
