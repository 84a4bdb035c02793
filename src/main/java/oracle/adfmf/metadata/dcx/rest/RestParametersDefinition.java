package oracle.adfmf.metadata.dcx.rest;

import java.util.Iterator;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Wraps the Parameters element of a REST Definition: one child per parameter, with name and an
 * optional default value attribute.
 */
public class RestParametersDefinition extends XmlAnyDefinition
{
  public RestParametersDefinition(XmlAnyDefinition xd)
  {
    super(xd);
  }

  /**
   * The value attribute of the parameter with that name, or null.
   */
  public String getDefaultValue(String name)
  {
    for (Iterator i = getChildren().iterator(); i.hasNext(); )
    {
      XmlAnyDefinition parameter = (XmlAnyDefinition)i.next();
      if (name.equals(parameter.getAttributeValue("name")))
        return (String)parameter.getAttributeValue("value");
    }
    return null;
  }
}
