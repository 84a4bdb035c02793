package oracle.adfmf.metadata.bean;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Metadata class for a MethodAccessor definition. A BeanClass names the bean
 * definition of a structured return value; without it, Type names the primitive return type.
 */
public class MethodAccessorDefinition extends XmlAnyDefinition {

    private static final String[] attributes = { "id",
                                                 "BeanClass",
                                                 "Type",
                                                 "ReturnNodeName"
                                                 };

    private static final String[] children = { "ParameterInfo"
                                                 };

    public MethodAccessorDefinition(XmlAnyDefinition xmlAnyDefinition) {
        super(xmlAnyDefinition, attributes, children);
    }

    public String getId() {
        return (String)getAttributeValue("id");
    }

    public String getBeanClass() {
        return (String)getAttributeValue("BeanClass");
    }

    public String getType() {
        return (String)getAttributeValue("Type");
    }

    public String getReturnNodeName() {
        return (String)getAttributeValue("ReturnNodeName");
    }

    /**
     * The ParameterInfo children in document order, returned without being wrapped in
     * ParameterInfoDefinition.
     */
    public List getParameterInfoDefinitions() {
        return getChildDefinitions("ParameterInfo");
    }
}
