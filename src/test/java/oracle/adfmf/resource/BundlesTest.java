/*
 * Checks that message bundles format their text with arguments, both through
 * Utility.getResourceString and inside AdfException. A missing key or bundle gives back the key
 * itself.
 */
package oracle.adfmf.resource;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.util.Utility;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class BundlesTest {
    private static final String P = "oracle.adfmf.resource.";
    private static Locale saved;

    @BeforeClass
    public static void english() {
        // The old default locale is saved in BeforeClass and restored in AfterClass. English makes
        // lookups resolve to the base English text.
        saved = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
    }

    @AfterClass
    public static void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void baseBundlesGiveFormattedText() {
        // The arguments fill the message's placeholders in order.
        assertEquals("Cannot find k in viewScope.",
                     Utility.getResourceString(P + "CDCInfoBundle", "ADF-MF-40050", new Object[] { "k", "viewScope" }));
        // AdfException builds its message from the bundle and key at construction time.
        AdfException e = new AdfException("ERROR", P + "CDCErrorBundle", "ADF-MF-11155", new Object[] { "Dc" });
        assertEquals("No data control Dc.", e.getMessage());
        // a missing key or bundle gives the key, without throwing
        assertEquals("ADF-MF-99999", Utility.getResourceString(P + "CDCErrorBundle", "ADF-MF-99999", new Object[] { "x" }));
        assertEquals("ADF-MF-11155", Utility.getResourceString(P + "NoSuchBundle", "ADF-MF-11155"));
    }
}
