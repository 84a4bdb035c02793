/*
 * Wraps an AccessorAttribute element. It hands a fixed list of attribute names and no child names
 * to the superclass, exposes string getters, and turns two flags into booleans through
 * Utility.stringToBool.
 */
package oracle.adfmf.metadata.bean;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * ADF Mobile component metadata class for a AccessorAttribute definition.
 */
public class AccessorAttributeDefinition extends XmlAnyDefinition {

    /**
     * The attribute names passed to the superclass constructor for this element.
     */
    private static final String[] attributes = { "id", 
                                                 "BeanClass",
                                                 "isCollection",
                                                 "isJavaBased",
                                                 "Package",
                                                 };
    
    /**
     * Empty: no child element names are declared for AccessorAttribute.
     */
    private static final String[] children = { };


    public AccessorAttributeDefinition(XmlAnyDefinition xmlAnyDefinition) {
        super(xmlAnyDefinition, attributes, children);
    }

    public String getId() {
        return (String)getAttributeValue("id");
    }

    public String getPackage() {
        return (String)getAttributeValue("Package");
    }    

    public String getBeanClass() {
        return (String)getAttributeValue("BeanClass");
    }

    /**
     * The string attribute is converted by Utility.stringToBool rather than by the superclass
     * boolean reader.
     */
    public boolean isJavaBased() {
        return Utility.stringToBool((String)getAttributeValue("isJavaBased"));
    }
    
    public boolean isCollection() {
        return Utility.stringToBool((String)getAttributeValue("isCollection"));
    }
}
