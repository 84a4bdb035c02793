/*
 * Stand-in for the kSOAP2 library interface org.ksoap2.serialization.Marshal (kSOAP2 is not served).
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads and writes the text of one simple XML Schema type.
 */
public interface Marshal
{
  /** Called with the parser on the START_TAG of the element; returns with it on the END_TAG. */
  public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected)
    throws IOException, XmlPullParserException;

  public void writeInstance(XmlSerializer writer, Object instance) throws IOException;

  public void register(SoapSerializationEnvelope envelope);
}
