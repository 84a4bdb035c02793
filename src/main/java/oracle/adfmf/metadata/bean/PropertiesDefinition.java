package oracle.adfmf.metadata.bean;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Metadata class for a Properties definition. It holds Property children
 * directly and, optionally, a CustomProperties section.
 */
public class PropertiesDefinition extends XmlAnyDefinition {

    private static final String[] attributes = { };

    private static final String[] children = { "CustomProperties",
                                               "Property"
                                                 };

    public PropertiesDefinition(XmlAnyDefinition xmlAnyDefinition) {
        super(xmlAnyDefinition, attributes, children);
    }

    /**
     * Returns null when there is no CustomProperties child.
     */
    public CustomPropertiesDefinition getCustomPropertiesDefinition() {
        XmlAnyDefinition defn = getChildDefinition("CustomProperties");
        return (defn == null) ? null : new CustomPropertiesDefinition(defn);
    }

    /**
     * The direct Property children, returned without being wrapped in PropertyDefinition.
     */
    public List getPropertyDefinitions() {
        return getChildDefinitions("Property");
    }

    /**
     * Matches the direct Property children by their "Name" attribute. Returns null when none
     * matches.
     */
    public PropertyDefinition getPropertyDefinition(String name) {
        XmlAnyDefinition defn =
            getChildDefinition("Property",
                               "Name", name);
        return (defn == null) ? null : new PropertyDefinition(defn);
    }
}
