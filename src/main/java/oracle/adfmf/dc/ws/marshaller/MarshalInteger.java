/*
 * Maps the XML Schema int, short, long and integer types to Integer, Short, Long and BigInteger.
 * readInstance picks the Java type from the type name it is given, and writeInstance writes each
 * value's decimal toString form.
 */
package oracle.adfmf.dc.ws.marshaller;

import java.io.IOException;
import java.math.BigInteger;

import oracle.adfmf.framework.exception.AdfException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalInteger implements Marshal {
  public MarshalInteger() {}
  
  public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected) throws IOException, XmlPullParserException {
    String value;
    value = parser.nextText();
    
    Object returnValue = null;
    // Names are matched case-insensitively, and any name not registered below raises the
    // ADF-MF-11053 error.
    if (name.equalsIgnoreCase("int")) 
    {
        returnValue = Integer.valueOf(value);
    } 
    else if (name.equalsIgnoreCase("integer")) 
    {
        // xsd integer is unbounded, so BigInteger keeps values such as "99999999999999999999" that
        // would overflow long.
        returnValue = new BigInteger(value);
    } 
    else if (name.equalsIgnoreCase("short")) 
    {
        // Out-of-range text fails: "70000" under short throws NumberFormatException.
        returnValue = new Short(Short.parseShort(value, 10));
    } 
    else if (name.equalsIgnoreCase("long")) 
    {
        returnValue = new Long(Long.parseLong(value, 10));
    } 
    else 
    {
        throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11053", new Object[] { "integer", name });
    }
    return returnValue;
  }

  public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
    writer.text(instance.toString());
  }

  public void register(SoapSerializationEnvelope envelope) {
    envelope.addMapping(envelope.xsd, "int", Integer.class, this);
    envelope.addMapping(envelope.xsd, "short", Short.class, this);
    envelope.addMapping(envelope.xsd, "long", Long.class, this);
    envelope.addMapping(envelope.xsd, "integer", BigInteger.class, this);
  }
}
