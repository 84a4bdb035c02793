package oracle.adfmf.framework.api;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import oracle.adfmf.dc.VirtualJavaBeanObject;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.metadata.bean.AccessorAttributeDefinition;
import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.metadata.cache.MetaDataFrameworkManager;
import oracle.adfmf.misc.ISO8601DateTimeUtil;
import oracle.adfmf.util.AttributeInfo;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.GenericVirtualType;
import oracle.adfmf.util.Utility;

/**
 * Convenience methods to convert Java objects to/from their 
 *   closest <code>GenericType</code> equivalents.  Reflection is used with 
 *   JavaBean-style objects to get/set their properties.
 */
public class GenericTypeBeanSerializationHelper {

    //  private constructor for non-instantiable
    private GenericTypeBeanSerializationHelper() {
        super();
    }

    /**
     * A method to convert a Java object to a <code>GenericType</code> instance
     * @param beanName The name of the JSON JavaBean form which to obtain virtual JavaBean definition
     * @param object <code>Object</code> to convert to <code>GenericType</code>
     * @return A new <code>GenericType</code> instance, representing the 
     * <code>object</code> parameter
     */
    public static GenericType toGenericType(String beanName,
                                            Object object) {
        //  Get the Java Bean definition for this item
        MetaDataFrameworkManager metaDataFrameworkManager = MetaDataFrameworkManager.getInstance();
        JavaBeanDefinition javaBeanDef = metaDataFrameworkManager.getJavaBeanDefinitionByName(beanName);
        if (javaBeanDef == null) {
            // An unknown bean name fails before any conversion starts.
            throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11115", new Object[] { beanName });
        }

        //  Create the new GenericType instance we're going to populate
        GenericVirtualType ret = new GenericVirtualType(javaBeanDef.getPackage(), javaBeanDef.getId());

        //  Nothing to process if our object is null
        if (object == null) {
            // A null object still yields an empty instance carrying the bean's namespace and id,
            // never null.
            return ret;
        }

        //  Create a VJBO to store the data, so we can leverage our existing collection code
        VirtualJavaBeanObject vjbo = new VirtualJavaBeanObject(javaBeanDef.getPackage(), javaBeanDef.getId(), javaBeanDef);

        //  Strip our object to a Java Bean, defer to setAttributesForGenericType since top-level array is not valid
        Class beanClass = object.getClass();
        // The result is a single bean, so a top-level array is rejected. byte[] passes this check
        // as a single value.
        if (isArray(beanClass)) {
            throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11119", new Object[] { beanClass });
        }

        //  Return our corrected GenericType instance
        setAttributesForGenericType(ret, vjbo, object, beanClass);
        return ret;
    }

    /**
     * Set the properties for <code>o</code> to <code>data</code> values.
     * @param o
     * @param data
     */
    public static void fromGenericType(Object o, GenericType data) {
        fromGenericType(o, data, null);
    }

    /**
     * Create a new instance of <code>jbClass</code>, and set its properties to <code>data</code> values.
     * @param jbClass <code>Class</code> to instantiate
     * @param data <code>GenericType</code> representing the property values to set
     *
     * @return A new instance of <code>jbClass</code>, with properties set to the values contained in <code>data</code>
     */
    public static Object fromGenericType(Class jbClass, GenericType data) {
        return fromGenericType(jbClass, data, null);
    }

    /**
     * Create a new instance of <code>objClass</code>, and set its properties to <code>data</code> values.  If <code>attributeName</code> is not null, 
     * only the data contained in that attribute will be deserialized.
     * @param objClass <code>Class</code> to instantiate
     * @param data <code>GenericType</code> representing the property values to set
     * @param attributeName The attribute of <code>data</code> to process.  If null, <code>data</code> is processed in its entirety
     *
     * @return A new instance of <code>objClass</code>, with properties set to the values contained in <code>data</code>
     */
    public static Object fromGenericType(Class objClass, GenericType data, String attributeName) {
        //  Short-circuit early - create an array, if necessary
        if (isArray(objClass)) {
            //  Arrays can only be read from a named attribute
            if (Utility.isEmpty(attributeName)) {
                // Repeated values live under one attribute name, so an array cannot be built
                // without it.
                throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11118", new Object[] { data.getName() });
            }
            return fromGenericTypeArray(data, attributeName, objClass);
        }

        //  Instantiate the class
        Object ret = null;
        try {
            ret = objClass.newInstance();
        } catch (InstantiationException e) {
            //Since we can't create an instance of a List interface or Map interface, instantiate a new Vector and HashMap respectively. this could be improved to create an instance of the interface that was specified.
            if (objClass != null && objClass.equals(List.class)) {
                ret = new Vector();
            } else if (objClass != null && objClass.equals(Map.class)) {
                ret = new HashMap();
            } else {
                throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11156", new Object[] { objClass });
            }
        } catch (IllegalAccessException e) {
            throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11157", new Object[] { objClass });
        } catch (Exception e) {
            // This catch also turns a null objClass into an AdfException.
            throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11117", new Object[] { objClass });
        }

        //  Set the attributes for our new bean
        fromGenericType(ret, data, attributeName);

        //  Empty or not, return what we have
        return ret;
    }

