package oracle.adfmf.dc.bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adfmf.misc.ISO8601DateTimeUtil;
import oracle.adfmf.util.AttributeInfo;
import oracle.adfmf.util.Utility;

/**
 * Wraps a java.util.Map and exposes its keys as attributes. Nested complex values are wrapped
 * again on each read, as ConcreteJavaBeanObject does for bean properties.
 */
public class ConcreteJavaMapObject extends ConcreteJavaBeanObjectBase
{
  protected ConcreteJavaMapObject(Class beanClass, Object map)
  {
    super(beanClass, map);
  }

  private Map getMap()
  {
    return (Map)this.beanInstance;
  }

  /**
   * Attribute names in the map's key order at the time of the call.
   */
  private List getKeyNames()
  {
    List names = new ArrayList();
    if (this.beanInstance != null)
    {
      for (Iterator iter = getMap().keySet().iterator(); iter.hasNext();)
        names.add(String.valueOf(iter.next()));
    }
    return names;
  }

  /**
   * Null, standard types and date types pass through unchanged, other numbers (BigDecimal,
   * BigInteger) become their string form as in ConcreteJavaBeanObject; anything else gets a
   * wrapper.
   */
  protected Object wrapValue(String attrName, Object value)
  {
    if (value == null ||
        Utility.isStandardType(value.getClass()) ||
        ISO8601DateTimeUtil.isDateType(value.getClass()))
    {
      return value;
    }
    if (value instanceof Number)
      return value.toString();
    return ConcreteJavaBeanObjectBase.newInstance(this, attrName, value.getClass(), value);
  }

  public int getAttributeCount()
  {
    return getKeyNames().size();
  }

  public int getAttributeInfoCount()
  {
    return getAttributeCount();
  }

  /**
   * An index at or past the end yields null.
   */
  public Object getAttribute(int index)
  {
    List names = getKeyNames();
    return (index >= 0 && index < names.size()) ? getAttribute((String)names.get(index)) : null;
  }

  public Object getAttribute(String name)
  {
    return (this.beanInstance == null) ? null : wrapValue(name, getMap().get(name));
  }

  /**
   * For a collection value this returns the element at index; otherwise the index is ignored.
   */
  public Object getAttribute(String name, int index)
  {
    Object attrValue = getAttribute(name);
    if ((attrValue instanceof ConcreteJavaBeanObjectBase) &&
        ((ConcreteJavaBeanObjectBase)attrValue).getParent() instanceof ConcreteJavaCollectionObject)
    {
      return ((ConcreteJavaCollectionObject)((ConcreteJavaBeanObjectBase)attrValue).getParent()).getAttribute(index);
    }
    return attrValue;
  }

  /**
   * Only the second argument is used.
   */
  public Object getAttribute(String namespace, String name)
  {
    return getAttribute(name);
  }

  /**
   * A collection value reports its element count, a null value 0, anything else 1.
   */
  public int getAttributeCount(String name)
  {
    Object attrValue = getAttribute(name);
    if ((attrValue instanceof ConcreteJavaBeanObjectBase) &&
        ((ConcreteJavaBeanObjectBase)attrValue).getParent() instanceof ConcreteJavaCollectionObject)
    {
      return ((ConcreteJavaBeanObjectBase)attrValue).getParent().getAttributeCount();
    }
    return (attrValue == null) ? 0 : 1;
  }

  /**
   * The class of the current value, or Object when the key is absent or holds null.
   */
  public Class getAttributeType(String name)
  {
    Object value = (this.beanInstance == null) ? null : getMap().get(name);
    return (value == null) ? Object.class : value.getClass();
  }

  public AttributeInfo getAttributeInfo(String name)
  {
    AttributeInfo info = new AttributeInfo();
    info.name = name;
    info.namespace = "";
    info.type = getAttributeType(name).getName();
    return info;
  }

  /**
   * Returns null for an index past the end.
   */
  public AttributeInfo getAttributeInfo(int index)
  {
    List names = getKeyNames();
    return (index >= 0 && index < names.size()) ? getAttributeInfo((String)names.get(index)) : null;
  }

  public boolean isUpdateable(String name)
  {
    return this.beanInstance != null;
  }

  /**
   * The value is validated first, then stored under the name.
   */
  public void setAttribute(String name, Object value)
  {
    super.setAttribute(name, value);
    getMap().put(name, value);
  }

  /**
   * Disposes the wrappers of nested values and forgets them.
   */
  public void dispose()
  {
    synchronized(this.wrappedAccessors)
    {
      for (Iterator iter = this.wrappedAccessors.values().iterator(); iter.hasNext();)
      {
        ((ConcreteJavaBeanObjectBase)iter.next()).dispose();
      }
      this.wrappedAccessors.clear();
    }
  }
}
