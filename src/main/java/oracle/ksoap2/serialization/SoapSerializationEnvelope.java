package oracle.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Serialization envelope that also names the HTTP content type of its SOAP version.
 */
public class SoapSerializationEnvelope extends org.ksoap2.serialization.SoapSerializationEnvelope
{
  public SoapSerializationEnvelope(int version)
  {
    super(version);
  }

  /**
   * SOAP 1.2 is sent as application/soap+xml, SOAP 1.1 as text/xml.
   */
  public String getContentType()
  {
    return version == SoapEnvelope.VER12 ? "application/soap+xml;charset=utf-8" : "text/xml;charset=utf-8";
  }
}
