package oracle.adfmf.metadata.page;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * A parameter element of a page definition's parameters.
 */
public class ParameterDefinition extends XmlAnyDefinition
{
  public ParameterDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }
}
