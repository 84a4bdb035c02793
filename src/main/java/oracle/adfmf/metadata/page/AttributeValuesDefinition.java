/*
 * Wraps an attribute-values binding, reading its id and IterBinding attributes and its AttrNames
 * children.
 */
package oracle.adfmf.metadata.page;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

public class AttributeValuesDefinition extends XmlAnyDefinition
{
  public AttributeValuesDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  public AttributeValuesDefinition()
  {
  }

  public String getId()
  {
    return (String)getAttributeValue("id");
  }

  public String getIterBinding()
  {
    return (String)getAttributeValue("IterBinding");
  }

  public List getAttrNamesDefinitions()
  {
    return getChildDefinitions("AttrNames");
  }

  /**
   * Returns the Value attribute of the first Item under the first AttrNames child. Any further
   * AttrNames or Item entries are ignored. The result is null when either list is null or empty.
   */
  public String getAttrNameItemValue()
  {
    // todo: change to support more than 1 AttrNames element and
    // to support mulptiple Item elements under an AttrNames element.
    String attrName = null;
    List attrNames = getAttrNamesDefinitions();
    if (attrNames != null && attrNames.size() > 0)
    {
      List items = ((XmlAnyDefinition)attrNames.get(0)).getChildDefinitions("Item");
      if (items != null && items.size() > 0)
      {
        attrName = (String)(((XmlAnyDefinition)items.get(0)).getAttributeValue("Value"));
      }
    }
    return attrName;
  }
}
