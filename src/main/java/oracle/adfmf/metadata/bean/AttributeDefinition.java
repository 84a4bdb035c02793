/*
 * Wraps an Attribute element of a bean definition. Custom properties are reached in a chain: the
 * Properties child is wrapped in a PropertiesDefinition, and that object supplies the custom
 * properties section. Each step can be absent, and the getters here turn any missing step into an
 * empty list or null.
 */
package oracle.adfmf.metadata.bean;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * ADF Mobile component metadata class for a AttributeDefinition definition.
 */
public class AttributeDefinition extends XmlAnyDefinition {

    private static final String[] attributes = {  "Name", 
                                                  "IsNotNull",
                                                  "Type"
                                                 };

    private static final String[] children = { "Properties"
                                                 };


    public AttributeDefinition(XmlAnyDefinition xmlAnyDefinition) {
        super(xmlAnyDefinition, attributes, children);
    }

    public String getName() {
        return (String)getAttributeValue("Name");
    }

    /**
     * Reads the flag through the superclass boolean reader, not through Utility.stringToBool as
     * the accessor and bean classes do.
     */
    public boolean getIsNotNull() {
        return getAttributeBooleanValue("IsNotNull");
    }


    public String getType() {
        return (String)getAttributeValue("Type");
    }

    /**
     * Gives an empty list when there is no custom properties section, so callers can iterate
     * without a null check.
     */
    public List getPropertyDefinitions() {
        List ret;
        CustomPropertiesDefinition pd = this.getCustomPropertiesDefinition();
        if (pd == null) {
            ret = new ArrayList();
        } else {
            ret = pd.getPropertyDefinitions();
        }
        return ret;
    }

    /**
     * Null in three cases: no Properties child, no custom section, or no property with this name.
     * Callers cannot tell these cases apart.
     */
    public String getCustomPropertyValue(String name) {
        String ret;
        CustomPropertiesDefinition pd = this.getCustomPropertiesDefinition();
        if (pd == null) {
            ret = null;
        } else {
            PropertyDefinition prop = pd.getPropertyDefinition(name);
            ret = (prop == null) ? null : prop.getValue();
        }
        return ret;
    }
    
    /**
     * Builds a new PropertiesDefinition wrapper on each call.
     */
    public CustomPropertiesDefinition getCustomPropertiesDefinition() {
        CustomPropertiesDefinition ret = null;
        XmlAnyDefinition propsDef =
            this.getChildDefinition("Properties");
        if (propsDef == null) {
            ret = null;
        } else {
            PropertiesDefinition props = new PropertiesDefinition(propsDef);
            ret = props.getCustomPropertiesDefinition();
        }
        return ret;
    }

}