    private static void fromGenericType(Object beanInst, GenericType data, String attributeName) {
        //  When attributeName is non-empty, it means we're to traverse beanInst starting at attributeName
        if (!Utility.isEmpty(attributeName)) {
            // A non-empty name narrows data to that child attribute before the properties are set.
            data = (GenericType) data.getAttribute(attributeName);
        }

        //  ...and perform the actual extraction of data 
        setAttributesForBean(data, beanInst, beanInst.getClass());
    }

    //  Convenience method to see if a Class is an array, accounting for byte arrays/pseudo-arrays
    private static boolean isArray(Class jbClass) {
        if (jbClass == null || !jbClass.isArray()) {
            return false;
        }
        //  Special handling for byte array
        return jbClass != byte[].class && jbClass != Byte[].class;
    }

    //  Convenience method to return the PropertyDescriptor array for a Class instance
    private static PropertyDescriptor[] getPropertyDescriptors(Class cl) {
        BeanInfo bi = null;
        try {
            bi = Introspector.getBeanInfo(cl);
        } catch (IntrospectionException e) {
            throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11111", new Object[] { cl });
        }
        return bi.getPropertyDescriptors();
    }

    //  Convenience method to set an attribute (array or non-array) for an object
    private static void setAttributeImpl(GenericVirtualType gvt, VirtualJavaBeanObject vjbo, AttributeInfo ai, Object attrValue) {
        //  Note: Use the raw class for arrays/multi-values, to support adding elements in a loop
        Class type = (Class) ai.type;
        // Each element of an array becomes its own repeated attribute under the same name.
        // Elements that are arrays or lists recurse the same way, so nested collections are
        // flattened into one run of values.
        if (attrValue != null && isArray(attrValue.getClass())) {
            int len = Array.getLength(attrValue);
            for (int j = 0; j < len; j++) {
                setAttributeImpl(gvt, vjbo, ai, Array.get(attrValue, j));
            }
        } else {
            //  Convert a passed collection to an indexed attribute
            if (attrValue != null && attrValue instanceof List ) {
                Iterator iter = ((List)attrValue).iterator();
                while (iter.hasNext()) {
                    setAttributeImpl(gvt, vjbo, ai, iter.next());
                }
                return;
            }
            
            Object valueToSet = null;
            // Null, standard types and dates are coerced directly to the attribute type. Any other
            // object must map to an accessor in the definition and becomes a nested
            // GenericVirtualType.
            if (attrValue == null || Utility.isStandardType(attrValue.getClass()) || ISO8601DateTimeUtil.isDateType(attrValue.getClass())) {
                valueToSet = Utility.coerceToType(attrValue, type);
            } else {
                JavaBeanDefinition metaData = vjbo.getDefinition();
                AccessorAttributeDefinition aad = null;
                if (metaData != null) {
                    //  Priority 1 - attribute name; Priority 2 - source name
                    aad = metaData.getAccessorAttributeDefinition(ai.name);
                    if (aad == null) {
                        aad = metaData.getAccessorAttributeDefinitionBySourceName(ai.name);
                    }
                }
                if (aad == null) {
                    throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11114", new Object[] { ai.name, metaData.getBeanClass() });
                }
                // The accessor's bean class is passed as the bean name used to find the nested
                // definition.
                valueToSet = toGenericType(aad.getBeanClass(), attrValue);
            }
            gvt.defineAttribute(gvt.getNamespace(), ai.name, type, valueToSet);
        }
    }

