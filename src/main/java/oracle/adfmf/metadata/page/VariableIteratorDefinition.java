package oracle.adfmf.metadata.page;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Variable iterator definition: the page variables, each a <code>variable</code> child with
 * Name, Type and DefaultValue.
 */
public class VariableIteratorDefinition extends BeanBindingIteratorBaseDefinition
{
  public VariableIteratorDefinition()
  {
    super();
  }

  public VariableIteratorDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  public List getVariableDefinitions()
  {
    return getChildDefinitions("variable");
  }
}
