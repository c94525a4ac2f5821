package oracle.dbtools.raptor.utils;

public abstract class RaptorHashStructureAdapter {
}
