/*
 * Stand-in for the kSOAP2 library class org.ksoap2.serialization.SoapObject (kSOAP2 is not served).
 */
package org.ksoap2.serialization;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A complex element: namespace, name and an ordered list of named properties.
 */
public class SoapObject implements KvmSerializable
{
  protected String namespace;
  protected String name;
  protected Vector info = new Vector();
  protected Vector values = new Vector();

  public SoapObject(String namespace, String name)
  {
    this.namespace = namespace;
    this.name = name;
  }

  public String getNamespace()
  {
    return namespace;
  }

  public String getName()
  {
    return name;
  }

  public int getPropertyCount()
  {
    return values.size();
  }

  public Object getProperty(int index)
  {
    return values.elementAt(index);
  }

  /** The first property of that name, or null. */
  public Object getProperty(String name)
  {
    for (int i = 0; i < info.size(); i++)
      if (name.equals(((PropertyInfo)info.elementAt(i)).name))
        return values.elementAt(i);
    return null;
  }

  public void setProperty(int index, Object value)
  {
    values.setElementAt(value, index);
  }

  public void getPropertyInfo(int index, Hashtable properties, PropertyInfo target)
  {
    PropertyInfo p = (PropertyInfo)info.elementAt(index);
    target.name = p.name;
    target.namespace = p.namespace;
    target.type = p.type;
    target.flags = p.flags;
  }

  public SoapObject addProperty(String name, Object value)
  {
    PropertyInfo p = new PropertyInfo();
    p.name = name;
    p.type = value == null ? Object.class : value.getClass();
    return addProperty(p, value);
  }

  /** Adds a property described by a copy of p. */
  public SoapObject addProperty(PropertyInfo p, Object value)
  {
    PropertyInfo copy = new PropertyInfo();
    copy.name = p.name;
    copy.namespace = p.namespace;
    copy.type = p.type;
    copy.flags = p.flags;
    info.addElement(copy);
    values.addElement(value);
    return this;
  }
}
