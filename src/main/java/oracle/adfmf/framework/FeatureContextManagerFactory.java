package oracle.adfmf.framework;

import java.util.logging.Level;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

public class FeatureContextManagerFactory
{
  /**
   * The ONLY feature context manager. Typically would NOT use this directly. Call getInstance() instead.
   */
  protected static FeatureContextManager sFeatureContextManager = null;
     
  /**
   * Create an instance of the feature context manager
   * @param pathNames
   * @return
   */
  private static FeatureContextManager createFeatureContextManager(String[] pathNames)
  {
    String className = null;
    
    // 0 selects the embedded manager and 1 the native one. Any other value leaves className null
    // and yields null.
    switch (Utility.getChannelSide())
    {
      // embedded side
      case 0:
      {
        className = "oracle.adfmf.framework.EmbeddedFeatureContextManager";
        
        break;
      }

      // native side
      case 1:
      {
        className = "oracle.adfmf.framework.NativeFeatureContextManager";
        
        break;
      }
    }

    if (!Utility.isEmpty(className))
    {
      try
      {
        // Created by reflection through a constructor taking String[]. Any failure is logged and
        // printed, and null is returned.
        return 
          (FeatureContextManager)Class.forName(className)
            .getDeclaredConstructor(new Class[]{String[].class})
              .newInstance(new Object[]{pathNames});
      }     
      catch (Exception e)
      {
        if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
        {
          Trace.log(Utility.FrameworkLogger,
                    Level.WARNING,
                    FeatureContextManagerFactory.class,
                    "createFeatureContextManager",
                    "oracle.adfmf.resource.SharedInfoBundle",
                    "ADF-MF-40012",
                    new Object[]{e.toString()});
        }
        
        e.printStackTrace();
      }
    }
    
    return null;
  }
    
  /**
   * Obtain an instance of the current feature context manager, creating it on
   * first call when path names are given.
   * @param pathNames
   * @return
   */
  public static synchronized FeatureContextManager getInstance(String[] pathNames)
  {
    // Only the first call with non-null paths creates the manager, and later path names are
    // ignored. A failed creation leaves the field null, so the next call with paths tries again.
    if (sFeatureContextManager == null)
    {
      if (pathNames == null)
      {
        return null;
      }
      else
      {
        sFeatureContextManager = 
          FeatureContextManagerFactory.createFeatureContextManager(pathNames);
      }
    }
    
    return sFeatureContextManager;
  }
  
  /**
   * Obtain the global instance of the feature context manager, or null if it
   * has not been created yet.
   * @return
   */
  public static FeatureContextManager getInstance()
  {
    // Never creates the manager.
    return FeatureContextManagerFactory.getInstance(null);
  }
  
}
