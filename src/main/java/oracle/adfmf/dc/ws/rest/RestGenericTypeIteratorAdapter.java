/*
 * Lets REST results be iterated through the generic-type iterator machinery, overriding only the
 * attribute type lookup, which ignores the attribute name it is given.
 */
package oracle.adfmf.dc.ws.rest;

import oracle.adfmf.bindings.BindingContainer;
import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.GenericTypeIteratorAdapter;
import oracle.adfmf.util.XmlAnyDefinition;

public class RestGenericTypeIteratorAdapter extends GenericTypeIteratorAdapter {
  
    public RestGenericTypeIteratorAdapter(DataControl dataControl, XmlAnyDefinition serviceRef, 
                                      BindingContainer idContainer, GenericType parent) {
      super(dataControl, serviceRef, idContainer, parent);
    }

    public Class getAttributeType(String attrName) {
       // Every attribute is reported as a string.
        return String.class;
    }

    /**
     * Only the type is overridden here; values come from the base implementation as is.
     */
    public Object getAttributeValue(String attrName) {
        return super.getAttributeValue(attrName);
    }
}
