package oracle.adfmf.metadata.page;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * A nodeDefinition of a tree binding: the bean type (DefName) and the names of its attributes and
 * accessors shown by the tree.
 */
public class TreeNodeDefinition extends XmlAnyDefinition
{
  public TreeNodeDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  public TreeNodeDefinition()
  {
  }

  public String getDefName()
  {
    return (String)getAttributeValue("DefName");
  }

  /**
   * The Item Values under AttrNames; empty when there is none.
   */
  public List getAttrNames()
  {
    return new AttrNamesDefinition(getChildDefinition("AttrNames")).getItemDefinitions();
  }

  /**
   * The Item Values under Accessors; empty when there is none.
   */
  public List getAccessors()
  {
    return new AccessorsDefinition(getChildDefinition("Accessors")).getItemDefinitions();
  }
}
