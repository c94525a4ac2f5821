/*
 * Builds and drives a Swing panel that shows one DisplayModel: a toolbar at the top and, below it,
 * the model's main IDisplay, which DisplayRegistry picks by the model's style. When the model has
 * children, the main display sits at the top of a vertical split pane. Each child model gets its
 * own nested DisplayPanel in a tabbed pane below, with this panel as its parent. Refreshing pushes
 * the connection, query and bind values into visible child displays first and then into the main
 * display, prompting for binds when a top-level panel has none. A combo box of seconds drives a
 * java.util.Timer whose tasks hand refreshes back to the event thread, and a task listener toggles
 * toolbar actions and timed refresh as background queries start, fail, cancel or finish.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskAdapter;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskEvent;
import oracle.dbtools.raptor.backgroundTask.RaptorTaskUtils;
import oracle.dbtools.raptor.controls.BindInfo;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.controls.tabbedpane.CustomTabbedPaneUI;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.IdeUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.icons.OracleIcons;

/**
 * DisplayPanel builds the UI to display DisplayModels.
 * If the model has children, the main panel will be placed at the top of a split pane
 * and a tabbed panel at the bottom. Otherwise, the main panel will be the set as the UI of the DisplayPanel.
 * 
 */  

public class DisplayPanel extends JPanel {
  private static final long serialVersionUID = 1L;
  /**
   * Keys looked up in the model's ext values; only a value that Boolean.parseBoolean reads as true
   * (any case of "true") hides the refresh-interval controls or the run button.
   */
  public static final String NO_REFRESH="no.refresh.in.toolbar";
  public static final String NO_RUN="no.run.in.toolbar";

  private Logger logger = Logger.getLogger(DisplayPanel.class.getName());
   
  private Toolbar _toolbar; 
  /**
   * Null for a top-level panel; set for the nested panels created per child model, which changes
   * how binds are found and whether the run button refreshes itself or its siblings.
   */
  private DisplayPanel _parent = null;
  private DisplayModel _model;
  private JSplitPane _sp;
  private JTabbedPane _tabbed ; 
  private IDisplay _main = null;
  /**
   * Holds the main display of each nested child panel, in the same order as _childPanels, which
   * holds the panels themselves.
   */
  private List<IDisplay> _children = new ArrayList<IDisplay>();
  private List<DisplayPanel> _childPanels = new ArrayList<DisplayPanel>();
  JEWTDialog dlg;
  /**
   * False while a bind prompt is pending; both buildUI and refresh skip drawing until it is true
   * again.
   */
  boolean renderDisplay = true;
  /**
   * True during buildUI so tab-change events fired while tabs are being added do not refresh child
   * panels.
   */
  boolean _building = false;
  private JComboBox _timerInterval;
  private Timer _timer ; 
  private TimerTask _tt;
  /**
   * Self-reference used inside the anonymous timer and listener classes.
   */
  private DisplayPanel _panel;
  /**
   * Set when the refresh interval changes while a timer is running, so the next refresh of a
   * top-level panel without binds prompts for them; each timed refresh clears it first.
   */
  private boolean prompt ;
  protected RaptorTaskAdapter _taskListener;
  boolean _isEnableRefresh = true;
  
  /**
   * Registered on the main display; when its selection changes, every child display is re-pointed
   * at the current connection and binds.
   */
  protected ISelectionChangeListener selectionChangeListener=new SelectChanged();
          
  private class SelectChanged implements ISelectionChangeListener
  {    
    /**
     * Hidden children are only marked dirty; only those whose UI is showing are refreshed at once.
     */
    public void parentSelectionChanged() {  
      for (IDisplay child : _children){  
        child.setConn(getConnection()); 
        child.appendBindMap(_main.getBinds(null));//use the current user sql tab binds
        child.setDirty(true); 
        if (child.getUI().isShowing())
          child.refresh(true);        
      }
    }
  }
  
  /**
   * Bind values supplied by the caller; when non-null they take precedence over the query's own
   * bind values and suppress the bind prompt.
   */
  private Map<String, Object> _binds;
  private boolean _forceBindPrompt = false;//force prompting for binds on next refresh
  private String _connName; //this variable is needed by the timer thread

  /**
   * Passes no binds and defers the first refresh, so building the panel neither prompts nor
   * queries.
   */
  public DisplayPanel(DisplayModel model){
    this(model,(HashMap)null,true,null);
    _panel = this;
  }

