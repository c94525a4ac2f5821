/*
 * Provides a Swing combo box model whose entries come from the first column of a SQL query's rows.
 * Each row's full column values are kept in _values at the same index as its entry, so
 * getValueAtIndex can return other columns of the row behind a list position. The query runs on
 * the first getSize or getElementAt call, or only through an explicit load() after
 * setDelayed(true). _loaded starts null, becomes true after a full read, and becomes false after a
 * failure; only null triggers a query, so a failed load is not retried. A non-null default object
 * is added first to both lists and selected, and query rows equal to it are skipped.
 */
package oracle.dbtools.raptor.models;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.xml.ConnectionTypeDetails;
import oracle.dbtools.raptor.utils.Connections;
import oracle.javatools.db.DBException;

/**
 * Combo box model whose entries are loaded from the results of a SQL query.
 */
public class SQLComboxModel extends AbstractListModel implements
		MutableComboBoxModel, Serializable {

	
	private String _connName = null;
	private Connection _conn = null;
	private ConnectionTypeDetails _connTypeDetails = null;
	private String _sql = null;
	/**
	 * Positional binds are used only when _namedBinds is null; if named binds are set, they are
	 * used instead.
	 */
	private List<?> _binds = null;
	private Map<String, Object> _namedBinds = null; 
	private Logger logger =Logger.getLogger(this.getClass().getName());
	
	/**
	 * When true, getSize and getElementAt never start load, and the caller must call it.
	 */
	private boolean _delayLoad = false;
	private Boolean _loaded = null;
	
	private String _defaultObject;
	/**
	 * Holds one list of column values per entry in objects, in the same order; the default
	 * object's list holds only its own string.
	 */
	private ArrayList<ArrayList<Object>> _values= new ArrayList<ArrayList<Object>>();
	/**
	 * Set while load runs. addElement fires listener events, and listeners can call getSize or
	 * getElementAt while _loaded is still null; this flag keeps those calls from starting load
	 * again.
	 */
	private boolean _loading = false;
	/**
	 * Null leaves DBUtil's raise-error setting untouched.
	 */
	private Boolean m_raiseError = null;
	
	
	@SuppressWarnings("unchecked")
	public SQLComboxModel(Connection connection, String sql,
			List<?> binds, String defaultObject) {
		_conn = connection;
		_sql = sql;
		_binds = binds;
		setDefaultObject(defaultObject);
		_connName = Connections.getInstance().getConnectionName(_conn);
		setConnectionTypeDetails();
	}
	
	public SQLComboxModel(String connName, String sql,
			List<?> binds, String defaultObject) {
		// The two-argument constructor resolves the connection by name first. The default object
		// is added after that, so it becomes entry 0 of both lists.
		this(connName, sql);
		_binds = binds;
		setDefaultObject(defaultObject);
	}

	public SQLComboxModel(String connName, String sql,
			Map<String, Object> namedBinds, String defaultObject) {
		this(connName, sql);
		_namedBinds = namedBinds;
		setDefaultObject(defaultObject);
	}


	@SuppressWarnings("unchecked")
	public SQLComboxModel(String connName, String sql) {
		_connName = connName;
		try {
			// If the connection cannot be resolved, the error is only logged and _conn stays null.
			_conn = Connections.getInstance().getConnection(_connName);
		} catch (DBException e) {
			logger.severe(Messages.getString("SQLComboxModel.0") + e.getMessage()); //$NON-NLS-1$
		}
		setConnectionTypeDetails();
		_sql = sql;
	}


	private void setConnectionTypeDetails() {
		// No factory serves a missing connection; the details then stay null, as load expects.
		ObjectFactory factory = ObjectFactory.getFactory(_connName, _conn);
		if (factory != null) {
			_connTypeDetails = factory.getConnectionTypeDescriptor().getImpl();
		}
	}

	public void load() {
		if (_loaded == null) {
	        ResultSetWrapper wrapper = null;
	        DBUtil instance = DBUtil.getInstance(_conn);
	        if (m_raiseError!=null) instance.setRaiseError(m_raiseError);
	        _loading = true;
	        // The selection is captured before any rows are added. The finally block re-applies
	        // it, which fires an event only if the selection has changed by then.
	        Object o = getSelectedItem();
	        try {
	            Connections.getInstance().lock(_conn);
	            if (_namedBinds == null) {
	                wrapper = instance.executeQuery(_sql, _binds);
	            } else {
	                wrapper = instance.executeQuery(_sql, _namedBinds);
	            }
	            ResultSet resultSet = wrapper.getResultSet();
	            // 500 is used only when there are no connection type details; otherwise the
	            // connection type's preferred fetch size is used.
	            int preferredFetchSize = 500;
	            if(_connTypeDetails != null){
                    preferredFetchSize = _connTypeDetails.getPreferredFetchSize();
                }
	            try{
	                resultSet.setFetchSize(preferredFetchSize);
	            }catch(SQLWarning e){
                   logger.warning(Messages.getString("SQLComboxModel.3")); //$NON-NLS-1$
	            }
	            while(resultSet != null && resultSet.next()) {
	            	// skip rows equal to the default object, which is already in the list
	            	if (_defaultObject!=null && _defaultObject.equals(resultSet.getString(1))) continue;
	                String string = resultSet.getString(1);
	                // Duplicate first-column values are listed once, and only the first such row is
	                // added to _values, so _values indices match list indices.
	                if (!contains(string)) {
	                    addElement(string);
	                    ArrayList<Object> rowvalues = new ArrayList<Object>();
	                    // JDBC columns are 1-based, so rowvalues index 0 holds column 1, the
	                    // displayed string; getValueAtIndex(i, 1) returns column 2 of that row.
	                    for (int i=1; i <=resultSet.getMetaData().getColumnCount(); i++) {
	                    	rowvalues.add(resultSet.getObject(i));
	                    }
	                    addValue(rowvalues);
	                }
	            }
	            // Reached only when every row was read without an exception.
	            _loaded = true;
	        } catch (Exception e) {
	            logger.severe(Messages.getString("SQLComboxModel.4") + e.getMessage()); //$NON-NLS-1$
	        } finally {
	            // Reset the selection to the selected object
	            setSelectedItem(o);
	            // An exception leaves _loaded null at this point; setting it to false here stops
	            // later calls from querying again.
	            if (_loaded == null) {
	            	_loaded = false;
	            }
	            _loading = false;
	            if(wrapper != null ){
	                wrapper.close();
	            }
	            // Runs in finally so the lock taken before the query is released even when the
	            // query fails.
	            Connections.getInstance().unlock(_conn);
	        }
		}
	}

	private void addValue(ArrayList<Object> arrayList) {
		_values.add(arrayList);
	}

	/**
	 * Both indices are zero-based, and an out-of-range value makes the list throw.
	 */
	public Object getValueAtIndex(int selectedIndex, int valueNumber) {
		return _values.get(selectedIndex).get(valueNumber);
	}

	public int getSize() {
		if (!_delayLoad && !_loading) {
			load();
		}
		// Before any load attempt, including while delayed, the size reports 20 placeholder
		// entries, and getElementAt returns "" for each of them.
		return _loaded==null?20:objects.size();
		     
	}

	public Object getElementAt(int index) {
		if (!_delayLoad && !_loading) {
			load();
		}
		// After a failed load, _loaded is false but not null, so real entries such as the default
		// are still returned.
		return !_loading&& _loaded!=null?fetch(index):convertToElement("");
	}
	
	private Object fetch(int index) {
		// An index outside the list returns null instead of throwing.
		if (index >= 0 && index < objects.size()) {
	    	return objects.elementAt( index);
	    }
		return null;
	}

	public void setDelayed(boolean b) {
		_delayLoad= b;
	}
	
	/**
	 * A null argument is ignored. Each non-null call appends a new entry to both lists and selects
	 * it, so calling it twice adds two entries.
	 */
	public void setDefaultObject(String defObj) {
		if (defObj!=null) { 
			_defaultObject = defObj;
			addElement(_defaultObject);
			ArrayList<Object> defaultValues = new ArrayList<Object>();
			defaultValues.add(_defaultObject);
			addValue(defaultValues);
			setSelectedItem(_defaultObject);
		}
	}
	
	public String getDefaultObject() {
		return _defaultObject;
	}
	
	
	  
    /**
     * Holds the displayed entries, parallel to _values.
     */
    Vector<Object> objects = new Vector<Object>();
    Object selectedObject;  
	
    protected Object convertToElement(Object anObject) {
	    return anObject;
    }

  
	   public void addElement(Object anObject) {
	        objects.addElement(anObject);
	        // The event covers only the new last index; for example, growing from 2 to 3 entries
	        // fires the range 2..2.
	        fireIntervalAdded(this, objects.size() - 1, objects.size() - 1);
	    }

   
    /**
     * Insertion and removal change only objects; _values is not updated.
     */
    public void insertElementAt(Object anObject, int index) {
         objects.insertElementAt(anObject, index);
         fireIntervalAdded(this, index, index);
     }
 
  
   public void removeElement(Object anObject) {
        int index = objects.indexOf(anObject);
        if ( index != -1 ) {
            removeElementAt(index);
        }
     }

   
    public void removeElementAt(int index) {
     // The check compares by reference. If the selected entry is removed, the selection moves to
     // the previous entry, or at index 0 to the next one, or to null if it was the only entry.
     if ( getElementAt(index) == selectedObject ) {
        if ( index == 0 ) {
            setSelectedItem( getSize() == 1 ? null : getElementAt( index + 1 ) );
         }else {
            setSelectedItem( getElementAt( index - 1 ) );
		}
	}

        objects.removeElementAt(index);

        fireIntervalRemoved(this, index, index);
    }


    protected boolean contains(Object anObject) {
    	return objects.contains(anObject);
	}
    
  
    public Object getSelectedItem() {
     return selectedObject;
    }

 
    public void setSelectedItem(Object anObject) {
     // An event fires only when the selection actually changes by equals; the range -1..-1 is the
     // usual combo box signal that the selection changed.
     if ((selectedObject != null && !selectedObject.equals( anObject )) || selectedObject == null && anObject != null) {
            selectedObject = anObject;
            fireContentsChanged(this, -1, -1);
         }
    }

	public Object getSecondaryValueAtIndex(int selectedIndex) {
		return null;
	}

	public void setRaiseError(Boolean raiseError) {
		this.m_raiseError = raiseError;
	}

	/**
	 * Returns null until the first load attempt finishes.
	 */
	public Boolean isLoaded() {
		return _loaded;
	}

}
