/*
 * Singleton cache of SchemaAny trees keyed by location. fetch returns a stored tree, or else wraps
 * the XmlAnyCache result in a new SchemaAny and stores it. A null load is not stored, so the next
 * call tries again.
 */
package oracle.adfmf.metadata.bean.cache;

import java.util.HashMap;

import oracle.adfmf.util.XmlAnyDefinition;

public class SchemaAnyCache
{

  private SchemaAnyCache()
  {
  }

  public static SchemaAnyCache getInstance()
  {
    return s_instance;
  }

  public SchemaAny fetch(String location, String anyType)
  {
    SchemaAny retval = get(location);
    if (retval == null)
    {
      XmlAnyDefinition val = XmlAnyCache.getInstance().fetch(location, anyType);
      if (val != null)
      {
        retval = new SchemaAny(val);
        put(location, retval);
      }
    }
    return retval;
  }

  private SchemaAny get(String location)
  {
    return (SchemaAny)m_cache.get(location);
  }

  private Object put(String location, SchemaAny definition)
  {
    return m_cache.put(location, definition);
  }

  private HashMap m_cache = new HashMap();
  private static final SchemaAnyCache s_instance = new SchemaAnyCache();

}
