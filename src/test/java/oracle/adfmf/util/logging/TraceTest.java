/*
 * Checks that a bundle-keyed message logged through Trace reaches the root handler set up by a
 * test logging configuration, formatted as level, simple class name, method and text. The test
 * points the config-file property at /h1/logging.properties and loads it; the @After method clears
 * the property and rereads the configuration so later tests see default logging.
 */
package oracle.adfmf.util.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import oracle.adfmf.util.Utility;

import org.junit.After;
import org.junit.Test;

public class TraceTest {
    private static final String BUNDLE = "oracle.adfmf.resource.CDCInfoBundle";

    @After
    public void restoreLogging() throws Exception {
        System.clearProperty("java.util.logging.config.file");
        LogManager.getLogManager().readConfiguration();
    }

    @Test
    public void bundleMessageGoesThroughConfiguredHandlerAndFormatter() throws Exception {
        System.setProperty("java.util.logging.config.file",
                           new File(getClass().getResource("/h1/logging.properties").toURI()).getPath());
        Utility.readLoggerConfig();
        Handler[] handlers = Logger.getLogger("").getHandlers();
        assertEquals(1, handlers.length);
        StringWriterHandler handler = (StringWriterHandler)handlers[0];

        Trace.log(Utility.FrameworkLogger, Level.FINE, TraceTest.class, "run", BUNDLE, "ADF-MF-40125", new Object[] { "UTC" });

        String text = Utility.getResourceString(BUNDLE, "ADF-MF-40125", new Object[] { "UTC" });
        // Guards against an unresolved key, which would make the expected line meaningless.
        assertNotEquals("ADF-MF-40125", text);
        assertEquals("FINE|TraceTest|run|" + text + System.lineSeparator(), handler.getBuffer().toString());
    }
}
