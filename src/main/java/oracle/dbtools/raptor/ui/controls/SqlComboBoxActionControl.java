/*
 * Wraps a Swing combo box whose entries come from an SQLComboxModel built from a connection's
 * name, a SELECT statement, optional binds and a default value. The constructors all chain to the
 * longest one. It stores the default, builds the model through the overridable createModel, and
 * then initCombo installs the model and selects the default. Loading can be deferred until the
 * popup first opens, and each action event on the combo fires the control's property-change
 * listeners. resetQuery later swaps in a fresh model while keeping the stored error flag.
 */
package oracle.dbtools.raptor.ui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.dbtools.raptor.models.SQLComboxModel;
import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.utils.Connections;

/**
 * Combo box control whose entries are loaded by a SQL SELECT statement.
 */
public class SqlComboBoxActionControl extends ActionControl {
    protected JComboBox _combo;
    protected Object _defaultValue;
    /**
     * Null until setRaiseError is called; setComboModel passes it to every model it installs, so a
     * model from resetQuery keeps the same setting.
     */
    protected Boolean m_raiseError = null;
    
    public SqlComboBoxActionControl(String name, String label, Connection connection, String sqlQuery) {
        this(name, label, connection, sqlQuery, (String)null);
    }
    
    /**
     * The default value is selected in the combo once it has been set up.
     * @param name
     * @param label
     * @param connection
     * @param sqlQuery
     * @param defaultValue
     */
    public SqlComboBoxActionControl(String name, String label, Connection connection, String sqlQuery, String defaultValue) {
        this(name, label, connection, sqlQuery, null, defaultValue);
    }

    public SqlComboBoxActionControl(String name, String label, Connection connection, String sqlQuery, Map<String, Object> binds) {
        this(name, label, connection, sqlQuery, binds, null);
    }
    
    /**
     * This constructor handles SQL based components that have bind variables.
     * 
     * @param name Name of component
     * @param label Label before combo
     * @param connection
     * @param sqlQuery The SELECT statement that supplies the entries.
     * @param binds Map of bind variable names to values.
     * @param defaultValue the matched value of the default, not as a bind
     */
    public SqlComboBoxActionControl(String name, String label, Connection connection, String sqlQuery, 
                                    Map<String, Object> binds, String defaultValue) {
        this(name, label, connection, sqlQuery, binds, defaultValue, false);
    }
    
