/*
 * Lets a JavaBean-backed data control supply iterators and data providers to binding containers,
 * driven by the iterator definitions in page metadata. getIteratorBinding reuses an iterator that
 * the container already holds under the iterator id. Otherwise it wraps the given bindings in a
 * GenericTypeIteratorAdapter. getDataProvider picks a strategy from the kind of iterator
 * definition: accessor iterators take their provider from the master iterator, method iterators
 * get a placeholder, and other iterators are looked up in providerMgr before falling back to the
 * root provider. Resolved providers are stored in providerMgr under a key of data control and
 * Binds names, and the page and iterator id are mapped to that key. Subclasses supply isSupported
 * and loadDataControlDefinition, which loadDataControl calls only after the bean class is found in
 * the data control config.
 */
package oracle.adfmf.dc;

import java.util.logging.Level;

import java.util.HashMap;
import java.util.Map;

import oracle.adfmf.bindings.BindingContainer;
import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.bindings.OperationBinding;
import oracle.adfmf.bindings.dbf.AmxExecutableBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.dc.bean.ConcreteJavaBeanObject;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.metadata.cache.MetaDataFrameworkManager;
import oracle.adfmf.metadata.dcx.AdapterDataControlDefinition;
import oracle.adfmf.metadata.dcx.DataControlConfigsDefinition;
import oracle.adfmf.metadata.page.AccessorIteratorDefinition;
import oracle.adfmf.metadata.page.BeanBindingIteratorBaseDefinition;
import oracle.adfmf.metadata.page.MethodIteratorDefinition;
import oracle.adfmf.metadata.page.PageDefDefinition;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.GenericTypeIteratorAdapter;
import oracle.adfmf.util.GenericVirtualType;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

public abstract class GenericJavaBeanDataControlAdapter implements DataControl {
  /**
     * the metadata framework manager
     */
  protected MetaDataFrameworkManager mdfm = MetaDataFrameworkManager.getInstance();

  /**
     * the name of this control
     */
  protected String name = null;

  /**
     * the provider to use for this control
     */
  protected JavaBeanObject provider = null;

  /**
     * the metadata def we need
     */
  protected XmlAnyDefinition metadataDef = null;

  /**
     * manages the data providers of this control
     */
  protected DataProviderManager providerMgr = new DataProviderManager();

  /**
     * Our Method Call Results.
     */
  protected Map methodResults = new HashMap();

