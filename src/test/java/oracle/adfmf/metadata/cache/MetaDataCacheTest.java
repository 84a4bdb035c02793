/*
 * Checks that MetaDataCache finds a stored definition both by its location and by the id attribute
 * read from its XML. A location miss is passed to the CacheProvider, and a null from the provider
 * comes back as null.
 */
package oracle.adfmf.metadata.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;

import oracle.adfmf.cache.CacheProvider;
import oracle.adfmf.util.XmlAnyDefinition;

import org.junit.Test;

public class MetaDataCacheTest {

    private static XmlAnyDefinition xml(String text) throws Exception {
        return XmlAnyDefinition.loadXmlFromStream("mem", new ByteArrayInputStream(text.getBytes("UTF-8")), "pageDefinition");
    }

    @Test
    public void findsDefinitionsByLocationAndById() throws Exception {
        final XmlAnyDefinition fetched = xml("<pageDefinition id='fetchedPageDef'/>");
        // The provider answers only for "x/fetched.xml" and returns null for every other key.
        MetaDataCache cache = new MetaDataCache(new CacheProvider() {
            public Object fetch(Object key, Object type) {
                return "x/fetched.xml".equals(key) ? fetched : null;
            }
        }, "id", "locks");
        XmlAnyDefinition a = xml("<pageDefinition id='homePageDef'/>");
        // Storing by location also registers the definition under its id attribute, homePageDef.
        cache.put("x/homePageDef.xml", a);
        assertSame(a, cache.getByLocation("x/homePageDef.xml"));
        assertSame(a, cache.getById("homePageDef"));
        // Only one id exists at this point, because the fetched definition is asked for
        // afterwards.
        assertEquals(1, cache.getIds().length);
        // a miss is asked of the provider
        assertSame(fetched, cache.getByLocation("x/fetched.xml"));
        assertNull(cache.getByLocation("x/none.xml"));
        assertNull(cache.getById("none"));
    }
}
