package oracle.adfmf.framework.api;

import java.util.Locale;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XliffResourceBundle;

/**
 * Model level helpers: class loading by type name, XLIFF bundle loading and the device wait the
 * device proxies make before calling the container.
 */
public class Model {

    public Model() {
        super();
    }

    /**
     * Loads (and caches) the XLIFF bundle with the given base name.
     *
     * @param bundleName the base name, e.g. "a.b.Resources"
     * @param locale a locale such as "fr_CA" or "fr-CA"; null or empty means the default locale
     * @throws AdfException when the bundle cannot be loaded
     */
    public void loadBundle(String bundleName, String locale) throws AdfException {
        Locale loc = Locale.getDefault();
        if (!Utility.isEmpty(locale)) {
            String[] parts = locale.split("[_-]");
            loc = new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
        }
        try {
            XliffResourceBundle.getXliffResourceBundle(bundleName, loc);
        } catch (RuntimeException e) {
            if (e instanceof AdfException) {
                throw e;
            }
            throw new AdfException(e);
        }
    }

    /**
     * Loads a class by name; the primitive type names ("int", "boolean", ...) give their
     * primitive classes.
     */
    public static Class loadClassObj(String className) throws ClassNotFoundException {
        if ("int".equals(className)) return int.class;
        if ("long".equals(className)) return long.class;
        if ("boolean".equals(className)) return boolean.class;
        if ("double".equals(className)) return double.class;
        if ("float".equals(className)) return float.class;
        if ("short".equals(className)) return short.class;
        if ("byte".equals(className)) return byte.class;
        if ("char".equals(className)) return char.class;
        if ("void".equals(className)) return void.class;
        return Utility.loadClass(className);
    }

    /**
     * Called before a device proxy makes a JavaScript call. The container answers such calls as
     * soon as the feature's channel exists, which is before any request reaches Java code, so
     * there is nothing to wait for.
     */
    public static void waitForDeviceReady() {
    }
}
