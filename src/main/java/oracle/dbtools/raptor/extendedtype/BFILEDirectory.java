/*
 * Holds the owner, name and path of a directory; equality and the hash cover all three fields,
 * while toString shows only the name, so entries that differ only in owner or path compare unequal
 * yet look the same in a list.
 */
package oracle.dbtools.raptor.extendedtype;

/**
 * A directory object of the database (owner, name and server path), as listed by ALL_DIRECTORIES.
 */
public class BFILEDirectory {
    private String _owner;
    private String _name;
    private String _path;

    public BFILEDirectory(String owner, String name, String path) {
        _owner = owner;
        _name = name;
        _path = path;
    }

    public String getOwner() {
        return _owner;
    }

    public String getName() {
        return _name;
    }

    /**
     * Changing the name also changes equals and hashCode, so an entry held in a hash-based
     * collection should not be renamed while it is in there.
     */
    public void setName(String name) {
        _name = name;
    }

    public String getPath() {
        return _path;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BFILEDirectory)) {
            return false;
        }
        BFILEDirectory d = (BFILEDirectory) o;
        return java.util.Objects.equals(_owner, d._owner) && java.util.Objects.equals(_name, d._name)
               && java.util.Objects.equals(_path, d._path);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(_owner, _name, _path);
    }

    @Override
    public String toString() {
        return _name;
    }
}
