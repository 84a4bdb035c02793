/*
 * Wraps the bindings section of a page definition and finds its AttributeValues, list,
 * MethodAction and tree children. A matched child is wrapped in its typed definition class, and a
 * miss returns null. The constructor passes the parent an empty attribute name array and a child
 * name array holding AttributeValues and MethodAction.
 */
package oracle.adfmf.metadata.page;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adfmf.metadata.TreeBindingDefinition;
import oracle.adfmf.util.XmlAnyDefinition;

public class BindingsDefinition extends XmlAnyDefinition
{
  private static final String[] ATTRIBUTE_NAMES = new String[]{};
  
  private static final String[] CHILDREN_NAMES = new String[]{"AttributeValues", "MethodAction"};
  
  public BindingsDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV, ATTRIBUTE_NAMES, CHILDREN_NAMES); 
  }

  public BindingsDefinition()
  {
  }

  public List getAttributeValuesDefinitions()
  {
    return getChildDefinitions("AttributeValues");
  }

  /**
   * Both id and IterBinding go into keyData for the map form of getChildDefinition, so the lookup
   * is keyed on the pair and not on id alone.
   */
  public AttributeValuesDefinition getAttributeValuesDefinition(String iterBinding, String id)
  {
    Map keyData = new HashMap();
    keyData.put("id", id);
    keyData.put("IterBinding", iterBinding);
    XmlAnyDefinition attrValuesDV = getChildDefinition("AttributeValues", keyData);

    return attrValuesDV == null ? null : new AttributeValuesDefinition(attrValuesDV);
  }

  public List getListDefinitions()
  {
    return getChildDefinitions("list");
  }

  public List getMethodActionDefinitions()
  {
    return getChildDefinitions("MethodAction");
  }

  public MethodActionDefinition getMethodActionDefinition(String id)
  {
    // MethodAction children are matched on their id attribute, and the hit is wrapped as a
    // MethodActionDefinition.
    XmlAnyDefinition methodActionDV = getChildDefinition("MethodAction", "id", id);

    return methodActionDV == null ? null : new MethodActionDefinition(methodActionDV);
  }

  public List getTreeDefinitions()
  {
    return getChildDefinitions("tree");
  }

  /**
   * Uses the map form of getChildDefinition with id as its only key, and wraps a hit as a
   * TreeBindingDefinition.
   */
  public TreeBindingDefinition getTreeDefinition(String id)
  {
    Map keyData = new HashMap();
    keyData.put("id", id);
    XmlAnyDefinition treeDV = getChildDefinition("tree", keyData);

    return treeDV == null ? null : new TreeBindingDefinition(treeDV);
  }
}
