package oracle.dbtools.raptor.navigator.xml;

/**
 * A child row of an object node, described by the node's childType element.
 */
class XmlChildInstance extends AbstractChildInstance {
    /**
     * The childType element becomes this instance's descriptor.
     */
    XmlChildInstance(XmlObjectFactory factory, XmlChildImpl child) {
        super(factory);
        setDescriptor(child);
    }
}
