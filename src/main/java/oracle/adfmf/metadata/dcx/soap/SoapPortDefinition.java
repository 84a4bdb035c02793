/*
 * Wraps one port entry of a SOAP service, reading its Name attribute and its operation children.
 * getOperation matches an operation's lowercase name attribute and returns null when nothing
 * matches.
 */
package oracle.adfmf.metadata.dcx.soap;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

public class SoapPortDefinition extends XmlAnyDefinition
{
  public SoapPortDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  public String getName()
  {
    return (String)getAttributeValue("Name");
  }

  public SoapOperationDefinition getOperation(String operationName)
  {
    XmlAnyDefinition operationDV = getChildDefinition("operation", "name", operationName);
    return operationDV == null ? null : new SoapOperationDefinition(operationDV);
  }

  public List getOperations()
  {
    return getChildDefinitions("operation");
  }
}
