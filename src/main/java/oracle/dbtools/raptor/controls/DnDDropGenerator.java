/*
 * Turns objects dropped onto a SQL worksheet into SQL text, rendered through StringTemplate
 * templates from the "dnd" group. generate is the entry point. It loads the templates and takes
 * the statement kind from a prompt or from the saved preference. It then builds either one SELECT
 * that joins several dropped tables, or one statement per dropped item: a table or view SELECT,
 * INSERT, UPDATE or DELETE, a PL/SQL call block, or a select of dragged columns. The join path
 * reads foreign keys from ALL_CONSTRAINTS and ALL_CONS_COLUMNS into RefPair records, gives each
 * table an alias from the shared AliasGenerator, and turns the paired columns into join
 * conditions. Names are left unqualified when their schema matches the user of the worksheet
 * connection, so setWorksheetConnection has to be called before generate.
 */
package oracle.dbtools.raptor.controls;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.Messages;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.config.PreferencesArb;
import oracle.dbtools.raptor.config.WorksheetDndOptionPanel;
import oracle.dbtools.raptor.navigator.impl.ChildObjectElement;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.navigator.model.AbortException;
import oracle.dbtools.raptor.navigator.model.DBChildInstance;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.util.dnd.TransferableTreeNode;
import oracle.ideimpl.explorer.dnd.MultiTransferable;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.Function;
import oracle.javatools.db.PlSqlParameter;
import oracle.javatools.db.Procedure;
import oracle.javatools.db.ReferenceID;
import oracle.javatools.db.datatypes.DataTypeID;

import org.antlr.stringtemplate.CommonGroupLoader;
import org.antlr.stringtemplate.StringTemplate;
import org.antlr.stringtemplate.StringTemplateGroup;
import org.antlr.stringtemplate.language.AngleBracketTemplateLexer;

public class DnDDropGenerator {

    /**
     * Name of the template group that loadTemplates loads again on every generate call.
     */
    private static final String DEFAULT_TEMPLATE = "dnd";
    /**
     * Every statement builder asks this group for named templates such as SelectStatement; it
     * stays null until loadTemplates or setTemplateName has run.
     */
    private StringTemplateGroup m_templateGroup;
    /**
     * Statement kind for the current generate call: 1 and 2 give a select, 3 an insert, 4 an
     * update, 5 a delete, 6 falls back to each item's text, and -911 matches none of these.
     */
    private int m_option = 0;
    /**
     * Panel of the most recent prompt; the OK listener reads it, so it must be assigned before the
     * dialog opens.
     */
    private WorksheetDndOptionPanel m_panel;
    /**
     * Connection whose user name decides whether table and column names need a schema prefix.
     */
    private String _worksheetConnectionName = null;
    /**
     * Alias source for join tables; it is created lazily by getAliasGenerator.
     */
    private AliasGenerator m_aliasGen = null;
    
    /**
     * Stores the connection name that getDropStatement, getTableColumns and getJoinSql use to look
     * up the current user name.
     */
    void setWorksheetConnection(String string) {
        _worksheetConnectionName = string;
    }

