package oracle.adfmf.metadata.bean;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Metadata class for a ParameterInfo definition of a MethodAccessor.
 */
public class ParameterInfoDefinition extends XmlAnyDefinition {

    private static final String[] attributes = { "id",
                                                 "Type",
                                                 "namespace"
                                                 };

    private static final String[] children = { };

    public ParameterInfoDefinition(XmlAnyDefinition xmlAnyDefinition) {
        super(xmlAnyDefinition, attributes, children);
    }

    /**
     * The namespace attribute of the parameter, not the namespace of the element itself.
     */
    public String getNamespace() {
        return (String)getAttributeValue("namespace");
    }

    public String getId() {
        return (String)getAttributeValue("id");
    }

    public String getType() {
        return (String)getAttributeValue("Type");
    }
}
