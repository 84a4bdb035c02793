package oracle.adfmf.util;

import java.util.HashMap;

/**
 * The EL variable "adfBundle": a map from a bundle base name to its XLIFF resource bundle, so a
 * page can write #{adfBundle['a.b.Resources'].KEY}. Bundles are loaded for the default locale
 * through the thread's context class loader, and cached by XliffResourceBundle.
 */
public class AdfBundle extends HashMap {
    private static final long serialVersionUID = 1L;

    public AdfBundle() {
        super();
    }

    /**
     * @return the XliffResourceBundle with the given base name
     * @throws java.util.MissingResourceException when there is no such bundle
     */
    public Object get(Object bundleName) {
        return XliffResourceBundle.getXliffResourceBundle(bundleName.toString());
    }
}
