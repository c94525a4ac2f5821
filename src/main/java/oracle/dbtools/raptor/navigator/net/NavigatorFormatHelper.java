/*
 * Binds the default connection/catalog/schema/type/name URL format to the "sqldev.nav" protocol.
 */
package oracle.dbtools.raptor.navigator.net;

class NavigatorFormatHelper extends DefaultFormatHelper {

    NavigatorFormatHelper() {
        super("sqldev.nav");
    }
  
}
