/*
 * Runs the two cache classes directly in the test JVM, without a container. ImmutableCache must
 * keep the first value put under a key and log message ADF-MF-40024 for the second put, which a
 * handler on the framework logger captures. TimeoutCache must hide an entry once its age passes
 * the given timeout, yet still return it on request.
 */
package oracle.adfmf.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import oracle.adfmf.util.Utility;

import org.junit.Test;

public class CachesTest {

    @Test
    public void immutableCacheKeepsFirstValueAndLogs40024() {
        final List messages = new ArrayList();
        Handler h = new Handler() {
            public void publish(LogRecord r) { messages.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        // The handler is removed in the finally block, so later tests do not keep feeding this
        // list.
        Utility.FrameworkLogger.addHandler(h);
        try {
            ImmutableCache cache = new ImmutableCache(null, null);
            cache.put("k", "first");
            cache.put("k", "second");
            assertEquals("first", cache.get("k", "untyped"));
            // The expected text comes from the same resource bundle with "k" as its argument, so
            // the check does not depend on the message's wording.
            assertEquals(Utility.getResourceString("oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40024",
                                                   new Object[] { "k" }), messages.get(messages.size() - 1));
        } finally {
            Utility.FrameworkLogger.removeHandler(h);
        }
    }

    @Test
    public void timeoutCacheExpiresByAgeAndKeepsNegativeAge() throws Exception {
        TimeoutCache cache = new TimeoutCache();
        // 1000 ms expires, -1 is kept with no age limit, and 0 is still present after 1.2 s.
        cache.put("short", "a", 1000);
        cache.put("forever", "b", -1);
        cache.put("default", "c", 0);
        assertEquals("a", cache.get("short"));
        // 1200 ms is past the 1000 ms timeout of "short".
        Thread.sleep(1200);
        assertNull(cache.get("short"));
        // The expired entry is still stored: get with true returns it and containsKey reports it.
        assertEquals("a", cache.get("short", true));
        assertTrue(cache.containsKey("short"));
        assertEquals("b", cache.get("forever"));
        assertEquals("c", cache.get("default"));
    }
}
