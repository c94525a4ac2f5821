package oracle.dbtools.db;

public class ResultSetFormatter {
}
