/*
 * Wraps one service entry of a SOAP definition, exposing its name, namespace and connection
 * attributes and its port children. getPortDefinition finds the port whose name attribute equals
 * the argument and wraps it in a new SoapPortDefinition, or returns null when there is none.
 */
package oracle.adfmf.metadata.dcx.soap;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

public class SoapServiceDefinition extends XmlAnyDefinition
{
  public SoapServiceDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  public String getName()
  {
    return (String)getAttributeValue("name");
  }

  public String getNamespace()
  {
    return (String)getAttributeValue("namespace");
  }

  public String getConnection()
  {
    return (String)getAttributeValue("connection");
  }

  public SoapPortDefinition getPortDefinition(String portName)
  {
    XmlAnyDefinition portDV = getChildDefinition("port", "name", portName);
    return portDV == null ? null : new SoapPortDefinition(portDV);
  }

  public List getPorts()
  {
    return getChildDefinitions("port");
  }
}
