/*
 * Holds one database user's settings, role grants, system privileges and tablespace quotas, and
 * turns them into a SQL script. The constructor loads everything at once: a non-null name reads
 * the existing account and switches the object into ALTER mode, while a null name leaves it in
 * CREATE mode. Each load runs a named query from UserQueries.xml through the shared connection and
 * fills one field or map. Callers then change values through the setters and update methods, and
 * getSql writes the user statement followed by the ROLES, SYSTEM PRIVILEGES and QUOTAS sections.
 */
package oracle.dbtools.raptor.dialogs.user;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.raptor.query.Query;
import oracle.dbtools.raptor.query.QueryXMLSupport;
import oracle.javatools.util.Version;

public class UserObject {
    /**
     * Shared by every load method and by getQuery; this class never closes it.
     */
    private Connection conn;

    private String userName = null;

    /**
     * Set only by loadUser: true when a user name was given at construction. It chooses ALTER or
     * CREATE in getSql and decides whether the user name is double-quoted in the later statements.
     */
    private boolean alter;

    /**
     * Stays null until setPassword is called, since loadUser never reads it back.
     */
    private String password;

    private boolean expired = false;

    private boolean edition = false;

    private boolean locked = false;

    private String defTableSpace;

    private String tempTableSpace;

    private Map<String,RoleObject> roles = new HashMap<String,RoleObject>();

    private Map <String,PrivilegeObject> privs = new HashMap<String,PrivilegeObject>();

    private Map <String,QuotaObject> quotas = new HashMap<String,QuotaObject>();

    private List<String> tablespaceGroups = new ArrayList<String>();

    /**
     * Scratch value built inside getSql as a comma-separated list of quoted role names marked as
     * default.
     */
    private String defRoles;
    
    /**
     * Fixed in the constructor. It gates both reading the edition column in loadUser and writing
     * ENABLE EDITIONS in getSql.
     */
    private boolean enableEdition = false;
    
    private final Query getQueryFromFile(final Connection connection, 
        final String queryName) {
        return QueryXMLSupport.getQueryXMLSupport("/oracle/dbtools/raptor/dialogs/user/UserQueries.xml").getQuery(queryName, connection);
    }

    //Retrieves the query by name, using the connection provided.
    protected final String getQuery(final Connection connection, final String queryName) {
        return(getQueryFromFile(connection, queryName).getSql());
    }
    
    public UserObject(Connection con,String name) {
        userName = name;
        conn = con;
        // Must run before loadUser, which reads enableEdition to decide whether to look at column
        // 4.
        enableEdition = DBUtil.checkVersion(con, null, new Version("11.2"));
        // loadUser runs first because it sets alter. The other loads depend only on conn and
        // userName.
        loadUser();
        loadPrivs();
        loadQuotas();
        loadRoles();
        loadTablespaceGroups();
    }

    /**
     * Reads the account row for userName, or marks the object as a new user when the name is null.
     */
    private void loadUser() {
        PreparedStatement stmt = null;
        ResultSet res = null;
        if (userName != null) {
            alter = true;
            try {
                stmt = conn.prepareCall(getQuery(conn, "get_user"));
                stmt.setString(1, userName);
                res = stmt.executeQuery();
                // Only the first row is used. With no row, every flag and tablespace keeps its
                // default, yet alter stays true.
                if (res.next()) {
                    String val = res.getString(1);
                    // The status is matched by substring, so a value holding both words, such as
                    // "EXPIRED & LOCKED", sets both flags.
                    if (val.indexOf("LOCKED") != -1) {
                        locked = true;
                    }
                    if (val.indexOf("EXPIRED") != -1) {
                        expired = true;
                    }
                    defTableSpace = res.getString(2);
                    tempTableSpace = res.getString(3);
                    // When editions are enabled, a null column 4 leaves edition false.
                    if (enableEdition && "Y".equals(res.getString(4))) {
                        edition = true;
                    }
                }
            } catch (Exception ex) {
                // Unlike the other loads, a failure here is rethrown, so the constructor fails.
                throw new IllegalStateException(ex);
            }finally{
                // Each close has its own try, so the statement is still closed when closing the
                // result set throws, including when res was never assigned.
                try{
                    res.close();
                }catch(Exception e){
                  //ignore
                }
                try{
                    stmt.close();
                }catch(Exception e){
                  //ignore
                }
                
            }
        } else {
            alter = false;
        }
    }

