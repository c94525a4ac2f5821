/*
 * Declares an empty public class with no fields or methods.
 */
package oracle.dbtools.raptor.utils;

public class CMHelper {
}
