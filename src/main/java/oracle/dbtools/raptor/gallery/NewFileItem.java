/*
 * Gallery entry that passes invocation and availability on to a NewSqlFile and shows that object's
 * label, tooltip and icon.
 */
package oracle.dbtools.raptor.gallery;

import oracle.dbtools.raptor.dialogs.file.NewSqlFile;
import oracle.ide.Context;

public final class NewFileItem extends GalleryItem {
    private NewSqlFile m_delegate = new NewSqlFile();
    
    NewFileItem() {
        // The field initializer has already run, so the delegate exists here. These values are
        // copied once and are not refreshed later.
        setShortLabel(this.m_delegate.getShortLabel());
        setToolTipText(this.m_delegate.getToolTipText());
        setIcon(this.m_delegate.getIcon());
    }
    @Override
    public boolean invoke(Context context){
      return this.m_delegate.invoke(context);
    }
    @Override
    public boolean isAvailable(Context context){
      return this.m_delegate.isAvailable(context);
    }
}