    /**
     * Binds userName twice and adds one PrivilegeObject per row, keyed by privilege name. A
     * duplicate name keeps the last row. Errors are swallowed, leaving whatever rows were read
     * before the failure. The map is not cleared, so calling this again overwrites or adds
     * entries.
     */
    public void loadPrivs() {
        PreparedStatement stmt = null;
        ResultSet res = null;
        try {
            stmt = conn.prepareCall(getQuery(conn, "get_privs"));
            stmt.setString(1, userName);
            stmt.setString(2, userName);
            res = stmt.executeQuery();
            while (res.next()) {
                String name = res.getString(1);
                String grant = res.getString(2);
                String admin = res.getString(3);
                PrivilegeObject priv = new PrivilegeObject(name, grant, admin);
                privs.put(name, priv);
            }
        } catch (Exception ex) {
          //ignore
        }finally{
            try{
                res.close();
            }catch(Exception e){
              //ignore
            }
            try{
                stmt.close();
            }catch(Exception e){
              //ignore
            }
            
        }
    }

    /**
     * Builds one QuotaObject per tablespace row from five columns passed in their query order,
     * keyed by tablespace name. It binds userName twice, swallows errors and does not clear the
     * map, just like loadPrivs.
     */
    public void loadQuotas() {
        PreparedStatement stmt = null;
        ResultSet res = null;
        try {
            stmt = conn.prepareCall(getQuery(conn, "get_quotas"));
            stmt.setString(1, userName);
            stmt.setString(2, userName);
            res = stmt.executeQuery();
            while (res.next()) {
                String name = res.getString(1);
                String maxsize = res.getString(2);
                String quota = res.getString(3);
                String total = res.getString(4);
                String max = res.getString(5);
                QuotaObject qo = new QuotaObject(name,maxsize,quota,total,max);
                quotas.put(name, qo);
            }
        } catch (Exception ex) {
          //ignore
        }finally{
            try{
                res.close();
            }catch(Exception e){
              //ignore
            }
            try{
                stmt.close();
            }catch(Exception e){
              //ignore
            }
            
        }
    }
    /**
     * Takes no bind, so the list does not depend on the user. Rows are appended as they come,
     * without removing duplicates, and errors are swallowed.
     */
    private void loadTablespaceGroups() {
        PreparedStatement stmt = null;
        ResultSet res = null;
        try {
            stmt = conn.prepareCall(getQuery(conn, "get_tablespace_groups"));
            res = stmt.executeQuery();
            while (res.next()) {
                String name = res.getString(1);
                tablespaceGroups.add(name);
            }
        } catch (Exception ex) {
          //ignore
        }finally{
            try{
                res.close();
            }catch(Exception e){
              //ignore
            }
            try{
                stmt.close();
            }catch(Exception e){
              //ignore
            }
            
        }
    }

    /**
     * Binds userName once and keys each RoleObject by role name. The columns are passed in order
     * as granted, admin and default flags. Errors are swallowed.
     */
    public void loadRoles() {
        PreparedStatement stmt = null;
        ResultSet res = null;
        try {
            stmt = conn.prepareCall(getQuery(conn, "get_roles"));
            stmt.setString(1, userName);
            res = stmt.executeQuery();
            while (res.next()) {
                String name = res.getString(1);
                String g = res.getString(2);
                String ad = res.getString(3);
                String def = res.getString(4);
                RoleObject r = new RoleObject(name, g, ad, def);
                roles.put(name, r);
            }
        } catch (Exception ex) {
          //ignore
        }finally{
            try{
                res.close();
            }catch(Exception e){
              //ignore
            }
            try{
                stmt.close();
            }catch(Exception e){
              //ignore
            }
            
        }
    }

