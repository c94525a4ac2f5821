/*
 * Turns numeric column metadata into column definition text and numeric values into SQL literal
 * text. formatData builds a NumberFormat for the inherited _l locale, or the default locale if
 * that is null, and parses each value's string form with it. Text that does not parse becomes a
 * quoted string literal. Null or empty values become NULL.
 */
package oracle.dbtools.raptor.data.writers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;

import oracle.dbtools.raptor.data.core.Column;

/**
 * Format a number column.
 */
public class NumberFormattor extends BaseFormattor {

	public NumberFormattor() {

	}

	public String formatColumn(Column column) {
		String strRet = null;
		strRet = this.addDoubleQuote(column.getName()) + " " + column.getType();
		// Precision 10 with scale 2 appends "(10, 2)". Precision 10 with scale 0 appends "(10)".
		// Precision 0 appends nothing.
		if (column.getName() != null && this.isPrecisionAllowed() && column.getPrecision() > 0) {

			if (column.getScale() > 0) {

				strRet += "(" + column.getPrecision() + ", " + column.getScale() + ")";

			} else {

				strRet += "(" + column.getPrecision() + ")";

			}
		}

		if (column.getDefault() != null && column.getDefault().trim().length() > 0) {

			strRet += " DEFAULT " + column.getDefault();

		}

		if (!column.isNullable()) strRet += " NOT NULL";

		return strRet;
	}

	public String formatData(Object obj, Column column) {
		String strRet = "NULL";
		String strNum = null;
		NumberFormat numFmtr = null;

		if (_l != null)
			numFmtr = NumberFormat.getInstance(_l);
		else
			numFmtr = NumberFormat.getInstance();
		// With BigDecimal parsing, decimal values keep their exact digits instead of passing
		// through a double.
		if (numFmtr instanceof DecimalFormat) {
			((DecimalFormat) numFmtr).setParseBigDecimal(true);
		}

		if (obj != null) {
			// if non null column have precision,scale or none of those
			// or forcescale then acquire as decimal.
			 try {
				// Parsed as decimal when both precision and scale are set, when neither is set, or
				// when scale is forced; otherwise parsed as long, which drops any fraction.
				if ((column.getPrecision() > 0 && column.getScale() > 0) || (column.getPrecision() == 0 && column.getScale() == 0) || this.isScaleImported()) {

					// with decimal char
					Number num = numFmtr.parse(obj.toString());
					// In an English locale, "1,234.50" parses to BigDecimal 1234.50 and is written
					// as "1234.50", without grouping or exponent.
					strNum = (num instanceof BigDecimal) ? ((BigDecimal) num).toPlainString() : num.doubleValue() + "";

				} else {

					// A fraction is dropped here, not rounded: "12.7" becomes "12".
					strNum = numFmtr.parse(obj.toString()).longValue() + "";

				}
			} catch (ParseException e) {
				// Quotes are doubled, so O'Brien becomes 'O''Brien'. An empty string fails to
				// parse, is returned unchanged, and becomes NULL below.
				strNum = toStringLiteral(obj.toString());
			}

			strRet = strNum;
		}

		if (strRet.length()==0){
			return "NULL";
		}
		else {
			return strRet;
		}
		
	}
	private static String toStringLiteral(String value) {
		if (value.length() == 0) {
			return value;
		}
		return "'" + value.replace("'", "''") + "'";
	}

	public Object formatDataForJava(Object obj, Column column) throws Exception {
		
		if(obj != null){
			return obj.toString();
		} else{
		
			return "NULL";

		}
		
	}
	/**
	 * Names that are not listed, including null-free unknown types, map to NUMERIC, the same code
	 * as NUMBER.
	 */
	public int getSqlType(String typeName){
		
		if(typeName.equals("NUMBER")){
			
			return java.sql.Types.NUMERIC;
		} else if(typeName.equals("INTEGER")){
			
			return java.sql.Types.INTEGER;
		} else if(typeName.equals("LONG")){
			
			return java.sql.Types.DOUBLE;
		}else if(typeName.equals("FLOAT")){
			
			return java.sql.Types.FLOAT;
		}else {
			
			return java.sql.Types.NUMERIC;
		}
		
		
		
	}
}
