/*
 * Holds one code template's id and text as a mutable pair.
 */
package oracle.dbtools.raptor.config;

public class CodeTemplateRow {
    private String m_id;
    private String m_template;
    
    public CodeTemplateRow() { }

    public CodeTemplateRow(String id, String template) {
        m_id = id;
        m_template = template;
    }
    
    public String getTemplate() {
        return m_template;
    }
    
    /**
     * Despite its name, this sets the template text, not the id.
     */
    public void setName(String template) {
        m_template = template;
    }
    
    public String getId() {
        return m_id;
    }
    
    public void setId(String id) {
        m_id = id;
    }

}
