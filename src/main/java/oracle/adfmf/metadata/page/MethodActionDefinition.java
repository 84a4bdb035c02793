package oracle.adfmf.metadata.page;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * A methodAction binding: an action that invokes MethodName and names its result ReturnName.
 */
public class MethodActionDefinition extends ActionDefinition
{
  public MethodActionDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  public MethodActionDefinition()
  {
  }

  public String getMethodName()
  {
    return (String)getAttributeValue("MethodName");
  }

  public String getReturnName()
  {
    return (String)getAttributeValue("ReturnName");
  }

  /**
   * True when the method is invoked on a local object (IterBinding row or InstanceName EL)
   * rather than on the data control's provider.
   */
  public boolean isLocalObjectReference()
  {
    return Utility.stringToBool((String)getAttributeValue("IsLocalObjectReference"));
  }
}
