package oracle.adfmf.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Cache whose entries expire a given number of milliseconds after they were put. An age of 0
 * means DEFAULT_MAX_AGE, a negative age never expires. Expired entries stay until replaced and
 * can still be read as stale values.
 */
public class TimeoutCache
{
  public static final long DEFAULT_MAX_AGE = 60000;

  private Map entries = new HashMap();   // key -> Entry

  private static class Entry
  {
    Object value;
    long expires;   // Long.MAX_VALUE for never
  }

  public synchronized void put(Object key, Object value, long maxAgeMs)
  {
    Entry e = new Entry();
    e.value = value;
    if (maxAgeMs == 0)
    {
      maxAgeMs = DEFAULT_MAX_AGE;
    }
    e.expires = (maxAgeMs < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + maxAgeMs);
    entries.put(key, e);
  }

  /**
   * @return the value if present and not expired, else null
   */
  public Object get(Object key)
  {
    return get(key, false);
  }

  /**
   * @return the value if present and, unless allowStale, not expired; else null
   */
  public synchronized Object get(Object key, boolean allowStale)
  {
    Entry e = (Entry) entries.get(key);
    if (e == null || (!allowStale && System.currentTimeMillis() >= e.expires))
    {
      return null;
    }
    return e.value;
  }

  /**
   * @return true if an entry for key is held, expired or not
   */
  public synchronized boolean containsKey(Object key)
  {
    return entries.containsKey(key);
  }

  /**
   * @return a copy of the keys held, expired or not
   */
  public synchronized Set keySet()
  {
    return new HashSet(entries.keySet());
  }
}
