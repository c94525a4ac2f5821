package oracle.dbtools.raptor;

public class LazyIcon {
}
