/*
 * Values are held in one map per type, each mapping key to value, all guarded by the lock on the
 * outer map. A miss in get is fetched from the provider without the lock and stored only if not
 * null. put stores directly, and keySet returns a copy of one type's keys.
 */
package oracle.adfmf.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import java.util.logging.Level;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * Cache of values by type and key. A value missing from the cache is asked of the provider
 * and kept when it is not null.
 */
public class SimpleCache
{
  protected CacheProvider provider;
  private Map types = new HashMap();   // type -> (key -> value)

  public SimpleCache(CacheProvider provider, Object config)
  {
    this.provider = provider;
  }

  public Object get(Object key, Object type)
  {
    synchronized (types)
    {
      Map entries = (Map) types.get(type);
      // containsKey rather than a null check, so a null stored through put is returned as is and
      // the provider is not asked.
      if (entries != null && entries.containsKey(key))
      {
        return entries.get(key);
      }
    }
    // The provider is asked outside the lock; the first value stored wins.
    Object value = (provider == null ? null : provider.fetch(key, type));
    // A null fetch is not stored, so the provider is asked again on the next get for that key.
    if (value != null)
    {
      synchronized (types)
      {
        Map entries = entries(type);
        // A null stored through put in the meantime counts as absent and is replaced by the
        // fetched value.
        if (entries.get(key) != null)
        {
          return entries.get(key);
        }
        entries.put(key, value);
      }
    }
    return value;
  }

  public void put(Object key, Object type, Object value)
  {
    synchronized (types)
    {
      entries(type).put(key, value);
    }
  }

  public void put(Object key, Object value)
  {
    // Stored under the type "untyped", so get(key, "untyped") reads it back.
    put(key, "untyped", value);
  }

  public Set keySet(Object type)
  {
    synchronized (types)
    {
      Map entries = (Map) types.get(type);
      // A copy, so callers can iterate it without holding the lock.
      return (entries == null ? new HashSet() : new HashSet(entries.keySet()));
    }
  }

  /**
   * Callers must hold the types lock; the map for a type is created the first time it is written.
   */
  private Map entries(Object type)
  {
    Map entries = (Map) types.get(type);
    if (entries == null)
    {
      entries = new HashMap();
      types.put(type, entries);
    }
    return entries;
  }

  protected void log(Level level, String message, Object[] params)
  {
    Trace.log(Utility.FrameworkLogger, level, this.getClass(), "log", message, params);
  }

  protected void log(Level level, String bundleName, String key, Object[] params)
  {
    Trace.log(Utility.FrameworkLogger, level, this.getClass(), "log", bundleName, key, params);
  }
}
