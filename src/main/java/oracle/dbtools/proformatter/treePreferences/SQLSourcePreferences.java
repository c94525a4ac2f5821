/*
 * Stores formatter settings in a HashStructure under the names in PREFERENCES_keys, with typed
 * getters that fall back to PREFERENCES_defaults when a key is absent. setting2key converts each
 * setting number to its key. Member ordering lives in a nested structure under the MEMBER_ORDER
 * key, and each member falls back to MemberOrder.MEMBER_default. copy and
 * createCascadingPreferences build new instances from an existing one's structure.
 */
package oracle.dbtools.proformatter.treePreferences;

import oracle.dbtools.proformatter.SQLFormatterArb;
import oracle.javatools.data.HashStructure;

/**
 * 
 * SQLFormatter Preferences SQLFormatter PluginProperties
 * 
 */
public final class SQLSourcePreferences implements SQLPreferences {
    private final HashStructure hash;

    public static SQLSourcePreferences copy(SQLSourcePreferences src) {
        HashStructure b = src.hash.copyTo(null);
        return new SQLSourcePreferences(b);
    }

    public static SQLSourcePreferences createCascadingPreferences(
            SQLSourcePreferences parent) {
        HashStructure parentHS = parent.hash;
        HashStructure a = HashStructure.newInstance();
        // The new empty structure goes first in the chain and the parent's structure second.
        HashStructure b = HashStructure
            .newChainForOverriding(new HashStructure[] { a, parentHS });
        return new SQLSourcePreferences(b);
    }

    public SQLSourcePreferences() {
        this.hash = HashStructure.newInstance();
    }

    /**
     * Keeps the given reference itself, so every holder of that structure reads and writes the
     * same store.
     */
    public SQLSourcePreferences(HashStructure hash) {
        this.hash = hash;
    }

    public boolean getBoolean(int setting) {
        String key = setting2key(setting);
        boolean rval;

        if (hash.containsKey(key)) {
            rval = hash.getBoolean(key);
        } else {
            // An absent key's default is cast to Boolean, so the setting must have a Boolean
            // default. For example, an absent NUM_UPPERCASE (default ZERO) throws
            // ClassCastException.
            rval = ((Boolean) PREFERENCES_defaults[setting - PREFERENCES_base])
                .booleanValue();
        }

        return rval;
    }

    public void setBoolean(int setting, boolean val) {
        String key = setting2key(setting);
        Boolean defv = (Boolean) PREFERENCES_defaults[setting
            - PREFERENCES_base];

        hash.putBoolean(key, val);
    }

    public String getString(int setting) {
        String key = setting2key(setting);
        String rval;

        if (hash.containsKey(key)) {
            rval = hash.getString(key);
        } else {
            // Absent keys return their default cast to String, and MEMBER_ORDER's null is the only
            // default that passes this cast.
            rval = (String) PREFERENCES_defaults[setting - PREFERENCES_base];
        }

        return rval;
    }

    public void setString(int setting, String val) {
        String key = setting2key(setting);
        String defv = (String) PREFERENCES_defaults[setting - PREFERENCES_base];

        hash.putString(key, val);
    }

    public int getInt(int setting) {
        String key = setting2key(setting);
        int rval;

        if (hash.containsKey(key)) {
            rval = hash.getInt(key);
        } else {
            // Example: an absent NUM_LINE_WIDTH yields 80.
            rval = (Integer) PREFERENCES_defaults[setting - PREFERENCES_base];
        }

        return rval;
    }

    public void setInt(int setting, int val) {
        String key = setting2key(setting);
        Integer defv = (Integer) PREFERENCES_defaults[setting
            - PREFERENCES_base];

        hash.putInt(key, val);
    }

    private HashStructure getHashStructure(int setting) {

        String key = setting2key(setting);

        HashStructure rval;

        if (hash.containsKey(key)) {
            rval = hash.getHashStructure(key);
        } else {
            rval = null;
        }

        return rval;
    }

    public HashStructure getMemberOrderHashStructure() {
        return getHashStructure(MEMBER_ORDER);
    }

    public byte getMemberOrder(int member) {
        String key = setting2key(MEMBER_ORDER);
        HashStructure orderHash = hash.getHashStructure(key);
        // member must lie in 0..10. For example, MEMBER_METHOD (9) with no stored order yields
        // 0x30.
        byte dflt = MemberOrder.MEMBER_default[member];
        if (orderHash == null)
            return dflt;

        byte rval;

        String memberkey = member2key(member);
        if (orderHash.containsKey(memberkey)) {
            rval = (byte) orderHash.getInt(memberkey);
        } else {
            // A missing member entry becomes -1, so the check below picks the default.
            rval = -1;
        }

        // negative stored values fall back to the default order
        return (rval >= 0) ? rval : dflt;
    }

    public void setMemberOrder(int member, byte orderint) {
        String key = setting2key(MEMBER_ORDER);
        // Writes go into the nested structure under the "member.order" key, where getMemberOrder
        // looks for them.
        HashStructure orderHash = hash.getOrCreateHashStructure(key);

        String memberkey = member2key(member);

        orderHash.putInt(memberkey, orderint);
    }

    public void reloadAll(Object[] values) {

        // values needs at least PREFERENCES_max entries, indexed like the setting numbers. Boolean
        // entries go to setBoolean, Integer entries go to setInt, and anything else, such as
        // MEMBER_ORDER's null, is skipped.
        for (int i = PREFERENCES_base; i < PREFERENCES_max; ++i) {
            Object v = values[i - PREFERENCES_base];
            if (v instanceof Boolean) {
                setBoolean(i, (Boolean) v);
            } else if (v instanceof Integer) {
                setInt(i, (Integer) v);
            }
        }
    }

    private static String setting2key(int setting) {
        // Valid settings are 0..48, since PREFERENCES_max is 49. Any other number throws
        // IllegalStateException with a localized message followed by the number.
        if (setting < PREFERENCES_base || setting >= PREFERENCES_max) {
            throw new IllegalStateException(
                SQLFormatterArb.getString("SQLSourcePreferences_INVALID_SETTING")
                    + setting);
        }

        return PREFERENCES_keys[setting - PREFERENCES_base];
    }

    private static String member2key(int member) {
        // Valid members are 0..10, below MEMBER_max.
        if (member < 0 || member >= MemberOrder.MEMBER_max) {
            throw new IllegalStateException(SQLFormatterArb.getString("SQLSourcePreferences_INVALID_NUMBER") //$NON-NLS-1$
                + member);
        }

        return MemberOrder.MEMBER_keys[member];
    }

}
