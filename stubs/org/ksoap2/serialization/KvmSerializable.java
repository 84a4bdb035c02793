/*
 * Stand-in for the kSOAP2 library interface org.ksoap2.serialization.KvmSerializable (kSOAP2 is not served).
 */
package org.ksoap2.serialization;

import java.util.Hashtable;

/**
 * An object written as an element whose children are its indexed properties.
 */
public interface KvmSerializable
{
  public Object getProperty(int index);

  public int getPropertyCount();

  public void setProperty(int index, Object value);

  /** Fills info with the name, namespace and type of the property at index. */
  public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
