/*
 * Stand-in for the kSOAP2 library class org.ksoap2.serialization.SoapPrimitive (kSOAP2 is not served).
 */
package org.ksoap2.serialization;

/**
 * The text value of a simple element of a reply, with the element's namespace and name.
 */
public class SoapPrimitive
{
  String namespace;
  String name;
  String value;

  public SoapPrimitive(String namespace, String name, String value)
  {
    this.namespace = namespace;
    this.name = name;
    this.value = value;
  }

  public String getNamespace()
  {
    return namespace;
  }

  public String getName()
  {
    return name;
  }

  public String toString()
  {
    return value;
  }
}
