/*
 * Turns a cell string of the form SQLDEV:GAUGE:min:max:threshold1:threshold2:value into a gauge
 * component, and returns null for anything else so other renderers can take the cell. The five
 * numbers are parsed in that order and loaded into the gauge as a one-column grid, and the
 * threshold colour is then picked from the metric value. One Gauge is created lazily and
 * reconfigured on every call, so each returned component is the same object.
 */
package oracle.dbtools.raptor.controls.cellrenderers;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.StringTokenizer;

import javax.swing.JTable;

import oracle.dbtools.raptor.Messages;
import oracle.dss.gauge.Gauge;

public class GaugeTableCellRenderer implements ICellRenderer {

    private static final long serialVersionUID = 1L;
	/**
	 * Fixed colour cutoffs compared against the metric value; the parsed thresholds do not affect
	 * the colour.
	 */
	private Double RED = 90.0;
	private Double YELLOW = 65.0;

	private Gauge _gauge;

	
    @Override
    public Component getComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	
		String val = value.toString();
		if (!val.startsWith("SQLDEV:"))
			return null;
		StringTokenizer st = new StringTokenizer(val,":");
		// StringTokenizer skips empty tokens, so "SQLDEV:GAUGE::1:2:3:4" yields only six tokens
		// and is rejected.
		if (st.countTokens() != 7)
			return null;
		String token = st.nextToken();
		if (!token.equals("SQLDEV"))
			return null;
		token = st.nextToken();
		if (!token.equals("GAUGE"))
			return null;
				

		Double[] metricValue=new Double[1];
		Double[] threshold1=new Double[1];
		Double[] threshold2=new Double[1];
		Double[] minimum=new Double[1];
		Double[] maximum=new Double[1];

		if (_gauge == null) {
			_gauge = new Gauge();
		}
		
		// Parsing follows the default locale's number format; a token that does not start with a
		// number becomes 0.0 instead of failing the cell.
		NumberFormat nf = NumberFormat.getNumberInstance();
		try {
			minimum[0]=nf.parse(st.nextToken()).doubleValue();
		} catch (ParseException e) {
			minimum[0]=0.0;
		}
		
		try {
			maximum[0]=nf.parse(st.nextToken()).doubleValue();
		} catch (ParseException e) {
			maximum[0]=0.0;
		}
		
		try {
			threshold1[0]=nf.parse(st.nextToken()).doubleValue();
		} catch (ParseException e) {
			threshold1[0]=0.0;
		}
		
		try {
			threshold2[0]=nf.parse(st.nextToken()).doubleValue();
		} catch (ParseException e) {
			threshold2[0]=0.0;
		}
		
		try {
			metricValue[0]=nf.parse(st.nextToken()).doubleValue();
		} catch (ParseException e) {
			metricValue[0]=0.0;
		}		
		
		
		Object[] tabData = new Object[1];
		tabData[0] = Messages.getString("GaugeTableCellRenderer.4");
		
		// Row order here must match labelData and fieldData below: metric, minimum, maximum, then
		// the two thresholds.
		Object[][] data = new Object[5][1];
		data[0][0] = metricValue[0];
		data[1][0] = minimum[0];
		data[2][0] = maximum[0];		
		data[3][0] = threshold1[0];		
		data[4][0] = threshold2[0];		
		

		Object[] labelData = new Object[5];
		labelData[0] = Messages.getString("GaugeTableCellRenderer.5");
		labelData[1] = Messages.getString("GaugeTableCellRenderer.6");
		labelData[2] = Messages.getString("GaugeTableCellRenderer.7");
		labelData[3] = Messages.getString("GaugeTableCellRenderer.8");
		labelData[4] = Messages.getString("GaugeTableCellRenderer.9");

		Object[] fieldData = new Object[5];
		fieldData[0] = "DST_METRIC";
		fieldData[1] = "DST_MINIMUM";
		fieldData[2] = "DST_MAXIMUM";
		fieldData[3] = "DST_THRESHOLD";
		fieldData[4] = "DST_THRESHOLD";

		_gauge.setGridData(fieldData, labelData, tabData, data);
		
		_gauge.setToolTipText(Double.toString(metricValue[0]));

		_gauge.getTopLabel().setPosition(0);
		_gauge.getBottomLabel().setPosition(0);
		_gauge.getMetricLabel().setPosition(0);
		_gauge.getTickLabel().setContent(0);
		_gauge.getTickMark().setContent(0);
		_gauge.getIndicator().setBarFillColor(Color.BLACK);

		_gauge.getGaugeBackground().getSFX().setFillType(1);

		_gauge.getCommonGauge().setGaugeSetAlignment(0);

		// The comparisons are strict: a value of 90 is yellow, 70 is yellow and 65 is green.
		if (metricValue[0] > RED) {
			_gauge.getThreshold().setFillColor(2, Color.RED);
		} else if (metricValue[0] > YELLOW) {
			_gauge.getThreshold().setFillColor(2, Color.YELLOW);
		} else {
			_gauge.getThreshold().setFillColor(2, Color.GREEN);
		}
		
		_gauge.setGaugeType(1);
 
		
    	return _gauge;
    }


	@Override
	public String getText(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		return null;
	}

}
