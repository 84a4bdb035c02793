/*
 * Stand-in for the kSOAP2 library class org.ksoap2.SoapFault (kSOAP2 is not served).
 */
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A SOAP Fault read from a reply body (1.1: faultcode/faultstring, 1.2: Code/Reason).
 */
public class SoapFault extends IOException
{
  public String faultcode;
  public String faultstring;

  public SoapFault(String faultcode, String faultstring)
  {
    super(faultstring);
    this.faultcode = faultcode;
    this.faultstring = faultstring;
  }

  public static SoapFault read(XmlPullParser parser, int version) throws IOException, XmlPullParserException
  {
    Element fault = new Element();
    fault.setNamespace(parser.getNamespace());
    fault.setName(parser.getName());
    fault.parse(parser);
    SoapFault f;
    if (version == SoapEnvelope.VER12)
    {
      Element code = child(fault, "Code");
      Element reason = child(fault, "Reason");
      f = new SoapFault(code == null ? null : text(child(code, "Value")),
                        reason == null ? null : text(child(reason, "Text")));
    }
    else
    {
      // Only faultcode and faultstring are kept, whereas kSOAP2 also reads faultactor and detail.
      f = new SoapFault(text(child(fault, "faultcode")), text(child(fault, "faultstring")));
    }
    return f;
  }

  private static Element child(Element e, String name)
  {
    for (int i = 0; e != null && i < e.getChildCount(); i++)
    {
      Element c = e.getElement(i);
      if (c != null && name.equals(c.getName()))
        return c;
    }
    return null;
  }

  private static String text(Element e)
  {
    if (e == null)
      return null;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < e.getChildCount(); i++)
      if (e.isText(i))
        sb.append(e.getText(i));
    return sb.toString().trim();
  }

  /**
   * Gives "faultcode: faultstring", showing "null" for a missing part; kSOAP2's SoapFault returns
   * only faultstring here.
   */
  public String getMessage()
  {
    return faultcode + ": " + faultstring;
  }
}
