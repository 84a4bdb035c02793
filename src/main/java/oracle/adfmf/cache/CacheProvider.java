package oracle.adfmf.cache;

/**
 * Supplies the value of a SimpleCache entry that is not cached yet.
 */
public interface CacheProvider
{
  /**
   * @return the value for key of the given type, or null if there is none
   */
  public Object fetch(Object key, Object type);
}
