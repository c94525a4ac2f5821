package oracle.dbtools.raptor.utils;

/**
 * Modes representing the case to be used by case insensitive object names in SQL. 
 */
    public enum CaseType {
        UPPER(Messages.getString("CaseType.0")),
        LOWER(Messages.getString("CaseType.1")),
        ORIG(Messages.getString("CaseType.2"));
        
        /**
         * The label comes from Messages once, when the enum is first loaded, and does not follow a
         * later locale change.
         */
        private String m_label;
        
        private CaseType(String string) {
            m_label = string;
        }
        
        /**
         * Returns the message label rather than the constant name, so use name() for persisting
         * values.
         */
        public String toString() {
            return m_label;
        }
    }
