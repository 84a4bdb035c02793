/*
 * Exposes a plain Java bean to the data-control layer through reflection: reads go through the
 * bean's read accessors, writes through its write accessors after coercion, and calls through
 * Class.getMethod. Every value read back passes through wrapValue, which hands simple and date
 * values out unchanged, turns a few library types into strings and wraps everything else in a
 * child wrapper via newInstance. Failures are logged at INFO and rethrown as AdfException. Child
 * wrappers built for attributes are tracked in wrappedAccessors, and dispose tears them down along
 * with the bean's listener registrations.
 */
package oracle.adfmf.dc.bean;

import java.util.logging.Level;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;

import oracle.adfmf.dc.DefaultValues;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.exception.AdfInvocationRuntimeException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.misc.ISO8601DateTimeUtil;
import oracle.adfmf.util.AttributeInfo;
import oracle.adfmf.util.EmbeddedUtility;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

public class ConcreteJavaBeanObject extends ConcreteJavaBeanObjectBase
{
  // types that are exposed as their string form instead of being wrapped
  private static final Set scalarDCTypes = new HashSet();

  static
  {
    scalarDCTypes.add(BigDecimal.class);
    scalarDCTypes.add(BigInteger.class);
    scalarDCTypes.add(Currency.class);
    scalarDCTypes.add(Locale.class);
    scalarDCTypes.add(Random.class);
    scalarDCTypes.add(Timer.class);
  }

  private static boolean isScalarDCType(Class cls)
  {
    return scalarDCTypes.contains(cls);
  }

  /**
   * Writes each default registered for the bean's class name through setAttribute, so defaults get
   * the same severity handling, coercion and reflective write as caller values; a null map writes
   * nothing.
   */
  protected void applyDefaultValues()
  {
    Map dvMap =
      DefaultValues.getDefaults(this.beanClass.getName());
    if (dvMap != null)
    {
      for (Iterator iter = dvMap.keySet().iterator(); iter.hasNext(); )
      {
        String key = (String)iter.next();
        setAttribute(key, DefaultValues.getDefaultValue(dvMap, key));
      }
    }
  }

  protected ConcreteJavaBeanObject(Class beanClass, Object bean)
  {
    super(beanClass, bean);
  }

  /**
   * With no bean instance the result is null and no accessor is looked up. Errors raised inside
   * the accessor are unwrapped to their target exception, so callers see the bean's own exception
   * rather than the reflection wrapper.
   */
  private Object getAccessorValue(String name)
  {
    Object result;
    try
    {
      // handle exceptions in wrapThrowable()
      result = null;
      if (this.beanInstance != null)
      {
        Method readMethod = Utility.getReadAccessorFromPropertyName(this.beanInstance, name);
        result = readMethod.invoke(this.beanInstance);
      }
    }
    catch (InvocationTargetException ex)
    {
      logException(new StringBuffer("getAccessorValue (for accessor: ").append(beanClass.getName()).append(".").
        append(name).append(")").toString(), ex);
      throw wrapThrowable(ex.getTargetException()==null?ex:ex.getTargetException());
    }
    catch (Throwable ex)
    {
      // Any other failure, such as one from the accessor lookup or the invoke call itself, is
      // wrapped without unwrapping.
      logException(new StringBuffer("getAccessorValue (for accessor: ").append(beanClass.getName()).append(".").
        append(name).append(")").toString(), ex);
      throw wrapThrowable(ex);
    }
    return result;
  }

  /**
   * Property names from the class's public getters, built on first use and never rebuilt; their
   * order fixes what the numeric indexes of getAttribute(int) and getAttributeInfo(int) refer to.
   */
  private List accessorNames = null;

  /**
   * A method contributes a name only when Utility.getGetterVariable yields a non-empty one.
   */
  private List getAccessorNames()
  {
    if (this.accessorNames == null)
    {
      this.accessorNames = new ArrayList();
      Method[] methods = this.beanClass.getMethods();
      for (int i = 0; i < methods.length; i++)
      {
        Method method = methods[i];
        if (Modifier.isPublic(method.getModifiers()))
        {
          String variableName = Utility.getGetterVariable(method);
          if (variableName != null && variableName.length() > 0)
            this.accessorNames.add(variableName);
        }
      }
    }

    return this.accessorNames;
  }

  private void logException(String msg, Throwable ex)
  {
    if (Utility.FrameworkLogger.isLoggable(Level.INFO))
    {
      Trace.log(Utility.FrameworkLogger, Level.INFO,
        ConcreteJavaBeanObject.class, msg,
        "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11078", new Object[] { ex.getClass().getName(),
        ex.getMessage() });

    }
  }

