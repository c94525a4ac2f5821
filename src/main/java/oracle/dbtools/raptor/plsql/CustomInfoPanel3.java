/*
 * InfoPanel subclass returning a query and pivot flag from static fields, initially null and
 * false.
 */
package oracle.dbtools.raptor.plsql;

public class CustomInfoPanel3 extends InfoPanel {

    static String query = null;
    
    static boolean isPivoted = false;
	
	public CustomInfoPanel3() {
		
	}

	public String query() {
        return query;    
	}

	public boolean isPivoted(){
		return isPivoted;
	}
}
