package oracle.adfmf.metadata.page;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * An Accessors element: a list of Item elements whose Value names an accessor. A null
 * definition gives an empty list.
 */
public class AccessorsDefinition extends XmlAnyDefinition
{
  public AccessorsDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  /**
   * The Value strings of the Item children, in document order.
   */
  public List getItemDefinitions()
  {
    return AttrNamesDefinition.getItemValues(this);
  }
}
