package app6;

import oracle.adfinternal.model.adapter.webservice.provider.soap.SOAPProvider;
import oracle.adfinternal.model.adapter.webservice.provider.soap.SoapHeader;

/**
 * Test app code: the Provider of the Calc SOAP definition, adding a Client header with a child.
 */
public class CalcHeaders extends SOAPProvider
{
  public SoapHeader[] getAdditionalSoapHeaders()
  {
    SoapHeader client = new SoapHeader("urn:calc", "Client");
    client.addAttribute(null, "app", "app6");
    client.addChildren(new SoapHeader[] { new SoapHeader("urn:calc", "Version", "2") });
    return new SoapHeader[] { client };
  }
}
