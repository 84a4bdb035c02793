package oracle.adfmf.util;

import java.beans.Introspector;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import oracle.adfmf.util.logging.Trace;

/**
 * Static helpers shared by the whole framework: the framework logger and its configuration,
 * message bundle lookup, strings, class loading, bean reflection and the runtime settings that
 * the container passes as system properties.
 */
public class Utility {

    /**
     * The framework's one logger.
     */
    public static final Logger FrameworkLogger = Logger.getLogger("oracle.adfmf.framework");

    /** System property naming the logging properties file read by readLoggerConfig. */
    private static final String LOGGING_CONFIG_PROPERTY = "java.util.logging.config.file";
    /** System property: OS family, 1 Android, 2 mac, 3 win, other iOS; -1 (default) unknown. */
    private static final String OS_FAMILY_PROPERTY = "oracle.adfmf.osFamily";
    /** System property: channel side, 0 (default) embedded Java side, 1 native side. */
    private static final String CHANNEL_SIDE_PROPERTY = "oracle.adfmf.channelSide";
    /** System property: "true" runs the framework in test mode. */
    private static final String TEST_MODE_PROPERTY = "oracle.adfmf.testMode";

    private Utility() {
    }

    // *** Strings

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    /**
     * "true" in any case gives true; anything else, null included, gives false.
     */
    public static boolean stringToBool(String s) {
        return Boolean.parseBoolean(s);
    }

    /**
     * Replaces every occurrence of token in src.
     */
    public static String replaceString(String src, String token, String repl) {
        return src == null ? null : src.replace(token, repl);
    }

    /**
     * Strips one pair of surrounding double quotes, as a container result may carry them.
     */
    public static String removeQuotes(String s) {
        if (s != null && s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] stringToBytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Turns each element into its string (null stays null). When toString fails, the element gives
     * the default Object form unless failOnError is set, in which case the exception is thrown.
     */
    public static String[] toStringArray(Object[] objects, boolean failOnError) {
        if (objects == null) {
            return null;
        }
        String[] result = new String[objects.length];
        for (int i = 0; i < objects.length; i++) {
            Object o = objects[i];
            try {
                result[i] = o == null ? null : o.toString();
            } catch (RuntimeException e) {
                if (failOnError) {
                    throw e;
                }
                result[i] = o.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(o));
            }
        }
        return result;
    }

    // *** Message bundles

    public static String getResourceString(String bundleName, String key) {
        return getResourceString(bundleName, key, null);
    }

    /**
     * The bundle text for key, formatted with params. Never throws: a missing bundle or key gives
     * the key itself.
     */
    public static String getResourceString(String bundleName, String key, Object[] params) {
        ResourceBundle bundle = null;
        try {
            bundle = ResourceBundle.getBundle(bundleName);
        } catch (RuntimeException e) {
            // missing bundle: fall back to the key
        }
        return getResourceString(bundle, key, params);
    }

    public static String getResourceString(ResourceBundle bundle, String key, Object[] params) {
        String text = key;
        try {
            text = bundle.getString(key);
            if (isNotEmpty(params)) {
                text = new MessageFormat(text, Locale.getDefault()).format(params);
            }
        } catch (RuntimeException e) {
            // missing bundle or key, or a malformed text: keep what we have
        }
        return text;
    }

    // *** Streams and resources

