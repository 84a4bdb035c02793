package oracle.adfmf.framework;

import java.util.logging.Level;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * Owns one feature context per feature name. The names come in id order and a context's id is
 * its index, so "_Control_Channel_" comes first with id 0.
 */
public abstract class FeatureContextManager
{
  /**
   * Feature name to FeatureContext. Callers lock on it while iterating.
   */
  protected Map featureContext = new HashMap();

  /**
   * Assigned by registerApplicationClassLoader, which runs inside this constructor; so no
   * initializer here or in a subclass.
   */
  protected ClassLoader applicationClassLoader;

  /**
   * Runs the two registration hooks, then creates the contexts. The context class is the
   * manager's class name without "Manager" (EmbeddedFeatureContextManager makes
   * EmbeddedFeatureContext), built through its (manager, Integer id, String name) constructor.
   */
  public FeatureContextManager(String[] names)
  {
    registerAdfElContext();
    registerApplicationClassLoader();

    if ((names.length > 0) && !"_Control_Channel_".equals(names[0]) && 
        Utility.FrameworkLogger.isLoggable(Level.WARNING))
    {
      Trace.log(Utility.FrameworkLogger,
                Level.WARNING,
                FeatureContextManager.class,
                "FeatureContextManager",
                "oracle.adfmf.resource.SharedInfoBundle",
                "ADF-MF-40004",
                new Object[]{"_Control_Channel_"});
    }

    for (int id = 0; id < names.length; id++)
    {
      try
      {
        String managerName = getClass().getName();
        Class contextClass = Class.forName(managerName.substring(0, managerName.length() - "Manager".length()));
        Constructor[] ctors = contextClass.getDeclaredConstructors();
        
        for (int i = 0; i < ctors.length; i++)
        {
          if (ctors[i].getParameterTypes().length == 3)
          {
            FeatureContext context = 
              (FeatureContext)ctors[i].newInstance(new Object[]{this, new Integer(id), names[id]});
            
            synchronized (featureContext)
            {
              featureContext.put(names[id], context);
            }
            break;
          }
        }
      }
      catch (Exception e)
      {
        if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
        {
          Trace.log(Utility.FrameworkLogger,
                    Level.WARNING,
                    FeatureContextManager.class,
                    "FeatureContextManager",
                    "oracle.adfmf.resource.SharedInfoBundle",
                    "ADF-MF-40002",
                    new Object[]{new Integer(id)});
          Trace.log(Utility.FrameworkLogger, Level.WARNING, FeatureContextManager.class, "FeatureContextManager", e);
        }
      }
    }
  }

  /**
   * @return the context of the named feature, or null
   */
  public FeatureContext getFeatureContext(String name)
  {
    synchronized (featureContext)
    {
      return (FeatureContext)featureContext.get(name);
    }
  }

  protected abstract void registerAdfElContext();

  protected abstract void registerApplicationClassLoader();

  public abstract void shutdown();
}