    /**
     * Builds the whole script from the current state: the user statement, then one block per role,
     * privilege and quota. For each role and privilege a revoke comes before a grant, as doRevoke
     * and doGrant decide. Maps are walked in HashMap order, so the order of statements within a
     * section is not fixed.
     */
    public String getSql() {
        // Reset on each call, so repeated calls do not add to the previous call's role list.
        defRoles = null;
        StringBuffer sb = new StringBuffer();
        sb.append("-- USER SQL\n");
        if (alter) {
            sb.append("ALTER USER \"");
            sb.append(userName);
            sb.append("\" ");
            // On ALTER the IDENTIFIED BY clause is left out while no password is set, keeping the
            // current one. The password is written as a quoted identifier, as it takes no bind.
            if (password != null) {
                sb.append(" IDENTIFIED BY ");
                sb.append(quotePassword(password));
                sb.append(" ");
            }
            if (defTableSpace != null) {
                sb.append("\nDEFAULT TABLESPACE ");
                sb.append("\"" + defTableSpace + "\"");
            }
            if (tempTableSpace != null) {
                sb.append("\nTEMPORARY TABLESPACE ");
                sb.append("\"" + tempTableSpace + "\"");
            }
            if (expired) {
                sb.append("\nPASSWORD EXPIRE ");
            }
            // On ALTER the lock state is always written, so a cleared flag unlocks the account.
            // PASSWORD EXPIRE, by contrast, is written only when the flag is set.
            if (locked) {
                sb.append("\nACCOUNT LOCK ");
            } else {
                sb.append("\nACCOUNT UNLOCK ");
            }
            if (enableEdition && edition) {
                sb.append("\nENABLE EDITIONS ");
            }
            sb.append(";\n");
        } else {
            // With no user name in CREATE mode, no user statement is written, but the role,
            // privilege and quota sections still follow.
            if (userName != null) {
                sb.append("CREATE USER ");
                sb.append(userName);

                sb.append(" IDENTIFIED BY ");
                sb.append(quotePassword(password));
                sb.append(" ");
                if (defTableSpace != null) {
                    sb.append("\nDEFAULT TABLESPACE ");
                    sb.append("\"" + defTableSpace + "\"");
                }
                if (tempTableSpace != null) {
                    sb.append("\nTEMPORARY TABLESPACE ");
                    sb.append("\"" + tempTableSpace + "\"");
                }
                if (expired) {
                    sb.append("\nPASSWORD EXPIRE ");
                }
                // On CREATE only a lock is stated. An unchecked flag adds nothing.
                if (locked) {
                    sb.append("\nACCOUNT LOCK ");
                }
                if (enableEdition && edition) {
                    sb.append("\nENABLE EDITIONS ");
                }
                sb.append(";\n");
            }
        }
        sb.append("\n");
        sb.append("-- ROLES\n");
        Iterator<String> iter = roles.keySet().iterator();
        while (iter.hasNext()) {
            String name = iter.next();
            RoleObject role = roles.get(name);
            if (role.doRevoke()) {
                sb.append("REVOKE \"");
                sb.append(name);
                sb.append("\" FROM ");
                // In ALTER mode the name of the existing user is double-quoted. In CREATE mode it
                // is written bare, exactly as typed.
                if(alter){
                sb.append("\"" + userName + "\"");
                }else{
                sb.append(userName);
                }
                sb.append(";\n");
            }
            if (role.doGrant()) {
                sb.append("GRANT \"");
                sb.append(name);
                sb.append("\" TO ");
                if(alter){
                    sb.append("\"" + userName + "\"");
                }else{
                    sb.append(userName);
                }
                sb.append(" ");
                if (role.isAdmin()) {
                    sb.append("WITH ADMIN OPTION");
                }
                sb.append(";\n");
            }
            // Collects the default roles. For example, default roles A then B give "A","B" (each
            // in double quotes), which become one DEFAULT ROLE statement below.
            if(role.isDef()){
                if(defRoles==null){
                    defRoles ="\"" + name + "\"";
                }else{
                    defRoles += ",\"" + name + "\"";
                }
            }
        }
        // All default roles go into a single statement. If no role is marked default, none is
        // written.
        if(defRoles!=null){
                sb.append("ALTER USER ");
                if(alter){
                    sb.append("\"" + userName + "\"");
                }else{
                    sb.append(userName );
                }
                sb.append(" DEFAULT ROLE " + defRoles + ";\n");
        }
        sb.append("\n");
        sb.append("-- SYSTEM PRIVILEGES\n");
        Iterator<String> privIter = privs.keySet().iterator();
        while (privIter.hasNext()) {
            String name = privIter.next();
            PrivilegeObject priv = privs.get(name);
            // Privilege names are written unquoted, unlike role names, so a multi-word privilege
            // stays as separate keywords.
            if (priv.doRevoke()) {
                sb.append("REVOKE ");
                sb.append(name);
                sb.append(" FROM ");
                if(alter){
                    sb.append("\"" + userName + "\"");
                }else{
                    sb.append(userName);
                }
                sb.append(";\n");
            }
            if (priv.doGrant()) {
                sb.append("GRANT ");
                sb.append(name);
                sb.append(" TO ");
                if(alter){
                    sb.append("\"" + userName + "\"");
                }else{
                    sb.append(userName);
                }
                sb.append(" ");
                if (priv.isAdmin()) {
                    sb.append("WITH ADMIN OPTION");
                }
                sb.append(";\n");
            }
        }
        sb.append("\n");
        sb.append("-- QUOTAS\n");
        Iterator<String> qIter = quotas.keySet().iterator();
        while (qIter.hasNext()) {
             String name = qIter.next();
             QuotaObject quota = quotas.get(name);
            // The checks run in order of precedence: unlimited wins, a revoked unlimited quota
            // becomes QUOTA 0, and otherwise a non-empty quota uses getQuotaString. A quota that
            // matches none of these writes nothing.
            if (quota.isUnlimited()) {
                sb.append("ALTER USER ");
                if(alter){
                    sb.append("\"" + userName + "\"");
                }else{
                    sb.append(userName);
                }
                sb.append(" QUOTA UNLIMITED ON " + name + ";\n");
            }else if(quota.revUnlimited()){
                sb.append("ALTER USER ");
                if(alter){
                    sb.append("\"" + userName + "\"");
                }else{
                    sb.append(userName);
                }
                sb.append(" QUOTA 0 ON " + name + ";\n");
            }else if(quota.getQuota()!= null && !quota.getQuota().equals("")){
                sb.append("ALTER USER ");
                if(alter){
                    sb.append("\"" + userName + "\"");
                }else{
                    sb.append(userName);
                }
                sb.append(" QUOTA " + quota.getQuotaString() +" ON " + name + ";\n");
            }
           
        }
        
        return sb.toString();
    }

