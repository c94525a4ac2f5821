/*
 * Wizard page where the user picks the connection to deploy an APEX application into. On exit it
 * checks three things in order: that a connection is chosen, that an object named APEX_RELEASE is
 * listed in all_objects, and that APEX_WORKSPACE_SCHEMAS has at least one row. Only after all
 * three checks pass does it store the connection name under "connection" in the traversal context.
 * The main method times ApexImporter.getInfo on a fixed file path and prints each key and value it
 * returns.
 */
package oracle.dbtools.raptor.apex.importer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.controls.DBConnectionComboBox;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class ApexDeployToConnectionPanel extends DefaultTraversablePanel {
    private DBConnectionComboBox _conns;
    public ApexDeployToConnectionPanel() {
        super();
        setLayout(new GridBagLayout());
        _conns = new DBConnectionComboBox();
        
        add(new JLabel(ApexImportArb.getString(ApexImportArb.DEPLOY_TO_CONN)),
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(2, 1, 0, 0), 0, 0));       
        add(_conns.getJComboBox(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(10, 1, 10, 0), 0, 0));
        setDefaultTitle(ApexImportArb.getString(ApexImportArb.DEPLOY_TITLE));
    }

    public void onEntry(TraversableContext tc) {
        tc.getWizardCallbacks().wizardEnableButtons(false, true, false);

    }
    
    public void onExit(TraversableContext tc) throws TraversalException {
        String conn=_conns.getCurrentConnectionName();
        // A missing choice stops traversal before any query runs, because both later checks query
        // through this connection.
        if (conn==null){
            throw new TraversalException(ApexImportArb.getString(ApexImportArb.DEPLOY_TO_NO_CONN));       
        } else if(!validateApexVersion()){
            throw new TraversalException(ApexImportArb.getString(ApexImportArb.APEX_301_REQUIRED));                                                                                     
        } else if (Integer.parseInt(DBUtil.getInstance(conn).executeReturnOneCol("select count(1) from APEX_WORKSPACE_SCHEMAS ", Collections.<String>emptyList()))==0){
            throw new TraversalException(ApexImportArb.getString(ApexImportArb.NO_WORKSPACE));
        }
        // ApexImportFilePanel reads this same "connection" key, and when it is set it uses this
        // connection in place of its default.
        tc.put("connection",conn);
    }    

    private boolean validateApexVersion() {
        boolean retVal=false;
        String conn = _conns.getCurrentConnectionName();
       
        // Any count above zero passes, for example 1. This tests only that an object with that
        // name exists and does not read a release number.
        int cnt = Integer.parseInt(DBUtil.getInstance(conn).
                                       executeReturnOneCol("select count(1) from all_objects where object_name = 'APEX_RELEASE'",
                                                           Collections.<String>
                                       emptyList()));
        if (cnt > 0) {
            retVal = true;
        } 
        return retVal;
    }
    
    
    /**
     * Prints the milliseconds spent in getInfo, then one line of the form key=value for each map
     * entry.
     */
    public static void main(String[] args) {
    long dtm=System.currentTimeMillis();
    Map m = ApexImporter.getInfo("/tmp/k2.sql");
    System.out.println("elapsed:" + (System.currentTimeMillis() - dtm));
        for (String k: ((Set<String>)m.keySet())) {
            System.out.println(k + "=" + (String)m.get(k));
        }
    
    }
}
