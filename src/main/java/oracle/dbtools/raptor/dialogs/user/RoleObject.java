package oracle.dbtools.raptor.dialogs.user;

/**
 * A role of a user: granted, with admin option, default. The starting state is kept so the
 * dialog can tell which GRANT and REVOKE statements a change needs.
 *
 * The String constructor reads the dictionary's <code>YES</code>/<code>NO</code> values.
 */
public class RoleObject {
    private String name;
    private boolean granted;
    /**
     * Starting values, set only in the constructor; doGrant and doRevoke compare against them.
     */
    private boolean oGranted;
    private boolean admin;
    private boolean oAdmin;
    private boolean def;

    public RoleObject(String name, String granted, String admin, String def) {
        // Anything other than exactly "YES", null included, reads as false.
        this(name, Boolean.valueOf("YES".equals(granted)), Boolean.valueOf("YES".equals(admin)),
             Boolean.valueOf("YES".equals(def)));
    }

    /**
     * The Boolean arguments are unboxed, so a null one throws NullPointerException.
     */
    public RoleObject(String name, Boolean granted, Boolean admin, Boolean def) {
        this.name = name;
        this.granted = granted;
        oGranted = granted;
        this.admin = admin;
        oAdmin = admin;
        this.def = def;
    }

    public String getName() {
        return name;
    }

    public boolean isGranted() {
        return granted;
    }

    /** Revoking also clears admin option and default. */
    public void setGranted(boolean granted) {
        this.granted = granted;
        if (!granted) {
            admin = false;
            def = false;
        }
    }

    public boolean isAdmin() {
        return admin;
    }

    /** Admin option needs the role granted. */
    public void setAdmin(boolean admin) {
        this.admin = admin;
        if (admin) {
            granted = true;
        }
    }

    public boolean isDef() {
        return def;
    }

    /** A default role must be granted. */
    public void setDef(boolean def) {
        this.def = def;
        if (def) {
            granted = true;
        }
    }

    /** True when granted now and either not granted before or its admin option changed. */
    public boolean doGrant() {
        // Example: granted before without admin, now with admin, gives a grant again.
        return granted && (!oGranted || oAdmin != admin);
    }

    /** True when granted before and not now, or its admin option was taken away. */
    public boolean doRevoke() {
        // Dropping only the admin option makes both this and doGrant true: revoke, then grant
        // again without it.
        return (oGranted && !granted) || (granted && oAdmin && !admin);
    }
}
