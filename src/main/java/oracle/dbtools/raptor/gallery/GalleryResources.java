/*
 * Static front end to one localized resource bundle for the gallery. Every static accessor
 * forwards its key to a single private instance, which is built at class initialization with this
 * class's class loader. Each string constant is a key equal to its own name, so
 * getString("TABLE_NAME") and getString(TABLE_NAME) look up the same entry.
 */
package oracle.dbtools.raptor.gallery;

import java.awt.Image;

import javax.swing.Icon;

import oracle.dbtools.raptor.utils.MessagesBase;

public class GalleryResources extends MessagesBase {
  private static final String BUNDLE_NAME = "oracle.dbtools.raptor.gallery.GalleryResources";

  /**
   * Created once when the class initializes; the private constructor keeps it the only instance.
   */
  private static final GalleryResources INSTANCE = new GalleryResources();
  public static final String TRIGGER_TOOLTIP = "TRIGGER_TOOLTIP";
  public static final String TABLE_TOOLTIP = "TABLE_TOOLTIP";
  public static final String CONNECTION_TOOLTIP = "CONNECTION_TOOLTIP";
  public static final String FILE_TOOLTIP = "FILE_TOOLTIP";
  public static final String FILE_NAME = "FILE_NAME";
  public static final String PROCEDURE_TOOLTIP = "PROCEDURE_TOOLTIP";
  public static final String VIEW_TOOLTIP = "VIEW_TOOLTIP";
  public static final String CONNECTION_NAME = "CONNECTION_NAME";
  public static final String TABLE_NAME = "TABLE_NAME";
  public static final String FUNCTION_TOOLTIP = "FUNCTION_TOOLTIP";
  public static final String VIEW_NAME = "VIEW_NAME";
  public static final String PACKAGE_TOOLTIP = "PACKAGE_TOOLTIP";

  private GalleryResources() {
    // Passes the same bundle name as BUNDLE_NAME, written out as a literal.
    super("oracle.dbtools.raptor.gallery.GalleryResources", 
      GalleryResources.class.getClassLoader());
  }

  /**
   * Alias for getString.
   */
  public static String get(String aString) {
    return getString(aString);
  }
  
  public static String getString(String aString) {
    return INSTANCE.getStringImpl(aString);
  }
  
  public static Image getImage(String aString) {
    return INSTANCE.getImageImpl(aString);
  }
  
  public static String format(String aString, Object... someObject) {
    return INSTANCE.formatImpl(aString, someObject);
  }
  
  public static Icon getIcon(String aString) {
    return INSTANCE.getIconImpl(aString);
  }
  
  public static Integer getInteger(String aString) {
    return INSTANCE.getIntegerImpl(aString);
  }
}
