package oracle.adfmf.metadata;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * ADF Mobile component metadata class for a Item element.
 */
public class ItemDefinition extends XmlAnyDefinition {
    public ItemDefinition(XmlAnyDefinition xmlAnyDefinition) {
        super(xmlAnyDefinition);
    }

    public ItemDefinition() {
        super();
    }

    /**
     * Reads the lowercase "value" attribute, while ListDefinition.getValue reads "Value".
     */
    public String getValue() {
        return (String)getAttributeValue("value");
    }
}
