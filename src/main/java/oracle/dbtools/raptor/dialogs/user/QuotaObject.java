package oracle.dbtools.raptor.dialogs.user;

/**
 * Model for a row in a quota tablespace table.
 * @see oracle.dbtools.raptor.dialogs.user.QuotaPanel
 */
public class QuotaObject {
	private String name;

	private boolean unlimited;
	private String quota;
	private String unit;
	private boolean oUnlimited;
	private String oQuota, oUnit;
	private String contents;

	public String getContents() {
		return contents;
	}

	public QuotaObject(String name, String unlimited, String quota,
			String unit, String contents) {
		super();
		this.name = name;
		// Only the exact string "YES" counts as unlimited; a null argument throws.
		if (unlimited.equals("YES")) {
			this.unlimited = true;
			this.oUnlimited = true;
		} else {
			this.unlimited = false;
			this.oUnlimited = false;
		}
		this.quota = quota;
		this.oQuota = quota;
		this.unit = unit;
		this.oUnit = unit;
		// The second constructor leaves contents null.
		this.contents = contents;
	}


	public QuotaObject(String name, boolean unlimited, String quota, String unit) {
		super();
		this.name=name;
		this.unlimited = unlimited;
		oUnlimited = unlimited;
		this.quota=quota;
		this.oQuota = quota;
		this.unit = unit;
		this.oUnit = unit;
	}

	public boolean isUnlimited() {
		return unlimited;
	}
	/**
	 * returns true if it was originally unlimited, is no longer unlimited and has no quota value.
	 * @return boolean
	 */
	public boolean revUnlimited() {
		// Example: originally unlimited, unlimited now unchecked and quota empty gives true,
		// meaning only the unlimited quota is taken away.
		if (oUnlimited && !unlimited && (getQuota() == null || getQuota().equals("")))
			return true;
		else
			return false;
	}
	/**
	 * sets unlimited.
	 * <p>
	 * When unlimited, quota and unit are cleared; otherwise the original quota and unit are restored.
	 * @param unlimited
	 */
	public void setUnlimited(boolean unlimited) {
		// Clearing unlimited restores the starting quota and unit rather than leaving them blank.
		if (unlimited) {
			this.unlimited = unlimited;
			this.quota=null;
			this.unit=null;
		} else {
			this.unlimited = unlimited;
			this.quota=oQuota;
			this.unit=oUnit;
		}
	}
	/**
	 * returns the quota concatenated with the unit.
	 * 
	 * @return a string representation of the quota and the unit, defaulting to "0" and "M" when they are not set.
	 */
	public String getQuotaString() {
		if (unit == null) {
			unit="M";
		}
		if (quota == null || quota.equals("")) {
			quota="0";
		}
		return quota+unit;
	}
	/**
	 * sets the quota value. A non-null quota turns off unlimited.
	 * @param quota
	 */
	public void setQuota(String quota) {
		this.quota = quota;
		// An empty string still turns unlimited off; only null leaves it as it was.
		if (quota != null) {
			unlimited = false;
		}
	}
	public String getQuota() {
		return quota;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit() {
		return unit;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
