package oracle.adfmf.framework;

import java.util.logging.Level;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import oracle.adfmf.bindings.OperationDelegateManager;
import oracle.adfmf.bindings.dbf.AmxBindingContext;
import oracle.adfmf.framework.event.DataChangeManager;
import oracle.adfmf.framework.model.AdfELContext;
import oracle.adfmf.metadata.cache.MetaDataFrameworkManager;
import oracle.adfmf.share.security.securityContext;
import oracle.adfmf.share.security.securityContextImpl;
import oracle.adfmf.util.AdfBundle;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * Each instance of this class represents the context information associated with
 * a feature on the embedded side.
 */
public class EmbeddedFeatureContext extends FeatureContext 
  implements EmbeddedFeatureContextAccessor
{
  protected AdfELContext adfElContext = null;
  
  /**
   * Each context gets its own change and delegate managers. The change manager can be replaced
   * through setDataChangeManager; the delegate manager cannot.
   */
  protected DataChangeManager dcm = 
    new DataChangeManager();

  protected OperationDelegateManager odm =
    new OperationDelegateManager();
  
  // Reference to the parsing framework used for this feature.
  private MetaDataFrameworkManager mdfm = null;
  
  // Default values for attributes on the pagedefs for this feature
  private final Map defaultValues = new HashMap();
  // Key attributes for collections on the pagedefs for this feature
  private final Map keyAttributes = new HashMap();
  // Class validators for this feature
  private final Map classValidators = new HashMap();

  /**
   * Like the maps above, this is handed out live by its getter, not copied, so callers fill and
   * read it in place. The field itself is never reassigned.
   */
  private final Map beanDefRegistry = new HashMap();

  // Path containing Data Control pages and page definitions
  protected String cpxPath = null;
  /**
   * These paths stay null until performLazyInitialization finds the matching registry element, and
   * they stay null if that step fails.
   */
  protected String applicationDcxPath = null;
  protected String featureDcxPath = null;
  /**
   * Filled on the first call to getFeaturePathURLs and cached from then on, including when it is
   * an empty array.
   */
  protected URL[] featurePathURLs = null;
  
  /**
   * Returns the context bound to the calling thread, and throws NullPointerException rather than
   * returning null when none has been set.
   */
  public static EmbeddedFeatureContext getInstance()
  {
    EmbeddedFeatureContext fctx = (EmbeddedFeatureContext)threadLocalFCA.get();

    if (fctx == null)
    {
      throw new NullPointerException("The feature context has not been set on this thread");      
    }
    
    return fctx;
  }

  /**
   * Constructor that intializes the AdfELContext and creates the channel.
   * @param fcm
   * @param id
   * @param featureName
   */
  EmbeddedFeatureContext(EmbeddedFeatureContextManager fcm, Integer id, String featureName)
  {
    super(fcm, id, featureName);
    
    if (Utility.FrameworkLogger.isLoggable(Level.INFO))
    {
      Trace.log(Utility.FrameworkLogger,
                Level.INFO,
                EmbeddedFeatureContext.class,
                "EmbeddedFeatureContext",
                "oracle.adfmf.resource.CDCInfoBundle",
                "ADF-MF-40117",
                new Object[]{id, featureName});
    }

    // create the ADF context so that lookups are made to the ADF EL parent scope
    adfElContext = new AdfELContext(fcm.getAdfELContext());
    
    // Now register the scopes specific to ADF for bean resolution
    registerAdfSpecificScopes(adfElContext);
    
    // Runs last, after the EL context and its viewScope, pageFlowScope and securityContext
    // variables exist.
    createChannel();
  }

  public MetaDataFrameworkManager getMetaDataFrameworkManager()
  {
    return mdfm;
  }

  public void setMetaDataFrameworkManager(MetaDataFrameworkManager mdfm)
  {
    this.mdfm = mdfm;
  }

  public Map getDefaultValuesMap()
  {
    return defaultValues;
  }

  public Map getKeyAttributesMap()
  {
    return keyAttributes;
  }

  public Map getClassValidatorsMap()
  {
    return classValidators;
  }
  
  public String getCpxPath()
  {
    return cpxPath;
  }
  
  public String getApplicationDcxPath()
  {
    return applicationDcxPath;
  }
  
  public String getFeatureDcxPath()
  {
    return featureDcxPath;
  }
  
  /**
   * Computed once and cached. Context 0 reuses the application class loader's URLs, which requires
   * that loader to be a URLClassLoader. Other contexts resolve the class paths registered under
   * the feature name, and a bad path gives an empty array, not null.
   */
  public URL[] getFeaturePathURLs()
  {
    if (featurePathURLs == null)
    {
      if (id == 0)
      {
        // Obtain the application path entries
        featurePathURLs = ((URLClassLoader)fcm.applicationClassLoader).getURLs();
      }
      else
      {
        // Load in the feature specific URLs
        featurePathURLs = 
          EmbeddedFeatureContextManager.getPathURLsFromPathNames(JavaFramework.getClassPaths(getName()));
      }
    }
    
    return featurePathURLs;
  }
  
  /**
   * Loads the metadata descriptor, the page flow file and the data control
   * registry paths for this feature, then sets the thread's context class loader
   * for the feature.
   */
  protected void performLazyInitialization()
  {
    super.performLazyInitialization();    

    /*
      These are the steps required to load information:
      
      (1a) (Optional) Parse the application metadata descriptor to determine the
            path of the page flow file, xxx.cpx.
      
      (1b) (Optional) Parse the application metadata descriptor to determine the
            path of the application level data controls file, xxx.dcx.
      
      (2) Load the page flow file, xxx.cpx, for the ADFMobile application.
      
      (3) Load the data control file, xxx.dcx, for the ADFMobile application.
  
      Please note that at this time the pathURLs are limited to local file URLs
    */
    
    // (1a) & (1b) Parse the application metadata descriptor
    try
    {
      // Set Feature Context ClassLoader to load metadata framework
      Thread.currentThread().setContextClassLoader(fcm.applicationClassLoader);

      XmlAnyDefinition adfmDef = null;
      
      // This pass searches through the application class loader. It takes only the application
      // data control path, and quietly, so a missing registry element logs nothing.
      try 
      {
        adfmDef = XmlAnyDefinition.loadXmlFromLocation("META-INF/adfm.xml", "MetadataDirectory");
      }
      catch (Exception e)
      {
        // a missing descriptor is reported below
      }
      
      // Only context 0 reports a missing application descriptor.
      if (adfmDef == null)
      {
        // (1a)
        if ((id == 0) && Utility.FrameworkLogger.isLoggable(Level.WARNING))
        {
          Trace.log(Utility.FrameworkLogger,
                    Level.WARNING,
                    EmbeddedFeatureContext.class,
                    "performLazyInitialization",
                    "oracle.adfmf.resource.CDCInfoBundle",
                    "ADF-MF-40053",
                    new Object[]{"META-INF/adfm.xml"});
        }

      }
      else
      {
        // (1b)
        applicationDcxPath = getDcxPath(adfmDef, true);
      }
    }
    catch (Throwable t)
    {
      // A failure here leaves applicationDcxPath null but does not stop the feature pass below.
      if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.WARNING,
                  EmbeddedFeatureContext.class,
                  "performLazyInitialization",
                  "oracle.adfmf.resource.CDCInfoBundle",
                  "ADF-MF-40054");
      }
    }
    
    // (2) & (3)
    try
    {
      // The parent is the system loader, not the application loader, so adfm.xml is looked up on
      // the feature path rather than on the application path.
      URLClassLoader ucl = URLClassLoader.newInstance(getFeaturePathURLs(), ClassLoader.getSystemClassLoader());
      
      // Use a temporary classloader so files are searched for on the feature path.
      Thread.currentThread().setContextClassLoader(ucl);
      
      XmlAnyDefinition adfmDef = null;
      
      try 
      {
        adfmDef = XmlAnyDefinition.loadXmlFromLocation("META-INF/adfm.xml", "MetadataDirectory");
      }
      catch (Exception e)
      {
        // a missing descriptor is reported below
      }
           
      // Unlike the first pass, both registry lookups below are not quiet, so a missing element
      // logs a warning.
      if (adfmDef == null)
      {
        if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
        {
          Trace.log(Utility.FrameworkLogger,
                    Level.WARNING,
                    EmbeddedFeatureContext.class,
                    "performLazyInitialization",
                    "oracle.adfmf.resource.CDCInfoBundle",
                    "ADF-MF-40055",
                    new Object[]{"META-INF/adfm.xml"});
        }
      }
      else
      {
        if (Utility.FrameworkLogger.isLoggable(Level.FINE))
        {
          Trace.log(Utility.FrameworkLogger,
                    Level.FINE,
                    EmbeddedFeatureContext.class,
                    "performLazyInitialization",
                    "Load data binding registry: {0}",
                    new Object[]{"META-INF/adfm.xml"});
        }

        // (2)
        cpxPath = getCpxPath(adfmDef, false);
                
        if ((cpxPath != null) && Utility.FrameworkLogger.isLoggable(Level.FINE))
        {
          Trace.log(Utility.FrameworkLogger,
                    Level.FINE,
                    EmbeddedFeatureContext.class,
                    "performLazyInitialization",
                    "CPX Path: {0}",
                    new Object[]{cpxPath});
        }
        
        // (3)
        featureDcxPath = getDcxPath(adfmDef, false);
        
        if ((featureDcxPath != null) && Utility.FrameworkLogger.isLoggable(Level.FINE))
        {
          Trace.log(Utility.FrameworkLogger,
                    Level.FINE,
                    EmbeddedFeatureContext.class,
                    "performLazyInitialization",
                    "DCX Path: {0}",
                    new Object[]{featureDcxPath});
        }
      }

      // (2)
      if (cpxPath != null)
      {
        // Load the data binding definitions into the AmxBindingContext.
        AmxBindingContext.getBindingContext(MetaDataFrameworkManager.getInstance().getDataBindings(cpxPath), this);
      }

      // hook the resource bundle into the bindings
      getAdfELContext().setVariable("adfBundle", new AdfBundle(), Object.class);
    }
    catch (Throwable t)
    {
      // Reached on any failure in the feature pass. The adfBundle variable is set only when every
      // step before it succeeded, and the context class loader is reset below either way.
      if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.WARNING,
                  EmbeddedFeatureContext.class,
                  "performLazyInitialization",
                  "oracle.adfmf.resource.CDCInfoBundle",
                  "ADF-MF-40056");
      }
    }
    
    // Always runs, even after the failures above, so the thread leaves with the feature's loader
    // instead of the temporary one.
    try
    {
      // Set the context of the current thread back to that set for the feature context.
      if (id == 0)
      {
        Thread.currentThread().setContextClassLoader(fcm.applicationClassLoader);
      }
      else
      {
        // A new loader is built on each call. Its parent is the application loader, so feature
        // classes can resolve application classes.
        URLClassLoader ucl = URLClassLoader.newInstance(getFeaturePathURLs(), fcm.applicationClassLoader);
        Thread.currentThread().setContextClassLoader(ucl);
      }
    }
    catch (Throwable t)
    {
      if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.WARNING,
                  EmbeddedFeatureContext.class,
                  "performLazyInitialization",
                  "oracle.adfmf.resource.CDCInfoBundle",
                  "ADF-MF-40057",
                  new Object[]{t.toString()});
      }
    }
  }

  /**
   * Register ADF EL scopes specific to ADF.
   * 
   * @param elContext
   */
  private void registerAdfSpecificScopes(AdfELContext elContext)
  {
    // These are feature-level scopes. The application-wide scopes are registered by the manager on
    // the parent context.
    elContext.setVariable("viewScope", new ManagedBeanAwareScope("viewScope"), Map.class);
    elContext.setVariable("pageFlowScope", new ManagedBeanAwareScope("pageFlowScope"), Map.class);
    elContext.setVariable("securityContext", new securityContextImpl(), securityContext.class);
  }

  public AdfELContext getAdfELContext()
  {
    return adfElContext;
  }

  public void setAdfELContext(AdfELContext adfElContext)
  {
    this.adfElContext = adfElContext;
  }

  public Map getBeanDefinitionRegistry()
  {
    return beanDefRegistry;
  }

  /**
   * Obtain the path string for the CPX page flows file.
   * @param adfmDef
   * @param quiet
   * @return
   */
  private String getCpxPath(XmlAnyDefinition adfmDef, boolean quiet)
  {
    // quiet only silences the warning. Null is returned when the DataBindingRegistry element is
    // missing.
    XmlAnyDefinition dataBindReg = adfmDef.getChildDefinition("DataBindingRegistry");

    String path = null;
    
    if (dataBindReg != null)
    {
      path = (String)dataBindReg.getAttributeValue("path");
    }
    else if (!quiet)
    {
      if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.WARNING,
                  EmbeddedFeatureContext.class,
                  "getCpxPath",
                  "oracle.adfmf.resource.CDCInfoBundle",
                  "ADF-MF-40058");
      }
    }
    
    return path;
  }

  /**
   * Obtain the path string for the DCX data controls file.
   * @param adfmDef
   * @param quiet
   * @return
   */
  private String getDcxPath(XmlAnyDefinition adfmDef, boolean quiet)
  {
    // Same rules as getCpxPath, applied to the DataControlRegistry element.
    XmlAnyDefinition dataControlReg = adfmDef.getChildDefinition("DataControlRegistry");

    String path = null;
    
    if (dataControlReg != null)
    {
      path = (String)dataControlReg.getAttributeValue("path");
    }
    else if (!quiet)
    {
      if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.WARNING,
                  EmbeddedFeatureContext.class,
                  "getDcxPath",
                  "oracle.adfmf.resource.CDCInfoBundle",
                  "ADF-MF-40059");
      }
    }
    
    return path;
  }

  public DataChangeManager getDataChangeManager()
  {
    return dcm;
  }

  public void setDataChangeManager(DataChangeManager dcm)
  {
    this.dcm = dcm;
  }

  public OperationDelegateManager getOperationDelegateManager()
  {
    return odm;
  }
}
