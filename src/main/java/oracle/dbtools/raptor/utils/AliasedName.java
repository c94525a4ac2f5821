package oracle.dbtools.raptor.utils;

/**
 * A name as the source gave it, with an alias that makes it distinct among its siblings (see
 * UniqueArrayList.aliasWithDelim). Without an alias the name is the original.
 */
public class AliasedName {
    protected String _originalName;
    protected String _aliasName;

    public AliasedName(String original) {
        _originalName = original;
    }

    /**
     * Copies both names. A later setAlias on either object leaves the other unchanged.
     */
    public AliasedName(AliasedName other) {
        _originalName = other.getOriginal();
        _aliasName = other.getAlias();
    }

    public String getOriginal() {
        return _originalName;
    }

    public String getAlias() {
        return _aliasName;
    }

    /**
     * Setting null makes getName fall back to the original name.
     */
    public void setAlias(String alias) {
        _aliasName = alias;
    }

    /** The alias if there is one, else the original name. */
    public String getName() {
        return _aliasName != null ? _aliasName : _originalName;
    }

    @Override
    public String toString() {
        return getName();
    }
}