    public SqlComboBoxActionControl(String name, String label, Connection connection, String sqlQuery, 
                                    Map<String, Object> binds, String defaultValue, boolean selectionTriggersEvent) {
       this(name, label, connection, sqlQuery, binds, defaultValue, selectionTriggersEvent, false);
    }
    public SqlComboBoxActionControl(String name, String label, Connection connection, String sqlQuery, 
                                    Map<String, Object> binds, String defaultValue, boolean selectionTriggersEvent,
                                    boolean delayLoad) {
        super(name, label);
        setDefaultValue(defaultValue);
        // Must be assigned before initCombo runs, because setComboModel reads it to decide whether
        // loading is deferred.
        _delayLoading = delayLoad;
        SQLComboxModel model = 
            createModel(Connections.getInstance().getConnectionName(connection), sqlQuery, binds, defaultValue);
        initCombo(name, model, selectionTriggersEvent);
    }
    /**
     * Called from the constructor before initCombo, so an override runs before any subclass field
     * initialisers have executed.
     */
    protected SQLComboxModel createModel(String connection, String sqlQuery, 
                                         Map<String, Object> binds, String defaultValue) {
        return new SQLComboxModel(connection, sqlQuery, binds, defaultValue);
    }
    protected void initCombo(final String name, final SQLComboxModel model, boolean selectionTriggersEvent) {
        final SqlComboBoxActionControl ref = this;
        _combo = new JComboBox();
        setComboModel(model);
        _combo.setName(name);
        _combo.getEditor().getEditorComponent().setName(name + "_Editor");
        // Runs before any action listener is attached, so selecting the default during
        // construction fires no property-change event.
        reset();
        // With selectionTriggersEvent the listeners are fired with the control's name; otherwise
        // the no-argument overload is used.
        if (selectionTriggersEvent) {
            _combo.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ref.firePropertyChangeListeners(name);
                }                
            });
        } else {
            _combo.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ref.firePropertyChangeListeners();
                }
            });
        }
    }

    /**
     * Static, so setting it true defers loading for every control built afterwards whose model has
     * a default object, not only those created with delayLoad.
     */
    public static boolean AUTO_DELAY = false;
    protected boolean _delayLoading;
    protected void setComboModel(final SQLComboxModel model) { 
        // Deferral also needs a non-null default object from the model; without one, the model is
        // not marked delayed and the listener is not added.
        if ((AUTO_DELAY || _delayLoading) && model!=null && model.getDefaultObject()!=null) {
            model.setDelayed(true);
            // Load the entries only when the popup is first opened
            _combo.addPopupMenuListener(new PopupMenuListener() {
                                @Override
                                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                                    // The listener removes itself before loading, so model.load is
                                    // triggered only by the first popup opening.
                                    _combo.removePopupMenuListener(this);
                                    model.load();
                                }
            
                                @Override
                                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                                }
            
                                @Override
                                public void popupMenuCanceled(PopupMenuEvent e) {
                                }
                            });
         }
        model.setRaiseError(m_raiseError);
        _combo.setModel(model);
    }
    @Override
    public void reset() {
        setSelected(_defaultValue);
    }

    /**
     * A non-null value is passed straight to the combo; null selects the first entry. For example,
     * a null default with three entries selects index 0, and with no entries the selection is left
     * unchanged.
     */
    public void setSelected(Object o) {
        if (o != null) {
            _combo.setSelectedItem(o);
        } else if (_combo.getItemCount() > 0) {
            _combo.setSelectedIndex(0);
        }
    }
    
    
    /**
     * Builds the model directly rather than through createModel. The default is stored before
     * setComboModel so that the final reset selects the new default.
     */
    public void resetQuery(Connection conn, String sqlQuery, Map<String, Object> binds, String defaultValue) {
        SQLComboxModel model = new SQLComboxModel(Connections.getInstance().getConnectionName(conn), sqlQuery, binds, defaultValue);
        setDefaultValue(defaultValue);
        setComboModel(model);
        reset();
    }

    @Override
    public Value getValue() {
        Value v = new Value();
        // Reads the selection from the model, so a control with nothing selected yields a Value
        // holding null.
        Object o = _combo.getModel().getSelectedItem();
        v.set(o != null ? o.toString() : null);
        return v;   
    }

    @Override
    public JComboBox getUI() {
        return _combo;
    }
    
    @Override
    public void setEditable(boolean editable) {
        // Toggles enablement rather than editability; enableEditBox is what turns on the combo's
        // text editor.
        _combo.setEnabled(editable);
    }
        
    public void enableEditBox() {
        _combo.setEditable(true);
    }
    
    protected void setDefaultValue(Object defaultValue) {
        this._defaultValue = defaultValue;
    }

    public void setRaiseError(Boolean raiseError) {
        m_raiseError = raiseError;
        // Pushes the flag to the current model as well. Models installed later get it through
        // setComboModel.
        if (_combo != null && _combo.getModel() instanceof SQLComboxModel) {
            ((SQLComboxModel)_combo.getModel()).setRaiseError(m_raiseError);
        }
    }
    
    /**
     * Returns null rather than false when no SQLComboxModel is installed, so callers must handle
     * three outcomes.
     */
    public Boolean isLoaded(){
        if (_combo != null && _combo.getModel() instanceof SQLComboxModel) {
            return ((SQLComboxModel)_combo.getModel()).isLoaded();
        }
        return null;
    }

}
