package oracle.adfmf.metadata.bean;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Metadata class for a Properties definition. It holds Property children
 * directly (read as in a CustomProperties section) and, optionally, a CustomProperties section.
 */
public class PropertiesDefinition extends CustomPropertiesDefinition {

    private static final String[] children = { "CustomProperties",
                                               "Property"
                                                 };

    public PropertiesDefinition(XmlAnyDefinition xmlAnyDefinition) {
        super(xmlAnyDefinition, children);
    }

    /**
     * Returns null when there is no CustomProperties child.
     */
    public CustomPropertiesDefinition getCustomPropertiesDefinition() {
        XmlAnyDefinition defn = getChildDefinition("CustomProperties");
        return (defn == null) ? null : new CustomPropertiesDefinition(defn);
    }
}
