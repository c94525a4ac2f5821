// Stand-in for the IDE host: oracle.javatools.db.BinaryObject, a schema object whose content
// is binary (read as a stream).
package oracle.javatools.db;

import java.io.InputStream;

public interface BinaryObject extends SchemaObject {
    InputStream getInputStream() throws DBException;
}
