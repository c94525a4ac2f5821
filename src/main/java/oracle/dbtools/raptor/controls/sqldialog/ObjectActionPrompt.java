/*
 * Holds one input prompt of an object action. The prompt is read from a prompt element's label,
 * value and default children and its attributes, with only the label translated. Setters allow
 * changes from code, and toXML writes the prompt back as XML. getPrompts is the only way to create
 * instances from a node.
 */
package oracle.dbtools.raptor.controls.sqldialog;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.raptor.utils.XLIFFHelper;
import oracle.dbtools.raptor.utils.XMLHelper;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectActionPrompt
{
    private String _prompt;
    private String _value;
    private String _reload;
    private String _default;
    private String _type;
    private String _datatype;
    private String _typeAttrib;
    private String _required;
    private String _validator;
    private boolean _readOnly;
    
    /**
     * A node whose name is not "prompt" (case-insensitive) leaves every field null and readOnly
     * false.
     */
    private ObjectActionPrompt(Node node, XLIFFHelper helper){
        
        if(node.getNodeName().equalsIgnoreCase("prompt")){
            
            _prompt = XMLHelper.getNodeValue(node, "label");     
            _value = XMLHelper.getNodeValue(node, "value");
            _default = XMLHelper.getNodeValue(node, "default");
            _type = XMLHelper.getAttributeNode(node,"type");
            _required = XMLHelper.getAttributeNode(node,"required");
            // A missing readonly attribute means false.
            _readOnly = Boolean.parseBoolean(XMLHelper.getAttributeNode(node,"readonly"));
            _validator = XMLHelper.getAttributeNode(node,"validator");
            _reload = XMLHelper.getAttributeNode(node,"reload");
            _datatype = XMLHelper.getAttributeNode(node,"datatype");
            _typeAttrib = XMLHelper.getAttributeNode(node,"type_attrib");
            
            if(helper!=null){
                _prompt = helper.getTranslation(_prompt);
            }
        }
    }
    /**
     * A missing label reads as an empty string, so callers can display it without a null check;
     * getType does the same.
     */
    public String getPrompt()
    {
        return (_prompt==null)?"":_prompt;
    }
    public void setPrompt(String prompt)
    {
        this._prompt = prompt;
    }
    public String getValue()
    {
        return _value;
    }
    public void setValue(String value)
    {
        this._value = value;
    }
    public String getReload()
    {
        return _reload;
    }
    public String getDataType(){
    	return _datatype;
    }
    public String getTypeAttribute(){
    	return _typeAttrib;
    }
    public void setreload(String reload)
    {
        this._reload = reload;
    }
    public String getDefault()
    {
        return _default;
    }
    public void setDefault(String default1)
    {
        this._default = default1;
    }
    public String getType()
    {
        return (_type==null)?"":_type;
    }
    public void setType(String type)
    {
        this._type = type;
    }
    
    public void setValidator(String validator)
    {
        this._validator = validator;
    }
    public String getValidator()
    {
        return _validator;
    }
    
    public void setRequired(String required)
    {
        this._required = required;
    }
    
    public void setDataType(String dataType)
    {
    	this._datatype = dataType;
    }

    public void setTypeAttribute(String typeAttribute)
    {
    	this._typeAttrib = typeAttribute;
    }
    
    /**
     * The raw string is kept so toXML writes it back as given, while this check accepts only a
     * case-insensitive "true".
     */
    public boolean isRequired()
    {
        return (_required!=null && _required.equalsIgnoreCase("true"))?true:false;
    }
    
    public void setReadOnly(boolean readOnly){
        _readOnly = readOnly;
    }
    
    public boolean isReadOnly(){
        return _readOnly;
    }
    
    
    /**
     * Looks only at direct children with the exact name "prompt", in document order. It returns an
     * empty list, not null, when there are none.
     */
    public static List<ObjectActionPrompt> getPrompts(Node node, XLIFFHelper helper){
        List<ObjectActionPrompt> prompts = new ArrayList<ObjectActionPrompt>();
        NodeList children = node.getChildNodes();
        for(int i=0;i<children.getLength();i++) {
            Node promptNode = children.item(i);
            if(promptNode.getNodeName().equals("prompt")){
                prompts.add(new ObjectActionPrompt(promptNode,helper));
            }
        }
        return prompts;
    }
    
    public String toXML(){
        StringBuffer sb = new StringBuffer();
        toXML(sb);
        return sb.toString();
    }
    
    /**
     * Type is always written; through escapeXml a missing type becomes the text null. Default and
     * value go into CDATA unescaped, and readonly, datatype and type_attrib are not written.
     */
    public void toXML(StringBuffer sb){
        sb.append("<prompt type=\"" + escapeXml(this._type)+ "\" ");
        if(_reload!=null)
            sb.append("reload=\"" + escapeXml(this._reload)+ "\" ");
        if(_required!=null)
            sb.append("required=\"" + escapeXml(this._required)+ "\" ");
        if(_validator!=null)
            sb.append("validator=\"" + escapeXml(this._validator)+ "\" ");
        sb.append(">");
        sb.append("\t<label>" + escapeXml(_prompt) +"</label>");
        if(_default!=null)
            sb.append("\t<default><![CDATA[" + _default +"]]></default>");
        if(_value!=null)
            sb.append("\t<value><![CDATA[" + _value +"]]></value>   ");
        sb.append("\t</prompt>");
    }
    
    /**
     * The ampersand is replaced first so the entities added by later replacements are not escaped
     * again; for example, a<b&c becomes a&lt;b&amp;c.
     */
    private static String escapeXml(String s){
        if(s==null)
            return "null";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
    
    /**
     * True whenever a reload attribute is present, whatever its value, "false" included.
     */
    public boolean isReloadable(){
    	return (_reload!=null);
    }
}
