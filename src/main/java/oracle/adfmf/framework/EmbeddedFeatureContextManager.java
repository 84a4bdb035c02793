package oracle.adfmf.framework;

import java.util.logging.Level;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adf.model.datacontrols.device.DevicePropertiesProxy;
import oracle.adf.model.datacontrols.device.PreferenceScope;
import oracle.adfmf.dc.rules.ValidationContext;
import oracle.adfmf.framework.event.DataChangeManager;
import oracle.adfmf.framework.model.AdfELContext;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.performance.MonitorFactory;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * The "embedded" feature context manager. It owns the application level ADF EL
 * context and the application classloader, and provides access to the feature
 * specific contexts.
 */
public class EmbeddedFeatureContextManager extends FeatureContextManager
{ 
  /**
   * Has no initializer, because one would run after super() returns and overwrite any value
   * assigned while the superclass constructor ran.
   */
  protected AdfELContext adfElContext;
    
  /**
   * Never returns null. A null input or any malformed path gives an empty array, so one bad entry
   * drops them all. For {"/a/lib.jar"} the result is a single file: URL.
   */
  protected static URL[] getPathURLsFromPathNames(String[] pathNames)
  {  
    URL[] pathURLs = null;
    
    try
    {
      if (pathNames != null)
      {
        pathURLs = new URL[pathNames.length];
        
        for (int currPathIndex = 0; currPathIndex < pathNames.length; currPathIndex++)
        {
          // Build url from the file path
          // File.toURL() is deprecated because it just returns a wrong URL (special chars not escaped)
          // but since we only care about files we can still use it
          pathURLs[currPathIndex] = new File(pathNames[currPathIndex]).toURL();
        }
      }
    }
    catch (MalformedURLException e)
    {
      if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.WARNING,
                  EmbeddedFeatureContextManager.class,
                  "getPathURLsFromPathNames",
                  "oracle.adfmf.resource.CDCInfoBundle",
                  "ADF-MF-40052",
                  new Object[]{e.getMessage()});
      }

      pathURLs = null;
    }
    
    return (pathURLs != null ? pathURLs : new URL[0]);
  }
  
  /**
   * Constructor which accepts the names of the features to create contexts for.
   */
  public EmbeddedFeatureContextManager(String[] featureNames)
  {
    // adfElContext must already be set when super() returns, since the scopes below are registered
    // on it directly.
    super(featureNames);
    
    // Now register the scopes that are specific to ADF once construction is done 
    registerAdfSpecificScopes(adfElContext);
  }
  
  public AdfELContext getAdfELContext()
  {
    return adfElContext;
  }

  public void setAdfELContext(AdfELContext adfElContext)
  {
    this.adfElContext = adfElContext;
  }
  
  /**
   * Registers the ADF EL context.
   */
  protected void registerAdfElContext() 
  {
    // NOTE: No parent because the context manager is the top most context in ADF EL.
    adfElContext = new AdfELContext(null);
    
    if (Utility.FrameworkLogger.isLoggable(Level.FINE))
    {
      Trace.log(Utility.FrameworkLogger,
                Level.FINE,
                EmbeddedFeatureContextManager.class,
                "registerAdfElContext",
                "ADF EL Context is now created.");    
    }
  }
    
  /**
   * Creates application classloader from the control channel class paths.
   */
  protected void registerApplicationClassLoader()
  {     
    // The parent is the system loader, and the paths are those registered for the control channel.
    applicationClassLoader = 
      URLClassLoader.newInstance(
        getPathURLsFromPathNames(JavaFramework.getClassPaths("_Control_Channel_")), 
        ClassLoader.getSystemClassLoader()
      );
  }
      
  /**
   * Register ADF EL scopes specific to ADF.
   * 
   * @param elContext
   */
  private void registerAdfSpecificScopes(AdfELContext elContext)
  {
    // Application-wide scopes live on the root context and are visible to every feature context
    // chained beneath it. shareScope is a plain map shared by all features.
    elContext.setVariable("applicationScope", 
                          new ApplicationScope("applicationScope"), 
                          Map.class);
    
    elContext.setVariable("deviceScope", 
                          new DevicePropertiesProxy(), 
                          Map.class);
    
    elContext.setVariable("preferenceScope", 
                          new PreferenceScope(), 
                          Map.class);
    
    elContext.setVariable("shareScope", 
                          new HashMap(), 
                          Map.class);
    
    elContext.setVariable("validationScope", 
                          new ValidationContext("readOnly", true), 
                          Map.class);
  }
    
  public DataChangeManager getDataChangeManager()
  {
    // Only the control channel's manager is returned, and null until that context exists.
    EmbeddedFeatureContext efctx = 
      (EmbeddedFeatureContext)featureContext.get("_Control_Channel_");

    return (efctx == null) ? null : efctx.getDataChangeManager();
  }
  
  /**
   * Support application wide event notification.
   */
  public void addApplicationPropertyChangeEvent(PropertyChangeEvent pce)
  {
    // Holds the map's lock while iterating. Every registered context, control channel included,
    // gets the event on its own queue, keyed by its name.
    synchronized (featureContext)
    {
      for (Iterator feItr = featureContext.values().iterator(); feItr.hasNext(); )
      {
        EmbeddedFeatureContext efctx = (EmbeddedFeatureContext)feItr.next();
    
        if (efctx != null)
        {
          DataChangeManager dcm = efctx.getDataChangeManager();
          
          dcm.enqueue(efctx.getName(), pce);
        }
      }
    }
  }
  
  /**
   * Only statistics reporting is stopped; the contexts are left as they are.
   */
  public void shutdown()
  {
    MonitorFactory.stopReportingStatistics();
  }

  protected void deleteFeatureContext(FeatureContext context) 
  {
    // Does nothing
  }
}
