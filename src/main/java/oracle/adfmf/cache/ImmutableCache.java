package oracle.adfmf.cache;

import java.util.logging.Level;

import oracle.adfmf.util.Utility;

/**
 * Specialized Cache instance for persisting values in a cache without the
 * ability to overwrite or reassign the value of an entry once it is in a cache.
 */
public class ImmutableCache extends SimpleCache
{
  public ImmutableCache(CacheProvider provider, Object config)
  {
      super(provider, config);
  }

  /**
   * A put request to an ImmutableCache for a contextual run-time value will
   * ignore a request to overwrite the value of an entry with the same key.
   * @param key
   * @param value
   * @see CacheProvider#put
   */
  @Override
  public void put(Object key, Object value)
  {
    // A null key always reaches the superclass. A key whose stored value is null can still be
    // written; otherwise the first value is kept and only a warning is logged.
    if (key == null ||
        get(key, "untyped") == null)
    {
       super.put(key, "untyped", value);
    }
    else
    {
      if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
      {
        log(Level.WARNING,
            "oracle.adfmf.resource.CDCInfoBundle",
            "ADF-MF-40024",
            new Object[]{key});
      }
    }
  }
}