  /**
   * Chosen by overload resolution for InvocationTargetException, so the log names the exception
   * thrown inside the bean rather than the reflection wrapper.
   */
  private void logException(String msg, InvocationTargetException ex)
  {
    if (Utility.FrameworkLogger.isLoggable(Level.INFO))
    {
      Trace.log(Utility.FrameworkLogger, Level.INFO,
        ConcreteJavaBeanObject.class, msg,
        "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11078", new Object[] { ex.getTargetException().getClass().getName(),
        ex.getTargetException().getMessage() });

    }
  }

  /**
   * An AdfException passes through with its own severity; anything else becomes an
   * AdfInvocationRuntimeException of ERROR severity.
   */
  private AdfException wrapThrowable(Throwable ex)
  {
    if (ex instanceof AdfException)
    {
      return (AdfException)ex;
    }
    return new AdfInvocationRuntimeException(ex, "ERROR", 
    "BEAN", -1);
  }

  /**
   * Null, standard-type and date values go out unchanged and scalarDCTypes become their toString
   * form. Anything else is wrapped by newInstance with this wrapper as base and attrName as key,
   * which also records it in wrappedAccessors.
   */
  protected Object wrapValue(String attrName, Object value)
  {
    if (value == null ||
        Utility.isStandardType(value.getClass()) ||
        ISO8601DateTimeUtil.isDateType(value.getClass()))
    {
      return value;
    }
    else
    {
      Class valueClass = value.getClass();
// java.math.BigDecimal, java.math.BigInteger, java.util.Currency, java.util.Locale, java.util.Random, java.util.Timer
      if (isScalarDCType(valueClass))
        return value.toString(); // scalar.
      return ConcreteJavaBeanObjectBase.newInstance(this, attrName, valueClass, value);
    }
  }

  /**
   * Listener removal from the bean runs only when this wrapper has a parent. Tracked child
   * wrappers are then disposed and the map emptied under its lock.
   */
  public void dispose()
  {
    if (this.beanInstance != null && this.parent != null)
    {
            Utility.invokeIfPossible(this.beanInstance, "removePropertyChangeListener",
              new Class[] {
              PropertyChangeListener.class },
              new PropertyChangeListener[] { this });
            Utility.invokeIfPossible(this.beanInstance, "removeProviderChangeListener",
              new Class[] {
                ProviderChangeListener.class },
                new ProviderChangeListener[] { this });
    }
    synchronized(this.wrappedAccessors)
    {
      for (Iterator iter = this.wrappedAccessors.values().iterator(); iter.hasNext();)
      {
        ConcreteJavaBeanObjectBase cjboBase = (ConcreteJavaBeanObjectBase)iter.next();
        cjboBase.dispose();
      }
      this.wrappedAccessors.clear();
    }
  }

  /**
   * Finds the public method by exact parameter types, coerces args to them and wraps the result
   * under methodName; errors are reduced to their core cause through
   * Utility.getCoreThrowableCause.
   */
  public Object invokeMethod(String methodName, Class[] paramTypes, Object[] args)
  {
    Object ret = null, newret;

    try
    {
      Method method = this.beanClass.getMethod(methodName, paramTypes);
      args = EmbeddedUtility.coerce(paramTypes, args);
      ret = method.invoke(this.beanInstance, args);
      newret = wrapValue(methodName, ret);
      // A wrapper whose parent is not a collection, such as one newInstance builds directly under
      // this wrapper, is rebuilt from a one-element Object[] so the result comes from the array
      // branch of newInstance.
      if (newret instanceof GenericType && !(((GenericType)newret).getParent() instanceof ConcreteJavaCollectionObject))
        newret = wrapValue(methodName, new Object[] {ret});
    }
    catch(InvocationTargetException ex)
    {
      logException(new StringBuffer("invokeMethod (for method: ").
        append(this.beanClass.getName()).append(".").append(methodName).append(")").toString(), ex);
      throw wrapThrowable(Utility.getCoreThrowableCause(ex));
    }
    catch(Throwable ex)
    {
      logException(new StringBuffer("invokeMethod (for method: ").
        append(this.beanClass.getName()).append(".").append(methodName).append(")").toString(), ex);
      throw wrapThrowable(ex);
    }

    return newret;
  }

  /**
   * An index at or past the end of the name list gives null instead of an error.
   */
  public Object getAttribute(int i)
  {
    List names = getAccessorNames();
    Object newret;
    if (i < names.size())
      newret = getAttribute((String)names.get(i));
    else
      newret = null;
    return newret;
  }

  public int getAttributeCount()
  {
    return getAccessorNames().size();
  }

  /**
   * Each call reads and wraps afresh; a new child wrapper replaces and disposes the one tracked
   * under the same name.
   */
  public Object getAttribute(String name)
  {
    return wrapValue(name, getAccessorValue(name));
  }