    @SuppressWarnings("unchecked")
    private static void setAttributesForGenericType(GenericVirtualType gvt, VirtualJavaBeanObject vjbo, Map map, List visitedKeys) {
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry)o;
            Object key = e.getKey();
            if ((key instanceof String)) {
                String keyString = (String) key;
                //  Don't process a key twice (e.g., where getter/setter also exists as field)
                if (visitedKeys.contains(keyString)) {
                    continue;
                }
                visitedKeys.add(keyString);
                AttributeInfo ai = vjbo.getAttributeInfo(keyString);
                if (ai == null) {
                    continue;
                }
                Object attrValue = e.getValue();
                setAttributeImpl(gvt, vjbo, ai, attrValue);
            }
        }
    }

    //  Recursive, inner-class sets
    private static void setAttributesForGenericType(GenericVirtualType gvt, VirtualJavaBeanObject vjbo, Object object, Class objectClass) {
        PropertyDescriptor[] pds = getPropertyDescriptors(objectClass);
        List accessMethodNames = new ArrayList();
        for (PropertyDescriptor pd : pds) {
            String propName = pd.getName();

            //  Save off property name here, in case we don't publish getter method
            accessMethodNames.add(propName);

            //  Need a getter to proceed
            Method readaccessor = pd.getReadMethod();
            if (readaccessor == null) {
                continue;
            }

            //  Skip over transient fields or those without getter variables
            String variableName = Utility.getGetterVariable(readaccessor);
            // Properties whose getter has no backing variable name, or whose variable is
            // transient, are never serialized.
            if (Utility.isEmpty(variableName) || Utility.isVariableTransient(objectClass, variableName)) {
                continue;
            }

            AttributeInfo ai = vjbo.getAttributeInfo(propName);
            // Only properties declared in the bean definition are serialized; other getters are
            // ignored.
            if (null != ai) { // We only care if the property has been defined already in vjbo
                //  Invoke the actual getter method on the Java object
                Object valToProcess = null;
                Throwable t = null;
                try {
                    valToProcess = readaccessor.invoke(object);
                } catch (InvocationTargetException e) {
                    t = e;
                } catch (IllegalAccessException e) {
                    t = e;
                }

                //  Throw an exception if we couldn't get the property value
                if (t != null) {
                    throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11113", new Object[] { propName, object.getClass() });
                }
                setAttributeImpl(gvt, vjbo, ai, valToProcess);
            }
        }

        //  Special handling for Map instances
        if (object instanceof Map) {
            // Map entries are processed after the properties, so a getter's value takes precedence
            // over a map entry with the same key.
            setAttributesForGenericType(gvt, vjbo, (Map) object, accessMethodNames);
        }
    }
    
    //  Convenience method to create arrays of GenericType or primitive types
    private static Object fromGenericTypeArray(GenericType data, String attributeName, Class arrayClass) {
        //  Get count of repeating attributes
        int cnt = data.getAttributeCount(attributeName);

        //  Now try to instantiate the array
        Class ac = null;
        if (arrayClass == null) {
            //  Our raw data arrays are of type List, but if we know the attribute is a GenericType, convert to Map we can populate
            ac = (Class) data.getAttributeInfo(attributeName).type;
            if (GenericType.class.isAssignableFrom(ac)) {
                // Without a declared array type, GenericType elements are rebuilt as HashMaps,
                // since there is no bean class to instantiate.
                ac = HashMap.class;
            }
        } else {
            ac = arrayClass.getComponentType();
        }

        //  Short-circuit if the class is not instantiable
        Object targ = Utility.createArray(ac, cnt);
        // A null from createArray means the element type could not be used to build an array.
        if (targ == null) {
            throw new AdfException("ERROR", "oracle.adfmf.resource.SharedErrorBundle", "ADF-MF-10020", new Object[] { ac, new Integer(cnt) });
        }

        // A count of 0 produces an empty array, not null.
        for (int i = 0; i < cnt; ++i) {
            Object indexedAttrVal = data.getAttribute(attributeName, i);

            GenericType valToSet = null;
            if (indexedAttrVal instanceof GenericType) {
                valToSet = (GenericType)indexedAttrVal;
                indexedAttrVal = null;
            }
            if (valToSet != null && Utility.isStandardType(ac)) {
                //  Lenient - handle simple elements instead of complex GenericType objects
                if (attributeName == null) {
                    throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11118", new Object[] { data.getName() });
                }
                // Lenient unwrapping applies only when the element holds exactly one attribute
                // named like the array itself. For example, a "tags" element wrapping tags="a"
                // becomes "a". If the wrapped value is itself a GenericType, it is kept for
                // conversion below.
                if (valToSet.getAttributeCount() == 1 && valToSet.getAttributeCount(attributeName) == 1) {
                    indexedAttrVal = valToSet.getAttribute(attributeName);
                    if (indexedAttrVal instanceof GenericType) {
                        valToSet = (GenericType)indexedAttrVal;
                    } else {
                        valToSet = null;
                    }
                }
            }

            if (valToSet != null) {
                indexedAttrVal = fromGenericType(ac, valToSet);
            }
            // Every element is coerced to the component type, including values already converted
            // from nested GenericTypes.
            Array.set(targ, i, Utility.coerceToType(indexedAttrVal, ac));
        }

        return targ;
    }

    private static void setAttributesForBean(GenericType data, Map map, List accessMethodNames) {
        //  Recursive call for nested types
        int cnt = data.getAttributeCount();
        for (int i = 0; i < cnt; ++i) {
            AttributeInfo ai = data.getAttributeInfo(i);
            String attrName = ai.name;
            //  Don't add twice (e.g,. get/set works for duplicated field)
            if (accessMethodNames.contains(attrName)) {
                continue;
            }
            accessMethodNames.add(attrName);
            Object valueToSet = null;
            // Only an attribute that occurs more than once becomes an array. A count of 3 gives a
            // 3-element array, while a count of 1 gives the plain value.
            if (data.getAttributeCount(attrName) > 1) {
                valueToSet = fromGenericTypeArray(data, attrName, null);
            } else {
                valueToSet = data.getAttribute(attrName);
                if (valueToSet instanceof GenericType) {
                    valueToSet = fromGenericType(HashMap.class, (GenericType)valueToSet);
                }
            }
            map.put(attrName, valueToSet);
        }
    }

    //  Recursive inner set
    private static void setAttributesForBean(GenericType data, Object bean, Class beanClass) {
        PropertyDescriptor[] pds = getPropertyDescriptors(beanClass);

        List accessMethodNames = new ArrayList();
        for (PropertyDescriptor pd : pds) {
            String propName = pd.getName();

            //  Save off property name here, in case we don't publish setter method
            accessMethodNames.add(propName);

            //  Need a setter to proceed
            Method writeaccessor = pd.getWriteMethod();
            if (writeaccessor == null) {
                continue;
            }

            //  Skip over transient fields or those without setter variables
            String variableName = Utility.getSetterVariable(writeaccessor);
            // The same rule as serialization applies: a property needs a setter backed by a
            // non-transient variable.
            if (Utility.isEmpty(variableName) || Utility.isVariableTransient(beanClass, variableName)) {
                continue;
            }

            //  Doesn't exist within GenericType - don't try to invoke
            if (data.getAttributeInfo(propName) == null) {
                continue;
            }

            Class propType = pd.getPropertyType();
            Object valueToSet = null;
            // Array properties collect every repeated value of the attribute. A byte[] property is
            // not an array here, so it is read as a single value and coerced.
            if (isArray(propType)) {
                valueToSet = fromGenericTypeArray(data, propName, propType);
            } else {
                valueToSet = data.getAttribute(propName);
                if (valueToSet instanceof GenericType) {
                    valueToSet = fromGenericType(propType, (GenericType) valueToSet);
                }
            }

            //  Coerce type before set
            Throwable t = null;
            try {
                // Coercion happens before the invoke so the setter receives its declared type.
                valueToSet = Utility.coerceToType(valueToSet, pd.getPropertyType());
                writeaccessor.invoke(bean, valueToSet);
            } catch (InvocationTargetException e) {
                t = e;
            } catch (IllegalAccessException e) {
                t = e;
            }

            //  Throw an exception if we couldn't set the property value
            if (t != null) {
                throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11112", new Object[] { valueToSet, propName, bean.getClass() });
            }
        }

        //  Special handling for Map instances
        if (bean instanceof Map) {
            setAttributesForBean(data, (Map) bean, accessMethodNames);
        }

    }
    
    //  cached prefabricated classes.

}
