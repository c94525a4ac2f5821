/*
 * Gives gallery code a typed handle on the extension hook that is registered under the
 * sqldev-gallery-hook element name in the gallery namespace.
 */
package oracle.dbtools.raptor.gallery;

import javax.ide.extension.ElementName;
import javax.ide.extension.ExtensionRegistry;

import oracle.ide.extension.HashStructureHook;

public final class GalleryHook extends HashStructureHook {

     private static final String NS = "http://xmlns.oracle.com/sqldeveloper/sqldev-gallery"; 

     public GalleryHook(){
  
     }

     public static final ElementName ELEMENT_NAME = new ElementName(NS, "sqldev-gallery-hook");

     public static GalleryHook getInstance() {
      // Looks the hook up in the shared extension registry on every call and casts it, caching
      // nothing.
      return ((GalleryHook)(ExtensionRegistry.getExtensionRegistry().getHook(ELEMENT_NAME)));    
     }    
}
