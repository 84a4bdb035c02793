package oracle.adfmf.metadata.bean.cache;

import java.util.HashMap;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * This class provides a cache of XmlAnyDefinition objects. This class and its
 * cousin, SchemaAnyCache, exist for two reasons:
 * - To avoid having to recreate the XmlAnyDefinition trees if the client makes 
 *   requests for the same file/URL.
 * - To resolve remote xml into XmlAnyDefinitions.
 * See also:
 *   SchemaAnyCache  -  A similar class for schemas. It is useful because it converts the 
 *                      XmlAnyDefinition trees into SchemaAny objects which have a better framework
 *                      for accessing schema information. 
 *
 * Supports client requests for files or URLs.
 *
 * The only public API to this is through the "fetch()" method. 
 */
public class XmlAnyCache
{     
  /**
   * Root element name of WSDL documents
   */
  public static final String WSDL_ROOT_ELEMENT = "definitions";
  /**
   * Root element name of XSD (Schema) files
   */
  public static final String XSD_ROOT_ELEMENT = "schema";
  
  
  // Constructor
  private XmlAnyCache()
  {
    super();
    m_cache = new HashMap();
  }

  /**
   * Returns the singleton instance of the XmlAnyCache.
   */
  public static XmlAnyCache getInstance()
  {
    // The instance is created eagerly when the class initializes, so every caller shares one map.
    return s_instance;
  }    
  
  /**
   * Fetch an XmlAnyDefinition from the cache based on the passed in location. If it is not in the cache,
   * it is loaded and added to the cache
   * @return cache entry
   * @throws AdfException
   */
  public XmlAnyDefinition fetch(String location, String anyType)
  {      
    XmlAnyDefinition retval = this.get(location);
    if (retval == null)
    {
      // not in the cache, let's load it
      retval = AnyCacheUtils.resolve(location, anyType);
      // Null results, as for a null location, are not stored, so each such call resolves again.
      if (retval != null)
      {
        put(location, retval);
      }
    }
    return retval;
  }
      
  /**
   * Get an entry in the cache
   * @param location Location of the file. This is the key for the map.
   * @return entry. Null if no such entry.
   */
  private XmlAnyDefinition get(String location)
  {
    return (XmlAnyDefinition) this.m_cache.get(location);
  }
  
  /**
   * Adds a value to the cache
   * @param location Location of the file. This is the key for the map.
   * @param definition XML definition.
   * @return previous value, or null.
   */
  private Object put(String location, XmlAnyDefinition definition)
  {
    // An existing entry is replaced, but fetch only calls this after a miss.
    return this.m_cache.put(location, definition);
  }  
  
  /// instance vars
  private HashMap     m_cache;      
  
  // The singleton instance, which reads xml from files or urls.
  private static final XmlAnyCache s_instance = new XmlAnyCache();
}
