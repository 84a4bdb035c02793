/*
 * Base wrapper that ConcreteJavaBeanObject and the map wrapper extend: it holds the wrapped class
 * and instance, the parent wrapper, a provider key and a map of child wrappers. It also supplies
 * change-event forwarding and JSON output. Most attribute operations throw
 * UnsupportedOperationException here and are supplied by the wrappers that extend it. The static
 * newInstance factory picks the wrapper kind for a value, links it to its parent, records it as a
 * child and wires listeners, so that events from a bean reach its wrapper and from there the
 * parent wrapper.
 */
package oracle.adfmf.dc.bean;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adfmf.dc.JavaBeanObject;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.framework.event.DataChangeListener;
import oracle.adfmf.framework.event.DataChangeProvider;
import oracle.adfmf.framework.event.DataChangeSupport;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.util.AttributeInfo;
import oracle.adfmf.util.EmbeddedUtility;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.Utility;

public class ConcreteJavaBeanObjectBase extends JavaBeanObject
  implements DataChangeProvider, DataChangeListener, JSONSerializable
{
  protected final Class beanClass;
  protected final Object beanInstance;
  /**
   * newInstance copies a parent's non-null key to each child it creates, so a wrapper tree built
   * after the key is set shares one key.
   */
  protected String providerKey = null;

  /**
   * Stays null until getDataChangeSupport is first called by a listener method or a fire method.
   */
  protected DataChangeSupport dataChangeSupport = null;

  protected GenericType parent = null;
  /**
   * Child wrappers keyed by attribute or method name; access synchronizes on the map itself, and a
   * replacement disposes its predecessor, so each name holds at most one child.
   */
  protected Map wrappedAccessors = new HashMap();

  protected ConcreteJavaBeanObjectBase(Class clazz, Object obj)
  {
    this.beanClass = clazz;
    this.beanInstance = obj;
  }

  protected boolean isCollection()
  {
    return false;
  }

  /**
   * A null name registers nothing. Otherwise any wrapper already stored under the name is disposed
   * before accessor takes its place.
   */
  protected void disposeWrapperAccessor(String attributeName, Object accessor)
  {
    if (attributeName == null) return;
    synchronized(this.wrappedAccessors)
    {
      if (this.wrappedAccessors.containsKey(attributeName))
      {
        ConcreteJavaBeanObjectBase cjboBase = (ConcreteJavaBeanObjectBase)this.wrappedAccessors.get(attributeName);
        cjboBase.dispose();
      }
      this.wrappedAccessors.put(attributeName, accessor);
    }
  }

  public Object invokeMethod(String methodName, Class[] paramTypes, Object[] args)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Reads the property named by providerKey from the bean through
   * Utility.attemptToGetPropertyValue.
   */
  public Object getProviderKeyValue(String providerKey)
  {
    return Utility.attemptToGetPropertyValue(beanInstance, providerKey);
  }

  public int getAttributeCount()
  {
    throw new UnsupportedOperationException();
  }

  public int getAttributeInfoCount()
  {
    throw new UnsupportedOperationException();
  }

  public Object getAttribute(int index)
  {
    throw new UnsupportedOperationException();
  }

  public Object getAttribute(String name)
  {
    throw new UnsupportedOperationException();
  }

  public Object getAttribute(String name, int index )
  {
    throw new UnsupportedOperationException();
  }

  public Object getAttribute(String namespace, String name)
  {
    throw new UnsupportedOperationException();
  }

  public void setAttribute(String name, Object value)
  {
    super.setAttribute(name, value);
  }

  public int getAttributeCount(String s)
  {
    throw new UnsupportedOperationException();
  }

  public AttributeInfo getAttributeInfo(String s)
  {
    throw new UnsupportedOperationException();
  }

  public AttributeInfo getAttributeInfo(int index)
  {
    throw new UnsupportedOperationException();
  }

  public Class getAttributeType(String string)
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Read-only by default; ConcreteJavaBeanObject overrides this with a write-accessor check.
   */
  public boolean isUpdateable(String s)
  {
    return false;
  }

  public String getNamespace()
  {
    throw new UnsupportedOperationException();
  }

  public String getName()
  {
    return getId();
  }

  public String getType()
  {
    return this.beanClass.getName();
  }

  public Object getDataProvider()
  {
    return this.beanInstance;
  }

  public GenericType getParent()
  {
    return this.parent;
  }

  /**
   * Array types and anything assignable to Collection count as collections. This relies on
   * getAttributeType being overridden, since here it throws UnsupportedOperationException.
   */
  public boolean isAttributeCollection(String name)
  {
    Class cls = getAttributeType(name);
    if (cls.isArray() || Collection.class.isAssignableFrom(cls))
      return true;
    return false;
  }

  public boolean isComplexType()
  {
    return true;
  }

  public void copy(GenericType src, boolean deep)
  {
    throw new UnsupportedOperationException();
  }

  public GenericType copy()
  {
    throw new UnsupportedOperationException();
  }

  public void setParent(GenericType genericType)
  {
    this.parent=genericType;
  }

  public Object insertChild(String s, int i, Object value)
  {
    throw new UnsupportedOperationException();
  }

  public Object removeChild(String s, int i)
  {
    throw new UnsupportedOperationException();
  }

  protected void registerAttributes()
  {
    throw new UnsupportedOperationException();
  }

  protected void registerAccessorAttribute()
  {
    throw new UnsupportedOperationException();
  }

  protected void registerMethodAccessors()
  {
    throw new UnsupportedOperationException();
  }

  protected void registerAnyOperations()
  {
    throw new UnsupportedOperationException();
  }

  public String toString()
  {
    if(this.beanInstance != null)
      return this.beanInstance.toString();
    else
      return super.toString();
  }

  public String getProviderKey()
  {
    return this.providerKey;
  }

  /**
   * Setting the key on a row whose parent is a collection also sets it on that collection, keeping
   * both in step.
   */
  public void setProviderKey(String providerKey)
  {
    if ((this.parent != null) && (this.parent instanceof ConcreteJavaCollectionObject))
      ((ConcreteJavaCollectionObject)this.parent).setProviderKey(providerKey);
    this.providerKey=providerKey;
  }

  public void addPropertyChangeListener(
    PropertyChangeListener propertyChangeListener)
  {
    getDataChangeSupport().addPropertyChangeListener(propertyChangeListener);
  }

  public void removePropertyChangeListener(
    PropertyChangeListener propertyChangeListener)
  {
    getDataChangeSupport().removePropertyChangeListener(propertyChangeListener);
  }

  public void addProviderChangeListener(
    ProviderChangeListener providerChangeListener)
  {
    getDataChangeSupport().addProviderChangeListener(providerChangeListener);
  }

  public void removeProviderChangeListener(
    ProviderChangeListener providerChangeListener)
  {
    getDataChangeSupport().removeProviderChangeListener(providerChangeListener);
  }

  public boolean hasPropertyChangeListeners()
  {
    return getDataChangeSupport().hasPropertyChangeListeners();
  }

  public boolean hasProviderChangeListeners()
  {
    return getDataChangeSupport().hasProviderChangeListeners();
  }

  public boolean hasAnyChangeListeners()
  {
    return getDataChangeSupport().hasAnyChangeListeners();
  }

  /**
   * Called by framework on the target of the property change event.
   * The event is passed on to this wrapper's own listeners.
   * @param ev
   */
  public void propertyChange(PropertyChangeEvent ev)
  {
    firePropertyChange(ev);
  }

  /**
   * Called by the framework on the target of the change event.
   * The event is passed on to this wrapper's own listeners.
   * @param ev
   */
  public void providerChange(ProviderChangeEvent ev)
  {
    fireProviderChange(ev);
  }

  /**
   * Fires property change event.
   * The event is fired as a copy that has this bean wrapper as its source.
   * @param ev
   */
  public void firePropertyChange(PropertyChangeEvent ev)
  {
    getDataChangeSupport().firePropertyChange(new PropertyChangeEvent(this, ev.getPropertyName(), ev.getOldValue(), 
      ev.getNewValue(), ev.getTimestamp()));
  }

  /**
   * Unlike property events, provider events are passed on unchanged, keeping their original
   * source.
   */
  public void fireProviderChange(ProviderChangeEvent ev)
  {
    getDataChangeSupport().fireProviderChange(ev);
  }

  /**
   * Created on first use with this wrapper as its owner.
   */
  protected DataChangeProvider getDataChangeSupport()
  {
    if (this.dataChangeSupport == null)
      this.dataChangeSupport = new DataChangeSupport(this);

    return this.dataChangeSupport;
  }

  /**
   * Convenience method to attach PropertyChangeListener and ProviderChangeListener
   * to a target that produces property change events and provider change events.
   * The PropertyChangeListener and ProviderChangeListener is added reflectively.
   * @param target Object an instance of an object that has an addPropertyChangeListener
   * and addProviderChangeListener methods that take PropertyChangeListener's
   * and ProviderChangeListener's respectively.
   * @param targetListener  Object the instance of the event listener that is to be
   * called when events are received from target.
   */
  protected static void attachFrameworkListeners(Object target, Object targetListener)
  {
    if(target == null || targetListener == null) return;

     Utility.invokeIfPossible(target, "addPropertyChangeListener",
            new Class[] {
              PropertyChangeListener.class },
            new Object[] { targetListener });
     Utility.invokeIfPossible(target, "addProviderChangeListener",
            new Class[] {
              ProviderChangeListener.class },
            new Object[] { targetListener });
    }

  // JSONSerializable
  public Object toJSON() throws Exception
  {
    // A bean implementing JSONSerializable produces its own output; any other bean goes through
    // JSONBeanSerializationHelper.
    if(beanInstance instanceof JSONSerializable)
    {
      return ((JSONSerializable)beanInstance).toJSON();
    }
     
    return JSONBeanSerializationHelper.toJSON(beanInstance);
  }

  /**
   * With a null key the new wrapper is not recorded in the parent's child map, because
   * disposeWrapperAccessor ignores null names.
   */
  public static ConcreteJavaBeanObjectBase newInstance(ConcreteJavaBeanObjectBase base, Class cls, Object obj)
  {
    return newInstance(base, null, cls, obj);
  }

  /**
   * Arrays and Lists get a collection object whose row-0 wrapper is returned, and Maps get a map
   * wrapper. Other values get a bean wrapper when there is no parent or the parent is a
   * collection. Example: base is a bean wrapper, key "dept" holds one bean. The bean goes into a
   * one-element array and the recursion takes the array branch. The caller then gets row 0 while
   * base records the array object under "dept".
   */
  public static ConcreteJavaBeanObjectBase newInstance(ConcreteJavaBeanObjectBase base, String key, Class cls, Object obj)
  {
    ConcreteJavaCollectionObject collectionObject = null;
    ConcreteJavaBeanObjectBase proxyObject = null;

    // A missing class falls back to Object so the isArray test below has a class to check.
    if (cls == null)
    {
      cls = Object.class;
    }

    String providerKey;
    // A key already set on the parent wins over the one passed in.
    if (base != null && base.getProviderKey() != null)
      providerKey = base.getProviderKey();
    else
      providerKey = key;

    if(cls.isArray())
    {
      collectionObject = new ConcreteJavaArrayObject(cls, obj);
      // The caller receives the wrapper for row 0, not the collection object itself.
      proxyObject = (ConcreteJavaBeanObjectBase)collectionObject.getAttribute(0);
      collectionObject.setParent(base);
      collectionObject.setProviderKey(providerKey);
    }
    else if(obj instanceof List)
    {
      collectionObject = new ConcreteJavaListObject(cls, obj);
      proxyObject = (ConcreteJavaBeanObjectBase)collectionObject.getAttribute(0);
      collectionObject.setParent(base);
      collectionObject.setProviderKey(providerKey);
    }
    else if(obj instanceof Map)
    {
      proxyObject = new ConcreteJavaMapObject(cls, obj);
      proxyObject.setParent(base);
    }
    else if (base==null || base.isCollection())
    {
      proxyObject = new ConcreteJavaBeanObject(cls, obj);
      proxyObject.setParent(base);
    }
    else // wrap obj in singleton array
    {
      // Under a non-collection parent, the bean becomes a one-element array of its own class. The
      // retry lands in the array branch under the same key, so the caller receives that array's
      // row wrapper and the parent tracks the array.
      Object array = Array.newInstance(cls, 1);
      ((Object[])array)[0] = obj;
      return newInstance(base, key, array.getClass(), array);
    }

    // Only non-collection parents track children by key, and they record the collection object
    // rather than its row wrapper.
    if (base != null && !base.isCollection())
      base.disposeWrapperAccessor(key, collectionObject!=null?collectionObject:proxyObject);

    // Wiring happens in two hops, each only when EmbeddedUtility reports that one side produces
    // and the other consumes change events. First the raw object reports to its wrapper. Then the
    // collection object, or the wrapper when there is none, reports to base, so a change in the
    // bean can travel up the tree.
    if (EmbeddedUtility.producesChangeEvents(obj) && EmbeddedUtility.consumesChangeEvents(proxyObject))
      attachFrameworkListeners(obj, proxyObject);
    if (collectionObject!=null)
    {
      if (EmbeddedUtility.producesChangeEvents(collectionObject) && EmbeddedUtility.consumesChangeEvents(base))
        attachFrameworkListeners(collectionObject, base);
    }
    else
    {
      if (EmbeddedUtility.producesChangeEvents(proxyObject) && EmbeddedUtility.consumesChangeEvents(base))
        attachFrameworkListeners(proxyObject, base);
    }
    return proxyObject;
  }
}
