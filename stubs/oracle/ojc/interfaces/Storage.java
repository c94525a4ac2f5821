// Stand-in for the maker's compiler library: a unit handed to a compiler, with properties by name.
package oracle.ojc.interfaces;

public interface Storage {
    Object getProperty(String name);

    void setProperty(String name, Object value);
}
