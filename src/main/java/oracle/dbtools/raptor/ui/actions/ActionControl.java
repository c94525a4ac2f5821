package oracle.dbtools.raptor.ui.actions;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * <b>Thread Access:</b> All instances of this class are intended to be used
 * in the thread in which they are constructed. Therefore, an application should
 * prevent access to these objects outside of the thread in which they are
 * constructed.
 * </p>
 * <p>
 * <b>Lifecycle:</b> The application is responsible for providing the backing
 * UI component and adjusting its properties (such as size, location, foreground
 * and background colors, and text for controls such as labels and buttons).
 * </p>
 */

public abstract class ActionControl {

  /**
   * The value associated with an action control. In its simplest form, the
   * caller retrieving the value needs to have intimate knowledge of the
   * expected value. Alternatively, a control can return:
   * <ul>
   * <li>
   * If it contains more than one value (e.g. a set of radio buttons), a Map<String,String> of
   * name/value pairs corresponding to each of the buttons selected. The caller
   * can retrieve values based upon name of the button</li>
   * <li>
   * If it contains multiple lists of values (e.g. a multi-select list of items
   * with a corresponding set of columns), then a Map<String,List<String>> of
   * name/list pairs corresponding to each of the lists. The caller can retrive
   * lists based upon the name of the list.</li>
   * </ul>
   * 
   */
  public static class Value
  {
    private String                  _value    = null;
    private final HashMap<String,String> _valueMap = new HashMap<String,String>();
    private final HashMap<String,List<String>> _listMap  = new HashMap<String,List<String>>();

    /**
     * Sets single value
     * @param value the value to set
     */
    public void set(String value)
    {
      this._value = value;
    }

    /**
     * Retrieves the single value set by <code>set</code>. If no value has been
     * set by <code>set</code>, this method returns null.
     * @return the value
     */
    public String get()
    {
      return this._value;
    }
    
    /**
     * returns true if there are no values, name value pairs or lists
     */
    public boolean isNull()
    {
      // A value counts as null only when the single value, the name value map and the list map are
      // all empty; an empty list stored under a name still counts as non-null.
      return (null == _value && _valueMap.size() == 0 && _listMap.size() == 0);
    }
    
    /**
     * returns the set of keys for the map of name value pairs
     */
    public Set<String> getNames()  
    {
      // The returned key set is a live view backed by the map, so removing from it also removes
      // the entry.
      return _valueMap.keySet();
    }
    
    /**
     * adds a name value pair to the map
     * @param name
     * @param value
     */
    public void add(String name, String value)
    {
      _valueMap.put(name, value);
    }
    
    /**
     * removes a name value pair for the given name
     * @param name
     */
    public void remove(String name)
    {
      _valueMap.remove(name);
    }
    
    /**
     * gets the value for a name 
     * @param name
     */
    public String get(String name)
    {
      return _valueMap.get(name);
    }
    
    /**
     * returns a set of list names
     */
    public Set<String> getListNames()
    {
      return _listMap.keySet();
    }
    
    /**
     * puts a name value pair for the list map
     * @param name name of the list
     * @param data list data
     */
    public void addList(String name, List<String> data)
    {
      // The list is stored by reference, so later changes made by the caller are visible through
      // getList.
      _listMap.put(name, data);
    }
    
    /**
     * removes name value pair for the list map
     * @param name remove list name value pair with given name
     */
    public void removeList(String name)
    {
      _listMap.remove(name);
    }
    
    /**
     * gets the name value pair for the list map
     * @param name
     */
    public List<String> getList(String name)
    {
      return _listMap.get(name);
    }
  }
  
  /**
   * The ActionControl that doesn't contain any children doesn't have to
   * implement this method. This method allows clients to force the controls to
   * be reset to their initial states. If a child control is constructed from
   * another set of data (e.g. an object schema is used to create a
   * 'SchemaBrowserControl'), calling 'reset' should reset the control back to
   * the original state as constructed from the original data.
   */
  public void reset()
  {
  }

  /**
   * Each ActionControl that is a composition of other ActionControls return a
   * list of children. If it has no children it returns null
   * @return the list of children
   */
  public List<ActionControl> getChildControls()
  {
    return null;
  }

  /**
   * Puts the value of this control into the map, keyed by its name path,
   * and optionally the values of its child controls.
   * @param map the map to add values to
   * @param prefix name path of the ancestors, separated by '/'
   * @param all whether to also collect the values of the child controls
   * @return the map
   */
  protected Map<String,Value> getNamedValue(Map<String,Value>map,StringBuilder prefix, boolean all)
  {
    // The prefix length is remembered so the finally block can restore the builder, letting
    // siblings reuse the same StringBuilder without seeing each other's names.
    int l=prefix.length();
    try { 
    String name=getName();
    // Unnamed controls add no entry and no path segment, so their children are keyed under the
    // nearest named ancestor; for example, "a" containing an unnamed control containing "b" gives
    // "a/b".
    if (name != null)
    {
      if (l>0)
        prefix.append('/');
      prefix.append(name);
      // A duplicate path overwrites the earlier entry in the map.
      map.put(prefix.toString(), getValue());
    }
    if (all) {
      // Children are visited depth first with the same prefix builder, which already holds this
      // control's name.
      map=getChildrenNamedValues(map,prefix,all);
    }
    } finally {
      prefix.setLength(l);
    }
    return map;
  }
  
