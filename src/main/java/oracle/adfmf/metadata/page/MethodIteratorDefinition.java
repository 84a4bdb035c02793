package oracle.adfmf.metadata.page;

import oracle.adfmf.bindings.BindingContainer;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Method iterator binding definition.
 */
public class MethodIteratorDefinition extends BeanBindingIteratorBaseDefinition
{


  /**
   * Constructs a new <code>MethodIteratorDefinition</code> instance.
   */
  public MethodIteratorDefinition()
  {
    super();
  }

  /**
   * Constructs a new <code>MethodIteratorDefinition</code> instance from a given existing instance.
   * @param definitionDV Instance to copy from 
   */
  public MethodIteratorDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  /**
   * Gets the EL expression for the binds attribute.
   * If binds already starts with <code>#{</code> or <code>${</code>, it is returned unchanged.
   * Otherwise it is wrapped in <code>#{}</code> and prefixed with the binding container name.
   * @param bindingContainer the BindingContainer instance
   * @return A binds string for the method iterator @binds attribute     
   */
  public String getBindsExpressionString(BindingContainer bindingContainer)
  {
    // A null binds value from getBinds makes this throw NullPointerException.
    String binds = getBinds();
    if(binds.startsWith("#{") || binds.startsWith("${"))
    {
      return binds;
    }
    else
    {
      // Example: a container named "main" and binds "data.items" give "#{main.data.items}".
      return "#{"+bindingContainer.getName()+"."+binds+"}";
    }
  }
}
