package oracle.dbtools.raptor.datatypes.blob;

/**
 * The kind of content of a BLOB: whether it is a known type and the file extension an external
 * application opens it by.
 */
public interface IBlobMimeXmlParser {
    public boolean isMimeTypeSupported();

    public String getExtension();
}