  public DisplayPanel(DisplayModel model, boolean deferRefresh){
    this(model,(HashMap)null,deferRefresh,null);
    _panel = this;
  }

  /**
   * A null toolbar gets a fresh one; a given toolbar is shared and receives this panel's buttons.
   * With a null model only an empty DisplayModel is set and nothing else is built. _binds is
   * assigned before buildUI so buildUI can use it to decide whether to prompt.
   */
  public DisplayPanel(DisplayModel model, Map<String,Object> props,boolean deferRefresh, Toolbar tb) {
    setLayout(new BorderLayout());
    if (tb == null)
    	_toolbar = new Toolbar(); 
    else
    	_toolbar = tb;
    add(_toolbar, BorderLayout.PAGE_START);
    
    this._taskListener = new TaskListener(); 
    _binds = props;
    if (model == null){
      _model = new DisplayModel();
    } else {
      _model = model;
      close();
      buildToolbar();
      buildUI(deferRefresh);  
      setChildBinds(props);
    }
    if (_main!=null)
      _main.appendBindMap(_binds);
    _panel = this;
  }
  
  /**
   * The cast holds because _children is created as an ArrayList; callers receive the live list,
   * not a copy.
   */
  public ArrayList<IDisplay> getChildren() {
		return (ArrayList) _children;
  }
 
  /**
   * Used for nested child panels: _parent is set before buildUI, so buildUI never prompts for
   * binds, and the first refresh is always deferred.
   */
  public DisplayPanel(DisplayModel model, DisplayPanel parent,  Toolbar tb) {   
    _parent = parent;
    setLayout(new BorderLayout());
    if (tb == null)
    	_toolbar = new Toolbar(); 
    else
    	_toolbar = tb;
    add(_toolbar, BorderLayout.PAGE_START);
    
    if (model == null){
      _model = new DisplayModel();
    } else {
      _model = model;
      close();
      buildToolbar();
      buildUI(true);         
    }
    _panel = this;
  }

  /**
   * Gives every child display the current connection and adds the given binds to its bind map.
   */
  public void setChildBinds(Map<String, Object> props) {
    for (IDisplay child : _children){  
      child.setConn(getConnection()); 
      child.appendBindMap(props);
    }
  }

