/*
 * Converts XML Schema byte values between SOAP text and java.lang.Byte for ksoap2. register maps
 * the xsd byte type to this marshaller, readInstance parses the incoming element text, and
 * writeInstance emits the value's toString form.
 */
package oracle.adfmf.dc.ws.marshaller;

import java.io.IOException;

import oracle.adfmf.framework.exception.AdfException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalByte implements Marshal {
  public MarshalByte() {
  }

  public Object readInstance(XmlPullParser parser, String namespace, String name,
                             PropertyInfo expected) throws IOException,
                                                           XmlPullParserException {
    String value;
    // nextText consumes the element's text content, leaving the parser on the element's closing
    // tag.
    value = parser.nextText();

    Byte returnValue = null;
    if (name.equalsIgnoreCase("byte")) {
      // parseByte rejects text outside -128..127, so "200" throws NumberFormatException rather
      // than wrapping around.
      returnValue = new Byte(Byte.parseByte(value));
    } else {
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle",
                             "ADF-MF-11053",
                             new Object[] { "byte", name });
    }

    return returnValue;
  }

  public void writeInstance(XmlSerializer writer,
                            Object instance)  throws IOException {
    writer.text(instance.toString());
  }

  public void register(SoapSerializationEnvelope envelope) {
    envelope.addMapping(envelope.xsd, "byte", Byte.class, this);
  }
}
