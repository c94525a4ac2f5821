/*
 * Builds documentation locations for one of two manuals by appending a page and paragraph part to
 * the manual's base location. Each Manual constant has a public and a private base, and both end
 * in the same manual-specific folder held in eSQL or ePLSQL. DocURL pairs a Manual with the page
 * part, and toString yields the public form.
 */
package oracle.dbtools.parser.plsql;

import java.io.Serializable;

public class DocURL implements Serializable {
	private static final long serialVersionUID = 1L;
    static final String eSQL = "e26088/";
    static final String ePLSQL = "e25519/";
    public enum Manual implements Serializable {
        SQL, PLSQL;
        /**
         * The private base is the one HarvestDoc crawls. The default branch cannot be reached
         * while the enum has only these two constants.
         */
        public String getBasePrivateURL() {
            switch(this) {
            case SQL:
                return "http://docs-staging.example/11/112/server.112/" + eSQL;
            case PLSQL:
                return "http://docs-staging.example/11/112/appdev.112/" + ePLSQL;
            default:
                throw new AssertionError("VT:impossible");
            }
        }
        public String getBasePublicURL() {
            switch(this) {
            case SQL:
                return "http://download.oracle.com/docs/cd/E11882_01/server.112/" + eSQL;
            case PLSQL:
                return "http://download.oracle.com/docs/cd/E11882_01/appdev.112/" + ePLSQL;
            default:
                throw new AssertionError("VT:impossible");
            }   
        }
    };
        
    private final String pageParagraph;
    private final Manual man;
    
    public DocURL(Manual man, String pageParagraph) {
        this.pageParagraph = pageParagraph;
        this.man = man;
    }
    
    public String getPublicURL() {
        return man.getBasePublicURL() + pageParagraph;
    }

    public String getPrivateURL() {
        return man.getBasePrivateURL() + pageParagraph;
    }

    public String toString() {
        return getPublicURL();
    }

 }
