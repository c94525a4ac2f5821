package oracle.dbtools.raptor;

public class RaptorExtensionConstants {
}
