package oracle.adfmf.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import oracle.adfmf.framework.api.DateUtility;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.misc.ISO8601DateTimeUtil;

/**
 * Value conversion and change-event checks used by the embedded (Java side) framework.
 */
public class EmbeddedUtility {

    private EmbeddedUtility() {
    }

    /**
     * Coerces each value to the type at the same index, as for a reflective call.
     */
    public static Object[] coerce(Class[] types, Object[] values) {
        if (values == null) {
            return null;
        }
        Object[] result = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = coerce(types[i], values[i]);
        }
        return result;
    }

    /**
     * Coerces value to type. Null stays null, except for a primitive type, which gets its default.
     */
    public static Object coerce(Class type, Object value) {
        if (value == null && (type == null || !type.isPrimitive())) {
            return null;
        }
        return convert(value, type);
    }

    /**
     * Converts a value (usually text) to type. Null or "" gives the type's default: zero, false
     * or '\0' for primitives, wrappers and BigDecimal/BigInteger, otherwise null (or "" for
     * String). A value the type cannot take from text is returned unchanged. Text that does not
     * parse throws NumberFormatException.
     */
    public static Object convert(Object value, Class type) {
        if (type == null || type.isInstance(value)) {
            return value;
        }
        Class t = type.isPrimitive() ? wrapperOf(type) : type;
        boolean empty = value == null || "".equals(value);
        if (t == String.class) {
            return value == null ? null : value.toString();
        }
        if (t == Boolean.class) {
            return Boolean.valueOf(!empty && Boolean.parseBoolean(value.toString().trim()));
        }
        if (t == Character.class) {
            return Character.valueOf(empty ? '\0' : value.toString().charAt(0));
        }
        if (Date.class.isAssignableFrom(t)) {
            return empty ? null : DateUtility.convert(value instanceof Date ? ISO8601DateTimeUtil.format((Date)value) : value.toString(), t);
        }
        if (Number.class.isAssignableFrom(t)) {
            String s = empty ? "0" : value.toString().trim();
            if (t == Double.class) {
                return Double.valueOf(s);
            }
            if (t == Float.class) {
                return Float.valueOf(s);
            }
            BigDecimal d = new BigDecimal(s);
            if (t == Integer.class) {
                return Integer.valueOf(d.intValue());
            }
            if (t == Long.class) {
                return Long.valueOf(d.longValue());
            }
            if (t == Short.class) {
                return Short.valueOf(d.shortValue());
            }
            if (t == Byte.class) {
                return Byte.valueOf(d.byteValue());
            }
            if (t == BigInteger.class) {
                return d.toBigInteger();
            }
            if (t == BigDecimal.class || t == Number.class) {
                return d;
            }
        }
        return empty ? null : value;
    }

    /**
     * True when target can take framework listeners: it has a public addPropertyChangeListener
     * or addProviderChangeListener.
     */
    public static boolean producesChangeEvents(Object target) {
        return Utility.getMethod(target, "addPropertyChangeListener", new Class[] { PropertyChangeListener.class }) != null ||
            Utility.getMethod(target, "addProviderChangeListener", new Class[] { ProviderChangeListener.class }) != null;
    }

    /**
     * True when listener can be registered for property or provider change events.
     */
    public static boolean consumesChangeEvents(Object listener) {
        return listener instanceof PropertyChangeListener || listener instanceof ProviderChangeListener;
    }

    private static Class wrapperOf(Class primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == double.class) return Double.class;
        if (primitive == float.class) return Float.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        if (primitive == char.class) return Character.class;
        return Void.class;
    }
}
