/*
 * Serves as the "data" EL variable of a feature: a Map whose get resolves plain values, per-page
 * container registries and data controls, building the last two from application (cpx) metadata.
 * Two SimpleCaches, each given this object as CacheProvider, hold the registries and the data
 * controls, and fetch is the only code here that builds a registry or loads a data control through
 * its configured factory class. loadPage and getContainerContext map a page name or usage id to a
 * page definition and wrap its binding container in a ContainerContext with its own child EL
 * context, kept per persistence id. All other Map methods touch only the plain values map.
 */
package oracle.adfmf.bindings.dbf;

import java.util.logging.Level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.model.DataControlFactory;
import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.cache.CacheProvider;
import oracle.adfmf.cache.SimpleCache;
import oracle.adfmf.dc.rules.ValidationContext;
import oracle.adfmf.framework.EmbeddedFeatureContextAccessor;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.model.AdfELContext;
import oracle.adfmf.metadata.cache.MetaDataFrameworkManager;
import oracle.adfmf.metadata.cpx.ApplicationDefinition;
import oracle.adfmf.metadata.cpx.PageDefinitionUsageDefinition;
import oracle.adfmf.metadata.cpx.PageMapDefinition;
import oracle.adfmf.metadata.dcx.AdapterDataControlDefinition;
import oracle.adfmf.metadata.dcx.DataControlConfigsDefinition;
import oracle.adfmf.metadata.page.ExecutableDefinition;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

