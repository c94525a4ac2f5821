/*
 * Stand-in for the IDE host: the identity of the running product. This host is the standalone database
 * tool, not the full IDE.
 */
package oracle.ideri.util;

public final class Product {
    public static final String PRODUCT_ID = "dbtools";

    private Product() {
    }

    /** The id naming the product's system (settings) directory. */
    public static String getProductID() {
        return PRODUCT_ID;
    }

    /** Whether the running product is the standalone database tool. */
    public static boolean isRaptor() {
        return true;
    }
}
