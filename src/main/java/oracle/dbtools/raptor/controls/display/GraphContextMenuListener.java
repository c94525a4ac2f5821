/*
 * Builds a chart display's right-click Reports menu: one shared listener instance fills it from
 * configured ObjectActions and, when the sqldev.autoreport system property is "TRUE", from cached
 * report models whose binds the display can supply. setDisplay must be called before a menu is
 * shown, since menuWillShow reads the display's binds, connection and connection name.
 * menuWillShow creates the Reports menu and sets showA; getDrillableReports then adds to that same
 * menu and decides, from showA and its own results, whether to attach it. Auto reports are grouped
 * into nested submenus rebuilt from each model's path.
 */
package oracle.dbtools.raptor.controls.display;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryUtils;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;

public class GraphContextMenuListener implements ContextMenuListener {
    /**
     * Recreated on every menuWillShow; getDrillableReports adds to it, so it must run after
     * menuWillShow has set it.
     */
    JMenu reports = null;
    JMenu auto = null;
    private DisplaySimpleChart _display;
    private List<ObjectAction> _actions;
    private static GraphContextMenuListener _instance=null;
    private GraphContextMenuListener(){
    }
    
    public void setDisplay(DisplaySimpleChart display){
        _display=display;
    }
    
    /**
     * Lazily creates one shared instance, so setDisplay and setActions on it affect every caller.
     */
    public static GraphContextMenuListener getInstance(){
        if(_instance==null){
            _instance = new GraphContextMenuListener();
        }
        return _instance;
    }

    public void setActions(List<ObjectAction> actions){
        _actions=actions;
    }
    
    public boolean handleDefaultAction(Context context) {
        return false;
    }

    public void menuWillHide(ContextMenu contextMenu) {
    }
    /**
     * Set to true once at least one configured action is added; getDrillableReports reads it to
     * decide whether Reports is shown.
     */
    boolean showA;
    public void menuWillShow(ContextMenu contextMenu) {
        reports =
contextMenu.createMenu(Messages.getString("DisplaySimpleChart.35"),
                                                StringUtils.getMnemonicKeyCode("Reports"));
        showA=false;
        // With no display binds nothing is added to the context menu, not even configured actions.
        if(_display.getBinds().size()>0){
            // The mouse event, the display and its connection name are stored on the menu's
            // context under ObjectAction keys before any action item is built.
            contextMenu.getContext().setProperty("ObjectAction.EVENT",
                                                 contextMenu.getContext().getEvent());
            contextMenu.getContext().setProperty("ObjectAction.TARGET.KEY",
                                                 _display);
            contextMenu.getContext().setProperty("ObjectAction.CONN_NAME",
                                                 _display.getConnName());
            if(_actions!=null){
                for(ObjectAction action:_actions){
                   JMenuItem item = action.getMenuItem(contextMenu);
                   action.putProperty("CONTEXT", contextMenu.getContext() );
                   action.putProperty("ACTION_TYPE", "REPORT");
                   reports.add(item);
                   showA=true;
                }
                }
            // Only the exact string "TRUE" enables auto reports; in that case getDrillableReports
            // alone decides whether Reports is attached.
            String rpt = System.getProperty("sqldev.autoreport");
            if(rpt!=null && rpt.equals("TRUE")){
                getDrillableReports(contextMenu);
            }else{
                if(showA){
                    contextMenu.add(reports);
                }
                }
        }
        
    }
    
    /**
     * Submenus keyed by their accumulated path, such as "/A/B". They are cleared at the start of
     * each getDrillableReports call.
     */
    private HashMap<String,myMenu> menus = new HashMap();
    /**
     * Pairs a submenu with its depth, the index of its segment in the path, so depth 0 marks a
     * top-level entry.
     */
    private class myMenu{
        int _depth;
        JMenu _menu;
        
        public myMenu(int depth, JMenu menu){
            _menu=menu;
            _depth=depth;
        }
                
