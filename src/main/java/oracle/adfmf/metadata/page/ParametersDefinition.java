package oracle.adfmf.metadata.page;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * The parameters element of a page definition; its children are parameter elements.
 */
public class ParametersDefinition extends XmlAnyDefinition
{
  public ParametersDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }
}
