/*
 * Base type for entries shown in the gallery. Subclasses supply invoke and isAvailable, while the
 * labels, tooltip and icon are stored here. Those values are set only through package-private
 * final setters, so only classes in this package can fill them, and any value never set stays
 * null.
 */
package oracle.dbtools.raptor.gallery;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.model.Displayable;

public abstract class GalleryItem 
  implements Displayable{
      
  private String m_name;
  
  private String m_longLabel;
  
  private String m_tooltip;
  
  private Icon m_icon;
  
  public abstract boolean invoke(Context context);
  
  public abstract boolean isAvailable(Context context);
  
  public final String getShortLabel() {
    return this.m_name;
  }
  
  final void setShortLabel(String name) {
    this.m_name = name;
  }
  
  public final String getLongLabel() {
    return this.m_longLabel;
  }
  
  final void setLongLabel(String longLabel) {
    this.m_longLabel = longLabel;
  }
  
  public final String getToolTipText() {
    return this.m_tooltip;
  }
  
  final void setToolTipText(String tooltip) {
    this.m_tooltip = tooltip;
  }
  
  public final Icon getIcon() {
    return this.m_icon;
  }
  
  final void setIcon(Icon icon) {
    this.m_icon = icon;
  }    

  /**
   * This is the same key string that NewObjectItem.isAvailable reads as a boolean from the
   * Context.
   */
  public static final String GALLERY_KEY = "SQLDeveloper.GALLERY";
}
