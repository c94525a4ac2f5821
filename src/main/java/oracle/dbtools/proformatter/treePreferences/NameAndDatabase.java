/*
 * Holds a name paired with a database number, which can be parsed from or printed as "DB:Name"
 * text. The string constructor splits the text at the first colon. Equality compares both fields,
 * and hashCode combines them so that equal objects hash alike.
 */
package oracle.dbtools.proformatter.treePreferences;

public class NameAndDatabase {

    private String m_name = "";
    private int database = 0;

    public NameAndDatabase (String name_and_database) {
        // "DB:Name"
        if (name_and_database == null) {
            setName(null);
            setDatabase(0);
        } else {
            // The input must contain a colon with a decimal integer before it, or indexOf returns
            // -1 and substring or parseInt throws. For "3:EMP" this keeps ":EMP", which becomes
            // "EMP".
            String name = name_and_database.substring(name_and_database.indexOf(":"));
            // A bare "3:" leaves only ":", so the name becomes empty.
            if (name.equals(":")) {
                name = "";
            } else {
                name = name.substring(1);
            }
            setName(name);

            String dbstring = name_and_database.substring(0,name_and_database.indexOf(":"));
            setDatabase(Integer.parseInt(dbstring));
        }
    }
    public NameAndDatabase (String name , int database) {
    	  setName(name);
          setDatabase(database);
    }
    
    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        this.m_name = name;
    }

    public int getDatabase() {
        return database;
    }

    public void setDatabase(int database) {
        this.database = database;
    }
    public boolean equals (NameAndDatabase nd) {
        boolean ok = true;
        if ( !(nd.getName().equals(this.getName())) ||
             (nd.getDatabase() != this.getDatabase())) {
             ok = false;    
        }
        return ok;
    }
    @Override
	public boolean equals(Object obj) {
		// If the object is compared with itself then return true
		if (obj == this) {
			return true;
		}

		return (obj instanceof NameAndDatabase) && (equals((NameAndDatabase) obj));
	}

    @Override
    public int hashCode() {
        // Example: name "A" (hash 65) with database 3 gives 31*65+3 = 2018.
        return 31 * (getName() == null ? 0 : getName().hashCode()) + getDatabase();
    }
    
    @Override
    public String toString() {
        // Database 0 prints as empty text. Otherwise output such as "3:EMP" parses back through
        // the string constructor.
        return(getDatabase() ==  0 ? "" :  getDatabase() + ":" + getName());
    }

}
