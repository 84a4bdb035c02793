/*
 * Stand-in for the kSOAP2 library class org.ksoap2.transport.Transport (kSOAP2 is not served).
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Base of the SOAP transports: turns an envelope into request bytes and parses a reply into it.
 */
public abstract class Transport
{
  protected String url;
  public String responseDump;

  public Transport(String url)
  {
    this.url = url;
  }

  /** Sends the envelope's request to the url and parses the reply into the envelope. */
  public abstract void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException;

  /** The envelope written as UTF-8 XML. */
  protected byte[] createRequestData(SoapEnvelope envelope) throws IOException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    XmlSerializer xw = new KXmlSerializer();
    xw.setOutput(bos, "UTF-8");
    envelope.write(xw);
    xw.flush();
    return bos.toByteArray();
  }

  /** Parses a reply envelope (body into bodyIn). */
  protected void parseResponse(SoapEnvelope envelope, InputStream is) throws XmlPullParserException, IOException
  {
    XmlPullParser xp = new KXmlParser();
    xp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
    xp.setInput(is, null);
    envelope.parse(xp);
  }
}