    /**
     * The password between double quotes, a double quote in it doubled, so that it stays one token
     * of the statement; null stays null.
     */
    private static String quotePassword(String pass) {
        return pass == null ? null : "\"" + pass.replace("\"", "\"\"") + "\"";
    }

    /**
     * Returns the defTableSpace.
     * 
     * @return defTableSpace
     */
    public String getDefTableSpace() {
        return defTableSpace;
    }

    /**
     * Sets the defTableSpace.
     * 
     * @param defTableSpace The defTableSpace to set
     */
    public void setDefTableSpace(String defTableSpace) {
        this.defTableSpace = defTableSpace;
    }

    /**
     * Returns the expired.
     * 
     * @return expired
     */
    public boolean isExpired() {
        return expired;
    }

    /**
     * Sets the expired.
     * 
     * @param expired The expired to set
     */
    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * Returns the edition.
     * 
     * @return edition
     */
    public boolean getEdition() {
        return edition;
    }

    /**
     * Sets the edition.
     * 
     * @param edition The edition to set
     */
    public void setEdition(boolean edition) {
        this.edition = edition;
    }
    
    /**
     * Returns the locked.
     * 
     * @return locked
     */
    public boolean isLocked() {
        return locked;
    }

    /**
     * Sets the locked.
     * 
     * @param locked The locked to set
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Returns the password.
     * 
     * @return password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password.
     * 
     * @param password The password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the tempTableSpace.
     * 
     * @return tempTableSpace
     */
    public String getTempTableSpace() {
        return tempTableSpace;
    }

