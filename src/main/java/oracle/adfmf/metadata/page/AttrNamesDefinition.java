package oracle.adfmf.metadata.page;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * An AttrNames element: a list of Item elements whose Value names an attribute. A null
 * definition gives an empty list.
 */
public class AttrNamesDefinition extends XmlAnyDefinition
{
  public AttrNamesDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  /**
   * The Value strings of the Item children, in document order.
   */
  public List getItemDefinitions()
  {
    return getItemValues(this);
  }

  static List getItemValues(XmlAnyDefinition def)
  {
    List values = new ArrayList();
    for (Iterator i = def.getChildDefinitions("Item").iterator(); i.hasNext(); )
    {
      values.add(((XmlAnyDefinition)i.next()).getAttributeValue("Value"));
    }
    return values;
  }
}
