/*
 * Navigator instance of an object category. It reports its category as the type string of its
 * descriptor.
 */
package oracle.dbtools.raptor.navigator.xml;

import oracle.dbtools.raptor.navigator.model.CategoryInstance;

public class XmlCategoryInstance extends XmlTypeOwnerInstance implements CategoryInstance {
    XmlCategoryInstance(XmlObjectFactory factory, XmlCategoryType impl) {
        super(factory, impl);
    }

    protected String getCategory() {
        return getDescriptor().getType();
    }
}
