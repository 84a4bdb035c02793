/*
 * Wraps the executables section of a page definition, listing and finding its AccessorIterator,
 * MethodIterator and VariableIterator children. Accessor and method iterators are found by their
 * id attribute and variable iterators by name. Each hit is wrapped in its typed class, and a miss
 * returns null. getIteratorById instead scans the children directly and returns the raw
 * XmlAnyDefinition.
 */
package oracle.adfmf.metadata.page;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

public class ExecutablesDefinition extends XmlAnyDefinition
{
  public ExecutablesDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  public ExecutablesDefinition()
  {
  }


  public List getAccessorIteratorDefinitions()
  {
    return getChildDefinitions("AccessorIterator");
  }

  public AccessorIteratorDefinition getAccessorIteratorDefinition(String id)
  {
    XmlAnyDefinition accessorItrDV = getChildDefinition("AccessorIterator", "id", id);

    return accessorItrDV == null ? null : new AccessorIteratorDefinition(accessorItrDV);
  }

  public List getMethodIteratorDefinitions()
  {
    return getChildDefinitions("MethodIterator");
  }

  /**
   * Looks up a variable iterator by its <code>name</code> attribute.
   * @param name value of <code>name</code> attribute
   * @return the matching definition, or <code>null</code> if there is none
   */
  public VariableIteratorDefinition getVariableIteratorDefinition(String name)
  {
    XmlAnyDefinition variableIteratorDV = getChildDefinition("VariableIterator", "name", name);
    return variableIteratorDV == null ? null : new VariableIteratorDefinition(variableIteratorDV); 
  }


public MethodIteratorDefinition getMethodIteratorDefinition(String id)
{
  XmlAnyDefinition methodItrDV = getChildDefinition("MethodIterator", "id", id);

  return methodItrDV == null ? null : new MethodIteratorDefinition(methodItrDV);
}


public List getVariableIteratorDefinitions() {
  return getChildDefinitions("VariableIterator");
}

/**
 * Walks the inherited children list in order and returns the first child of any kind whose id
 * attribute equals id. A null id matches nothing. Children with no id are passed over, because
 * equals on null is false.
 */
public XmlAnyDefinition getIteratorById(String id)
{
  for(XmlAnyDefinition def:(List<XmlAnyDefinition>)children)
  {
    String defId = (String)def.getAttributeValue("id");
    if (id != null && id.equals(defId))
    {
      return def;
    }
  }
  return null;
}

}
