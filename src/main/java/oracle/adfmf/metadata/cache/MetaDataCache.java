/*
 * Caches XmlAnyDefinition objects in SimpleCache by location key, always under the type "untyped".
 * When built with a non-null id, it also maps the value of the attribute named by that id on each
 * stored definition to the definition's location key. put stores the definition first and then
 * calls addCrossRef, so the key already exists when the cross reference is checked. getById then
 * resolves an id through crossRef back to the cache. crossRef exists only when the constructor
 * gets a non-null id, so addCrossRef, getById and getIds need an instance built that way.
 */
package oracle.adfmf.metadata.cache;

import java.util.logging.Level;

import java.util.HashMap;
import java.util.Map;

import oracle.adfmf.cache.CacheProvider;
import oracle.adfmf.cache.SimpleCache;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

public class MetaDataCache extends SimpleCache
{
  public static final String SINGLETON = "singleton";                   // id used when a definition has no cross reference attribute

  protected Map crossRef = null;
  protected String crossRefId = null;

  public MetaDataCache(CacheProvider provider, String id, Object locks)
  {
    super(provider,locks);
    if (id != null)
    {
      crossRef = new HashMap();
      crossRefId = id;
    }
  }

  public void addCrossRef(String id, String key)
  {
    // A key that is not yet cached is silently ignored. A repeated id overwrites its earlier
    // mapping.
    if (super.get(key,"untyped") != null)  // Only allow cross references for existing definitions
    {
      if (Utility.FrameworkLogger.isLoggable(Level.FINER))
      {
        log(Level.FINER,"Adding a cross reference from {0} to {1}",new Object[]{id,key});
      }
      crossRef.put(id,key);
    }

  }

  public XmlAnyDefinition getById(String id)
  {
    String key = (String)crossRef.get(id);
    return (XmlAnyDefinition)(key == null ? null : super.get(key,"untyped"));
  }

  public String[] getIds()
  {
    return (String[])(crossRef.keySet().toArray(new String[0]));
  }


  public XmlAnyDefinition getByLocation(String key)
  {
    return (XmlAnyDefinition)super.get(key,"untyped");
  }

  public void put(String key, XmlAnyDefinition xd)
  {
    super.put(key,"untyped",xd);
    if (crossRefId != null)
    {
      String id = (String) xd.getAttributeValue(crossRefId);
      // Definitions that lack the attribute all share SINGLETON, so each later one replaces the
      // earlier cross reference.
      if (id == null) id = SINGLETON;
      if (Utility.FrameworkLogger.isLoggable(Level.FINER))
      {
        log(Level.FINER,"Adding {0} to the cache.",new Object[]{id});
      }
      addCrossRef(id,key);
    }
  }

  public void put(Object key, Object value)
  {
    // Only a String key with an XmlAnyDefinition value is stored; any other pair is just logged at
    // SEVERE.
    if (key instanceof String && value instanceof XmlAnyDefinition)
    {
      put((String)key,(XmlAnyDefinition)value);
    }
    else if (Utility.FrameworkLogger.isLoggable(Level.SEVERE))
    {
      log(Level.SEVERE,"oracle.adfmf.resource.CDCErrorBundle","ADF-MF-11021",new Object[]{key.getClass().getName(),value.getClass().getName()});
    }
  }

}
