package oracle.adfmf.metadata.page;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Accessor iterator binding definition: iterates the accessor named by Binds of the current row
 * of the MasterBinding iterator.
 */
public class AccessorIteratorDefinition extends BeanBindingIteratorBaseDefinition
{
  public AccessorIteratorDefinition()
  {
    super();
  }

  public AccessorIteratorDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }
}
