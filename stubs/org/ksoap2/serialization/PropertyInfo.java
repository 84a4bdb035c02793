/*
 * Stand-in for the kSOAP2 library class org.ksoap2.serialization.PropertyInfo (kSOAP2 is not
 * served). Only the members the project uses.
 */
package org.ksoap2.serialization;

/**
 * Describes one property or XML attribute: name, namespace, type and flags. Equality is identity,
 * so each instance can key its own entry in a map.
 */
public class PropertyInfo
{
  public String name;
  public String namespace;
  public Object type;
  public int flags;
}