  /**
   * When the attribute wraps a collection, index picks a row from the holding collection object;
   * otherwise index is ignored and the attribute is read again.
   */
  public Object getAttribute(String name, int index )
  {
    Object attrValue = getAttribute(name);
    if ((attrValue instanceof ConcreteJavaBeanObjectBase) &&
        ((ConcreteJavaBeanObjectBase)attrValue).getParent()
         instanceof ConcreteJavaCollectionObject)
    {
      ConcreteJavaCollectionObject cjco = (ConcreteJavaCollectionObject) ((ConcreteJavaBeanObjectBase)attrValue).getParent();
      return cjco.getAttribute( index);
    }
    return getAttribute( name);
  }

  /**
   * The namespace is ignored; lookup is by name alone.
   */
  public Object getAttribute(String namespace, String name )
  {
    return getAttribute(name);
  }

  /**
   * An AdfException from the inherited setAttribute with severity ERROR or FATAL stops the write.
   * Any other is held, the bean is still written with the value coerced to getAttributeType's
   * class, and the held exception is rethrown afterwards.
   */
  public void setAttribute(String name, Object value)
  {
    AdfException nonFatal = null;

    try
    {
      super.setAttribute(name, value);
    }
    catch(AdfException ae)
    {
      String sev = ae.getSeverity();
      if(sev == "ERROR" || sev == "FATAL")
      {
        throw ae;
      }
      else
        nonFatal = ae;
    }

    try
    {
      Class attributeType = getAttributeType(name);
      Method method = Utility.getWriteAccessorFromPropertyName(beanInstance, name, attributeType);
      value = EmbeddedUtility.coerce(attributeType, value);
      method.invoke(this.beanInstance, new Object[] { value });
    }
    catch(InvocationTargetException ex)
    {
      logException(new StringBuffer("setAttribute (for accessor: ").append(beanClass.getName()).append(".").
        append(name).append(")").toString(), ex);     
      throw wrapThrowable(ex.getTargetException() == null?ex:ex.getTargetException());
    }
    catch(Throwable ex)
    {
      logException(new StringBuffer("setAttribute (for accessor: ").append(beanClass.getName()).append(".").
        append(name).append(")").toString(), ex);
      throw wrapThrowable(ex);
    }

    // a non-fatal exception from the super implementation is rethrown after the value was written
    if(nonFatal != null)
      throw nonFatal;
  }

  /**
   * Returns the row count when the attribute wraps a collection, 0 when it is null and declared as
   * an array or Collection, and 1 otherwise, so a null scalar attribute still counts as 1.
   */
  public int getAttributeCount(String name)
  {
    Object attr = getAttribute(name); 
    if ((attr instanceof ConcreteJavaBeanObjectBase) &&
        (((ConcreteJavaBeanObjectBase)attr).getParent()
         instanceof ConcreteJavaCollectionObject))
    {
      return (((ConcreteJavaBeanObjectBase)attr).getParent()).getAttributeCount();
    }
    else if (attr == null && isAttributeCollection(name))
    {
      return 0;
    }
    return 1;
  }

  /**
   * Uses an empty namespace and the fully qualified type name; an index past the end gives null.
   */
  public AttributeInfo getAttributeInfo(int searchedIndex)
  {
    List names = getAccessorNames();

    if (searchedIndex < names.size())
    {
      AttributeInfo info = new AttributeInfo();
      info.name = (String)names.get(searchedIndex);
      info.namespace = "";

      info.type = getAttributeType(info.name).getName();

      return info;
    }

    return null;
  }

  /**
   * A bean implementing this supplies its own attribute types instead of having them read from
   * getter return types.
   */
  interface TypeInfoProvider
  {
    public Class getAttributeType(String name);
  }

  public Class getAttributeType(String name)
  {
    Class clazz = null;
    try
    {
      if (this.beanInstance instanceof TypeInfoProvider)
      {
        TypeInfoProvider typeInfoProvider = ((TypeInfoProvider)this.beanInstance);
        clazz = typeInfoProvider.getAttributeType(name);
      }
      else
      {
        // the attribute type is taken from the read accessor
        Method readMethod = Utility.getReadAccessorFromPropertyName(this.beanInstance, name);
        clazz = readMethod.getReturnType();
      }
    }
    catch (Throwable ex)
    {
      logException(new StringBuffer("getAttributeType (for accessor: ").append(beanClass.getName()).append(".").
        append(name).append(")").toString(), ex);
      // Any failure, including one from a TypeInfoProvider, surfaces as a new AdfException.
      throw new AdfException(ex);
    }
    return clazz;
  }

  public Object getInstance()
  {
    return this.beanInstance;
  }

  /**
   * Writability is tested by looking up a write accessor; any exception, including one from
   * getAttributeType, means false.
   */
  public boolean isUpdateable(String name)
  {
    try
    {
      Utility.getWriteAccessorFromPropertyName(beanInstance, name, getAttributeType(name));
    }
    catch(Exception ex)
    {
      return false;
    }
  
    return true;
  }

}
