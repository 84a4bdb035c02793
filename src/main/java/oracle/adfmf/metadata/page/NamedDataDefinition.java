package oracle.adfmf.metadata.page;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * A NamedData child of an action: parameter name, type and value (text or EL).
 */
public class NamedDataDefinition extends XmlAnyDefinition
{
  public NamedDataDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  public NamedDataDefinition()
  {
  }

  public String getNDName()
  {
    return (String)getAttributeValue("NDName");
  }

  public String getNDType()
  {
    return (String)getAttributeValue("NDType");
  }

  public String getNDValue()
  {
    return (String)getAttributeValue("NDValue");
  }
}