  /**
     * Tries to load the incoming xml blob as a BeanBindingIteratorBaseDefinition. Nulls out and logs an error if it can't.
     * @param metadata
     * @return the iterator definition, or null
     */
  public static BeanBindingIteratorBaseDefinition testIncomingIteratorMetadataDef(XmlAnyDefinition metadata) {
    // instanceof is false for null, so null metadata takes the error branch, logs "null" as the
    // element name, and yields null.
    if (metadata instanceof BeanBindingIteratorBaseDefinition) {
      return (BeanBindingIteratorBaseDefinition)metadata;
    } else {
      if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
        Trace.log(Utility.FrameworkLogger, Level.SEVERE, GenericJavaBeanDataControlAdapter.class,
                  "testIncomingIteratorMetadataDef", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11075",
                  new Object[] { metadata != null ? metadata.getElementName() : "null" });
      }
      return null;
    }
  }

  /**
     * get the xml tree that defins this control if there is one.
     * @return the xml metadata def that describes this control.
     */
  public XmlAnyDefinition getMetadataDefinition() {
    return metadataDef;
  }

  /**
     * set the xml metadata tree that defines this control.
     * @param def the xml metadata tree that defines this control.
     */
  public void setMetadataDefinition(XmlAnyDefinition def) {
    metadataDef = def;
  }

  /**
   * Called by loadDataControl only after isSupported has accepted the same definition.
   */
  protected abstract void loadDataControlDefinition(AdapterDataControlDefinition ddcDef);

  protected abstract boolean isSupported(AdapterDataControlDefinition dcDef);

  /**
     * Simple adapter factory method.  Override if you have some special adaptings to do.
     */
  protected GenericTypeIteratorAdapter createAdapter(BindingContainer container, BeanBindingIteratorBaseDefinition def,
                                                     GenericType binds) {
    // Passes this control to the adapter, so the adapter can call back into the control.
    return new GenericTypeIteratorAdapter(this, def, container, binds);
  }

  public BasicIterator getIteratorBinding(Object bindings, XmlAnyDefinition metadata, BindingContainer binder) {

    // Used only in the trace message; a null bindings object is shown as "null".
    String bindingsClass = bindings != null ? bindings.getClass().getName() : "null";
    BeanBindingIteratorBaseDefinition bbiDef = testIncomingIteratorMetadataDef(metadata);

    // The bad metadata was already logged by testIncomingIteratorMetadataDef, so the caller just
    // gets null and no exception.
    if (bbiDef == null) {
      return null;
    }

    String id = bbiDef.getId();
    String master = bbiDef.getMasterBinding();

    if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
      log(Level.FINE, "getIteratorBinding", "getIteratorBinding({0}, {1}, {2}, {3})",
          new Object[] { bindingsClass, id, master, binder });
    }
    BasicIterator result = null;

    try {
      if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
        log(Level.FINE, "getIteratorBinding", "Looking to see if this is a control binding.");
      }
      // An executable already registered under this id takes precedence, and its iterator is
      // reused. If that iterator is null, the code falls through to building a new adapter.
      if (binder.get(id) instanceof AmxExecutableBinding) {
        if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
          log(Level.FINE, "getIteratorBinding", "It is.");
        }
        result = ((AmxExecutableBinding)binder.get(id)).getIterator();
        if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
          log(Level.FINEST, "getIteratorBinding", "Iterator Binding found in the BC: " + result);
        }
        if (result != null) {
          return result;
        }
      }
      if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
        log(Level.FINE, "getIteratorBinding", "Looking to see if it is a generic type.");
      }
      // Only GenericType bindings can be wrapped. Non-null bindings of any other type skip both
      // branches and end at the final return null.
      if (bindings instanceof GenericType) {
        if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
          log(Level.FINE, "getIteratorBinding", "It is.");
        }
        GenericType gt = (GenericType)bindings;

        GenericTypeIteratorAdapter gti = this.createAdapter(binder, bbiDef, gt);
        if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
          log(Level.FINE, "getIteratorBinding", "GTI is: {0}", new Object[] { gti });
        }
        return gti;
      }

      // With no bindings at all, the adapter is built over a fresh GenericVirtualType, so the page
      // still gets an iterator.
      if (bindings == null) {
        return createAdapter(binder, bbiDef, new GenericVirtualType());
      }
    } catch (AdfException e) {
      if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        log(Level.FINEST, "getIteratorBinding", "Could not find an iterator for this provider.");
      }
      // AdfException passes through unchanged. Any other exception is logged with the id and
      // master and then wrapped at the end of the catch.
      throw e;
    } catch (Exception e) {
      if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        log(Level.FINEST, "getIteratorBinding", "Could not find an iterator for this provider.");
      }
      if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
        log(Level.SEVERE, "getIteratorBinding", "oracle.adfmf.resource.CDCErrorBundle",
            "ADF-MF-11009", new Object[] { id, master, e });
      }
      throw new AdfException(e, "ERROR");
    }
    // Reached only when bindings is non-null and not a GenericType.
    return null;
  }

  public String getName() {
    if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
      log(Level.FINEST, "getName", getClass().getName() + " named: " + name);
    }
    return name;
  }

  public void release() {
    if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
      log(Level.FINEST, "release", "Releasing the data control named {0}", new Object[] { name });
    }
  }

  public Object getDataProvider() {
    // A ConcreteJavaBeanObject is unwrapped to the bean instance it holds. Any other value,
    // including null, is returned as is.
    Object o = getWrappedDataProvider();

    if (o instanceof ConcreteJavaBeanObject) {
      o = ((ConcreteJavaBeanObject)o).getInstance();
    }
    return o;
  }

  public Object getWrappedDataProvider() {
    if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
      log(Level.FINEST, "getDataProvider", "Getting the default data provider.");
    }
    return provider;
  }

  public Map getMethodResults() {
    return methodResults;
  }

  // builds the fully qualified provider name by walking up the master bindings
  private String getFQProviderName(PageDefDefinition pageDef, BeanBindingIteratorBaseDefinition def) {
    // Recurses up the master chain and appends each level's Binds. Example: the master has no
    // master, DataControl "HR" and Binds "employees", and this def has Binds "address"; the result
    // is "HR.employees.address".
    XmlAnyDefinition masterDef = null;
    String masterId = def.getMasterBinding();
    String name;

    if (masterId != null) {
      // The master is looked up as an accessor iterator, then as a method iterator, then as a
      // plain iterator.
      masterDef = pageDef.getExecutablesDefinition().getAccessorIteratorDefinition(masterId);
      if (masterDef == null) {
        masterDef = pageDef.getExecutablesDefinition().getMethodIteratorDefinition(masterId);
      }
      if (masterDef == null) {
        masterDef = pageDef.getExecutablesDefinition().getIteratorById(masterId);
        if (masterDef != null) {
          // A plain iterator definition is wrapped so that the recursive call can read its master
          // and Binds.
          masterDef = new BeanBindingIteratorBaseDefinition(masterDef);
        }
      }
      if (masterDef == null) {
        // An unresolved master returns "" at this level. The caller still appends its own Binds,
        // so the result becomes ".address".
        return "";
      }
      name = getFQProviderName(pageDef, (BeanBindingIteratorBaseDefinition)masterDef) + "." + def.getBinds();
    } else {
      name = def.getDataControl() + "." + def.getBinds();
    }
    return name;
  }

  /**
     *
     * @param bbDef AccessorIteratorDefinition
     * @param container BindingContainer
     * @return Object
     *
     */
  private Object getAccessorDataProvider(AccessorIteratorDefinition bbDef, BindingContainer container) {
    if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
      log(Level.FINEST, "getAccessorDataProvider", "Getting the base data provider for {0} / {1}",
          new Object[] { bbDef.getMasterBinding(), bbDef.getBinds() });
    }
    Object provider = null;
    // The master binding id is looked up in the container. Only an AmxExecutableBinding master can
    // supply a child provider.
    Object contextData = container.get(bbDef.getMasterBinding());

    if (contextData instanceof AmxExecutableBinding) {
      BasicIterator iterator = ((AmxExecutableBinding)contextData).getIterator();

      if (iterator == null) {
        if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
          log(Level.SEVERE, "getAccessorDataProvider", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11006",
              (Object[])null);
        }
        return null;
      } else {
        if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
          log(Level.FINEST, "getAccessorDataProvider", "master iterator is a control binding {0}",
              new Object[] { iterator });
        }
        // The master iterator builds the child provider from the accessor definition.
        provider = iterator.getDataProvider(bbDef);

        // a null provider is replaced by a placeholder marker object
        if (provider == null) {
          provider = GenericVirtualType.PLACEHOLDER_INSTANCE;
        }
        if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
          log(Level.FINEST, "getAccessorDataProvider",
              "used the master's (control binding) to obtain a {0} type provider",
              new Object[] { provider == null ? "NULL" : provider.getClass().getName() });
        }
        // The key comes from the master chain of the page whose id equals the container name.
        String key =
          getFQProviderName(mdfm.getPageDefDefinitionById(container.getName()), bbDef);
        providerMgr.setDataProviderInstance(key, provider);
        // Lets providerMgr resolve this provider later by page name and iterator id.
        providerMgr.addIteratorKey(container.getName(), bbDef.getId(), key);
      }
    } else {
      // If the master is not an executable binding, null is returned and nothing is stored.
      if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
        log(Level.SEVERE, "getAccessorDataProvider", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11006",
            (Object[])null);
      }
    }
    return provider;
  }

  /**
     *
     * @param bbDef MethodIteratorDefinition
     * @param container BindingContainer
     * @return Object
     *
     */
  private Object getMethodReturnDataProvider(MethodIteratorDefinition bbDef, BindingContainer container) {
    // Method iterators always get the placeholder. It is stored under the same kind of key as an
    // accessor provider.
    Object provider = GenericVirtualType.PLACEHOLDER_INSTANCE;
    String key =
      getFQProviderName(mdfm.getPageDefDefinitionById(container.getName()), bbDef);

    providerMgr.setDataProviderInstance(key, provider);
    providerMgr.addIteratorKey(container.getName(), bbDef.getId(), key);
    return provider;
  }

  public Object getDataProvider(XmlAnyDefinition metadata, BindingContainer container) {
    Object result = null;
    BeanBindingIteratorBaseDefinition bbDef = testIncomingIteratorMetadataDef(metadata);

    if (bbDef == null) {
      return null;
    }

    // Accessor and method iterators return straight after their helper. Only the remaining kinds
    // use the lookups below.
    if (bbDef instanceof AccessorIteratorDefinition) {
      result = getAccessorDataProvider((AccessorIteratorDefinition)bbDef, container);
    } else if (bbDef instanceof MethodIteratorDefinition) {
      result = getMethodReturnDataProvider((MethodIteratorDefinition)bbDef, container);
    } else {
      if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        log(Level.FINEST, "getDataProvider", "Returning the root provider for {0}",
            new Object[] { this.getClass().getName() });
      }
      // look up by page name and iterator id
      result = providerMgr.getDataProvider(container.getName(), bbDef.getId());
      if (result != null) {
        return result;
      }
      // maybe there is a cached provider for the binds key?
      String key = bbDef.getDataControl() + "." + bbDef.getBinds();

      result = providerMgr.getDataProvider(key);
      if (result != null) {
        // add it to the pageId/iterdef map
        providerMgr.addIteratorKey(container.getName(), bbDef.getId(), key);
        return result;
      }
      // fall back to the wrapped root provider
      result = getWrappedDataProvider();
      if (result instanceof GenericType) {
        // Binds is read from the raw metadata. A missing value, or "root" in any case, keeps the
        // whole root provider. A value such as "employees" moves to
        // root.getAttribute("employees").
        String binds = (String)metadata.getAttributeValue("Binds");

        if ((binds != null) && !binds.equalsIgnoreCase("root")) {
          if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
            log(Level.FINEST, "getDataProvider", "Moving to a non-root Binds: {0}", new Object[] { binds });
          }
          result = ((GenericType)result).getAttribute(binds);
        }
      }
      // The result is stored even when it is null or is not a GenericType.
      providerMgr.setDataProviderInstance(key, result);
      providerMgr.addIteratorKey(container.getName(), bbDef.getId(), key);
    }
    if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
      log(Level.FINEST, "getDataProvider", "{0} is returning provider {1}",
          new Object[] { this.getClass().getName(), result != null ? result.getClass().getName() : "NULL" });
    }
    return result;
  }

  public Object createDataProvider(XmlAnyDefinition metadata) {
    // This base class never creates providers; every call returns null.
    return null;
  }

  public DataProviderManager getDataProviderManager() {
    return providerMgr;
  }

  public boolean invokeOperation(Map bindingContext, OperationBinding operation) {
    if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
      log(Level.FINEST, "invokeOperation", "invoke operations");
    }
    // No operation is handled at this level, so every call reports false.
    return false;
  }

  // this class is abstract, so all calls are from inherited concrete classes
  public GenericJavaBeanDataControlAdapter() {
    super();
    if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
      log(Level.FINEST, "GenericJavaBeanDataControlAdapter",
          "Creating the base abstract GenericJavaBeanDataControlAdapter");
    }
  }

  //
  //  setup methods...

  public void setName(String name) {
    this.name = name;
  }

  /**
   * A missing config throws AdfException ADF-MF-11105. A bean class with no definition, or an
   * unsupported definition, only logs SEVERE and leaves the control unloaded.
   */
  protected void loadDataControl(String beanClassName) {
    if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
      log(Level.FINE, "loadDataControl", "Looking for {0}", new Object[] { beanClassName });
    }

    DataControlConfigsDefinition ccDef = mdfm.getDataControlConfig();

    if (null != ccDef) {
      AdapterDataControlDefinition ddcDef = ccDef.getAdapterDataControlByBeanClass(beanClassName);
      if (null != ddcDef) {
        if (this.isSupported(ddcDef)) {
          if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
            log(Level.FINER, "loadDataControl", "{0} is a supported data control definition.",
                new Object[] { beanClassName });
          }
          this.loadDataControlDefinition(ddcDef);
        } else {
          if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
            log(Level.SEVERE, "loadDataControl", "oracle.adfmf.resource.CDCErrorBundle",
                "ADF-MF-11011", new Object[] { beanClassName });
          }
        }
      } else {
        if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
          log(Level.SEVERE, "loadDataControl", "oracle.adfmf.resource.CDCErrorBundle",
              "ADF-MF-11010", new Object[] { beanClassName });
        }
      }
    } else {
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11105",
                             new Object[] { beanClassName });
    }
  }
  protected void log(Level level, String method, String message) {
    // Delegates with null parameters, so the message is logged without substitution.
    this.log(level, method, message, null);
  }

  protected void log(Level level, String method, String message, Object[] params) {
    // Logs under the runtime subclass, not this abstract class.
    Trace.log(Utility.FrameworkLogger, level, this.getClass(), method, message, params);
  }

  protected void log(Level level, String method, String resBundle, String resId, Object[] params) {
    // Logs a message looked up by resource bundle and id instead of literal text.
    Trace.log(Utility.FrameworkLogger, level, this.getClass(), method, resBundle, resId, params);
  }

}
