/*
 * Wraps a JavaBean element. Attribute, AccessorAttribute and MethodAccessor children are found by
 * matching one attribute value and wrapped in their typed definition classes, with null returned
 * when nothing matches. Unlike AttributeDefinition, the bean reads properties from its Properties
 * child directly, not from a custom section.
 */
package oracle.adfmf.metadata.bean;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * ADF Mobile component metadata class for a JavaBean definition.
 */
public class JavaBeanDefinition extends XmlAnyDefinition {

    /**
     * The attribute names passed to the superclass constructor.
     */
    private static final String[] attributes = { "id", 
                                                 "BeanClass",
                                                 "isJavaBased",
                                                 "Package",
                                                 "version",
                                                 "xmlns"
                                                 };

    /**
     * The child element names passed to the superclass constructor; these are the element kinds
     * the lookups below search.
     */
    private static final String[] children = { "Attribute",
                                               "AccessorAttribute",
                                               "MethodAccessor",
                                               "Properties"
                                                 };

    public JavaBeanDefinition(XmlAnyDefinition xmlAnyDefinition) {
        super(xmlAnyDefinition, attributes, children);
    }

    public String getId() {
        return (String)getAttributeValue("id");
    }
    
    public String getPackage() {
        return (String)getAttributeValue("Package");
    }
    
    public boolean getIsJavaBased() {
        return Utility.stringToBool((String)getAttributeValue("isJavaBased"));
    }

    public String getBeanClass() {
        return (String)getAttributeValue("BeanClass");
    }

    public String getXmlns() {
        return (String)getAttributeValue("xmlns");
    }

    public String getVersion() {
        return (String)getAttributeValue("version");
    }

    /**
     * Matches an Attribute child on its Name attribute and returns null when none matches.
     */
    public AttributeDefinition getAttributeDefinition(String name) {
        XmlAnyDefinition defn =
            getChildDefinition("Attribute",
                               "Name", name);
        return (defn == null) ? null : new AttributeDefinition(defn);
    }

    /**
     * Returns the Attribute children as they are; unlike getAttributeDefinition, it does not wrap
     * them here.
     */
    public List getAttributeDefinitions() {
        return getChildDefinitions("Attribute");
    }
    
    /**
     * Matches on the id attribute.
     */
    public AccessorAttributeDefinition getAccessorAttributeDefinition(String id) {
        XmlAnyDefinition defn =
            getChildDefinition("AccessorAttribute",
                               "id", id);
        return (defn == null) ? null : new AccessorAttributeDefinition(defn);
    }

    /**
     * Same element kind as the lookup above, but matched on the SourceName attribute.
     */
    public AccessorAttributeDefinition getAccessorAttributeDefinitionBySourceName(String sourceName) { 
        XmlAnyDefinition defn =
            getChildDefinition("AccessorAttribute",
                               "SourceName", sourceName);
        return (defn == null) ? null : new AccessorAttributeDefinition(defn);
    }

    public List getAccessorAttributeDefinitions() {
        return getChildDefinitions("AccessorAttribute");
    }
    
    /**
     * Gives an empty list when there is no Properties child, so callers can iterate without a null
     * check.
     */
    public List getPropertyDefinitions() {
        List ret;
        XmlAnyDefinition propsDef =
            this.getChildDefinition("Properties");
        if (propsDef == null) {
            ret = new ArrayList();
        } else {
            PropertiesDefinition props = new PropertiesDefinition(propsDef);
            ret = props.getPropertyDefinitions();
        }
        return ret;
    }

    /**
     * Null both when there is no Properties child and when no property has this name.
     */
    public String getPropertyValue(String name) {
        String ret;
        XmlAnyDefinition propsDef =
            this.getChildDefinition("Properties");
        if (propsDef == null) {
            ret = null;
        } else {
            PropertiesDefinition props = new PropertiesDefinition(propsDef);
            PropertyDefinition prop = props.getPropertyDefinition(name);
            ret = (prop == null) ? null : prop.getValue();
        }
        return ret;
    }

    /**
     * Matches a MethodAccessor child on id and wraps it in a MethodAccessorDefinition, or returns
     * null.
     */
    public MethodAccessorDefinition getMethodAccessorDefinition(String id) {
        XmlAnyDefinition defn =
            getChildDefinition("MethodAccessor",
                               "id", id);
        return (defn == null) ? null : new MethodAccessorDefinition(defn);
    }
}
