/*
 * InfoPanel subclass returning a query and pivot flag from static fields, initially null and
 * false.
 */
package oracle.dbtools.raptor.plsql;

public class CustomInfoPanel5 extends InfoPanel {

    static String query = null;
    
    static boolean isPivoted = false;
	
	public CustomInfoPanel5() {
		
	}

	public String query() {
        return query;    
	}

	public boolean isPivoted(){
		return isPivoted;
	}
}
