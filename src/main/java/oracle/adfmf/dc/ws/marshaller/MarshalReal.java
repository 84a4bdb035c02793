/*
 * Maps the XML Schema float, double and decimal types to Float, Double and BigDecimal.
 * readInstance chooses the Java type from the given type name, and writeInstance writes values
 * back with toString.
 */
package oracle.adfmf.dc.ws.marshaller;

import java.io.IOException;
import java.math.BigDecimal;

import oracle.adfmf.framework.exception.AdfException;

import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalReal implements Marshal {
  public MarshalReal() {
  }

  public Object readInstance(XmlPullParser parser, String namespace,
                             String name, PropertyInfo expected) throws IOException, XmlPullParserException {
    String value;
    value = parser.nextText();

    Object returnValue = null; 
    // Matching is case-insensitive, so "Double" selects the same branch as "double".
    if (name.equalsIgnoreCase("float")) {
      returnValue = Float.valueOf(value);
    } else if (name.equalsIgnoreCase("double")) {
      returnValue = Double.valueOf(value);
    } else if (name.equalsIgnoreCase("decimal")) {
      // BigDecimal keeps the exact digits, so "0.1" stays 0.1 instead of becoming the nearest
      // binary double.
      returnValue = new BigDecimal(value);
    } else {
      // Any other name, including integer types such as int, ends in the ADF-MF-11053 error with
      // "floating point" as the expected kind.
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle",
                             "ADF-MF-11053",
                             new Object[] { "floating point", name });
    }

    return returnValue;
  }

  public void writeInstance(XmlSerializer writer,
                            Object instance)  throws IOException {
    writer.text(instance.toString());
  }

  public void register(SoapSerializationEnvelope envelope) {
    envelope.addMapping(envelope.xsd, "float", Float.class, this);
    envelope.addMapping(envelope.xsd, "double", Double.class, this);
    envelope.addMapping(envelope.xsd, "decimal", BigDecimal.class, this);
  }
}
