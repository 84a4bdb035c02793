/*
 * Stand-in for the kSOAP2 library class org.ksoap2.SoapEnvelope (kSOAP2 is not served).
 * Only the members the project calls; the envelope is written with the kXML2 serializer and
 * read with the kXML2 parser.
 */
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP 1.1 or 1.2 envelope: outgoing header elements and body, incoming body.
 */
public abstract class SoapEnvelope
{
  public static final int VER11 = 110;
  public static final int VER12 = 120;
  public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
  public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
  public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
  public static final String ENC2003 = "http://www.w3.org/2003/05/soap-encoding";
  public static final String XSD = "http://www.w3.org/2001/XMLSchema";
  public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

  public Object bodyIn;
  public Object bodyOut;
  public Element[] headerOut;
  /** Written as the Body's encodingStyle attribute when set (rpc/encoded). */
  public String encodingStyle;
  public int version;
  public String env;
  public String enc;
  public String xsi = XSI;
  public String xsd = XSD;

  public SoapEnvelope(int version)
  {
    this.version = version;
    env = version == VER12 ? ENV2003 : ENV;
    enc = version == VER12 ? ENC2003 : ENC;
  }

  /** Reads Envelope, Header and Body from a namespace-aware parser. */
  public void parse(XmlPullParser parser) throws IOException, XmlPullParserException
  {
    parser.nextTag();
    parser.require(XmlPullParser.START_TAG, env, "Envelope");
    parser.nextTag();
    if (parser.getEventType() == XmlPullParser.START_TAG && env.equals(parser.getNamespace()) &&
        "Header".equals(parser.getName()))
    {
      Element header = new Element();
      header.setNamespace(env);
      header.setName("Header");
      header.parse(parser); // read past; the reply's header entries are not kept
      while (parser.getEventType() != XmlPullParser.START_TAG)
        parser.next();
    }
    parser.require(XmlPullParser.START_TAG, env, "Body");
    parseBody(parser);
  }

  /** Reads the Body content into bodyIn. */
  public abstract void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException;

  /** Writes the whole envelope. */
  public void write(XmlSerializer writer) throws IOException
  {
    writer.setPrefix("i", xsi);
    writer.setPrefix("d", xsd);
    writer.setPrefix("c", enc);
    writer.setPrefix("v", env);
    writer.startTag(env, "Envelope");
    writer.startTag(env, "Header");
    if (headerOut != null)
      for (int i = 0; i < headerOut.length; i++)
        headerOut[i].write(writer);
    writer.endTag(env, "Header");
    writer.startTag(env, "Body");
    if (encodingStyle != null)
      writer.attribute(env, "encodingStyle", encodingStyle);
    writeBody(writer);
    writer.endTag(env, "Body");
    writer.endTag(env, "Envelope");
  }

  /** Writes bodyOut. */
  public abstract void writeBody(XmlSerializer writer) throws IOException;
}