    /**
     * Asks the user which kind of statement to generate for the dropped objects.
     * 
     * @return the chosen drag type, or -911 if the dialog was canceled or no choice applies
     */
    private int getOption(final List<?> dropped, final String type) {

        // no options for functions and procedures
        if( "FUNCTION".equals(type) || "PROCEDURE".equals(type) ){
            return -911;
        }
        // Seeds the panel from the saved preferences, so the dialog opens on the last prompt
        // setting and choice.
        DBConfig config = DBConfig.getInstance();
        m_panel = new WorksheetDndOptionPanel();
        m_panel.setPrompt(config.getInt("DRAG_N_DROP_PROMPT"));
        m_panel.setDragType(config.getInt("DRAG_N_DROP_CHOICES"));
        // Join is enabled only when several objects are dropped and the saved choice is 1 or 2. A
        // null or single-item list disables it, while several objects with another saved choice
        // leave the panel as it was built.
        if(dropped != null && dropped.size() > 1){
            int dType = m_panel.getDragType();
            if(dType == 2 || dType == 1){
            m_panel.enableJoin();
            }
        }else{
            m_panel.disableJoin();
        }
        
        // The listener reacts only to the action command that equals the localized OK label. It
        // clears the cancel flag, records the choice and saves the prompt setting before closing
        // the dialog; any other command leaves the cancel flag as the panel holds it.
        ActionListener okListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getActionCommand().equals(Messages.getString("DnDDropGenerator.4"))) {
                    DBConfig config = DBConfig.getInstance();
                    m_panel.setCancel(false);
                    m_option = m_panel.getDragType();
                    config.putInt("DRAG_N_DROP_PROMPT", m_panel.getPrompt());
                    ((JEWTDialog) e.getSource()).closeDialog(true);
                }
            }
        };
        UIUtils.showPanelAsDialog(m_panel, PreferencesArb.getString("DND_LABEL"), okListener, true);
        // Reads the result after the dialog returns. Cancelling yields -911, which matches no case
        // in getDropStatement and so produces no table statement. generate assigns this return
        // value to m_option, replacing whatever the listener stored.
        return (m_panel.isCanceled())?-911:  m_panel.getDragType();
        
    }
    
    /**
     * Matches on the object name only, so a table of the same name in another schema also counts
     * as dragged; a null name or list gives false.
     */
    private boolean objInDragList(String object, List<ObjectNode> dragList){
        if (object == null || dragList == null)
            return false;
       for (ObjectNode node : dragList){
           if (node.getObjectName().equals(object))
               return true; 
       }
        return false;
    }

    /**
     * Reuses the alias already given to owner.table in an earlier foreign key pair, so one table
     * keeps one alias across every join condition. primRefPair is searched first, then refRefPair,
     * and within each pair the parent side is tested before the child side. Example: if a pair
     * holds parent HR.DEPT with alias A, asking for HR.DEPT returns A, while a table not seen
     * before takes the next alias, such as B.
     */
    private String getAlias(String owner, String table, List<RefPair> primRefPair, List<RefPair> refRefPair) {
        if ( (primRefPair == null || primRefPair.size() == 0) && (refRefPair == null || refRefPair.size() == 0) ) {
            return getAliasGenerator().getNextAlias();
        }
        String tmpAs = null;
        ListIterator<RefPair> li = null;
        if (primRefPair != null){
            li = primRefPair.listIterator(); 
        }
        
        ListIterator<RefPair> li2 = null;
        if(refRefPair != null){
            li2 = refRefPair.listIterator();
        }
        RefPair r = null;
        while (li != null && li.hasNext()) {
            r = li.next();
            if (owner.equals(r.getPrimTableOwner()) && table.equals(r.getPrimTable())) {
                tmpAs = r.getPrimAlias();
                break;
            }
            else if (owner.equals(r.getRefTableOwner()) && table.equals(r.getRefTable())) {
                tmpAs = r.getRefAlias();
                break;
            }           
        }
        // The second list is scanned only when the first one gave no match.
        while (tmpAs == null && li2 != null && li2.hasNext()) {
            r = li2.next();
            if (owner.equals(r.getPrimTableOwner()) && table.equals(r.getPrimTable())) {
                tmpAs = r.getPrimAlias();
                break;
            }
            else if (owner.equals(r.getRefTableOwner()) && table.equals(r.getRefTable())) {
                tmpAs = r.getRefAlias();
                break;
            }
        }
        if(tmpAs == null){
            tmpAs = getAliasGenerator().getNextAlias();
        }
        return tmpAs;
    }
    
    /**
     * Created once and kept in m_aliasGen, so later joins from the same instance continue the
     * sequence instead of restarting at A.
     */
    private AliasGenerator getAliasGenerator(){
        if(m_aliasGen == null){
            m_aliasGen = new AliasGenerator();
        }
        return m_aliasGen;
    }

    /**
     * A foreign key relationship between two tables: the "prim" side holds the
     * referenced constraint, the "ref" side holds the referencing constraint.
     */
    private static class RefPair {
        /**
         * Child side: the table holding the foreign key constraint, its constraint name, its
         * columns in query order and its alias.
         */
        private String ref_Tab_Owner;
        private String ref_TableName;
        private String ref_Constraint_Name;
        private List<String> ref_Tab_Col;
        private String ref_Tab_Alias;
        /**
         * Parent side: the table owning the constraint that the foreign key references.
         */
        private String prim_Tab_Owner;
        private String prim_TableName;
        private String prim_Constraint_Name;
        private List<String> prim_Tab_Col;
        private String prim_Tab_Alias;
        
        
        String getRefTableOwner() {
            return ref_Tab_Owner;
        }
        
        /**
         * The quoted forms from DBUtil.addDoubleQuote are what isUnique, isObjUnique, getRefTables
         * and ensureAliasPrefixForColumns compare against or print.
         */
        String getQuotedRefTableOwner() {
            return DBUtil.addDoubleQuote(ref_Tab_Owner);
        }

        String getRefTable() {
            return ref_TableName;
        }
        
        String getQuotedRefTable() {
            return DBUtil.addDoubleQuote(ref_TableName);
        }

        String getRefConstName() {
            return ref_Constraint_Name;
        }

        List<String> getRefCols() {
            return ref_Tab_Col;
        }

        String getRefAlias() {
            return ref_Tab_Alias;
        }

        String getPrimTableOwner() {
            return prim_Tab_Owner;
        }
        
        String getQuotedPrimTableOwner() {
            return DBUtil.addDoubleQuote(prim_Tab_Owner);
        }
        
        String getPrimTable() {
            return prim_TableName;
        }
        
        String getQuotedPrimTable() {
            return DBUtil.addDoubleQuote(prim_TableName);
        }
        List<String> getPrimCols() {
            return prim_Tab_Col;
        }

        String getPrimAlias() {
            return prim_Tab_Alias;
        }

        String getPrimConstName() {
            return prim_Constraint_Name;
        }

        void setRefTableOwner(String owner) {
            this.ref_Tab_Owner = owner;
        }

        void setRefTable(String table) {
            this.ref_TableName = table;
        }

        void setRefConstName(String name) {
            this.ref_Constraint_Name = name;
        }

        void setRefCols(List<String> cols) {
            this.ref_Tab_Col = cols;
        }
        
        /**
         * The list starts out null, so setRefCols must run before addRefCol.
         */
        void addRefCol(String col) {
            ref_Tab_Col.add(col);
        }

        void setRefAlias(String as) {
            this.ref_Tab_Alias = as;
        }

        void setPrimTableOwner(String owner) {
            this.prim_Tab_Owner = owner;

        }

        void setPrimTable(String table) {
            this.prim_TableName = table;
        }

        /**
         * The list starts out null, so setPrimCols must run before addPrimCol.
         */
        void addPrimCol(String col) {
            prim_Tab_Col.add(col);
        }
        
        void setPrimCols(List<String> cols) {
            this.prim_Tab_Col = cols;
        }

        void setPrimAlias(String as) {
            this.prim_Tab_Alias = as;
        }

        void setPrimConstName(String name) {
            this.prim_Constraint_Name = name;
        }

        /**
         * Uses the raw, unquoted table name; for example alias A, table EMP and column ID give
         * A.EMP.ID.
         */
        String getQualifiedPrimTableCol(String col) {
            return prim_Tab_Alias + "." + prim_TableName + "." + col;
        }

        String getQualifiedRefTableCol(String col) {
            return ref_Tab_Alias + "." + ref_TableName + "." + col;
        }
    }

    /**
     * Builds one RefPair for a foreign key, or returns null when the parent constraint has no
     * column rows or any of its rows belongs to a table that was not dropped. The first query
     * reads the parent columns (primCons owned by pk_owner) and the second reads the child columns
     * (refCons owned by con_owner). Aliases come from getAlias, so a table already present in
     * alias_pairp or alias_pairr keeps its earlier alias.
     */
    private RefPair getRefPairsFromConsName(final String conName, final String con_owner, final String consTabName, final String primCons, final String refCons,final String pk_owner,final List<ObjectNode> dragAA, final List<RefPair> alias_pairp, final List<RefPair> alias_pairr ) throws SQLException {

        String qColCons = "select table_name, column_name from all_cons_columns"
                + " where constraint_name = ?"
                + " and owner = ?";
        String qColPkCons = "select table_name, column_name from all_cons_columns"
                + " where constraint_name = ?"
                + " and owner = ?";
      
        List<String> bind = new ArrayList<String>();
        bind.add(primCons);
        bind.add(pk_owner);

        List<String> bindRef = new ArrayList<String>();
        bindRef.add(refCons);
        bindRef.add(con_owner);
      
        List<String> cols = null;
        DBUtil util = DBUtil.getInstance(conName);
        
        ResultSetWrapper rset = util.executeQuery(qColCons, bind);
        List<String> refCols = new ArrayList<String>();
        String tab = null;
        String col = null;
        ResultSet rs = rset.getResultSet();
        // Every parent row is checked against the drag list, and the result set is closed before
        // each early return.
        if (rs.next()) {
          do {
              tab = rs.getString(1);
              
              if(!objInDragList(tab, dragAA)){
                  rset.close();
                  return null;
              }
              col = rs.getString(2);
              if (cols == null) {
                  cols = new ArrayList<String>();
              }
              cols.add(col);
          } while (rs.next());
        }else{
            rset.close();
            return null;
        }
        // tab now holds the table of the last parent row; all rows of one constraint name the same
        // table.
        RefPair rfp = new RefPair();
        rfp.setPrimTable(tab);
        rfp.setPrimTableOwner(pk_owner);
        String tmpAs = getAlias(pk_owner,tab,alias_pairp,alias_pairr);
        rfp.setPrimAlias(tmpAs);
        rfp.setPrimConstName(primCons);
        rfp.setPrimCols(cols);
        rset.close();
        // Each child row overwrites tab, so it ends as the foreign key's table; if no rows come
        // back it keeps the parent table name.
        rset = util.executeQuery(qColPkCons, bindRef);
        if (rset != null) {
          ResultSet rs2 = rset.getResultSet();
          while (rs2.next()) {
              tab = rs2.getString(1);
              col = rs2.getString(2);
              refCols.add(col);
          }
          rset.close();
        }
        rfp.setRefTable(tab);
        rfp.setRefTableOwner(con_owner);
        // When both sides are the same table, the pair shares one alias instead of taking two.
        if (rfp.getPrimTableOwner().equals(rfp.getRefTableOwner()) && rfp.getPrimTable().equals(rfp.getRefTable()) ) {
            tmpAs = rfp.getPrimAlias();
        }else{
            tmpAs = getAlias(con_owner,tab,alias_pairp,alias_pairr);
        }
        rfp.setRefAlias(tmpAs);
        rfp.setRefConstName(refCons);
        rfp.setRefCols(refCols);
        return rfp;
    }

    /**
     * Returns the foreign keys of owner.objectName whose parent table was also dropped, as
     * RefPairs, or null when there are none. The subquery skips keys that reference a constraint
     * of the same table name and owner, so self-references produce no pair. Each pair found so far
     * is passed to the next lookup as alias_pairr, so a child table with several keys keeps one
     * alias.
     */
    private List<RefPair> getRefPairsForObjectName(final String connName, final String owner, final String objectName, final List<ObjectNode> dragA , final List<RefPair> alias_pairp) throws SQLException {
        StringBuilder sb = new StringBuilder();
        sb.append("select constraint_name, r_constraint_name, r_owner ");
        sb.append("  from all_constraints c");
        sb.append(" where constraint_type = 'R' ");
        sb.append(" and table_name = ? ");
        sb.append(" and owner = ?");
        sb.append(" and r_constraint_name not in (select constraint_name ");
        sb.append(" from all_constraints where table_name = ? ");
        sb.append(" and   owner = ?)");
        String query = sb.toString();
        List<String> bind=new ArrayList<String>();
     
        bind.add(objectName);
        bind.add(owner);
        bind.add(objectName);
        bind.add(owner);

        List<RefPair> refpairr = null;
        DBUtil util = DBUtil.getInstance(connName);

        ResultSetWrapper rset = util.executeQuery(query, bind);
        if (rset != null) {
            ResultSet rs2 = rset.getResultSet();
            try {
                String consname = null;
                String refconname = null;
                RefPair refp = null;
                while (rs2.next()) {
                    consname = rs2.getString(1);
                    refconname = rs2.getString(2);
                    // The third column is r_owner, the schema of the referenced constraint, which
                    // is passed on as pk_owner.
                    String pkcons_tab = rs2.getString(3);
                    // Argument order puts the referenced constraint on the parent side and this
                    // table's own constraint on the child side.
                    refp = getRefPairsFromConsName(connName,owner, objectName, refconname,consname, pkcons_tab,dragA, alias_pairp, refpairr);
                    if (refp != null) {
                        if( refpairr == null){
                            refpairr = new ArrayList<RefPair>();
                        }
                        refpairr.add(refp);
                    }
                }
            } finally {
                // Closing in finally releases the cursor even when a nested lookup throws.
                rset.close();
             
               }
               
        }
        return refpairr;
    }
    /**
     * True when some pair's quoted parent table name equals object exactly; the argument itself is
     * not quoted here.
     */
    private boolean isObjectPartOfRefPair(String object, List<RefPair> refpairs){
        if (refpairs != null && refpairs.size()>0) {
            for(int i=0;i<refpairs.size();i++){
              if(refpairs.get(i).getQuotedPrimTable().equals(object)){
                  return true;
              }
            }
        }
        return false;
    }
    
    /**
     * Lists every column of owner.objectName as a dotted name: schema.table.column when theSchema
     * differs from the worksheet user, otherwise table.column, with each part passed through
     * DBUtil.addDoubleQuote. ensureAliasPrefixForColumns later splits these names on the dots.
     */
    private ArrayList<String> getTableColumns(final String connName, final String theSchema,
                                              final String objectName) throws SQLException {
        
        String query;
        query = "select column_name from all_tab_columns" + " where table_name=?" + " AND owner = ?";
        ArrayList<String> bvar = new ArrayList<String>();
        bvar.add(objectName);
        bvar.add(theSchema);

        ArrayList<String> helpData = new ArrayList<String>();
        DBUtil util = DBUtil.getInstance(connName);

        ResultSetWrapper rset = null;
        String user = null;
        
        // If the user lookup fails, the error is logged and user stays null, so any non-null
        // schema gets the schema prefix.
        try {
            user = Connections.getInstance().getConnection(_worksheetConnectionName).getMetaData().getUserName();
        } catch (Exception e) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        } 
        String othersch = null;
        if(theSchema != null && !theSchema.equals(user)){
            othersch = DBUtil.addDoubleQuote(theSchema)+ "." +DBUtil.addDoubleQuote(objectName) +".";
        }else{
            othersch = DBUtil.addDoubleQuote(objectName) +".";
        }
            
        rset = util.executeQuery(query, bvar);
        if (rset != null) {
            ResultSet rs2 = rset.getResultSet();
            try {
                while (rs2.next()) {
                    helpData.add(othersch
                            + DBUtil.addDoubleQuote(rs2.getString(1)));
                }
            } finally {
                rset.close();
               }
        }

        return helpData;

    }
    
    /**
     * Returns true only when no entry of tables names obj in owner. Entries have the form
     * "owner.table alias" or "table alias", as getRefTables builds them, and each entry needs a
     * space before its alias. An entry without an owner matches any owner. Example: the entry
     * HR.EMP A parses to owner HR and table EMP, so calling with HR and EMP returns false. A null
     * list or obj also returns false.
     */
    private boolean isObjUnique(String owner,String obj, List<String> tables){
        if(tables == null || obj == null){
            return false;
        }
        String t = null;
        String o = null;
        
        Iterator<String> itr = tables.iterator();
        while(itr != null && itr.hasNext()){
            String s = itr.next();
            int d = s.indexOf(".");
            if(d >= 0){
                o = s.substring(0,d);
                t = s.substring(s.indexOf(".")+1,s.indexOf(" "));
            }else{
                o = null;
                t = s.substring(0,s.indexOf(" "));
            }
            
            if((o == null || o.equals(owner)) && t.equals(obj)){
               return false;  
            }
        }
        return true;
    }

    /**
     * Builds FROM entries of the form "table alias". An entry is prefixed with its owner and a dot
     * when the owner differs, ignoring case, from the display name of currentUser. Each pair adds
     * its child and then its parent, skipping tables already listed. Example: EMP aliased B
     * referencing DEPT aliased A in the user's own schema gives EMP B, then DEPT A, in quoted
     * form.
     */
    private List<String> getRefTables(final List<RefPair> list, final String currentUser) {
        List<String> tables = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        for (RefPair r : list) {
            // One builder is reused, so it is cleared before each entry.
            sb.delete(0, sb.length());
            if(isObjUnique(r.getQuotedRefTableOwner(),r.getQuotedRefTable(),tables)){
                if (currentUser != null && !Connections.getDisplayName(currentUser).equalsIgnoreCase(r.getRefTableOwner())) {
                    sb.append(r.getQuotedRefTableOwner());
                    sb.append(".");
                }
                sb.append(r.getQuotedRefTable());
                sb.append(" ");
                sb.append(r.getRefAlias());
                tables.add(sb.toString());
            }
            sb.delete(0, sb.length());
            if(isObjUnique(r.getQuotedPrimTableOwner(),r.getQuotedPrimTable(),tables)){
                if (currentUser != null && !Connections.getDisplayName(currentUser).equalsIgnoreCase(r.getPrimTableOwner())) {
                    sb.append(r.getQuotedPrimTableOwner());
                    sb.append(".");
                }
               
                sb.append(r.getQuotedPrimTable());
                sb.append(" ");
                sb.append(r.getPrimAlias());
                tables.add(sb.toString());
            }
        }
        return tables;
    }

    /**
     * One join equality: col1 is the parent column and col2 the child column, each written as
     * alias.column.
     */
    private static class CondObj {
        
        private String col1;
        private String col2;
        
        public String getCol1() {
            return col1;
        }

        public String getCol2() {
            return col2;
        }
        
        void setCol1(String c) {
            this.col1 = c;
        }

        void setCol2(String c) {
            this.col2 = c;
        }
    }
    
    /**
     * Zips each pair's parent and child columns by position into equalities; parent alias A and
     * child alias B on DEPTNO give A.DEPTNO paired with B.DEPTNO, in quoted form. Returns null
     * rather than an empty list when no pair yields a condition. Throws IllegalStateException with
     * the localized message when a pair's column counts differ.
     */
    private List<CondObj> getConditionList(final List<RefPair> refPairs) {
        Iterator<String> li1 = null;
        Iterator<String> li2 = null;
        List<CondObj> conds = null;
        for (RefPair r : refPairs) {
            List<String> l1 = r.getPrimCols();
            List<String> l2 = r.getRefCols();
            if (l1.size() != l2.size()) {
                throw new IllegalStateException(MessageFormat.format(Messages.getString("DnDDropGenerator.19"), l1.size(), l2.size() , r.getRefTableOwner() + "." + r.getRefTable()));
            }
            li1 = l1.iterator();
            li2 = l2.iterator();
            while (li1 != null && li2 != null && li1.hasNext() && li2.hasNext()) {
                String s = null;
                if (conds == null) {
                    conds = new ArrayList<CondObj>();
                }
                CondObj cond = new CondObj();
                s = r.getPrimAlias() + "." + DBUtil.addDoubleQuote(li1.next());
                cond.setCol1(s);
                s = r.getRefAlias() + "." + DBUtil.addDoubleQuote(li2.next());
                cond.setCol2(s);
                conds.add(cond);
            }
        }
        return conds;

    }

    /**
     * Renders SelectStatement with the columns, the FROM entries and the conditions. The cond flag
     * is true only for a non-empty list, so the null from getConditionList renders with no
     * conditions.
     */
    private String constructJoinSQL(final List<String> cols, final List<String> tables,final List<CondObj> cond) {
        StringTemplate template = null;
        template = getTemplateGroup().getInstanceOf("SelectStatement");
        template.setAttribute("colList", cols);
        template.setAttribute("objectNames", tables);
        template.setAttribute("cond", (cond != null && cond.size() > 0));
        template.setAttribute("condList", cond);
        String res = template.toString();
        // A dangling " AND ;" tail is cut down to ";", so text ending "= B.ID AND ;" becomes "=
        // B.ID;".
        if(res.endsWith(" AND ;")){
            res = res.substring(0,res.lastIndexOf(" AND ;"))+";"; 
        }
        return (res);
    }

    /**
     * Rewrites each dotted column in place to alias.column when its table is a side of some pair;
     * with HR.EMP aliased B, HR.EMP.ENAME becomes B.ENAME in quoted form. Columns of tables
     * outside every pair keep their name prefix. Each entry needs at least one dot, as
     * getTableColumns provides.
     */
    private void ensureAliasPrefixForColumns(final List<String> cols, final List<RefPair> pairs){
        if(cols == null || pairs ==null)
            return;
        
        ListIterator<String> cli = cols.listIterator();
        String colName = null;
        String owner = null;
        String table = null;
        String colPrefix = null;
        int start = 0;
        int end = 0;
        while(cli != null && cli.hasNext()){
            colName = cli.next();
            start = colName.indexOf(".");
            end = colName.lastIndexOf(".");
            // Two or more dots mean owner.table.column; a single dot means table.column, and a
            // null owner then matches a pair of any owner.
            if(start != end) {
              owner = colName.substring(0,start);
              table = colName.substring(start+1,end);
            }else{
                owner = null;
              table = colName.substring(0,start);
                
            }
            colPrefix = colName.substring(end+1);
            ListIterator<RefPair> rli = pairs.listIterator();
            while(rli != null && rli.hasNext()){
                RefPair r = rli.next();
                // The first matching pair wins, and its parent side is tested before its child
                // side.
                if((owner == null || owner.equals(r.getQuotedPrimTableOwner())) && table.equals(r.getQuotedPrimTable())){
                    cli.set(r.getPrimAlias()+"."+colPrefix);
                    break;
                }else if((owner == null || owner.equals(r.getQuotedRefTableOwner())) && table.equals(r.getQuotedRefTable())){
                    cli.set(r.getRefAlias()+"."+colPrefix);
                    break;
                }
            }
        }
        
    }
    /**
     * For each dropped table in order, collects its foreign keys to other dropped tables and all
     * of its columns. A table with no such key that is not yet a parent in a found pair goes to a
     * separate plain list. After the loop, plain entries that turned out to belong to a pair are
     * removed, so pair tables come first with aliases, followed by unrelated tables without
     * aliases. Conditions exist only along the keys found.
     */
    private String getJoinSql(final List<ObjectNode> objs) throws SQLException {

        List<RefPair> refPairs = new ArrayList<RefPair>();
        List<String> tables = new ArrayList<String>();
        List<String> refTables = new ArrayList<String>();
        List<String> cols = new ArrayList<String>();
        String owner = "";
        List<RefPair> refp = null;
        for (int i = 0; i < objs.size(); i++) {
            ObjectNode node = objs.get(i);
            owner = node.getSchemaName();
            // refPairs is passed in so that aliases given to earlier tables are reused for later
            // ones.
            refp = getRefPairsForObjectName(node.getConnectionName(), owner, node.getObjectName(),objs,refPairs);
            if (refp != null) {
                refPairs.addAll(refp);
            } else if(!isObjectPartOfRefPair(node.getObjectName(), refPairs)){
                String user = null;
                try {
                    user = Connections.getInstance().getConnection(_worksheetConnectionName).getMetaData().getUserName();
                } catch (Exception e) {
                    Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
                }
                // Plain tables are owner-qualified unless the owner equals the worksheet user name
                // exactly.
                if(!user.equals(owner)){
                 tables.add(DBUtil.addDoubleQuote(owner)+"."+DBUtil.addDoubleQuote(node.getObjectName()));
                }else{
                    tables.add(DBUtil.addDoubleQuote(node.getObjectName()));
                }
            }
            // Columns are gathered for every table, whether it is related to the others or not.
            cols.addAll(getTableColumns(node.getConnectionName(),owner, node.getObjectName()));
        }
        String user = null;
        try {
            user = Connections.getInstance().getConnection(_worksheetConnectionName).getMetaData().getUserName();
        } catch (Exception e) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
        // getRefTables compares owners ignoring case against the display name, while the plain
        // list above compares user names exactly.
        refTables = getRefTables(refPairs, user);
        
        // drop unrelated tables that already appear in a relationship
        ListIterator<String> li = tables.listIterator();
        while(li != null && li.hasNext()){
            String q = li.next();
            // isUnique returns false when the table is a side of some pair, and such a table is
            // already in refTables.
            if(!isUnique(refPairs,q)){
                li.remove();
            }
        }
        refTables.addAll(tables);
        
        // Runs only after all pairs are known, so a table that became a parent late still has its
        // columns aliased.
        ensureAliasPrefixForColumns(cols, refPairs);
        return (constructJoinSQL(cols, refTables,getConditionList(refPairs)));
    }
    /**
     * Returns false when object, optionally prefixed with an owner and a dot, names either side of
     * any pair. Without an owner it matches pairs of any owner. The split is at the first dot, and
     * a null object or list counts as unique.
     */
    private boolean isUnique(List<RefPair> alias_pairs,String object){
      String o =null;
      if(object != null && alias_pairs != null){
          String objectName = object;
          int s = objectName.indexOf(".");
          if(s >= 0 ){
              o = objectName.substring(0,s);
              objectName = objectName.substring(s+1);
          }
          ListIterator<RefPair> li = alias_pairs.listIterator();
          while(li != null && li.hasNext()){
              RefPair p =li.next();
              if(((o == null || o.equals(p.getQuotedPrimTableOwner())) && objectName.equals(p.getQuotedPrimTable()))
               ||(((o == null || o.equals(p.getQuotedRefTableOwner())) && objectName.equals(p.getQuotedRefTable())))){
                  return false;
              }
          }
          return true;
      }else{
          return true;
      }
    }
    /**
     * Create a join statement for all ObjectNodes in the list.
     * 
     * @param objects the dropped objects
     * @return the join statement
     * @throws SQLException
     */
    private String getJoinStatement(final List<?> objects) throws SQLException {
        // Only ObjectNode items take part; any other dropped items are left out of the join.
        List<ObjectNode> objs = null;
        
        objs = new ArrayList<ObjectNode>();
        for (int i = 0; i < objects.size(); i++) {
            Object obj = objects.get(i);
            if (obj instanceof ObjectNode) {
                objs.add((ObjectNode) obj);
            
            } 
        }

        return getJoinSql(objs);
    }

    /**
     * Map the list to a StringBuilder.
     * 
     * @param list
     * @param objectType
     * @return StringBuilder with the text.
     * @throws IOException
     * @throws UnsupportedFlavorException
     * @throws SQLException
     * @throws AbortException 
     * @throws DBException 
     */
    protected StringBuilder generate(final List<?> list, final String objectType) throws UnsupportedFlavorException, IOException  , SQLException, DBException, AbortException {

        // Rebuilds the template group on every call, then picks the option. A prompt setting of 0
        // asks the user; any other value uses the saved choice without showing a dialog.
        StringBuilder new_sb = new StringBuilder();
        loadTemplates();
        if (DBConfig.getInstance().getInt("DRAG_N_DROP_PROMPT") == 0)
            m_option = getOption(list,objectType);
        else
            m_option = DBConfig.getInstance().getInt("DRAG_N_DROP_CHOICES");

        // Option 2 with two or more items returns only the join; a single item falls through to a
        // plain select in getDropStatement.
        if (m_option == 2 && list.size() > 1) {
            new_sb.append(getJoinStatement(list));
            return new_sb;
        }

        // Each item is handled by its type, and option 6 skips every specific builder in favour of
        // the text branch.
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            if (m_option != 6 && obj instanceof ObjectNode) {
                new_sb.append(getDropStatement((ObjectNode) obj, null,objectType,m_option));
               
            } else if (m_option != 6 && obj instanceof PlSqlNode) {
                // PL/SQL nodes get a call block for any option other than 6, including -911.
                new_sb.append(buildStatementForPlSqlNode((PlSqlNode) obj));
            } else if (m_option != 6 && obj instanceof ChildObjectElement) {
                ChildObjectElement coe = (ChildObjectElement) obj;
                // Column names come from the whole dropped list, so the first qualifying column
                // element emits one statement covering every dragged column and the method returns
                // at once. Elements from non-Oracle connections, or of other types, add nothing.
                String [] colNames = getColNamesFromNodes(list);
                String cn = (String) coe.getProperty("ConnectionType");
                if ("Oracle".equals(cn)) {
                    if ("COLUMN".equals(objectType) || "VIEW_COLUMN".equals(objectType)) {
                        String tableName = (String) coe.getProperty("OBJECT_NAME");
                        new_sb.append(getDropStatement(coe, colNames,(String)coe.getProperty("PARENT TYPE"),m_option));
                      
                        return new_sb;
                     } 
                }
            } else {
                
                    // Each item's text is followed by a comma, so n items leave a trailing comma.
                    new_sb.append(obj.toString() + ","); // JUST DEFAULT TO THE STRING
            }
        }
        return new_sb;
    }
    
    /**
     * Returns the quoted NAME properties of dropped column elements, one slot per list item, or
     * null for a null or empty list. Items may be MultiTransferable wrappers, ChildObjectElements,
     * or tree nodes whose user object is the element; a slot whose object is not a
     * ChildObjectElement gets UNEXPECTEDTYPE.
     */
    private String[] getColNamesFromNodes(List<?>list)throws UnsupportedFlavorException, IOException{
        String [] colNames = null;
        Object obj, userObject;
        userObject = null;
        DefaultMutableTreeNode node = null;
     
        obj = null;
        int cnt = 0;
        if (list == null || list.size() == 0)
            return colNames;
        
        colNames = new String[list.size()];
        Iterator itr = list.iterator();
        while (itr != null && itr.hasNext()) {
            userObject = itr.next();
            if (userObject instanceof MultiTransferable) {
                MultiTransferable mT = (MultiTransferable) userObject;
                node = (DefaultMutableTreeNode) mT.getTransferData(TransferableTreeNode.TREE_NODE_FLAVOR);
            }else if(userObject instanceof ChildObjectElement){
                obj = userObject;
            }else{
                node = (DefaultMutableTreeNode) userObject;
            }
            if (node != null) {
                obj = node.getUserObject();
            }
            if (obj instanceof ChildObjectElement) {
                colNames[cnt++] = DBUtil.addDoubleQuote((String)((ChildObjectElement) obj).getProperty("NAME"));
            }else{
                colNames[cnt++] = "UNEXPECTEDTYPE";
            }
        }
        
        return colNames;
    }
    
    /**
     * Builds a PL/SQL call block: FunctionStatement with the resolved return type name for
     * functions, ProcedureStatement for anything else. Owned objects are treated as parameters:
     * paramList gets their quoted names and procArgs gets lines of the form name, two spaces,
     * type. Character types get a length from ALL_ARGUMENTS, or 200 when the lookup gives null; a
     * VARCHAR2 parameter P_NAME with DATA_LENGTH 30 gives "P_NAME"  VARCHAR2(30). With no owned
     * objects, both arrays stay null.
     */
    private String buildStatementForPlSqlNode(final PlSqlNode node) {

        String res = "";
        StringTemplate template = null;
        DBObjectID dbobjectid = null;
        String[] ownedObj = null;
        String[] argList = null;
        String rType = null;
        DBObject dbObject = node.getDBObject();
        boolean b = false;
        String dataType = null;
        if (!(dbObject instanceof Function)) {
            template = getTemplateGroup().getInstanceOf("ProcedureStatement");
            
        } else {
            try {
                template = getTemplateGroup().getInstanceOf("FunctionStatement");
                rType = ((Function) node.getDBObject()).getReturnTypeID().resolveID().getName();
                b = true;
            } catch (Exception e) {
                Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
            }
        }
        {
            DBObject dbobsa[] = node.getDBObject().getOwnedObjects();
            String owner = "";
            String objectName = "";
            String table = "";
            String param = "";
            owner = node.getSchemaName();
            objectName = node.getObjectName();
            table = DBUtil.addDoubleQuote(owner) + "." + DBUtil.addDoubleQuote(objectName);
            if (dbobsa != null && dbobsa .length > 0) {
                ownedObj = new String[dbobsa.length];
                argList = new String[dbobsa.length];
                int i=0;
                for(DBObject dbObjectPassed: dbobsa){
                        // Every owned object is cast to PlSqlParameter.
                        ownedObj[i++]= DBUtil.addDoubleQuote(((PlSqlParameter) dbObjectPassed).getName());
                        dbobjectid = ((PlSqlParameter) dbObjectPassed).getDataTypeID();
                        if (dbobjectid instanceof DataTypeID) {
                            dataType = ((DataTypeID) dbobjectid).getTypeName();
                        } else if (dbobjectid instanceof ReferenceID) {
                            // An anchored type renders as name%TYPE, which never equals a
                            // CHARACTER_TYPES entry, so it gets no length.
                            dataType = ((ReferenceID) dbobjectid).getName() + "%TYPE";
                        }
                        if(isCharType(dataType)){
                            param = "";
                            if(!(node.getDBObject() instanceof Function)){
                                param = getLengthForParam(node,((Procedure) node.getDBObject()).getSchema().getName(),((PlSqlParameter) dbObjectPassed).getName() ,((Procedure) node.getDBObject()).getName(),((Procedure) node.getDBObject()).getType());
                            }else{
                                param = getLengthForParam(node,((Function) node.getDBObject()).getSchema().getName(),((PlSqlParameter) dbObjectPassed).getName() ,((Function) node.getDBObject()).getName(),((Function) node.getDBObject()).getType());
                            }
                            dataType += ((param == null)?"(200)":"(" + param + ")");
                        }
                       
                        // i has already been advanced, so i-1 is the slot just filled in ownedObj,
                        // which keeps both arrays aligned.
                        argList[(i-1)] =DBUtil.addDoubleQuote(((PlSqlParameter) dbObjectPassed).getName()) + "  " + dataType;
                }
            }
            if (!b) { 
                template.setAttribute("objectName",table);
                template.setAttribute("paramList", ownedObj);
                template.setAttribute("procArgs", argList);
            } else {
                template.setAttribute("objectName", table);
                template.setAttribute("paramList", ownedObj);
                template.setAttribute("procArgs", argList);
                template.setAttribute("returnType", rType);
            }
        }
        res = template.toString() + "\n";
        return (res);
    }
    
    /**
     * Looks up DATA_LENGTH for argument arg of objName owned by owner, using the node's own
     * connection. Any exception is logged and null is returned, which the caller turns into a
     * length of 200.
     */
    private String getLengthForParam(final PlSqlNode node,final String owner,final String arg,final String objName,final String role){
        String sql = null;
        String len = null;
        sql = "SELECT DATA_LENGTH FROM SYS.ALL_ARGUMENTS " +
                "WHERE OWNER = ? AND " +
                "OBJECT_NAME = ? " +
                "AND ARGUMENT_NAME = ?";
        List<String> binds = new ArrayList<String>();
        binds.add(owner);
        binds.add(objName);
        binds.add(arg);

        try {
            DBUtil util = DBUtil.getInstance(Connections.getInstance().getConnection(node.getConnectionName()));
            len = util.executeReturnOneCol(sql, binds);
        } catch (Exception e) {
            Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
        }
        return len;
    }

    /**
     * Renders one statement for a table or view node or for a column element. Options 1 and 2 give
     * a SELECT listing colNames, 3 an INSERT with one empty value slot per column, and 4 or 5 an
     * UPDATE or DELETE that names only the table. Any other option, such as -911, returns an empty
     * string.
     */
    private String getDropStatement(final Object source,String [] colNames,final String type,final int option) throws SQLException,
                                                                                     AbortException,DBException{
        String res = "";
        StringTemplate st = null;
        boolean currentUser = false;
        String userName = null;
        List<?> children = null;
        int h = 0;
        String tableName = null;
        String owner = null;
        if(source instanceof ObjectNode){
            ((ObjectNode)source).ensureOpen();
            userName = ((ObjectNode)source).getConnectionName();
            tableName = ((ObjectNode)source).getObjectName();
            owner = ((ObjectNode)source).getSchemaName();
           
            // Without given names, the columns come from the node's children: VIEW_COLUMN children
            // for type VIEW and COLUMN children otherwise. A null child list gives zero columns.
            if(colNames == null){
                if(type.equals("VIEW")){
                    children  = ((ObjectNode)source).getNodeInstance().listChildren("VIEW_COLUMN");
                }else{
                    children  = ((ObjectNode)source).getNodeInstance().listChildren("COLUMN");
                }
                colNames = (children!= null) ? new String[children.size()]: new String[0]; 
                h = 0;
                if(colNames.length > 0){
                    Iterator itr  = children.iterator();
                    while(itr != null && itr.hasNext()){
                        DBChildInstance inst = (DBChildInstance)itr.next();
                        colNames[h] = DBUtil.addDoubleQuote((String)inst.getProperty("NAME"));
                        h++;
                    }
                } 
            }
                    
        }else if(source instanceof ChildObjectElement){
            userName =  Connections.getConnName(((ChildObjectElement)source).getURL());
            tableName = (String)((ChildObjectElement)source).getProperty("OBJECT_NAME");
            owner = (String)((ChildObjectElement)source).getProperty("SCHEMA");
        }
        // The connection name read above is replaced by the worksheet user name. Only an exact
        // match with owner drops the schema prefix from the table name.
        userName = DBUtil.getConnectionResolver().getConnection(_worksheetConnectionName).getMetaData().getUserName();
        if (userName.equals(owner)) {
            currentUser = true;
        }

        switch(option){
        case 1: //SELECT
                st = getTemplateGroup().getInstanceOf("SelectStatement");
                if (currentUser == false) {
                    st.setAttribute("objectNames", DBUtil.addDoubleQuote(owner) + "." + DBUtil.addDoubleQuote(tableName));
                } else {
                    st.setAttribute("objectNames", DBUtil.addDoubleQuote(tableName));
                }
                st.setAttribute("colList", colNames); 
                break;
        case 2: st = getTemplateGroup().getInstanceOf("SelectStatement");
                if (currentUser == false) {
                    st.setAttribute("objectNames", DBUtil.addDoubleQuote(owner) + "." + DBUtil.addDoubleQuote(tableName));
                } else {
                    st.setAttribute("objectNames", DBUtil.addDoubleQuote(tableName));
                }
                st.setAttribute("colList", colNames); 
                break;
        case 3: st = getTemplateGroup().getInstanceOf("InsertStatement");
                if (currentUser == false) {
                    st.setAttribute("tableName", DBUtil.addDoubleQuote(owner) + "." + DBUtil.addDoubleQuote(tableName));
                } else {
                    st.setAttribute("tableName", DBUtil.addDoubleQuote(tableName));
                }
                // An array of nulls sized to the column count gives the template one value slot
                // per column.
                st.setAttribute("valList", new String[colNames.length]); 
                st.setAttribute("colList", colNames);
                break;
        case 4: st = getTemplateGroup().getInstanceOf("UpdateStatement");
                if (currentUser == false) {
                    st.setAttribute("tableName", DBUtil.addDoubleQuote(owner) + "." + DBUtil.addDoubleQuote(tableName));
                } else {
                    st.setAttribute("tableName", DBUtil.addDoubleQuote(tableName));
                }
               break;
        case 5: st = getTemplateGroup().getInstanceOf("DeleteStatement");
                if (currentUser == false) {
                    st.setAttribute("tableName", DBUtil.addDoubleQuote(owner) + "." + DBUtil.addDoubleQuote(tableName));
                } else {
                    st.setAttribute("tableName", DBUtil.addDoubleQuote(tableName));
                }
                break;
        }
                
        // st stays null for an option that matches no case, leaving the empty result.
        if(st != null)
           res = st.toString() + "\n";
        return res;
    }


    /**
     * Registers the classpath loader for the templates directory and the angle-bracket lexer
     * before loading, so templates are read with <...> delimiters. Both registrations are static
     * on StringTemplateGroup, so they also apply to groups loaded elsewhere afterwards.
     */
    private void loadTemplates() {

        StringTemplateGroup.registerGroupLoader(new CommonGroupLoader("oracle/dbtools/raptor/controls/templates", null));
        StringTemplateGroup.registerDefaultLexer(AngleBracketTemplateLexer.class);
        setTemplateName(DEFAULT_TEMPLATE);
    }

    /**
     * Loads the named group through the registered loader and makes it the source of every
     * statement template; loadTemplates has to register that loader first.
     */
    public void setTemplateName(String templateName) {

        setTemplateGroup(StringTemplateGroup.loadGroup(templateName));

    }

    protected void setTemplateGroup(StringTemplateGroup templateGroup) {
        this.m_templateGroup = templateGroup;
    }

    protected StringTemplateGroup getTemplateGroup() {

        return this.m_templateGroup;
    }
    /**
     * An exact, case-sensitive membership test, so VARCHAR2 gets a length lookup while varchar2
     * does not.
     */
    private boolean isCharType(final String dataType) {
        if(dataType == null)
            return false;
        
       return CHARACTER_TYPES.contains(dataType);
    }
    
    private static final Set<String> CHARACTER_TYPES = new HashSet<String>(Arrays.asList("CHAR", "NCHAR",
            "VARCHAR2", "NVARCHAR2"));
    
    /**
     * Yields A through Z, then AA through ZZ, then AAA and so on. cloneCount counts completed
     * passes, and each alias is its letter repeated cloneCount+1 times. Example: after 26 calls
     * pos wraps to 0 and cloneCount becomes 1, so the 27th call returns AA and the 52nd returns
     * ZZ.
     */
    private class  AliasGenerator{
        private int cloneCount = 0;
        private int pos = 0;
        private String aliasString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        private StringBuilder sb = new StringBuilder();
        
        String getNextAlias(){
            String tmp = null;
            sb.delete(0, sb.length());
            // For the last letter, substring(pos) returns the same single character as
            // substring(pos, pos+1).
            if(pos < (aliasString.length()-1)){
                sb.append(aliasString.substring(pos, pos+1));
            }else{
                sb.append(aliasString.substring(pos));
            }
            pos++;
            tmp = sb.toString();
            for(int i = 0; i < cloneCount;i++){
                sb.append(tmp);
            }
            // Once pos passes the last letter it wraps to 0, and the next pass repeats each letter
            // once more.
            if (pos > (aliasString.length()-1 )){
                pos = pos%aliasString.length();
                cloneCount++;
            }
            return sb.toString();
        }
    }


}