public class AmxBindingContext
  implements Map, CacheProvider
{
  /**
   * EL variable name under which getBindingContext publishes the context and under which loadPage
   * looks it up.
   */
  public static final String BINDINGCONTEXT_SCOPE_NAME = "data";
  
  
// Cache type keys are kept as class name strings.
private static final String BINDINGCONTAINER_TYPE_NAME = AmxBindingContainer.class.getName();
private static final String DATACONTROL_TYPE_NAME      = DataControl.class.getName();
private static final String GENERAL_TYPE_NAME          = Object.class.getName();

  
  /**
   * Prefix tried by loadContainerById when a page name is not found in the page map as given.
   */
  private static final String APP_ROOT      = "/";
  /**
   * One ContainerContextRegistry per page name or usage id, holding the contexts for every
   * persistence id used with that name.
   */
  private SimpleCache containerCtxs = new SimpleCache(this, BINDINGCONTAINER_TYPE_NAME);
  /**
   * Loaded data controls keyed by data control usage id.
   */
  private SimpleCache dataControls  = new SimpleCache(this, DATACONTROL_TYPE_NAME);
  /**
   * Backs every Map method except get, which also consults the two caches, so containsKey, size
   * and keySet never report cached registries or data controls.
   */
  private HashMap values = new HashMap();
  private final ApplicationDefinition metaData;
  
  
  /**
   * Each call builds a new context with empty caches and sets it as the "data" variable of the
   * accessor's EL context, where loadPage later finds it.
   */
  public static AmxBindingContext getBindingContext(ApplicationDefinition aDefinition, 
                                           EmbeddedFeatureContextAccessor accessor)
  {
    AmxBindingContext ctx                = new AmxBindingContext(aDefinition);
    accessor.getAdfELContext().setVariable(BINDINGCONTEXT_SCOPE_NAME, ctx, Map.class);
    return ctx;
  }

  /**
   * The container's page entry: makes the named page's bindings current in the calling feature.
   * Gets (or first builds) the page's container context, sets the feature EL variables "bindings"
   * (the binding container) and "bindings_cctx" (the container context), then runs the prepare
   * model and render model passes over the page's executables.
   * @param pageName a page path from the cpx pageMap (e.g. "home.amx") or a page usage id
   * @return the page definition id, or null when no page definition is mapped to the page
   */
  public static String loadPage(String pageName)
  {
    AdfELContext el = AdfmfJavaUtilities.getAdfELContext();
    AmxBindingContext ctx = (AmxBindingContext) el.evaluateVariable(BINDINGCONTEXT_SCOPE_NAME);
    if (ctx == null)
    {
      // the feature has no data bindings (no cpx)
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle",
                             "ADF-MF-11043", new Object[] { pageName });
    }
    // A null persistence id takes the first context registered for the page, so repeated loads of
    // one page reuse one container.
    ContainerContext cctx = ctx.getContainerContext(pageName, null);
    AmxBindingContainer container = cctx.getContainer();
    // Both variables are set before the null check, so a page without a page definition leaves
    // "bindings" null instead of still pointing at the previous page's container.
    el.setVariable(AmxBindingContainer.BINDINGCONTAINER_SCOPE_NAME, container, Map.class);
    el.setVariable("bindings_cctx", cctx, ContainerContext.class);
    if (container == null)
    {
      return null;
    }
    // These passes run on every load, including when the context was reused from an earlier load
    // of the same page.
    container.processExecutables(ExecutableDefinition.PHASE_PREPARE_MODEL);
    container.processExecutables(ExecutableDefinition.PHASE_RENDER_MODEL);
    return container.getName();
  }

  public AmxBindingContext(ApplicationDefinition aDefinition)
  {
    super();
    metaData = aDefinition;
  }
    
  /**
   * Turns a page usage id into the location of its page definition: the usage's dotted path with
   * each dot made a slash, plus ".xml".
   */
  private String resolvePageDefPath(String usageId)
  {
    String uri = "";
    PageDefinitionUsageDefinition usageDef = metaData.getPageUsageDefinition(usageId);

    if (usageDef != null)
    {
      uri = uri + usageDef.getPath();
    }
    // Example: a usage path of "mobile.pageDefs.homePageDef" becomes
    // "mobile/pageDefs/homePageDef.xml".
    return (uri.replace('.','/') + ".xml");
  }
  
  private Object loadContainerById(String pageDefId, AdfELContext elContext)
  {
    // a full page name is mapped to its page usage id first
    if (pageDefId.indexOf('.') > 0)
    {
      // An id with a dot after its first character counts as a page name; "home.amx" is looked up
      // as given, then as "/home.amx".
      PageMapDefinition pmap = metaData.getPageMapDefinition(pageDefId);
      //if key passed is not found, check with / prepended to key
      if (pmap == null && !pageDefId.startsWith(APP_ROOT))
      {
        pmap = metaData.getPageMapDefinition(APP_ROOT + pageDefId);
      }
      
      // An unmapped page only logs a warning; getContainerContext then stores a context whose
      // container is null, which loadPage reports by returning null.
      if (pmap == null)
      {
        if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.WARNING,
            AmxBindingContext.class,
            "setContext",
            "oracle.adfmf.resource.CDCErrorBundle",
                  "ADF-MF-11043",
                  new Object[] { pageDefId });
      }
        //return null instead of throwing
        return null;
      }
      // From here on the id is a usage id, whichever form came in.
      pageDefId = pmap.getUsageId();
    }     
    
    
    String pageDefPath = resolvePageDefPath(pageDefId);
    return AmxBindingContainer.getBindingContainer(
        MetaDataFrameworkManager.getInstance().getPageDefDefinitionByLocation(pageDefPath), this);
  }

  /**
   * Builds the control for a usage id declared in the cpx: checks the usage, reads the data
   * control configs, finds the adapter definition, instantiates its factory class and asks it for
   * the control. Each failing step logs a SEVERE record when that level is enabled and throws an
   * AdfException with its own message key.
   */
  private Object loadDataControlById(String aInstanceName)
  {
    
    /* Need to get the Definition of the DataControl from the meta data */
    DataControlConfigsDefinition aConfigsDef;
    AdapterDataControlDefinition aDCDef;
    DataControl aDataControl = null;
    
    // The usage check comes first, so an id unknown to the cpx fails before any configuration is
    // read.
    if(metaData.getDataControlUsages().getChildDefinition("dc", "id", aInstanceName) == null)
    {
      //raise error if requested DataControl usage cannot be found
      if( Utility.FrameworkLogger.isLoggable(Level.SEVERE) )
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.SEVERE,
                  AmxBindingContext.class,
                  "loadDataControlById",
                  "oracle.adfmf.resource.CDCErrorBundle",
                  "ADF-MF-11044",
                  new Object[]{aInstanceName}
                  );
      }
      throw new AdfException("ERROR", 
          "oracle.adfmf.resource.CDCErrorBundle",
          "ADF-MF-11044",new Object[]{aInstanceName});
    }

    //Query the root application level meta-data
    try
    {    
      aConfigsDef = MetaDataFrameworkManager.getInstance().getDataControlConfig();
    }
    catch (Exception e)
    {
      if( Utility.FrameworkLogger.isLoggable(Level.SEVERE) )
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.SEVERE,
                  AmxBindingContext.class,
                  "loadDataControlById",
                  "oracle.adfmf.resource.CDCErrorBundle",
                  "ADF-MF-11045",
                  new Object[]{aInstanceName});
      }
      throw new AdfException("ERROR", 
                             "oracle.adfmf.resource.CDCErrorBundle",
                             "ADF-MF-11045",new Object[]{aInstanceName});
    }
    
    aDCDef = aConfigsDef.getAdapterDataControl(aInstanceName);
    if (aDCDef == null)
    {
      //raise error if no adapter data control definition exists for the instance
      if( Utility.FrameworkLogger.isLoggable(Level.SEVERE) )
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.SEVERE,
                  AmxBindingContext.class,
                  "loadDataControlById",
                  "oracle.adfmf.resource.CDCErrorBundle",
                  "ADF-MF-11046",
                  new Object[]{aInstanceName});
      }
      throw new AdfException("ERROR", 
          "oracle.adfmf.resource.CDCErrorBundle",
          "ADF-MF-11046",new Object[]{aInstanceName});
    }
  
    DataControlFactory dcFactory = null;
    try
    {
      // A missing class, a failed no-argument construction or a class that is not a
      // DataControlFactory all end in the same ADF-MF-11047 exception.
      Class clazz = Utility.loadClass(aDCDef.getFactoryClass());
      dcFactory = (DataControlFactory) clazz.newInstance();
      clazz = null;
    }
    catch (Exception e)
    {
      if( Utility.FrameworkLogger.isLoggable(Level.SEVERE) )
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.SEVERE,
                  AmxBindingContext.class,
                  "loadDataControlById",
                  "oracle.adfmf.resource.CDCErrorBundle",
                  "ADF-MF-11047",
                  new Object[]{aInstanceName});
      }
      throw new AdfException("ERROR", 
                             "oracle.adfmf.resource.CDCErrorBundle",
                             "ADF-MF-11047",new Object[]{aInstanceName});
    }
    
    try
    {
      aDataControl = dcFactory.createDataControl(this, aDCDef, null/*instance definition*/);
      // The usage id is forced onto the control; a name that differs afterwards is only logged and
      // never fails the load.
      aDataControl.setName(aInstanceName);
      //log if the DC name does not match the requested instance name
      if(!aInstanceName.equals(aDataControl.getName()) &&
         Utility.FrameworkLogger.isLoggable(Level.SEVERE) )
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.SEVERE,
                  AmxBindingContext.class,
                  "loadDataControlById",
                  "oracle.adfmf.resource.CDCErrorBundle",
                  "ADF-MF-11048",
                  new Object[]{aDataControl.getName(),aInstanceName});
      }
    }
    catch(Exception e)
    {
      if( Utility.FrameworkLogger.isLoggable(Level.SEVERE) )
      {
        Trace.log(Utility.FrameworkLogger,
                  Level.SEVERE,
                  AmxBindingContext.class,
                  "loadDataControlById",
                  "oracle.adfmf.resource.CDCErrorBundle",
                  "ADF-MF-11049",
                  new Object[]{aInstanceName,e});
      }
      // An AdfException from the factory keeps its own message; any other exception, including a
      // NullPointerException from a null control, is wrapped with key ADF-MF-11049.
      if (e instanceof AdfException)
      {
        //re-throw AdfException instances as is
        throw (AdfException)e;
      }
      else
      {
        throw new AdfException("ERROR", 
                               "oracle.adfmf.resource.CDCErrorBundle",
                               "ADF-MF-11049",new Object[]{aInstanceName,e});
      }
    }
    return aDataControl;
                        
  }

  /**
   * Returns the context for a name and persistence id, building it on first request; when no
   * context matches, a new one is created and registered under the given id, even a null one.
   */
  public ContainerContext getContainerContext(String name, String persistenceId)
  {
    ContainerContextRegistry cctxs = (ContainerContextRegistry) containerCtxs.get(name, BINDINGCONTAINER_TYPE_NAME);
    ContainerContext ctx = cctxs.get(persistenceId);
    if (ctx == null)  
    {
      // The page key and a ValidationContext for the page are set on a child of the feature's EL
      // context, not on the feature context itself.
      AdfELContext cEl = new AdfELContext(AdfmfJavaUtilities.getAdfELContext());
      AmxBindingContainer container = (AmxBindingContainer)loadContainerById(name, cEl);
      cEl.setVariable("bindings_contextKey", name, String.class);
      // Add the ValidationContext to the EL Context
      cEl.setVariable("validationScope", new ValidationContext(name), Map.class);
      // Registered even when the container is null, so a later request for the same name and id
      // returns it without reloading.
      ctx = new ContainerContext(container, cEl, persistenceId);
      cctxs.add(ctx);
    }
    return ctx;
  }

  /**
   * Releases the matching context's container and drops the context; with an empty persistence id
   * the first registered context is the one removed.
   */
  public void removeContainerContext(String name, String persistenceId)
  {
    ContainerContextRegistry cctxs = (ContainerContextRegistry) containerCtxs.get(name, BINDINGCONTAINER_TYPE_NAME);
    ContainerContext ctx = cctxs.get(persistenceId);
    if (ctx != null)
    {
      AmxBindingContainer ctnr = ctx.getContainer();
      if (ctnr != null)
      {
        ctnr.release();
      }
      cctxs.remove(persistenceId);
    }
  }

  public Object getDataControlById(String name)
  {
    return dataControls.get(name, DATACONTROL_TYPE_NAME);
  }

  /**
   * Provider method for both caches: the binding container type gets a new empty registry, the
   * data control type a freshly loaded control, and any other type null.
   */
  public Object fetch(Object key, Object type)
  {
    Object o = null;

    if (BINDINGCONTAINER_TYPE_NAME.equals(type))
    {
      o = new ContainerContextRegistry();
    } else if (DATACONTROL_TYPE_NAME.equals(type))
    {
      o = loadDataControlById(key.toString());
    }

    return o;
  }
      
  /**
   * Plain values win over a cached registry or data control of the same name. Besides the names
   * already in a cache's key set, only a data control declared in the cpx is loaded here, on its
   * first use.
   */
  public Object get(Object key)
  {
    Object value = values.get(key);
    if (value != null)
    {
      return value;
    } else if (containerCtxs.keySet(BINDINGCONTAINER_TYPE_NAME).
        contains(key))
    {
      return containerCtxs.get(key, BINDINGCONTAINER_TYPE_NAME);
    } else if (dataControls.keySet(DATACONTROL_TYPE_NAME).
        contains(key))
    {
      return dataControls.get(key, DATACONTROL_TYPE_NAME);
    } else if (key instanceof String && metaData.getDataControlUsages() != null &&
        metaData.getDataControlUsages().getChildDefinition("dc", "id", (String)key) != null)
    {
      // A cpx-declared control not yet in the cache's key set is loaded on this first use.
      return getDataControlById((String)key);
    }
    return null;
  }

  /**
   * Writes only to the plain values map; a non-null value put under a data control's name hides
   * that control from get.
   */
  public Object put(Object key, Object object)
  {
    return values.put(key, object);
  }

  public void putAll(Map map)
  {
    values.putAll(map);
  }

  public void clear()
  {
    values.clear();
  }

  public boolean containsKey(Object key)
  {
    return values.containsKey(key);
  }

  public boolean containsValue(Object object)
  {
    return values.containsValue(object);
  }

  public Set entrySet()
  {
    return values.entrySet();
  }

  public boolean isEmpty()
  {
    return values.isEmpty();
  }

  public Set keySet()
  {
    return values.keySet();
  }

  public Object remove(Object key)
  {
    return values.remove(key);
  }

  public int size()
  {
    return values.size();
  }

  public Collection values()
  {
    return values.values();
  }

  /**
   * Holds the contexts created for one page name in creation order, told apart by instance
   * (persistence) id.
   */
  private final static class ContainerContextRegistry
  {
    private List cctxs = new ArrayList();

    ContainerContextRegistry()
    {
      super();
    }

    /**
     * An empty or null id returns the first context, or null when there is none; otherwise a
     * linear search compares instance ids.
     */
    public ContainerContext get(String instanceId)
    {
      if (Utility.isEmpty(instanceId))
      {
        return cctxs.size() > 0 ? (ContainerContext) cctxs.get(0) : null;
      }
      for (Iterator it = cctxs.iterator(); it.hasNext(); )
      {
        ContainerContext ctx = (ContainerContext) it.next();
        if (instanceId.equals(ctx.getInstanceId()))
        {
          return ctx;
        }
      }
      return null;
    }

    public void add(ContainerContext ctx)
    {
      cctxs.add(ctx);
    }

    /**
     * An unknown id finds null, and since only non-null contexts are ever added, the list stays
     * unchanged.
     */
    public void remove(String instanceId)
    {
      ContainerContext ctx = get(instanceId);
      cctxs.remove(ctx);
    }
  }
}
