/*
 * Connects to an Oracle database over JDBC, builds several DisplayModel trees that all share that
 * one connection, and shows each as a DisplayPanel tab in one dialog. main must assign CONN before
 * any create method runs, because createModel copies the static field into every model it builds.
 * The cases cover a plain query, a master with three children, bind-linked master-detail chains
 * two and three levels deep, code-typed models and a query with a declared bind. The dialog's
 * action refreshes whichever tab is active, and the process exits once the dialog call returns.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.controls.UIUtils;
import oracle.dbtools.raptor.query.Bind;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.utils.SimpleIdeCore;
import oracle.jdbc.OracleDriver;

public class DisplayTest {
    /**
     * Shared by every model from createModel; it stays null until main connects, so a model built
     * earlier would carry null.
     */
    private static Connection CONN;

    public DisplayTest() {
        super();
    }
    public static void main(String[] args) throws Exception {
        DriverManager.registerDriver(new OracleDriver());
        CONN =
                DriverManager.getConnection("jdbc:oracle:thin:@db.example:1521:utf", "system",
                                            "<password>");
        // Auto-commit is off and nothing here commits, so all work runs inside one open
        // transaction.
        CONN.setAutoCommit(false);
        SimpleIdeCore.initIde();
        ArrayList<DisplayModel> list = new ArrayList<DisplayModel>();

        list.add(createModel("A Objects", "select * from dual", null));
        list.add(createDoubleModel("select * from all_objects where object_name like 'C%'",
                             "select * from all_objects where object_name like 'D%'",                      
                             "select * from all_objects where object_name like 'E%'",                      
                             "select * from all_objects where object_name like 'F%'" ));
        // The master aliases object_name as NAME, matching the :NAME bind in the detail query.
        list.add(createChildModel("select object_name name,ao.*from all_objects ao where object_name like 'C%'",
                             "select * from all_objects where object_name = :NAME"));

        list.add(createNested());
        
        list.add(createCode());
        list.add(createDetailCode());

        // This query's :NAME placeholder is declared by the Bind below rather than linked to a
        // master row.
        DisplayModel displayModel =
            createModel("BIND TEST", "select * from all_objects where object_name like :NAME", null);
        Bind b = new Bind("NAME",null,"Enter Name",null,"Enter object name");
         ArrayList<Bind> alb = new ArrayList();
         alb.add(b);
         displayModel.setQueriesBinds(alb);

        list.add(displayModel);
         // showModels ends the process with System.exit once the dialog call returns, so nothing
         // after this line would run.
         showModels(list);
    }

    /**
     * Builds a one-query model whose type is set to "code" while its style stays null.
     */
    private static DisplayModel createCode() {
        DisplayModel c = createModel("code", "select text from dba_source where rownum  < 1000 ", null);
        c.setType("code");
        return c;
    }
    /**
     * Pairs a PROCEDURE list with a "code" child whose :OBJECT_NAME and :OWNER binds match columns
     * of the dba_objects master.
     */
    private static DisplayModel createDetailCode() {
        DisplayModel p = createModel("procedures","select * from dba_objects where object_type = 'PROCEDURE'",null);
        DisplayModel c = createModel("source", "select text from dba_source where name = :OBJECT_NAME and owner = :OWNER", "code");
        c.setType("code");
        p.addChild(c);
        return p;
        }
    /**
     * Chains three levels: dba_objects tables, then all_tables bound by OBJECT_NAME and OWNER,
     * then all_tab_columns bound by TABLE_NAME and OWNER, which are columns of all_tables.
     */
    private static DisplayModel createNested() {
        DisplayModel p = createModel("master-detail-detail","select * from dba_objects where object_type = 'TABLE'",null);
        DisplayModel c1 = createModel("all_Tables","select * from all_tables where table_name = :OBJECT_NAME and owner = :OWNER","masterdetail");
        
        DisplayModel c2 = createModel("all_Tabcols","select * from all_tab_columns where table_name = :TABLE_NAME and owner = :OWNER","masterdetail");
        c1.addChild(c2);
        p.addChild(c1);
        return p;
    }

    private static DisplayModel createChildModel(String master, String detail){
        DisplayModel displayModel = createModel("master-detail", master, null);
        
        // The millisecond suffix only varies the label; calls within the same millisecond give
        // equal names.
        DisplayModel c1 = createModel("Child1:"+System.currentTimeMillis(), detail, "masterdetails");
        displayModel.addChild(c1);
        return displayModel;
    }

    public static void showModels(ArrayList<DisplayModel> list) throws Exception{
        // Panels and names are parallel arrays filled in list order by the shared index i, so
        // names[k] labels a[k].
        DisplayPanel[] a = new DisplayPanel[list.size()];
        String [] names = new String[list.size()];
        int i=0;
        for(DisplayModel dm:list) {
            names[i]=dm.getName();
            a[i] = new DisplayPanel(dm);
            i++;
        }
        UIUtils.showPanelAsTabbedDialog(a, names, "Test",new ActionListener(){
    
            public void actionPerformed(ActionEvent event) {
                // The casts assume the event comes from the dialog built by
                // showPanelAsTabbedDialog, whose content is a CustomTabbedPane of DisplayPanels;
                // any other source throws ClassCastException.
                JEWTDialog jd=(JEWTDialog)event.getSource();
                CustomTabbedPane customTabbedPane=(CustomTabbedPane)jd.getContent();
                DisplayPanel  d = (DisplayPanel)customTabbedPane.getActivePanel();
                // The border title is "T:" plus the current millisecond count, for example
                // "T:12345" at 12345 ms.
                String s="T:"+System.currentTimeMillis();
                UIUtils.makeTitledBorder(d,s);
                d.refresh(true,true);
            }
    
        });
        System.exit(0);
    }

    public static DisplayModel createDoubleModel(String script1, String script2 , String script3,String script4){
        DisplayModel displayModel = createModel("title", script1, null);
        // script1 becomes the master and script2 to script4 become its children in that order,
        // each labelled BottomN plus the current millisecond.
        DisplayModel c1 = createModel("Bottom1:"+System.currentTimeMillis(), script2, null);
        displayModel.addChild(c1);
        DisplayModel c2 = createModel("Bottom2:"+System.currentTimeMillis(), script3, null);
        displayModel.addChild(c2);
        DisplayModel c3 = createModel("Bottom3:"+System.currentTimeMillis(), script4, null);
        displayModel.addChild(c3);
        return displayModel;
    }

    /**
     * Wraps sqltext in a one-element Query list and attaches the shared CONN; type is stored as
     * the style, so a null type leaves no style.
     */
    public static DisplayModel createModel(String name, String sqltext, String type) {
        DisplayModel dm = new DisplayModel();
        Query query = new Query();
        query.setSql(sqltext);
        ArrayList<Query> ql = new ArrayList();
        ql.add(query);
        dm.setQueries(ql);
        dm.setConnection(CONN);
        dm.setName(name);
        dm.setStyle(type);
        return dm;
    }
}
