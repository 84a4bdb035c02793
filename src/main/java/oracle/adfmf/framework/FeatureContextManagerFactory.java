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
   * @param featureNames
   * @return
   */
  private static FeatureContextManager createFeatureContextManager(String[] featureNames)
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
              .newInstance(new Object[]{featureNames});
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
   * first call when feature names are given.
   * @param featureNames
   * @return
   */
  public static synchronized FeatureContextManager getInstance(String[] featureNames)
  {
    // Only the first call with non-null names creates the manager, and later feature names are
    // ignored. A failed creation leaves the field null, so the next call with names tries again.
    if (sFeatureContextManager == null)
    {
      if (featureNames == null)
      {
        return null;
      }
      else
      {
        sFeatureContextManager = 
          FeatureContextManagerFactory.createFeatureContextManager(featureNames);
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
