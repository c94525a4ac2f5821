package oracle.dbtools.raptor.nls;

public class DefaultNLSProvider extends NLSProvider {
}
