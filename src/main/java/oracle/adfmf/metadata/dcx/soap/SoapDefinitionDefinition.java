/*
 * Wraps one SOAP definition entry of a data control source, reading its Name, Provider, wsdl and
 * version attributes and finding its Service children. getSoapProvider creates the class named in
 * Provider on the first call that succeeds and keeps it in the provider field for later calls.
 * Each service lookup wraps the matched child in a new SoapServiceDefinition, or returns null when
 * no child matches.
 */
package oracle.adfmf.metadata.dcx.soap;

import java.util.logging.Level;

import java.util.List;

import oracle.adfinternal.model.adapter.webservice.provider.soap.SOAPProvider;
import oracle.adfmf.metadata.dcx.DefinitionDefinition;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

public class SoapDefinitionDefinition extends DefinitionDefinition
{
  /**
   * Stays null until a load succeeds, so after a failed load the next getSoapProvider call tries
   * again.
   */
  protected SOAPProvider provider = null;

  public SoapDefinitionDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  public String getName()
  {
    return (String)getAttributeValue("Name");
  }

  public String getProvider()
  {
    return (String)getAttributeValue("Provider");
  }

  public SOAPProvider getSoapProvider()
  {
    if (provider == null)
    {
      try
      {
        provider = (SOAPProvider)Utility.loadClass(getProvider()).newInstance();
      }
      catch (Throwable t)
      {
        // Any Throwable is caught here, from loading the class through the cast. It is logged with
        // the Provider value, and the method then returns null.
        if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
        {
          Trace.log(Utility.FrameworkLogger, Level.WARNING, SoapDefinitionDefinition.class, "getSoapProvider",
                    "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40052", new Object[] { getProvider()

      });
    }
  }
}

return provider;
}

public String getWsdl()
{
return (String)getAttributeValue("wsdl");
}

public String getVersion()
{
return (String)getAttributeValue("version");
}

public List getServices()
{
return getChildDefinitions("Service");
}

public SoapServiceDefinition getService(String serviceName)
{
// This matches on the lowercase name attribute of the Service child, while getName reads a
// capitalised Name attribute.
XmlAnyDefinition serviceDefinitionDV = getChildDefinition("Service", "name", serviceName);
return serviceDefinitionDV == null ? null : new SoapServiceDefinition(serviceDefinitionDV);
}

public SoapServiceDefinition getServiceByConnection(String connection)
{
XmlAnyDefinition serviceDefinitionDV = getChildDefinition("Service", "connection", connection);

return serviceDefinitionDV == null ? null : new SoapServiceDefinition(serviceDefinitionDV);
}
}
