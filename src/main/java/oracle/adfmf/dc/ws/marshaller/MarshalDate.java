/*
 * Reads and writes XML Schema dateTime and date values as ISO 8601 text through the kobjects
 * IsoDate helper. The same format code is used on both sides, so text that was written is parsed
 * back with the same layout.
 */
package oracle.adfmf.dc.ws.marshaller;

import java.io.IOException;
import java.util.Date;

import org.kobjects.isodate.IsoDate;
import org.ksoap2.serialization.Marshal;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MarshalDate implements Marshal {
  public MarshalDate() {
  }

  public Object readInstance(XmlPullParser parser, String namespace, String name, PropertyInfo expected) throws IOException, XmlPullParserException {
    return IsoDate.stringToDate(parser.nextText(), 3);
  }

  public void writeInstance(XmlSerializer writer, Object instance) throws IOException {
    // The cast also accepts java.sql.Date instances, since that class extends java.util.Date.
    writer.text(IsoDate.dateToString((Date) instance, 3));
  }

  public void register(SoapSerializationEnvelope envelope) {
    envelope.addMapping(envelope.xsd, "dateTime", Date.class, this);
    envelope.addMapping(envelope.xsd, "date", java.sql.Date.class, this);
  }
}
