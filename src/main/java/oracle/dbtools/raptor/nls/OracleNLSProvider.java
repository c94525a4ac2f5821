package oracle.dbtools.raptor.nls;

public class OracleNLSProvider extends NLSProvider {
}