        public JMenu getMenu(){
            return _menu;
        }
                
        public int getDepth(){
            return _depth;
        }
    }
    
    /**
     * Returns the submenu for the deepest path segment, creating any missing menus and nesting
     * each under its parent. Example: "A/B" splits to [A, B]; i=0 keys "/A" at depth 0, i=1 keys
     * "/A/B" at depth 1 and adds it to the "/A" menu. A leading slash yields an empty first
     * segment, so "/A" gives a root labelled "" keyed "/" with A beneath it keyed "//A".
     */
    private JMenu processPath(String path){
        String [] parts = path.split("/");
        String spath="";
        myMenu c=null;
        for(int i=0;i<parts.length; i++){
            String lastPath = spath;
            spath=spath+"/"+parts[i];
            c = menus.get(spath);
            if(c==null){
                c=new myMenu(i,new JMenu(parts[i]));
                if(i>0){
                    myMenu p = menus.get(lastPath);
                    p.getMenu().add(c.getMenu());
                    }
                menus.put(spath, c);
                }
            }
        return c.getMenu();
        }

    /**
     * Adds each depth-0 menu to a in HashMap iteration order, so root entries are not sorted.
     */
    private void addRootMenus(JMenu a){
        for(String k:menus.keySet()){
            if(menus.get(k).getDepth()==0){
                a.add(menus.get(k).getMenu());
            }
        }
    }
        
    /**
     * Rebuilds the auto-report tree from DisplayModelCache on each call, so submenus from an
     * earlier showing do not carry over.
     */
    public void getDrillableReports(ContextMenu contextMenu){

        menus.clear();
        ArrayList<String> ids=DisplayModelCache.getIds();
        Map<String,Object> binds = _display.getBinds();
        
        auto = contextMenu.createMenu("Auto Reports",StringUtils.getMnemonicKeyCode("Auto Reports")); 
        boolean atLeastOne=false;
        for(String id:ids){
            DisplayModel model = DisplayModelCache.getDisplayModel(id);
            // Models without queries, or with no query chosen for the display's connection, are
            // skipped.
            Query q = (model.getQueries()==null)?null:QueryUtils.getQuery(model.getQueries(),_display.getConnection());
            if(q!=null){
                List<Bind> qb = q.getBinds();
                // A query with no binds never qualifies, and any bind name missing from the
                // display rules it out; matching is by name only, so extra display binds do not
                // matter.
                boolean mb = (q.getBinds().size()>0)?true:false;
                for(Bind b:qb){
                    if(!binds.containsKey(b.getName())){
                        mb = false; //all binds need a match
                    }
                }
                if(mb){
                    ObjectAction action = new ObjectAction();
                    // The action gets a class name and the model's cache id as its argument,
                    // titled with the model name.
                    action.setClassName("oracle.dbtools.raptor.report.addin.DrillReportAction");
                    action.setClassArgs(id);
                    action.setTitle(model.getName());
                    // Strips "/name" from the end of the path to get the parent folder. Example:
                    // path "A/B/Rpt" and name "Rpt" give lastIndexOf 4, ln 3 and folder "A/B". If
                    // the name is absent or starts the path, ln is negative and substring throws
                    // StringIndexOutOfBoundsException.
                    int ln = model.getPath().lastIndexOf(model.getName())-1;
                    JMenu m=processPath(model.getPath().substring(0, ln));
                    JMenuItem item = action.getMenuItem(contextMenu);
                    action.putProperty("CONTEXT",contextMenu.getContext());
                    action.putProperty("ACTION_TYPE","REPORT");
                    m.add(item);
                    atLeastOne = true;
                    }
                    
                }
            }
        // Auto Reports is attached only when at least one model qualified.
        if(atLeastOne){
            addRootMenus(auto);
            reports.add(auto);
                }
            // Reports reaches the context menu when configured actions or auto reports put
            // something in it.
            if(showA||atLeastOne){
                contextMenu.add(reports);
                }
            }
}
