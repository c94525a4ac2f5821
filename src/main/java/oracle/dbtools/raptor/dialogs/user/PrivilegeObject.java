package oracle.dbtools.raptor.dialogs.user;

/**
 * PrivilegeObject is a POJO representing a privilege of a user.
 * 
 * WARNING, the String constructor expects granted values stored as <code>YES</code>.
 */
public class PrivilegeObject {
	private String name;
	private boolean granted;
	private boolean oGranted;
	private boolean admin;
	private boolean oAdmin;
	
	/**
	 * Constructor
	 * @param name
	 * @param granted
	 * @param admin
	 */
	public PrivilegeObject(String name, String granted, String admin) {
		super();
		this.name = name;
		// Only the exact string "YES" counts as granted; any other value, including lower case,
		// counts as not granted, and a null argument throws.
		if (granted.equals("YES")) {
			this.granted = true;
			// The o-prefixed fields keep the starting state, which doGrant and doRevoke compare
			// against.
			oGranted = true;
		} else {
			this.granted = false;
			oGranted = false;
		}
		if (admin.equals("YES")) {
			this.admin = true;
			oAdmin=true;
		} else {
			this.admin = false;
			oAdmin=false;
		}
	}
	/**
	 * Constructor for when <code>YES</code> is passed <code>true</code>.
	 * @param name
	 * @param granted
	 * @param admin
	 */
	public PrivilegeObject(String name, Boolean granted, Boolean admin) {
		super();
		this.name = name;
		// Unboxing, so a null Boolean throws NullPointerException.
		this.granted = granted;
		oGranted=granted;
		this.admin = admin;
		oAdmin=admin;
	}

	public boolean isAdmin() {
		return admin;
	}
	
	/**
	 * if admin is true then granted has to be true too, so lets set it.
	 * @param admin
	 */
	public void setAdmin(boolean admin) {
		this.admin = admin;
		// Turning admin off leaves granted unchanged; only turning it on forces granted.
		if (admin) {
			granted=admin;
		}
	}
	/**
	 * returns granted.
	 * @return
	 */
	public boolean isGranted() {
		return granted;
	}
	/**
	 * returns true if it is granted and either was not originally granted or its admin option has changed.
	 * @return
	 */
	public boolean doGrant() {
		// Example: originally granted without admin, admin now on, gives true, so the privilege is
		// granted again with the new admin option.
		if (granted && (!oGranted || oAdmin != admin)) {
			return true;
		} else
		return false;
	}
	/**
	 * returns true if it was originally granted and no longer is, or if its original admin option has been removed.
	 * @return
	 */
	public boolean doRevoke() {
		// The second clause catches an admin option being removed while the privilege itself stays
		// granted.
		if ((oGranted && !granted) || ((granted && oAdmin) && !admin)) {
			return true;
		} else
		return false;
	}

	/**
	 * sets granted. if granted is false, admin has to be false.
	 * @param granted
	 */
	public void setGranted(boolean granted) {
		this.granted = granted;		
		// Revoking clears admin as well, so admin is never left on without granted.
		if (!granted) {
			admin=granted;
		}
	}
	/**
	 * returns this object's <code>name</code>.
	 * @return
	 */
	public String getName() {
		return name;
	}
	/**
	 * sets the name
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
}