    /**
     * Closes c, ignoring a null c and any IOException.
     */
    public static void closeSilently(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * Opens a class-path resource (thread context class loader first), else a file of that path;
     * null when neither exists.
     */
    public static InputStream getResourceAsStream(String location) {
        String name = location.startsWith("/") ? location.substring(1) : location;
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream stream = loader != null ? loader.getResourceAsStream(name) : null;
        if (stream == null) {
            stream = Utility.class.getClassLoader().getResourceAsStream(name);
        }
        if (stream == null && new File(location).isFile()) {
            try {
                stream = new FileInputStream(location);
            } catch (IOException e) {
                // treated as absent
            }
        }
        return stream;
    }

    public static boolean isUrlRemote(String location) {
        String l = location.toLowerCase();
        return l.startsWith("http://") || l.startsWith("https://");
    }

    /**
     * The parsed META-INF/adf-config.xml of the application. Throws AdfException when it cannot
     * be loaded.
     */
    public static XmlAnyDefinition getAdfConfigXml() {
        return XmlAnyDefinition.loadXmlFromLocation("META-INF/adf-config.xml", "adf-config");
    }

    // *** Logging and runtime settings

    /**
     * Loads the logging properties into the LogManager: the file named by the system property
     * java.util.logging.config.file, else the class-path resource logging.properties. With
     * neither, the LogManager keeps its configuration.
     */
    public static void readLoggerConfig() {
        String fileName = System.getProperty(LOGGING_CONFIG_PROPERTY);
        InputStream stream = null;
        try {
            stream = isNotEmpty(fileName) ? new FileInputStream(fileName) : getResourceAsStream("logging.properties");
            if (stream != null) {
                LogManager.getLogManager().readConfiguration(stream);
            }
        } catch (IOException e) {
            Trace.log(FrameworkLogger, Level.WARNING, Utility.class, "readLoggerConfig", e);
        } finally {
            closeSilently(stream);
        }
    }

    /**
     * Sends System.out and System.err to the file, appended to or overwritten.
     */
    public static void redirectLogging(String fileName, boolean append) {
        try {
            PrintStream out = new PrintStream(new FileOutputStream(fileName, append), true, "UTF-8");
            System.setOut(out);
            System.setErr(out);
        } catch (IOException e) {
            System.err.println("Cannot redirect logging to " + fileName + ": " + e);
        }
    }

    public static byte getOSFamily() {
        return Integer.getInteger(OS_FAMILY_PROPERTY, -1).byteValue();
    }

    public static int getChannelSide() {
        return Integer.getInteger(CHANNEL_SIDE_PROPERTY, 0).intValue();
    }

    public static boolean isRunningInTestMode() {
        return Boolean.getBoolean(TEST_MODE_PROPERTY);
    }

    // *** Classes and reflection

    /**
     * Loads through the thread context class loader, then through Class.forName.
     */
    public static Class loadClass(String className) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null) {
            try {
                return loader.loadClass(className);
            } catch (ClassNotFoundException e) {
                // try the framework's own loader
            }
        }
        return Class.forName(className);
    }

    /**
     * Primitives, their wrappers and String: plain values, not beans.
     */
    public static boolean isStandardType(Class c) {
        return c.isPrimitive() || c == String.class || c == Boolean.class || c == Character.class ||
            c == Byte.class || c == Short.class || c == Integer.class || c == Long.class ||
            c == Float.class || c == Double.class;
    }

    public static Object coerceToType(Object value, Class type) {
        return EmbeddedUtility.coerce(type, value);
    }

    public static Object convert(String value, Class type) {
        return EmbeddedUtility.convert(value, type);
    }

    /**
     * An array of n elements of the component class, or null when none can be made.
     */
    public static Object createArray(Class component, int n) {
        try {
            return Array.newInstance(component, n);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The public method of target's class with exactly these parameter types, or null.
     */
    public static Method getMethod(Object target, String name, Class[] types) {
        try {
            return target == null ? null : target.getClass().getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Invokes the public method if target has it; otherwise, or when the call fails, does nothing
     * and returns null.
     */
    public static Object invokeIfPossible(Object target, String name, Class[] types, Object[] args) {
        Method method = getMethod(target, name, types);
        if (method != null) {
            try {
                return method.invoke(target, args);
            } catch (Exception e) {
                if (FrameworkLogger.isLoggable(Level.FINE)) {
                    Trace.log(FrameworkLogger, Level.FINE, Utility.class, "invokeIfPossible", e);
                }
            }
        }
        return null;
    }

    /**
     * The innermost cause of t.
     */
    public static Throwable getCoreThrowableCause(Throwable t) {
        while (t.getCause() != null) {
            t = t.getCause();
        }
        return t;
    }

    /**
     * The property name of a public instance getter (getX() or boolean isX()), or null.
     */
    public static String getGetterVariable(Method m) {
        String n = m.getName();
        if (m.getParameterTypes().length != 0 || Modifier.isStatic(m.getModifiers()) ||
            m.getDeclaringClass() == Object.class) {
            return null;
        }
        if (n.startsWith("get") && n.length() > 3 && m.getReturnType() != void.class) {
            return Introspector.decapitalize(n.substring(3));
        }
        if (n.startsWith("is") && n.length() > 2 && m.getReturnType() == boolean.class) {
            return Introspector.decapitalize(n.substring(2));
        }
        return null;
    }

    /**
     * The property name of a public instance setter setX(value), or null.
     */
    public static String getSetterVariable(Method m) {
        String n = m.getName();
        if (n.startsWith("set") && n.length() > 3 && m.getParameterTypes().length == 1 &&
            !Modifier.isStatic(m.getModifiers())) {
            return Introspector.decapitalize(n.substring(3));
        }
        return null;
    }

    /**
     * True when the field behind the property is declared transient in cls or a superclass.
     */
    public static boolean isVariableTransient(Class cls, String fieldName) {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            try {
                return Modifier.isTransient(c.getDeclaredField(fieldName).getModifiers());
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return false;
    }

    /**
     * The getter (getX, else isX) of the property.
     */
    public static Method getReadAccessorFromPropertyName(Object bean, String prop) throws NoSuchMethodException {
        String suffix = capitalize(prop);
        try {
            return bean.getClass().getMethod("get" + suffix);
        } catch (NoSuchMethodException e) {
            return bean.getClass().getMethod("is" + suffix);
        }
    }

    /**
     * The setter of the property taking the given type; throws when there is none.
     */
    public static Method getWriteAccessorFromPropertyName(Object bean, String prop, Class type) throws NoSuchMethodException {
        return bean.getClass().getMethod("set" + capitalize(prop), new Class[] { type });
    }

    /**
     * The value of the bean property, or null when it cannot be read.
     */
    public static Object attemptToGetPropertyValue(Object bean, String prop) {
        try {
            return getReadAccessorFromPropertyName(bean, prop).invoke(bean);
        } catch (Exception e) {
            return null;
        }
    }

    private static String capitalize(String prop) {
        return prop.isEmpty() ? prop : Character.toUpperCase(prop.charAt(0)) + prop.substring(1);
    }
}
