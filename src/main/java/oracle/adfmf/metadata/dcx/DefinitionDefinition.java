package oracle.adfmf.metadata.dcx;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Wraps one Definition (REST) or definition (SOAP) element of a data control Source.
 */
public class DefinitionDefinition extends XmlAnyDefinition
{
  public DefinitionDefinition(XmlAnyDefinition xd)
  {
    super(xd);
  }
}
