/*
 * Stand-in for the kSOAP2 library class org.ksoap2.serialization.SoapSerializationEnvelope
 * (kSOAP2 is not served). Objects are written with the kXML2 serializer and replies read with the
 * kXML2 parser into SoapObject/SoapPrimitive trees.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Hashtable;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * An envelope whose body is an object tree. Type mappings name the XML Schema type of a Java class
 * and may carry a Marshal that reads and writes its text.
 */
public class SoapSerializationEnvelope extends SoapEnvelope
{
  /** When true, no xsi:type attributes are written (literal use). */
  public boolean implicitTypes;

  /** "{ns}name" to Object[] { Class, Marshal }. */
  protected Hashtable qNameToClass = new Hashtable();
  /** Class to Object[] { ns, name, Marshal }. */
  protected Hashtable classToQName = new Hashtable();

  public SoapSerializationEnvelope(int version)
  {
    super(version);
  }

  public void addMapping(String namespace, String name, Class clazz, Marshal marshal)
  {
    qNameToClass.put("{" + namespace + "}" + name, new Object[] { clazz, marshal });
    classToQName.put(clazz, new Object[] { namespace, name, marshal });
  }

  public void addMapping(String namespace, String name, Class clazz)
  {
    addMapping(namespace, name, clazz, null);
  }

  /** Reads the first element of the Body into bodyIn; a Fault is thrown as SoapFault. */
  public void parseBody(XmlPullParser parser) throws IOException, XmlPullParserException
  {
    parser.nextTag();
    if (parser.getEventType() != XmlPullParser.START_TAG)
    {
      bodyIn = null;
      return;
    }
    if (env.equals(parser.getNamespace()) && "Fault".equals(parser.getName()))
      throw SoapFault.read(parser, version);
    bodyIn = read(parser, null);
  }

  /**
   * Reads the element the parser is on and leaves the parser on its END_TAG. xsi:nil gives null;
   * an xsi:type with a Marshal goes through it; other elements with children give a SoapObject,
   * empty ones an empty SoapObject and text-only ones a SoapPrimitive.
   */
  public Object read(XmlPullParser parser, PropertyInfo expected) throws IOException, XmlPullParserException
  {
    String ns = parser.getNamespace();
    String name = parser.getName();
    if ("true".equals(parser.getAttributeValue(xsi, "nil")))
    {
      int depth = parser.getDepth();
      while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth))
        ;
      return null;
    }
    String type = parser.getAttributeValue(xsi, "type");
    if (type != null)
    {
      int cut = type.indexOf(':');
      String typeNs = parser.getNamespace(cut < 0 ? "" : type.substring(0, cut));
      String typeName = type.substring(cut + 1);
      Object[] entry = (Object[])qNameToClass.get("{" + typeNs + "}" + typeName);
      if (entry != null && entry[1] != null)
        return ((Marshal)entry[1]).readInstance(parser, typeNs, typeName, expected);
    }
    SoapObject so = null;
    StringBuffer text = new StringBuffer();
    while (parser.next() != XmlPullParser.END_TAG)
    {
      if (parser.getEventType() == XmlPullParser.START_TAG)
      {
        if (so == null)
          so = new SoapObject(ns, name);
        PropertyInfo p = new PropertyInfo();
        p.name = parser.getName();
        p.namespace = parser.getNamespace();
        Object value = read(parser, p);
        p.type = value == null ? Object.class : value.getClass();
        so.addProperty(p, value);
      }
      else if (parser.getText() != null)
      {
        text.append(parser.getText());
      }
    }
    if (so != null)
      return so;
    if (text.toString().trim().length() == 0)
      return new SoapObject(ns, name);
    return new SoapPrimitive(ns, name, text.toString());
  }

  /** Writes bodyOut, a SoapObject or KvmSerializable, as the single Body element. */
  public void writeBody(XmlSerializer writer) throws IOException
  {
    if (bodyOut == null)
      return;
    String ns = null;
    String name = null;
    if (bodyOut instanceof SoapObject)
    {
      ns = ((SoapObject)bodyOut).getNamespace();
      name = ((SoapObject)bodyOut).getName();
    }
    else
    {
      Object[] qName = (Object[])classToQName.get(bodyOut.getClass());
      ns = (String)qName[0];
      name = (String)qName[1];
    }
    writeElement(writer, ns, name, bodyOut);
  }

  protected void writeElement(XmlSerializer writer, String ns, String name, Object value) throws IOException
  {
    writer.startTag(ns, name);
    if (value == null)
      writer.attribute(xsi, "nil", "true");
    else
      writeValue(writer, value);
    writer.endTag(ns, name);
  }

  /** Writes the content (and, unless implicitTypes, the xsi:type) of the current element. */
  protected void writeValue(XmlSerializer writer, Object value) throws IOException
  {
    Object[] qName = null;
    for (Class c = value.getClass(); qName == null && c != null; c = c.getSuperclass())
      qName = (Object[])classToQName.get(c);
    if (value instanceof KvmSerializable)
    {
      if (!implicitTypes && qName != null && !(value instanceof SoapObject))
        writeType(writer, (String)qName[0], (String)qName[1]);
      KvmSerializable k = (KvmSerializable)value;
      for (int i = 0; i < k.getPropertyCount(); i++)
      {
        PropertyInfo p = new PropertyInfo();
        k.getPropertyInfo(i, null, p);
        writeElement(writer, p.namespace, p.name, k.getProperty(i));
      }
      return;
    }
    if (!implicitTypes)
    {
      if (qName != null)
        writeType(writer, (String)qName[0], (String)qName[1]);
      else
        writeType(writer, xsd, value instanceof Boolean ? "boolean" : "string");
    }
    if (qName != null && qName[2] != null)
      ((Marshal)qName[2]).writeInstance(writer, value);
    else
      writer.text(value.toString());
  }

  private void writeType(XmlSerializer writer, String ns, String name) throws IOException
  {
    writer.attribute(xsi, "type", writer.getPrefix(ns, true) + ":" + name);
  }
}
