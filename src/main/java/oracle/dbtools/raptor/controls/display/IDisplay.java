/*
 * Declares the contract for a query-driven display: a Swing component that shows the result of a
 * Query run over a connection or connection name, together with bind values, a toolbar, an owning
 * View and a DisplayModel. Implementations supply a plain UI, a scrollable UI and a left-margin
 * component for the scrollable one. The contract also covers refreshing, clearing and closing,
 * dirty and updatable flags, a type and id, selection-change and background-task listeners, and
 * context-menu ObjectActions.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.Component;
import java.awt.Point;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import oracle.dbtools.raptor.backgroundTask.IRaptorTaskListener;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.query.Query;
import oracle.ide.Context;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.Toolbar;
import oracle.ide.view.View;

public interface IDisplay {
	public JComponent getUI();
	public void refresh();
	public void refresh(boolean b);
	public void populateToolBar(Toolbar toolbar);
	public boolean update(IdeAction paramIdeAction, Context paramContext);
	public void setQuery(Query query);
	public Query getQuery();
	public void setConnName(String connName);
	public void setConn(Connection conn);
	/**
	 * Takes a Point, so the binds returned can depend on a position within the display.
	 */
	public Map<String, Object> getBinds(Point point);
	public JComponent getScrollableUI();
	public void replaceBindMap(Map<String, Object> binds);
	public void appendBindMap(Map<String, Object> binds);
	public Map<String, Object> getBindMap();
	public void close();
	public void clear();
	public void addSelectionChangeListener(ISelectionChangeListener isl);
	public void addActions(List<ObjectAction> actions);
	/**
	 * Pairs with setExtVales to carry extra string values keyed by name.
	 */
	public Map<String, String> getExtVales();
	public void setExtVales(Map<String, String> extVals);
	public void setDirty(boolean dirty);
	public boolean isDirty();
	public void setType(String type);
	public String getType();
	public void setId(String id);
	public String getId();
	public void addTaskListener(IRaptorTaskListener taskListener);
	public void removeTaskListener(IRaptorTaskListener taskListener);
	public boolean isUpdatable();
	public void setDisplayModel(DisplayModel model);
	public DisplayModel getDisplayModel();
	public void setToolbar(Toolbar toolbar);
	public Toolbar getToolbar();
	public void setView(View view);
	public View getView();
	public Component getScrollableLeftMargin();

}
