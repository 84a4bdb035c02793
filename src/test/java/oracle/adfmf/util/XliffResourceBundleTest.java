/*
 * Checks that XliffResourceBundle loads xlf bundles from the class path with locale fallback:
 * language file, then the base file as parent. A name with no file throws
 * MissingResourceException.
 */
package oracle.adfmf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Locale;
import java.util.MissingResourceException;

import org.junit.Test;

public class XliffResourceBundleTest {
    private static final String BASE = "h2.xliff.Msgs";

    @Test
    public void readsXlfWithLocaleFallback() {
        ClassLoader loader = getClass().getClassLoader();
        Locale saved = Locale.getDefault();
        // The default locale is fixed to English so the fallback cannot find a file for the
        // machine's own locale; it is restored in finally.
        Locale.setDefault(Locale.ENGLISH);
        try {
            // fr_CA has no file: Msgs_fr is used, with Msgs as its parent
            XliffResourceBundle fr = XliffResourceBundle.getXliffResourceBundle(BASE, Locale.CANADA_FRENCH, loader);
            assertEquals("Bonjour", fr.getString("greeting"));
            // farewell is missing from Msgs_fr and comes from its parent, the base Msgs.
            assertEquals("Goodbye", fr.getString("farewell"));
            // no file for the language (nor, here, for the default locale): the base file
            XliffResourceBundle base = XliffResourceBundle.getXliffResourceBundle(BASE, new Locale("xx"), loader);
            assertEquals("Hello", base.getString("greeting"));
            try {
                XliffResourceBundle.getXliffResourceBundle("h2.xliff.None", Locale.FRENCH, loader);
                fail();
            } catch (MissingResourceException e) {
                // The exception names the base name with the requested locale's suffix.
                assertEquals("h2.xliff.None_fr", e.getClassName());
            }
        } finally {
            Locale.setDefault(saved);
        }
    }
}
