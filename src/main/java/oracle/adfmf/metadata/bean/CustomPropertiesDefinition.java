package oracle.adfmf.metadata.bean;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Metadata class for a CustomProperties definition, the section of a
 * Properties element that holds the custom Property children.
 */
public class CustomPropertiesDefinition extends XmlAnyDefinition {

    private static final String[] attributes = { };

    private static final String[] children = { "Property"
                                                 };

    public CustomPropertiesDefinition(XmlAnyDefinition xmlAnyDefinition) {
        this(xmlAnyDefinition, children);
    }

    protected CustomPropertiesDefinition(XmlAnyDefinition xmlAnyDefinition, String[] children) {
        super(xmlAnyDefinition, attributes, children);
    }

    /**
     * The Property children, returned without being wrapped in PropertyDefinition.
     */
    public List getPropertyDefinitions() {
        return getChildDefinitions("Property");
    }

    /**
     * Matches Property children by their "Name" attribute. Returns null when none matches.
     */
    public PropertyDefinition getPropertyDefinition(String name) {
        XmlAnyDefinition defn =
            getChildDefinition("Property",
                               "Name", name);
        return (defn == null) ? null : new PropertyDefinition(defn);
    }
}
