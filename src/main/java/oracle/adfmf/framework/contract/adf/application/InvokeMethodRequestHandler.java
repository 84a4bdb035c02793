package oracle.adfmf.framework.contract.adf.application;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import oracle.adfmf.framework.EmbeddedFeatureContextAccessor;
import oracle.adfmf.framework.FeatureContextAccessor;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.event.DataChangeEvent;
import oracle.adfmf.framework.event.DataChangeManager;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.message.adf.AdfRequestHandler;
import oracle.adfmf.framework.message.adf.AdfResponse;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs an invoke request on the Java side: loads the class with the feature's class loader (the
 * request thread's context class loader), picks the public method by name and argument count,
 * converts the JSON arguments to its parameter types and calls it, statically or on a new
 * instance. The reply holds the result as JSON, with the data-change event of the active context
 * when it has changes; an exception thrown by the method becomes an error reply.
 */
public class InvokeMethodRequestHandler implements AdfRequestHandler {
    private InvokeMethodRequest request;

    public InvokeMethodRequestHandler(InvokeMethodRequest request) {
        this.request = request;
    }

    public AdfResponse process(FeatureContextAccessor context) throws AdfException {
        try {
            Class cls = Class.forName(request.getClassName(), true,
                                      Thread.currentThread().getContextClassLoader());
            JSONArray params = request.getParams();
            Method method = findMethod(cls, request.getMethodName(), params);
            Class[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];

            for (int i = 0; i < types.length; i++) {
                args[i] = convert(types[i], params.get(i));
            }

            Object target = Modifier.isStatic(method.getModifiers()) ? null : cls.getDeclaredConstructor().newInstance();
            Object result = method.invoke(target, args);

            // the active context's changes go with the reply, and are no longer pending
            DataChangeManager dcm = ((EmbeddedFeatureContextAccessor) context).getDataChangeManager();
            DataChangeEvent dce;
            synchronized (dcm) {
                String contextId = AdfmfJavaUtilities.getActiveContextId();
                dce = dcm.getDataChangeEvent(contextId);
                dcm.clearDataChangeEvents(contextId);
            }
            boolean changed = dce.getPropertyChangeCount() + dce.getProviderChangeCount() > 0;
            return new InvokeMethodResponse(request, result == null ? null : JSONBeanSerializationHelper.toJSON(result),
                                            changed ? JSONBeanSerializationHelper.toJSON(dce) : null);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            throw (cause instanceof AdfException) ? (AdfException) cause : new AdfException(cause);
        } catch (AdfException e) {
            throw e;
        } catch (Exception e) {
            throw new AdfException(e);
        }
    }

    /**
     * Among the methods with the name and argument count, prefers one whose parameter types take
     * the JSON values as they are.
     */
    private static Method findMethod(Class cls, String name, JSONArray params) throws AdfException {
        Method found = null;
        Method[] methods = cls.getMethods();

        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            if (m.getName().equals(name) && m.getParameterTypes().length == params.length()) {
                if (takesAsIs(m.getParameterTypes(), params)) {
                    return m;
                }
                if (found == null) {
                    found = m;
                }
            }
        }
        if (found == null) {
            throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11160",
                                   new Object[] { cls.getName(), name, new Integer(params.length()) });
        }
        return found;
    }

    private static boolean takesAsIs(Class[] types, JSONArray params) {
        for (int i = 0; i < types.length; i++) {
            Object value = params.opt(i);
            if (value == JSONObject.NULL ? types[i].isPrimitive() : !wrapper(types[i]).isInstance(value)) {
                return false;
            }
        }
        return true;
    }

    private static Object convert(Class type, Object value) throws Exception {
        if (value == JSONObject.NULL) {
            return null;
        }
        Class target = wrapper(type);
        return target.isInstance(value) ? value : JSONBeanSerializationHelper.fromJSON(target, value);
    }

    private static Class wrapper(Class type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }
}
