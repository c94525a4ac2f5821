package oracle.dbtools.raptor;

public class ResultsPanel {
}
