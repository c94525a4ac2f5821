/*
 * Stand-in for the IDE host: the bit set of an element's attributes (ElementAttributes).
 */
package oracle.ide.model;

public class Attributes {
    private int bits;

    public boolean isSet(int attribute) {
        return (bits & attribute) == attribute;
    }

    public void set(int attributes) {
        bits |= attributes;
    }

    public void unset(int attributes) {
        bits &= ~attributes;
    }

    public void clear() {
        bits = 0;
    }
}
