package oracle.dbtools.raptor;

import oracle.ideri.util.Product;

/**
 * Facts about how the extension runs.
 */
public class RaptorExtensionConstants {
    /**
     * No instances; the class holds static methods only.
     */
    private RaptorExtensionConstants() {
    }

    /** True when the extension runs as the standalone database tool rather than inside a larger IDE. */
    public static boolean isStandAlone() {
        return Product.isRaptor();
    }
}