  protected Map<String, Value> getChildrenNamedValues(Map<String,Value>map,StringBuilder prefix, boolean all)
  {
    List<ActionControl> arr=getChildControls();
    if (arr != null) {
      for (ActionControl c:arr) {
        map=c.getNamedValue(map,prefix,all);
      }
    }
    return map;
  }
  
  public abstract void setEditable(boolean response);
  
  /**
   * Returns the value associated with this control
   * @return the value
   */
  public abstract Value getValue();
  
  /**
   * Returns the UI Component associated with this ActionControl. This UI
   * component is implemented and owned by the provider of the ActionControl.
   * @return the component that represents the control
   */
  public abstract Component getUI();

  /**
   * Enables the UI associated with this control. The default implementation
   * calls getUI().setEnabled( enable ). An implementation may choose to
   * implement this differently (e.g. if the component consists of more than a
   * single component). A control would choose to do
   * so, for example, if the associated Label also needs to be grayed out when
   * the component associated with getUI() is disabled
   * @param enable true for enabling control, false for disabling control
   */
  public void enableUI( boolean enable )
  {
    getUI().setEnabled(enable);
  }

  /**
   * Returns true if the UI Component associated with this ActionControl is
   * enabled. This UI component is implemented and owned by the provider of the
   * ActionControl. The default implementation returns the
   * result of getUI().isEnabled() though an implementation may choose to return a logical
   * value based on the enabled state of other components within the actual UI
   * implementation. See description of enableUI(boolean) for details
   * @return true if enabled.
   * 
   */
  public boolean isUIEnabled()
  {
    return getUI().isEnabled();
  }

  // Optional
  /**
   * Returns the name associated with this control
   * @return the name associated with this control. This should be a
   *         programmatic friendly name. It should be sufficient to determine
   *         what the control is used for without having to maintain an
   *         association with the text that the control provides
   */
  public String getName()
  {
    return _name;
  }

  // Optional
  /**
   * Returns the prompt associated with this control
   * @return the prompt associated with this control. This differs from
   *         getName() in that it is intended for human readability.
   */
  public String getPrompt()
  {
    return _prompt;
  }

  /**
   * For Controls that are composed of small number of controls this method
   * should return false. This is used for layout decisions based on current
   * knowledge that all controls should start top left as much as possible
   * @return true if fill vertically else false.
   */
  public boolean fillVertical()
  {
    return _fillVertical;
  }
  
  private String _name;
  private String _prompt;

  private boolean _fillVertical;
  private boolean _springVertical;
  
  /**
   * Only needs to called if cannot set values at construction.
   * @param fillVertical if this component can be stretched vertically rather than stay as is
   */
  public void setFillVertical(boolean fillVertical)
  {
    _fillVertical = fillVertical;
  }
  
  protected ActionControl(String name, String prompt)
  {
    this(name, prompt, false);
  }
  /**
   * Protected constructor for names and prompts.
   * @param name the name provided by the caller in 'getName()'
   * @param prompt the prompt provided by the caller in 'getPrompt()'
   * @param fillVertical true if default views of control should make the 
   * control expand. If false the default views should use minimum space
   * necessary for layout. Note the UI can choose to ignore this hint.
   */
  protected ActionControl(String name, String prompt, boolean fillVertical)
  {
    _name = name;
    _prompt = prompt;
    _fillVertical = fillVertical;
  }

  private PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);

  /**
   * Subclasses call this method whenever the value of the control is
   * changed
   */
  protected void firePropertyChangeListeners()
  {
    // The old value is null, so PropertyChangeSupport always fires unless the new value is also
    // null.
    _changeSupport.firePropertyChange("", null, this.getValue());
  }
  
  /**
   * @param trigger text property used to trigger listeners.
   */
  public void firePropertyChangeListeners(String trigger) {
    // Prints the trigger to standard output on every call before firing.
    System.out.println("FirePropertyChange.property="+trigger);
    _changeSupport.firePropertyChange(trigger, null, this.getValue());
  }

  /**
   * Adds a PropertyChangeListener whose PropertyChange method should be called
   * anytime the ActionControl.Value is changed
   * @param listener The listener to add
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Removes an existing PropertyChangeListener from the list
   * @param listener The listener to remove
   */
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.removePropertyChangeListener(listener);
  }

  /**
   * For Controls that are composed of small number of vertical controls this method
   * should return true. This is used for layout decisions to spread out the
   * vertical controls, while the horizontal controls are left aligned.
   * @return true if spring vertically else false.
   */  
  public boolean springVertical()
  {
    return _springVertical;
  }
  
  /**
   * Only needs to called if cannot set values at construction.
   * @param springVertical if this component can be stretched vertically rather than stay as is
   */  
  public void setSpringVertical(boolean springVertical)
  {
    _springVertical = springVertical;
  }
}
