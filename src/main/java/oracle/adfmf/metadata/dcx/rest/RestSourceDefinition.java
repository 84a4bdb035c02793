package oracle.adfmf.metadata.dcx.rest;

import java.util.List;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.metadata.dcx.SourceDefinition;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * This class handles both REST sources whose method definitions (the DefinitionDefinitions) are nested in a
 * Definitions child element and REST sources whose single definition sits directly on the source.
 */
public class RestSourceDefinition extends SourceDefinition
{
  public RestSourceDefinition(final XmlAnyDefinition xd)
  {
    super(xd);
  }

  /**
   * Returns the Definitions child when present, otherwise this source. Both layouts are then
   * searched the same way.
   */
  private XmlAnyDefinition getParentDefinitionBase()
  {
    XmlAnyDefinition baseDef = this.getChildDefinition("Definitions");
    if (baseDef != null)
      return baseDef;
    return this;
  }

  public List getDefinitionDefinitions()
  {
    return getParentDefinitionBase().getChildDefinitions("Definition");
  }

  public RestDefinitionDefinition getDefinitionDefinition(String id)
  {
    XmlAnyDefinition baseDef = getParentDefinitionBase();
    // An empty id is rejected before either layout is examined.
    if (Utility.isEmpty(id))
    {
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11067", null);
    }
    if (baseDef == this)
    {
      //No children, must be the default case.  Verify the id and make it work.
      if (!"loadData".equalsIgnoreCase(id))
      {
        throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11068", new Object[] { "loadData", id });
      }
      // Only loadData, in any case, is accepted here. The child's own id attribute is not
      // compared.
      baseDef = this.getChildDefinition("Definition");
    }
    else
      baseDef = baseDef.getChildDefinition("Definition", "id", id);
    // Returns null when no matching Definition child exists.
    if (baseDef != null)
      return new RestDefinitionDefinition(baseDef);
    return null;
  }
}
