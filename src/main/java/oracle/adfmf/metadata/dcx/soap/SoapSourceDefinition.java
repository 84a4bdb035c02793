/*
 * Extends the generic data control source with access to its definition children.
 * getDefinitionDefinition picks the child whose name attribute matches and wraps it as a
 * SoapDefinitionDefinition, returning null when it is absent.
 */
package oracle.adfmf.metadata.dcx.soap;

import java.util.List;

import oracle.adfmf.metadata.dcx.SourceDefinition;
import oracle.adfmf.util.XmlAnyDefinition;

public class SoapSourceDefinition extends SourceDefinition
{

  public SoapSourceDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  public List getDefinitionDefinitions()
  {
      return getChildDefinitions("definition");
  }

  public SoapDefinitionDefinition getDefinitionDefinition(String definitionName)
  {
    XmlAnyDefinition definitionDV = getChildDefinition("definition", "name", definitionName);
    return definitionDV == null ? null : new SoapDefinitionDefinition(definitionDV);
  }
}