  /**
   * Adds toolbar items in a fixed order: model actions, the run button, the refresh-interval
   * combo, then any extra items from the class named by the "ToolbarExtra" ext value.
   */
  public void buildToolbar(){ 
    // get toolbar items from the action map.      
    addToolbarActions();      

    if ( !Boolean.parseBoolean(_model.getExtValues().get(NO_RUN))){ 
      AbstractAction run = new AbstractAction(Messages.getString("DisplayPanel.6"),     //$NON-NLS-1$
          OracleIcons.getIcon("run.png")) { //$NON-NLS-1$
        private static final long serialVersionUID = 1L;

        public void actionPerformed(ActionEvent evt) {

          // A top-level panel refreshes itself with detail off and force on. A child panel instead
          // asks its parent to re-feed and refresh all of the parent's visible children, not only
          // this one.
          if (null == _parent) {
            refresh(false,true);
          } else {
            //parent is user sql tab, children may be refreshed with latest binds 
            _parent.selectionChangeListener.parentSelectionChanged();
          }
        }
      };
      run.putValue(Action.SHORT_DESCRIPTION, Messages.getString("DisplayPanel.7")); //$NON-NLS-1$
      _toolbar.add(run);
      _toolbar.addSeparator();
    }

  /*add the refresh actions*/
  if (!Boolean.parseBoolean(_model.getExtValues().get(NO_REFRESH))){ 
      JLabel refreshlbl = new JLabel(Messages.getString("DisplayPanel.10")); //$NON-NLS-1$
      _timerInterval = new JComboBox();
      // Choices are refresh periods in seconds; "0" turns timed refresh off.
      DefaultComboBoxModel model = (DefaultComboBoxModel)_timerInterval.getModel();
      model.addElement("0"); //$NON-NLS-1$
      model.addElement("5"); //$NON-NLS-1$
      model.addElement("10"); //$NON-NLS-1$
      model.addElement("15"); //$NON-NLS-1$
      model.addElement("20"); //$NON-NLS-1$
      model.addElement("25"); //$NON-NLS-1$
      model.addElement("30"); //$NON-NLS-1$
      model.addElement("60"); //$NON-NLS-1$
      model.addElement("120"); //$NON-NLS-1$
      // Capping the maximum size at the minimum keeps the combo from stretching across the
      // toolbar.
      _timerInterval.setMaximumSize(_timerInterval.getMinimumSize());
      _timerInterval.addItemListener(new ItemListener(){
 
        public void itemStateChanged(ItemEvent e) {
          // Only the SELECTED half of a selection change acts, so each choice is handled once.
          if ( e.getStateChange() == ItemEvent.SELECTED ) {
            // Any running timer is stopped before a new one starts, so at most one timer per panel
            // schedules refreshes.
            if(_timer != null){
              cancelTimer();
              _panel.prompt = true;
            }
            if(!_timerInterval.getSelectedItem().equals("0")){ //$NON-NLS-1$
              _timer = new Timer();
              _tt = new TimerTask(){
                public void run() {
                  Connection conn = null;
                  try {
                    // This runs on the Timer's own thread, which is why the connection is looked
                    // up by the name cached in _connName; if no connection is found, this tick
                    // does nothing.
                    conn = Connections.getInstance().getConnection(_connName, false);
                  } catch (DBException e) {
                  }
                  if(conn != null){
                    // The prompt flag is cleared before each timed refresh so the bind dialog is
                    // not opened by a timed refresh. The refresh itself runs on the event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                      public void run() {
                        _panel.prompt = false;
                        _panel.refresh(false,true);
                      }
                    });
                  }
                }
              };
              // The first run happens immediately and then repeats every chosen number of seconds;
              // for example, "15" gives a period of 15 * 1000 = 15000 ms.
              _timer.scheduleAtFixedRate(_tt, 0L, Long.parseLong((String)_timerInterval.getSelectedItem())*1000);
            }
          } 
        }
      });
      _toolbar.add(refreshlbl);
      _toolbar.add(_timerInterval);
      _toolbar.addSeparator();
    }

    String className = _model.getExtValues().get("ToolbarExtra");
    if(className != null){
      try {
        // The named class is loaded with this class's loader and built with its no-argument
        // constructor; it must implement IModifyToolbar. Any failure is logged and the toolbar
        // keeps its other items.
        IModifyToolbar method = (IModifyToolbar)this.getClass().getClassLoader().loadClass(className).newInstance();
        method.modifyToolbar(_toolbar, _binds);
      } catch (Exception e) {           
        Logger.getLogger(getClass().getName()).log(Level.SEVERE,e.getStackTrace()[0].toString(),e);
      }
    }  
  }

  public void openSQLEditor(){
    
  }
 
  /**
   * Get the main display UI, not the main panel that may contain tabbed display panels.
   * To get the main panel, do UI.getParent()
   */
  public IDisplay getMainUI(){
    return _main;
  }

  public Toolbar getToolbar() {
    return _toolbar;
  }

  @SuppressWarnings("serial")
  private void addListeners(){
    addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        refresh();
      }
    });

    addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        refresh();
      }
    });

    addAncestorListener(new AncestorListener() {

      public void ancestorAdded(AncestorEvent event) {
        refresh(); 
      }
      public void ancestorRemoved(AncestorEvent event) {  
        refresh(); 
      }
      public void ancestorMoved(AncestorEvent event) {
        refresh(); 
      } 
    });

    addContainerListener(new ContainerListener() {
      public void componentAdded(ContainerEvent e) {
        refresh();
      }
      public void componentRemoved(ContainerEvent e) {
        refresh();
      }
    });

    this.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        refresh();

      }
    });

    addComponentListener(new ComponentListener() {
      public void componentHidden(ComponentEvent e) {
        refresh();
      }
      public void componentMoved(ComponentEvent e) {
        refresh();
      }
      public void componentResized(ComponentEvent e) {
        refresh();
      }

      public void componentShown(ComponentEvent e) {
        refresh();
      }
    });
  }

  /**
   * Prefers the connection already cached on the model; otherwise it looks one up by the model's
   * connection name and caches it on the model. It returns null when there is no name or when the
   * lookup fails, and a failure is logged.
   */
  public Connection getConnection(){
    Connection conn = _model.getConnection();
    
    if (conn == null){
      String connName = _model.getConnName();
      if (connName != null ){
        try {
          conn = Connections.getInstance().getConnection(connName);
          _model.setConnection(conn);
        } catch (Exception e) { 
          Logger.getLogger(getClass().getName()).log(Level.SEVERE,e.getStackTrace()[0].toString(),e);
        }
      }
     }
    return conn;
  }
  
  public DisplayModel getModel(){
    return _model;
  }
  
  public void setModel(DisplayModel model){
    // The same model with a built main display only refreshes; any other model closes the current
    // content and rebuilds without deferring, which may prompt for binds and query at once.
    if (_main!=null&& _model== model){
      refresh();
    } else {
      _model = model;
      close();
      buildUI();
    }
  }
  
  public void setMainPanelBinds(Map<String, Object> props) {
    _binds = props;
  }

  /**
   * Needs _main to exist, because its scrollable UI becomes the top of the split pane. A resize
   * weight and divider at 0.5 split the space evenly between main display and tabs.
   */
  private void initTabbedPane(){
    _tabbed= new JTabbedPane();
    _tabbed.setUI(new CustomTabbedPaneUI());
    _sp = new JSplitPane();
    _sp.setOneTouchExpandable(true);
    _sp.setContinuousLayout(true);
    _sp.setOrientation(JSplitPane.VERTICAL_SPLIT);
    _sp.setTopComponent(_main.getScrollableUI());
    _sp.setBottomComponent(_tabbed);
    _sp.setResizeWeight(0.5);
    _sp.setDividerLocation(0.5);
    add(_sp,BorderLayout.CENTER);
    
    _tabbed.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        logger.finer("DisplayPanel.stateChanged() has fired...");
        // The selected component is always a DisplayPanel, since buildUI only adds DisplayPanels
        // as tabs.
        if ((((JTabbedPane)e.getSource()).getSelectedComponent()).isShowing()){
          if (!_building)
            ((DisplayPanel)((JTabbedPane)e.getSource()).getSelectedComponent()).refresh();
        }
      }
    });
  }
  
  public void buildUI(){
    buildUI(false);
  }
  
  public void buildUI(boolean deferRefresh){ 
    logger.finer("DisplayPanel.buildUI()");
    _building=true;
    
    
    try {
      if (_model== null) return;        
      // Exceptions anywhere in this block are logged and construction carries on to the bind setup
      // below, so a partly built display can result.
      _main = DisplayRegistry.getInstanceFor(_model.getStyle());        
      _main.setDisplayModel(_model);
         
      _main.setId(_model.getID());
      _main.setConn(this.getConnection());
      // The name is cached because the timer task looks the connection up by name instead of by
      // the model.
      _connName=Connections.getInstance().getConnectionName(this.getConnection());
      _main.setConnName(_connName);
      _main.setQuery(_model.getQuery(this.getConnection()));
      _main.setExtVales(_model.getExtValues());
      _main.addSelectionChangeListener(selectionChangeListener);
      _main.setType(_model.getType());        
      _main.addActions(_model.getActions());   
      _main.addTaskListener(this._taskListener);
      _main.setToolbar(_toolbar);
       
      // addToolbarActions is safe to repeat here after buildToolbar, because it skips buttons that
      // are already on the toolbar.
      if (getModel().getActions() != null){
       addToolbarActions();
      }        

      add(_toolbar,BorderLayout.PAGE_START);     
      /* check for children */          
      if (_model.hasChildren()){
        initTabbedPane();
        DisplayPanel displayPnl = null;
        for (DisplayModel child:_model.getChildren()){        
          // Each child model gets its own nested panel with this panel as parent and no toolbar of
          // its own, so the child builds a fresh one.
          displayPnl = new DisplayPanel(child,this,null);
          _children.add(displayPnl.getMainUI());
          _childPanels.add(displayPnl);
          // A child display that listens for selection changes is also notified directly by the
          // main display, in addition to selectionChangeListener.
          if (displayPnl.getMainUI() instanceof ISelectionChangeListener){           
            _main.addSelectionChangeListener((ISelectionChangeListener)displayPnl.getMainUI());
          }          
          _tabbed.addTab(child.getName(), child.getIcon(),displayPnl);  
        }                 
      } else      
        add(_main.getScrollableUI(),BorderLayout.CENTER);           
    } catch (Exception e) {          
      Logger.getLogger(getClass().getName()).log(Level.SEVERE,e.getStackTrace()[0].toString(),e);
    }

    //Build Defaultbind Map.    
    if (_model.getQuery(getConnection()) == null) {
      displayNoQuery();
      return;
    }
    
    // Bind precedence: the model's own query bind map first; otherwise a prompt, but only for a
    // top-level panel with no supplied binds that is not deferring; otherwise the supplied binds.
    if ( _model.getQueriesBindMap() != null) {
      _main.appendBindMap(_model.getQueriesBindMap());       
    } else if (_parent == null && _binds==null && !deferRefresh ){   
      promptForBind(_model.getQuery(getConnection()));                          
    } else if (_binds != null) {
      _main.appendBindMap(_binds); 
    }

    // The first query runs only when not deferred and no bind prompt is still pending.
    if (!deferRefresh  && renderDisplay)
      _main.refresh();
    _building=false;    
  }

  /**
   * The created toolbar button is stored on the action under "BUTTON", so later calls add it again
   * only when it is no longer on this toolbar. Toolbar actions are assumed to be ToggleActions.
   */
  private void addToolbarActions() {
    // get toolbar items from the action map.     
    if ( getModel() != null ) {
      if ( getModel().getActions() != null ) {
        for ( final ObjectAction act : getModel().getActions() ) {
          if ( act.isToolbar() ) {                        
            IdeAction ideact = act.getAction();
            if ( ideact.getValue("BUTTON") == null ) {
                ideact.putValue("BUTTON", _toolbar.add((ToggleAction)act.getAction()));
            } else {
              // re-add the button if it is no longer on the toolbar
              JComponent jc = (JComponent)ideact.getValue("BUTTON");   
              if (_toolbar.getComponentIndex(jc) == -1) {
                _toolbar.add((ToggleAction)act.getAction());
              }
            }
          }
        }
      }
    }
  }
  
  public String getConnectionName(){
    return this._connName;
  }
  
  public void setConnectionName(String connName){
    _connName = connName;
  }
 
  /**
   * Builds a vertical split with a 200-pixel divider; a JTable in the top pane gets its header
   * shown as the scroll pane's row header.
   */
  private Component createSplitPane(Component topUI, Component bottomUI){
    _sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    
    JScrollPane tjs = new JScrollPane(topUI);
    if (topUI instanceof JTable){
      tjs.setRowHeaderView(((JTable)topUI).getTableHeader());
    }
    _sp.setTopComponent(tjs) ;
    _sp.setDividerLocation(200);
    
    JScrollPane bjs = new JScrollPane(bottomUI);
    if (bottomUI instanceof JTable){
      bjs.setRowHeaderView(((JTable)bottomUI).getTableHeader());
    }
    _sp.setBottomComponent(bottomUI) ; 
    return _sp;
  }
 
  /**
   * Equivalent to refresh(true, false): a detail refresh that does not force.
   */
  public void refresh(){
    refresh(false);
  }
  
  public void refresh(boolean force){    
    logger.finer("DisplayPanel.Refresh()");
    refresh(true,force);       
  }

  /**
   * Clears the data shown in the main and child displays without closing them or changing the
   * layout.
   */
  public void clear(){    
    if (this._main != null){
      this._main.clear();
    }
    for (IDisplay child: _children){
      child.clear();
    }
  }
  
  /**
   * The timer is cancelled first so no timed refresh reaches displays that are being closed.
   * Closes the main and child displays, empties _children, detaches the split pane and main UI
   * from their containers, and stops each nested panel's timer.
   */
  public void close(){
    cancelTimer();    
    if (_main !=null ){
      _main.close();
    }
    for (IDisplay child: _children){
      if (child!=null)
        child.close();
    }
    _children.clear();
    //remove split pane
    if (_sp != null){
      if (_sp.getParent() !=null){
        _sp.getParent().remove(_sp);
      }
    }
    //remove main content
    if (_main != null){
      if (_main.getScrollableUI()!=null){
        if (_main.getScrollableUI().getParent()!=null){
          _main.getScrollableUI().getParent().remove(_main.getScrollableUI());
        }
      }
      if (_main.getUI()!=null){
        if (_main.getUI().getParent()!=null){
          _main.getUI().getParent().remove(_main.getUI());
        }
      }
    }   
    for (DisplayPanel child: _childPanels){
      if (child!=null)
        child.cancelTimer();
    }    
  }
  
  public void displayNoQuery(){ 
    // Shows a fixed 500 by 150 message dialog centred on the IDE main window; any dialog action
    // disposes it.
    dlg = OnePageWizardDialogFactory.createJEWTDialog(new JLabel(Messages.getString("DisplayPanel.MISSING_KEY")), null, Messages.getString("DisplayPanel.27"), 1); //$NON-NLS-1$ //$NON-NLS-2$
    dlg.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dlg.dispose();
      }
    });
    dlg.setSize(500, 150);
    dlg.setPreferredSize(500, 150);
    IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
    dlg.setVisible(true);
  }

  /**
   * Only a query that has binds opens the bind dialog; renderDisplay stays false until the
   * dialog's action listener sets it back to true. With no binds, drawing is allowed straight
   * away.
   */
  public void promptForBind(Query query){
    if (query.getBinds().size() > 0) { 
      this.renderDisplay = false;
      BindInfo bi = new BindInfo(query);
      // Registers the help topic for the bind panel so help requests from the dialog show that
      // topic.
      HelpSystem.getHelpSystem().registerTopic(bi,"f1_bindnulldefault_html"); //$NON-NLS-1$
      dlg = OnePageWizardDialogFactory.createJEWTDialog(bi, null, Messages.getString("DisplayPanel.BIND_TITLE"), 14); //$NON-NLS-1$
      dlg.setDefaultButton(8);
      dlg.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          renderDisplay = true;
          dlg.dispose();
        }
      });
      dlg.pack();
      IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
      dlg.setVisible(true);
    } else {
      this.renderDisplay = true;
    }
  }
  
  public void promptForBindsOnNextRun(boolean promptForBindsOnNextRun) { 
    this._forceBindPrompt = promptForBindsOnNextRun;
  }
  
  /**
   * Keep the arguments of the latest refresh call for the steps below.
   */
  boolean _force;
  boolean _detail;
  /**
   * Children are refreshed before the main display. For a top-level model a prompt appears when
   * the prompt flag or the forced-prompt flag is set, and either prompt clears the forced flag.
   * For a child model, binds are taken from the model's query bind map and also become _binds.
   */
  public void refresh(boolean detail, boolean force){  
    this._force=force;
    this._detail=detail;
    logger.finer(new StringBuilder().append("DisplayPanel.Refresh(").append(detail).append("}").append(" for ").append(getModel().getName()).toString());
    Query query = getModel().getQuery(getConnection());      
       
    // A missing query only shows the dialog when binds were supplied; otherwise the code below
    // goes on with the null query.
    if ( query == null && _binds != null){ 
      displayNoQuery();
      return;
    }
    
    if (getModel().getParent() == null){      
      if (_parent == null && _binds == null && prompt){    
        promptForBind(query);          
        _forceBindPrompt = false;
      }
      if (_forceBindPrompt){ 
        promptForBind(query);
        _forceBindPrompt = false;   
      }
    } else {     
      _main.appendBindMap(_model.getQueriesBindMap());
      _binds = _model.getQueriesBindMap();
    }
    
    // Stops here while a bind prompt is still pending, so neither children nor the main display
    // query with incomplete binds.
    if (!renderDisplay) return;
         
    for (IDisplay child: _children){    
      boolean isShowing = true;
      Component c = child.getUI();
      //check the ancestors
      while ( c!=null && isShowing && c.getParent()!=null) {
          isShowing  =  c.isShowing();
          c = c.getParent();
      }
      if (isShowing){
        boolean bindAllSet = true;
        // A child is ready only if each of its binds either has a value or is supplied in _binds;
        // when _binds is null the check always passes.
        for (Bind bind: child.getQuery().getBinds()){
          if (_binds != null && !_binds.containsKey(bind.getName()) && bind.getValue() == null) bindAllSet = false;
        }
        if(_binds != null){
          child.appendBindMap(_binds);
        }else if (_parent != null){
          child.appendBindMap(_parent.getMainUI().getBindMap());
        }
        if (bindAllSet){                  
          child.refresh(_detail);   
          // paintAll forces an immediate repaint of the child's scrollable UI after its refresh.
          child.getScrollableUI().paintAll(child.getScrollableUI().getGraphics());
        }
      }
    }
    
    _main.setConn(getConnection());
    _main.setQuery(_model.getQuery(getConnection()));   
  
    // Bind source for the main display: the supplied binds, else the query's own values for a
    // top-level panel, else the parent's main display bind map.
    if (this._binds != null) {
      _main.appendBindMap(this._binds);  
    } else if ( _parent==null ) {
      _main.appendBindMap(_model.getQuery(getConnection()).getBindValues()); 
    } else {     
      this._main.appendBindMap(_parent.getMainUI().getBindMap());  
    }   
    _main.refresh(_force); 
  }
  
  public DisplayPanel getParentPanel(){
    return _parent;
  }
  
  public void setParentPanel(DisplayPanel parent){
    _parent = parent;
  }
    
  public Component getFocusedComponent() {
    return getFocusedComponent(this);
  }
  
  // find the top-level child container that has focus
  public Component getFocusedComponent(Component top) {
    Component focusedComp = null;
    if (top.hasFocus()) {
      focusedComp = top;
    }
    else if (top instanceof Container) {
      int i=0;
      while ( (focusedComp == null) 
          && (i < ((Container)top).getComponentCount())) {
        Component comp = ((Container)top).getComponent(i);
        focusedComp = getFocusedComponent(comp);
        i += 1;
      }
    }
    return focusedComp;
  } 
  
  /**
   * Task events are handled on the event thread via invokeLater. Toolbar actions are disabled
   * while a task is scheduled and re-enabled when it fails, is cancelled or finishes. Only a
   * failure also turns timed refresh off and shows the error.
   */
  private class TaskListener extends  RaptorTaskAdapter {
    
    public void taskScheduled(final RaptorTaskEvent event) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {          
          updateToolbarActions(false);
          setEnableRefresh(true);
        }
      });
    }

    public void taskFailed(final RaptorTaskEvent event) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          updateToolbarActions(true);
          setEnableRefresh(false);
          showErrorMessage(event);
        }
      });
    }

    public void taskCancelled(final RaptorTaskEvent event) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          updateToolbarActions(true);
          setEnableRefresh(true);
        }
      });
    }

    public void taskFinished(final RaptorTaskEvent event) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          updateToolbarActions(true);
          setEnableRefresh(true);
        }
      });
    }
  }
  /**
   * Applies to every action on the toolbar, including the run button, and does nothing while the
   * panel is not visible.
   */
  private void updateToolbarActions(boolean enable) {
    if(this.isVisible()){
      Action[] actions = this._toolbar.getActions();
      for(Action action: actions) {
        action.setEnabled(enable);
      }
    }
  }
  protected void showErrorMessage(final RaptorTaskEvent event) {
    RaptorTaskUtils.showErrorMessage(this.getConnectionName(), this, event.getTaskDescriptor());
  }
  public String getModelName() {
    return _model.getName();
  }
  /**
   * Disabling first sets the interval to "0". This fires the item listener, which cancels a
   * running timer and sets prompt, so a later refresh of a top-level panel without binds asks for
   * them again. The combo is then disabled.
   */
  private void setEnableRefresh(boolean isEnable){
    _isEnableRefresh = isEnable;
    
    if(isEnable){
      if(_timerInterval != null){        
        if (!(_timerInterval.isEnabled())){
          _timerInterval.setEnabled(true);
        }
      }
    }else{
      if(_timerInterval != null){        
        if (_timerInterval.isEnabled()){
          if (!_timerInterval.getSelectedItem().equals("0")){
            _timerInterval.setSelectedItem("0");
          }
          _timerInterval.setEnabled(false);
          cancelTimer();
        }
      }
    }
  }
 
  public boolean isEnableRefresh(){
    return _isEnableRefresh;
  }
  
  /**
   * Nulling the timer after cancel tells the interval listener that no timer is running, and makes
   * repeat calls harmless.
   */
  public void cancelTimer() {
    if (_timer != null){
      _timer.cancel();
      _timer = null;
    }
  }
 
  /**
   * Replaces the combo that setEnableRefresh enables, disables and resets, and that the interval
   * listener reads its choice from.
   */
  public void setTimerInterval(JComboBox timerInterval){
    this._timerInterval = timerInterval;
  }
}
