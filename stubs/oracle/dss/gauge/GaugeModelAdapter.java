// Stand-in for the maker's charting library (plain Swing): the data model of a gauge (the code only
// declares a field of this type).
package oracle.dss.gauge;

public class GaugeModelAdapter {
}