    /**
     * Sets the tempTableSpace.
     * 
     * @param tempTableSpace The tempTableSpace to set
     */
    public void setTempTableSpace(String tempTableSpace) {
        this.tempTableSpace = tempTableSpace;
    }

    /**
     * Returns the userName.
     * 
     * @return userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the userName.
     * 
     * @param userName The userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The role must already be a key loaded by loadRoles. Otherwise get returns null and the call
     * throws a NullPointerException.
     */
    public void updateRole(String role, boolean g, boolean a, boolean def) {
       roles.get(role).setGranted(g);
        roles.get(role).setAdmin(a);
        roles.get(role).setDef(def);
    }
    /**
     * Finds the loaded role by the name of the one passed in and copies its admin, default and
     * granted flags onto it. The argument object itself is not stored.
     */
    public void updateRole(RoleObject roleO) {
        RoleObject role = roles.get(roleO.getName());
        role.setAdmin(roleO.isAdmin());
        role.setDef(roleO.isDef());
        role.setGranted(roleO.isGranted());
    }
    /**
     * The privilege must be a key loaded by loadPrivs. Otherwise it throws a NullPointerException.
     */
    public void updatePriv(String priv, boolean g, boolean a) {
        privs.get(priv).setGranted(g);
        privs.get(priv).setAdmin(a);
    }

    /**
     * Copies only the admin and granted flags onto the loaded privilege with the same name. A name
     * that was never loaded throws a NullPointerException.
     */
    public void updatePrivs(PrivilegeObject privO) {
        PrivilegeObject priv = privs.get(privO.getName());
        priv.setAdmin(privO.isAdmin());
        priv.setGranted(privO.isGranted());
    }
    /**
     * The tablespace must be a quota key from loadQuotas. The quota value and unit are stored as
     * given, and getSql only uses them when neither unlimited check matches.
     */
    public void updateQuota(String name, boolean u, String q, String tp) {
        quotas.get(name).setUnlimited(u);
        quotas.get(name).setQuota(q);
        quotas.get(name).setUnit(tp);
    }

    /**
     * Copies unlimited, quota and unit onto the loaded quota with the same name. A name that was
     * never loaded throws a NullPointerException.
     */
    public void updateQuota(QuotaObject quotaO) {
        QuotaObject quota = quotas.get(quotaO.getName());
        quota.setUnlimited(quotaO.isUnlimited());
        quota.setQuota(quotaO.getQuota());
        quota.setUnit(quotaO.getUnit());
    }
    
    

    /**
     * Returns the privs.
     * 
     * @return privs
     */
    public Map<String, PrivilegeObject> getPrivs() {
        // Returns the live map, not a copy, so changes made through it show up in getSql.
        return privs;
    }

    /**
     * Returns the quotas.
     * 
     * @return quotas
     */
    public Map<String, QuotaObject> getQuotas() {
        return quotas;
    }

    /**
     * Returns the roles.
     * 
     * @return roles
     */
    public Map<String, RoleObject> getRoles() {
        return roles;
    }

    /**
     * Returns the tablespaceGroups.
     * 
     * @return tablespaceGroups
     */
    public List<String> getTablespaceGroups() {
        return tablespaceGroups;
    }

    /**
     * Reflects only whether a name was given at construction. Calling setUserName later does not
     * change it.
     */
    public boolean isAlter() {
        return alter;
    }
}
