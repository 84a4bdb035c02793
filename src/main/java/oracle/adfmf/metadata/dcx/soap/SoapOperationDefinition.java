/*
 * Wraps one operation entry of a SOAP port and exposes its Name attribute as text.
 */
package oracle.adfmf.metadata.dcx.soap;

import oracle.adfmf.util.XmlAnyDefinition;

public class SoapOperationDefinition extends XmlAnyDefinition
{
  public SoapOperationDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  public String getName()
  {
    return (String)getAttributeValue("Name");
  }
}
