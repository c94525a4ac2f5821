/*
 * Maps navigator URLs to IDE node classes and gives each database node its model instance.
 * recognize gets the object factory for the URL's connection, which exists only while that
 * connection is open. It then takes the node class declared by the descriptor of the URL's base
 * type, falling back to ObjectNode. create builds the node through the base Recognizer and then,
 * for DatabaseNode results, asks the same factory for an instance of the base type.
 */
package oracle.dbtools.raptor.navigator.net;

import java.net.URL;

import oracle.dbtools.raptor.navigator.ObjectFactory;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.dbtools.raptor.navigator.impl.ObjectNode;
import oracle.dbtools.raptor.utils.Connections;
import oracle.ide.model.Node;
import oracle.ide.model.Recognizer;

/**
 * This class will get nodes of type {@link oracle.dbtools.raptor.navigator.impl.ObjectNode
 * ObjectNode} by default, unless the object descriptor of the node's type supplies a node
 * implementation class.
 * <P>
 * Also supplies the node instance to database nodes when created.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class DBRecognizer extends Recognizer {

  public Class<? extends Node> recognize(URL url) {
    // Null is returned for URLs with no registered protocol, or whose connection is not open.
    Class nodeClass = null;

    if (DBURLFormatHelper.isDBURL(url)) {
      try {
        ObjectFactory factory = getFactory(url);
        if (factory != null) {
          String baseType = DBURLFormatHelper.getBaseType(url);

          String name = DBURLFormatHelper.getName(url);
          if (baseType != null && name != null) {
            // The descriptor is consulted only when both the base type and the name are present; a
            // class that is not a Node subtype is ignored.
            Class implClass = factory.getObjectDescriptor(baseType).getImplementationClass();
            if (Node.class.isAssignableFrom(implClass)) {
              nodeClass = implClass.asSubclass(Node.class);
            }
          }

          // This fallback runs only when a factory was found; an exception earlier in the try,
          // such as a missing descriptor, skips it and leaves null.
          if (nodeClass == null) {
            nodeClass = ObjectNode.class;
          }
        }
      } catch (Exception e) {
        // IGNORE
      }
    }

    return nodeClass;
  }
  
  @Override
  public Node create(URL url, Class nodeClass) throws IllegalAccessException, InstantiationException {
    Node node = super.create(url, nodeClass);
    
    if (node instanceof DatabaseNode) {
      DatabaseNode dbNode = (DatabaseNode)node;
      ObjectFactory factory = getFactory(url);
      // This needs getFactory to return a factory, which it does only for a registered URL whose
      // connection is open.
      dbNode.setNodeInstance(factory.createNodeInstance(DBURLFormatHelper.getBaseType(url)));
    }
    
    return node;
  }

  private ObjectFactory getFactory(URL url) {
    // Null for non-DB URLs, for closed connections, and for any exception raised while looking up
    // the connection.
    ObjectFactory factory = null;
    if (DBURLFormatHelper.isDBURL(url)) {
      try {
        String connectionName = DBURLFormatHelper.getConnectionName(url);
        Connections connections = Connections.getInstance();
        if (connections.isConnectionOpen(connectionName)) {
          factory =
              ObjectFactory.getFactory(connectionName,
                                    connections.getConnection(connectionName));
        }
      } catch (Exception e) {
        // IGNORE
      }

    }

    return factory;
  }
}
