package oracle.adfmf.metadata.cache;

import java.util.logging.Level;

import java.util.HashMap;
import java.util.Map;

import oracle.adfmf.cache.CacheProvider;
import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.metadata.cpx.ApplicationDefinition;
import oracle.adfmf.metadata.dcx.DataControlConfigsDefinition;
import oracle.adfmf.metadata.page.PageDefDefinition;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * Loads and caches the metadata files of one feature: the cpx, the dcx, page definitions, bean
 * definitions and persdef files. Files are read from the class path of the calling thread and kept
 * by location; page definitions are also indexed by their id.
 */
public class MetaDataFrameworkManager
  implements CacheProvider
{
  private static final String UNTYPED = "untyped";

  // used by threads that run outside of any feature context
  private static final MetaDataFrameworkManager s_noFeatureInstance = new MetaDataFrameworkManager(null);

  private final EmbeddedFeatureContext featureContext;
  private final MetaDataCache pageDefs = new MetaDataCache(this, "id", UNTYPED);
  private final MetaDataCache definitions = new MetaDataCache(this, null, UNTYPED);
  /**
   * Expected root element of each location, recorded before the cache is asked for it, so that
   * fetch knows what it loads.
   */
  private final Map rootElements = new HashMap();
  private DataControlConfigsDefinition dataControlConfig = null;

  private MetaDataFrameworkManager(EmbeddedFeatureContext fctx)
  {
    featureContext = fctx;
  }

  /**
   * Returns the manager of the feature context of the calling thread, created on first use and
   * kept on that context. A thread with no feature context gets a shared manager that knows no
   * dcx.
   */
  public static MetaDataFrameworkManager getInstance()
  {
    EmbeddedFeatureContext fctx;
    try
    {
      fctx = EmbeddedFeatureContext.getInstance();
    }
    catch (NullPointerException npe)
    {
      return s_noFeatureInstance;
    }

    MetaDataFrameworkManager mdfm = fctx.getMetaDataFrameworkManager();
    if (mdfm == null)
    {
      synchronized (MetaDataFrameworkManager.class)
      {
        mdfm = fctx.getMetaDataFrameworkManager();
        if (mdfm == null)
        {
          mdfm = new MetaDataFrameworkManager(fctx);
          fctx.setMetaDataFrameworkManager(mdfm);
        }
      }
    }
    return mdfm;
  }

  /**
   * CacheProvider: loads the XML file at the location given as key.
   */
  public Object fetch(Object key, Object type)
  {
    String location = (String)key;
    if (Utility.FrameworkLogger.isLoggable(Level.FINE))
    {
      Trace.log(Utility.FrameworkLogger, Level.FINE, MetaDataFrameworkManager.class, "fetch",
                "Loading metadata {0}", new Object[] { location });
    }
    return XmlAnyDefinition.loadXmlFromLocation(location, (String)rootElements.get(location));
  }

  /**
   * A location that cannot be loaded throws AdfException (ADF-MF-11135 when it is missing).
   */
  private synchronized XmlAnyDefinition load(MetaDataCache cache, String location, String rootElement)
  {
    rootElements.put(location, rootElement);
    XmlAnyDefinition xd = cache.getByLocation(location);
    if (xd == null)
    {
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11135",
                             new Object[] { location });
    }
    return xd;
  }

  public ApplicationDefinition getDataBindings(String cpxPath)
  {
    return new ApplicationDefinition(load(definitions, cpxPath, "Application"));
  }

  /**
   * A page definition loaded for the first time is also indexed by its id.
   */
  public synchronized PageDefDefinition getPageDefDefinitionByLocation(String path)
  {
    XmlAnyDefinition xd = load(pageDefs, path, "pageDefinition");
    String id = (String)xd.getAttributeValue("id");
    if (pageDefs.getById(id == null ? MetaDataCache.SINGLETON : id) != xd)
    {
      pageDefs.put(path, xd);
    }
    return new PageDefDefinition(xd);
  }

  /**
   * Finds a page definition already loaded by location. Returns null for an id not loaded yet.
   */
  public synchronized PageDefDefinition getPageDefDefinitionById(String id)
  {
    XmlAnyDefinition xd = pageDefs.getById(id);
    return (xd == null) ? null : new PageDefDefinition(xd);
  }

  /**
   * The feature dcx, with the data controls of the application dcx added to it when both exist.
   * Returns null when neither adfm.xml names a dcx.
   */
  public synchronized DataControlConfigsDefinition getDataControlConfig()
  {
    if (dataControlConfig == null && featureContext != null)
    {
      String featurePath = featureContext.getFeatureDcxPath();
      String appPath = featureContext.getApplicationDcxPath();
      XmlAnyDefinition dcx = null;
      if (featurePath != null)
      {
        dcx = load(definitions, featurePath, "DataControlConfigs");
      }
      if (appPath != null && !appPath.equals(featurePath))
      {
        XmlAnyDefinition appDcx = load(definitions, appPath, "DataControlConfigs");
        if (dcx == null)
          dcx = appDcx;
        else
          dcx.mergeChildren(appDcx);
      }
      if (dcx != null)
      {
        dataControlConfig = new DataControlConfigsDefinition(dcx);
      }
    }
    return dataControlConfig;
  }

  /**
   * Looks up the bean definition file named by a bean class or type path, e.g. "a.b.Dept" is
   * read from "a/b/Dept.xml". Returns null when there is none.
   */
  public JavaBeanDefinition getJavaBeanDefinitionByName(String fqName)
  {
    try
    {
      return new JavaBeanDefinition(load(definitions, getLocationFromFullyQualifiedName(fqName, ".xml"), "JavaBean"));
    }
    catch (AdfException e)
    {
      if (Utility.FrameworkLogger.isLoggable(Level.FINE))
      {
        Trace.log(Utility.FrameworkLogger, Level.FINE, MetaDataFrameworkManager.class, "getJavaBeanDefinitionByName",
                  "No bean definition for {0}: {1}", new Object[] { fqName, e });
      }
      return null;
    }
  }

  /**
   * Dots become '/' and the extension is appended: ("persdef.a.B", ".xml") gives
   * "persdef/a/B.xml".
   */
  public String getLocationFromFullyQualifiedName(String fqName, String ext)
  {
    return fqName.replace('.', '/') + ext;
  }

  /**
   * Throws AdfException when the file cannot be loaded.
   */
  public XmlAnyDefinition getPersdefDefinitionByLocation(String location)
  {
    return load(definitions, location, "PDefViewObject");
  }
}
