package oracle.adfmf.framework.api;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adfmf.misc.ISO8601DateTimeUtil;
import oracle.adfmf.util.EmbeddedUtility;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts Java values to their JSON form and back.
 * <ul>
 * <li>null becomes the null marker <code>{".null": true}</code> (see {@link #getNullJSONObj()});</li>
 * <li>a JSONSerializable gives its own toJSON(); JSON values, strings, numbers and booleans stay
 * as they are; dates become ISO 8601 strings;</li>
 * <li>a Map becomes a JSONObject (keys as strings), a Collection or an array a JSONArray;</li>
 * <li>a GenericType becomes a JSONObject of its attributes, a repeated attribute a JSONArray;</li>
 * <li>any other object is a bean: a JSONObject of its readable properties.</li>
 * </ul>
 */
public class JSONBeanSerializationHelper {

    private static final String NULL_KEY = ".null";

    //  private constructor for non-instantiable
    private JSONBeanSerializationHelper() {
        super();
    }

    /**
     * @return a new JSON null marker, <code>{".null": true}</code>
     */
    public static Object getNullJSONObj() {
        return new JSONObject().put(NULL_KEY, true);
    }

    /**
     * Converts a Java value to its JSON form.
     */
    public static Object toJSON(Object obj) throws Exception {
        if (obj == null || obj == JSONObject.NULL) {
            return getNullJSONObj();
        }
        if (obj instanceof JSONSerializable) {
            return ((JSONSerializable)obj).toJSON();
        }
        if (obj instanceof JSONObject || obj instanceof JSONArray || obj instanceof String ||
            obj instanceof Number || obj instanceof Boolean) {
            return obj;
        }
        if (obj instanceof Character || obj instanceof Enum) {
            return obj.toString();
        }
        if (obj instanceof Date) {
            return ISO8601DateTimeUtil.format((Date)obj);
        }
        if (obj instanceof Map) {
            JSONObject json = new JSONObject();
            for (Iterator i = ((Map)obj).entrySet().iterator(); i.hasNext(); ) {
                Map.Entry e = (Map.Entry)i.next();
                json.put(String.valueOf(e.getKey()), toJSON(e.getValue()));
            }
            return json;
        }
        if (obj instanceof Collection) {
            JSONArray json = new JSONArray();
            for (Iterator i = ((Collection)obj).iterator(); i.hasNext(); ) {
                json.put(toJSON(i.next()));
            }
            return json;
        }
        if (obj.getClass().isArray()) {
            JSONArray json = new JSONArray();
            int len = Array.getLength(obj);
            for (int i = 0; i < len; i++) {
                json.put(toJSON(Array.get(obj, i)));
            }
            return json;
        }
        if (obj instanceof GenericType) {
            return genericTypeToJSON((GenericType)obj);
        }
        return beanToJSON(obj);
    }

    /**
     * Converts a JSON value (JSONObject, JSONArray, JSONObject.NULL or a plain value) to an instance
     * of cls: a value that already is one is returned as it is; arrays, Maps, Collections, dates,
     * standard types and beans (through their setters) are built. The null marker gives null.
     */
    public static Object fromJSON(Class cls, Object json) throws Exception {
        if (isNull(json)) {
            return null;
        }
        if (cls == null || cls.isInstance(json)) {
            return json;
        }
        if (cls.isArray()) {
            Class componentType = cls.getComponentType();
            JSONArray array = (json instanceof JSONArray) ? (JSONArray)json : new JSONArray().put(json);
            Object ret = Array.newInstance(componentType, array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(ret, i, fromJSON(componentType, array.get(i)));
            }
            return ret;
        }
        if (Map.class.isAssignableFrom(cls)) {
            Map ret = (Map)newInstance(cls, HashMap.class);
            JSONObject object = (JSONObject)json;
            for (Iterator i = object.keys(); i.hasNext(); ) {
                String key = (String)i.next();
                ret.put(key, toJava(object.get(key)));
            }
            return ret;
        }
        if (Collection.class.isAssignableFrom(cls)) {
            Collection ret = (Collection)newInstance(cls, ArrayList.class);
            JSONArray array = (JSONArray)json;
            for (int i = 0; i < array.length(); i++) {
                ret.add(toJava(array.get(i)));
            }
            return ret;
        }
        if (ISO8601DateTimeUtil.isDateType(cls)) {
            return ISO8601DateTimeUtil.coerceToDate(cls, json.toString());
        }
        if (Utility.isStandardType(cls)) {
            return EmbeddedUtility.coerce(cls, json);
        }
        return jsonToBean(cls, (JSONObject)json);
    }

    /**
     * Plain Java form of a JSON value: a JSONObject gives a HashMap, a JSONArray an ArrayList.
     */
    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            return fromJSON(HashMap.class, json);
        }
        if (json instanceof JSONArray) {
            return fromJSON(ArrayList.class, json);
        }
        return isNull(json) ? null : json;
    }

    private static boolean isNull(Object json) {
        return json == null || json == JSONObject.NULL ||
            (json instanceof JSONObject && ((JSONObject)json).length() == 1 &&
             ((JSONObject)json).optBoolean(NULL_KEY));
    }

    /**
     * An interface or abstract class is replaced by the given default implementation.
     */
    private static Object newInstance(Class cls, Class defaultClass) throws Exception {
        if (cls.isInterface() || Modifier.isAbstract(cls.getModifiers())) {
            cls = defaultClass;
        }
        return cls.getDeclaredConstructor().newInstance();
    }

    private static Object genericTypeToJSON(GenericType gt) throws Exception {
        JSONObject json = new JSONObject();
        int count = gt.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String name = gt.getAttributeInfo(i).name;
            Object value = toJSON(gt.getAttribute(i, "JSON"));
            if (gt.getAttributeCount(name) > 1) {
                if (!json.has(name)) {
                    json.put(name, new JSONArray());
                }
                json.getJSONArray(name).put(value);
            } else {
                json.put(name, value);
            }
        }
        return json;
    }

    private static Object beanToJSON(Object bean) throws Exception {
        JSONObject json = new JSONObject();
        BeanInfo info = Introspector.getBeanInfo(bean.getClass(), Object.class);
        PropertyDescriptor[] props = info.getPropertyDescriptors();
        for (int i = 0; i < props.length; i++) {
            Method getter = props[i].getReadMethod();
            if (getter != null) {
                json.put(props[i].getName(), toJSON(getter.invoke(bean, new Object[0])));
            }
        }
        return json;
    }

    private static Object jsonToBean(Class cls, JSONObject json) throws Exception {
        Object bean = cls.getDeclaredConstructor().newInstance();
        BeanInfo info = Introspector.getBeanInfo(cls, Object.class);
        PropertyDescriptor[] props = info.getPropertyDescriptors();
        for (int i = 0; i < props.length; i++) {
            Method setter = props[i].getWriteMethod();
            if (setter != null && json.has(props[i].getName())) {
                Object value = fromJSON(props[i].getPropertyType(), json.get(props[i].getName()));
                setter.invoke(bean, new Object[] { value });
            }
        }
        return bean;
    }
}
