/*
 * Wraps a Property element for XmlAnyDefinition, declared with the attributes Name and Value and
 * no children.
 */
package oracle.adfmf.metadata.bean;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Metadata class for a Property definition (Name, Value).
 */
public class PropertyDefinition extends XmlAnyDefinition {

    private static final String[] attributes = { "Name",
                                                 "Value"
                                                 };

    private static final String[] children = { };

    public PropertyDefinition(XmlAnyDefinition xmlAnyDefinition) {
        super(xmlAnyDefinition, attributes, children);
    }

    /**
     * Only Value has a getter; CustomPropertiesDefinition.getPropertyDefinition reads the Name
     * attribute to pick the matching Property child.
     */
    public String getValue() {
        return (String)getAttributeValue("Value");
    }
}
