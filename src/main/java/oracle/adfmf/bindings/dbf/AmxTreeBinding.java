/*
 * Binds a collection or tree control to an iterator binding. It caches a collection model of keyed
 * row providers and builds a map describing each node's attributes and accessors. It also turns
 * data-provider change events into events addressed to the control. getIterator does the wiring
 * lazily: the first time a given binding name is seen on an iterator, it installs event filters
 * there (and on the master iterator for accessor iterators) and registers a data-provider-manager
 * listener that drops the cached model on structural changes. getCollectionModel rebuilds the
 * model under this object's lock whenever the cache is null, using getRootAccessor, which walks
 * node definitions recursively. release clears the cache and unregisters the listener; the filter
 * classes retarget provider events to "bindings.<treeId>".
 */
package oracle.adfmf.bindings.dbf;

import java.util.logging.Level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import oracle.adfmf.bindings.Hints;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.dc.DataProviderManager;
import oracle.adfmf.dc.GenericJavaBeanDataControlAdapter;
import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.framework.event.DataChangeFilter;
import oracle.adfmf.framework.event.DataChangeFilterable;
import oracle.adfmf.framework.event.DataChangeListener;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeListener;
import org.json.JSONException;
import org.json.JSONObject;
import oracle.adfmf.metadata.TreeBindingDefinition;
import oracle.adfmf.metadata.page.AccessorIteratorDefinition;
import oracle.adfmf.metadata.page.AccessorsDefinition;
import oracle.adfmf.metadata.page.AttrNamesDefinition;
import oracle.adfmf.metadata.page.AttributeValuesDefinition;
import oracle.adfmf.metadata.page.ExecutablesDefinition;
import oracle.adfmf.metadata.page.HintsProvider;
import oracle.adfmf.metadata.page.PageDefDefinition;
import oracle.adfmf.metadata.page.PageDefResourceBundleDefinition;
import oracle.adfmf.metadata.page.TreeNodeDefinition;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.GenericTypeIteratorAdapter;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * Also acts as a HintsProvider: getHintsMap returns the attribute and accessor map built without
 * linked page bindings, and getHints wraps this binding in a Hints object.
 */
public class AmxTreeBinding extends AmxControlBinding implements HintsProvider {
  private static final boolean testMode = false;

  private static final String TEST_JSON =
    "{\"name\":\"#{bindings.products.collectionModel}\",\"value\":{\"providerMap\":{\"123\":{\".key\":\"123\",\"id\":\"123\",\"company\":\"Apple\",\"cpu\":\"1GHz A4\",\"memory\":\"256MB\",\"name\":\"iPad\",\"out\":\"\",\"screenResolution\":\"1024x768\",\"screenSize\":\"9.7 inches\",\"stock\":3,\"uid\":\"ipad\"},\"124\":{\".key\":\"124\",\"id\":\"124\",\"company\":\"Apple\",\"cpu\":\"1GHz dual-core A5\",\"memory\":\"512MB\",\"name\":\"iPad 2\",\"out\":\"out\",\"screenResolution\":\"1024x768\",\"screenSize\":\"9.7 inches\",\"stock\":0,\"uid\":\"ipad2\"},\"125\":{\".key\":\"125\",\"id\":\"125\",\"company\":\"Apple\",\"cpu\":\"600-MHz A8\",\"memory\":\"256MB\",\"name\":\"iPhone 3G\",\"out\":\"\",\"screenResolution\":\"480x320\",\"screenSize\":\"3.5 inches\",\"stock\":2,\"uid\":\"iphone3\"},\"126\":{\".key\":\"126\",\"id\":\"126\",\"company\":\"Apple\",\"cpu\":\"Apple A4\",\"memory\":\"512MB\",\"name\":\"iPhone 4\",\"out\":\"\",\"screenResolution\":\"960x640\",\"screenSize\":\"3.5 inches\",\"stock\":144,\"uid\":\"iphone4\"},\"127\":{\".key\":\"127\",\"id\":\"127\",\"company\":\"HTC\",\"cpu\":\"1 GHz Scorpion\",\"memory\":\"512MB\",\"name\":\"Nexus One\",\"out\":\"\",\"screenResolution\":\"480x800\",\"screenSize\":\"3.5 inches\",\"stock\":13,\"uid\":\"nexusone\"}},\"keys\":[\"123\",\"124\",\"125\",\"126\",\"127\"],\"rangeSize\":5,\"totalSize\":5,\"treeBinding\":{\"id\":\"products\",\"IterBinding\":{\"id\":\"productsIterator\",MasterBinding:\"ProductListBeanIterator\",\"Binds\":\"products\",\"RangeSize\":\"10\",\"DataControl\":\"ProductListBean\",\"BeanClass\":\"mobile.Product\"},\"nodeDef\":{\"DefName\":\"mobile.Product\",\"Name\":\"products0\",\"AttrNames\":[\"id\",\"company\",\"cpu\",\"memory\",\"name\",\"out\",\"screenResolution\",\"screenSize\",\"stock\",\"uid\"]}}}}";

  private static int s_missingKeyCounter = 0;
  private static final String MISSING_KEY = "MISSING_KEY_";
  private static final String MASTER_SUFFIX = "_MASTER";
  /**
   * Parsed tree binding definition; its id is this binding's name and its iterBinding names the
   * executable that supplies the rows.
   */
  private final TreeBindingDefinition metadata;
  /**
   * Replaced with a fresh map on every getRootAccessor call, so a caller holding an earlier map
   * does not see later rebuilds.
   */
  protected AmxTreeNodeDefinitionAccessor m_rootAccessor;
  /**
   * Maps a node DefName to the map being filled for it while extractAttrNames recurses, letting a
   * self-referencing node type be detected instead of recursed into forever.
   */
  private Map accessorNodesCurrentlyProcessing = new HashMap();

  /**
   * Set by whichever register method ran; release uses it to unregister and then clears it.
   */
  private DataProviderManager dpmRef = null;
  /**
   * Cached full model, guarded by this object's monitor; listeners and release set it to null so
   * the next getCollectionModel rebuilds it.
   */
  private AmxCollectionModel collectionModelRef = null;
  /**
   * getIterator sets this listener when the iterator has a master binding and sets
   * providerDpmListener otherwise.
   */
  private DataChangeListener masterDpmListener = null;
  private ProviderChangeListener providerDpmListener = null;

  /**
   * Only wraps the raw definition; no iterator lookup or listener registration happens until
   * getIterator is first called.
   */
  public AmxTreeBinding(XmlAnyDefinition bindingDef,
                        AmxBindingContainer parentContainer) {
    super(parentContainer);
    metadata = new TreeBindingDefinition(bindingDef);
  }

  /**
   * Resolves the iterator binding named by the definition's iterBinding through the inherited
   * lookup.
   */
  public AmxExecutableBinding getExecutable() {
    return getExecutable(metadata.getIterBinding());
  }

  /**
   * Besides returning the iterator, this is where event wiring happens, keyed by this binding's
   * name so that repeated calls add no duplicate filters or listeners.
   */
  public BasicIterator getIterator() {
    AmxIteratorBinding executable =
      (AmxIteratorBinding)getExecutable();
    BasicIterator currIterator = executable.getIterator(true);

    if (currIterator instanceof DataChangeFilterable) {
      DataChangeFilterable filterableIterator = (DataChangeFilterable)currIterator;

      // The filter registry doubles as the once-only guard: the data-provider-manager listener
      // below is registered only in the same pass that adds the filter.
      if (!filterableIterator.hasDataChangeEventFilter(getName())) {
        // The filter tracks the executable's Binds value as its provider name, so events from that
        // provider are rewritten to target this tree binding.
        ProviderEventFilter filter =
          new ProviderEventFilter(getName(), executable.getBinds(),
                                  getAttrNamesDef(), getAccessorsDef(),
                                  currIterator);
        filterableIterator.addDataChangeEventFilter(getName(), filter);

        AmxExecutableBinding masterIteratorBinding = null;
        XmlAnyDefinition metadataDef = executable.getMetadataDefinition();

        // Accessor iterators have a master; a ParentEventFilter is added there too so that events
        // raised by the tracked provider on the master reach this binding. It is given the child
        // iterator, not the master one.
        if (metadataDef instanceof AccessorIteratorDefinition) {
          masterIteratorBinding =
              getExecutable(((AccessorIteratorDefinition)metadataDef).getMasterBinding());
          BasicIterator masterIterator = masterIteratorBinding.getIterator();

          if (masterIterator instanceof DataChangeFilterable) {
            filterableIterator = (DataChangeFilterable)masterIterator;

            if (!filterableIterator.hasDataChangeEventFilter(getName())) {
              EventFilter f =
                new ParentEventFilter(getName(), executable.getBinds(),
                                      getAttrNamesDef(), getAccessorsDef(),
                                      currIterator);
              filterableIterator.addDataChangeEventFilter(getName(), f);
            }
          }
        }

        // Only one listener kind is registered per pass: the master listener when a master binding
        // was found, otherwise the provider listener on this binding's own iterator.
        if (masterIteratorBinding != null) {
          registerMasterDpmListener(masterIteratorBinding.getIterator(),
                                    masterIteratorBinding.getName());
        } else {
          registerProviderDpmListener(currIterator, executable.getName());
        }
      }
    }

    return currIterator;
  }

  /**
   * Records the master executable's provider key under the iterator key "<treeId>_MASTER" in this
   * container and listens to both provider and property changes of the master executable.
   */
  private void registerMasterDpmListener(BasicIterator masterIterator,
                                         String executableName) {
    GenericJavaBeanDataControlAdapter dc =
      (GenericJavaBeanDataControlAdapter)masterIterator.getDataControl();
    dpmRef = dc.getDataProviderManager();
    final String bindingsId = getContainer().getName();
    final String masterBindingsId = getName() + MASTER_SUFFIX;
    String pageKeyName =
      dpmRef.getProviderKey(getContainer().getName(), executableName);
    dpmRef.addIteratorKey(bindingsId, masterBindingsId, pageKeyName);
    masterDpmListener = new DataChangeListener() {
        /**
         * Invoked when the provider data has changed
         * @param event event with operation, row key and new row value.
         */
        public void providerChange(ProviderChangeEvent event) {
          /**
           * This event is only concerned with the master iterator for the
           * current recursive tree. If the event involves collection
           * structural changes, then we just discard our collection
           * model and the next call to getCollectionModel() will get us
           * the updated data.
           */
          if (event.getOperation().equals("create") ||
              event.getOperation().equals("remove") ||
              event.getOperation().equals("propagated update") ||
              (event.getOperation().equals("update") &&
               event.getCurrentRowKey() == null)
              ) {
            // Locks on the outer binding, the same monitor getCollectionModel uses, so a reset
            // cannot interleave with a rebuild in progress.
            synchronized (AmxTreeBinding.this) {
              collectionModelRef = null;
            }
          }
        }

        /**
         * Invoked when the provider's properties have been changed e.g. the provider's iterator.
         */
        public void propertyChange(PropertyChangeEvent event) {
          // Only a property change whose name equals this tree's iterator Binds value drops the
          // cache; other property names are ignored.
          if (getIteratorBinding().getBinds().equals(event.getPropertyName())) {
            synchronized (AmxTreeBinding.this) {
              collectionModelRef = null;
            }
          }
        }
      };
    // The same listener object serves both callbacks, so it is registered in both the
    // provider-change and property-change registries.
    dpmRef.registerIteratorProviderChangeListener(bindingsId,
      executableName,
      masterDpmListener);
    dpmRef.registerIteratorPropertyChangeListener(bindingsId,
      executableName,
      masterDpmListener);
  }

  /**
   * Here only an "update" with no row key, a whole-collection change, invalidates the cache;
   * create and remove are not handled by this listener, and the ProviderEventFilter turns them
   * into row-level events instead.
   */
  private void registerProviderDpmListener(BasicIterator currIterator,
                                           String executableName) {
    GenericJavaBeanDataControlAdapter dc =
      (GenericJavaBeanDataControlAdapter)currIterator.getDataControl();
    dpmRef = dc.getDataProviderManager();
    String bindingsId = getContainer().getName();
    String treeBindingId = getName();
    String pageKeyName =
      dpmRef.getProviderKey(getContainer().getName(), executableName);
    dpmRef.addIteratorKey(bindingsId, treeBindingId, pageKeyName);
    providerDpmListener = new ProviderChangeListener() {
        public void providerChange(ProviderChangeEvent event) {
          if (event.getOperation().equals("update") &&
              event.getCurrentRowKey() == null) {
            synchronized (AmxTreeBinding.this) {
              collectionModelRef = null;
            }
          }
        }
      };
    dpmRef.registerIteratorProviderChangeListener(bindingsId,
      executableName,
      providerDpmListener);
  }

  public XmlAnyDefinition getMetadataDefinition() {
    return metadata;
  }

  /**
   * Reads the AttrNames element under the nodeDefinition child; a new wrapper is built on every
   * call.
   */
  public AttrNamesDefinition getAttrNamesDef() {
    XmlAnyDefinition attrNamesDef =
    metadata.getChildDefinition("nodeDefinition").
             getChildDefinition("AttrNames");
    return new AttrNamesDefinition(attrNamesDef);
  }

  /**
   * Reads the Accessors element under the nodeDefinition child; like getAttrNamesDef, it builds a
   * new wrapper each time.
   */
  public AccessorsDefinition getAccessorsDef() {
    XmlAnyDefinition accessorsDef =
    metadata.getChildDefinition("nodeDefinition").
             getChildDefinition("Accessors");
    return new AccessorsDefinition(accessorsDef);
  }

  public String getName() {
    return metadata.getId();
  }

  public AmxIteratorBinding getIteratorBinding() {
    return (AmxIteratorBinding)getExecutable();
  }

  /**
   * Goes through getIterator, so it also triggers the one-time filter and listener wiring; a null
   * iterator gives 0.
   */
  public int getRangeSize() {
      BasicIterator currIterator = getIterator();
      if (currIterator != null) {
          return currIterator.getRangeSize();
      } else {
          return 0;
      }
  }

  public boolean getViewable() {
    return true;
  }

  /**
   * With removeKeys true the cached model itself is returned, provider map included; with false a
   * lightweight copy carries only keys, column attributes and id. The public overload passes true;
   * DeferredCollectionModelAccessor passes false.
   */
  private Object getCollectionModel(boolean removeKeys) {
    AmxCollectionModel returnModel = null;
    synchronized (this) {
      if (collectionModelRef == null) {
        collectionModelRef = new AmxCollectionModel();
        BasicIterator iter = getIterator();
        // With no iterator the model gets zero keys and an empty column map and is cached; this
        // path returns the cached model directly whatever removeKeys is.
        if (iter == null) {
          collectionModelRef.setKeys(new Object[0]);
          collectionModelRef.setColumnAttributes(new AmxTreeNodeDefinitionAccessor());
          collectionModelRef.setId("bindings." + this.metadata.getId());
          /* If no iterator, we still want to understand the
           * attributes, we just don't want to deal with the
           * data. Can be valuable for dynamic rendering of the model
           */
          return collectionModelRef;
        } else {
          // Keys come from the iterator, the root accessor is rebuilt with linked page bindings,
          // and the filtered providers are computed from the iterator's current set at its current
          // index.
          Object[] keys = iter.getKeys();
          AmxTreeNodeDefinitionAccessor tree = getRootAccessor(true);
          Map filteredProviders =
            AmxCollectionModel.getFilteredKeyedProviders(iter,
                                                         this,
                                                         iter.currentSet(),
                                                         tree,
                                                         iter.getCurrentIndex());
          collectionModelRef.setProviderMap(filteredProviders);
          collectionModelRef.setKeys(keys);
          collectionModelRef.setColumnAttributes(tree);
          collectionModelRef.setId("bindings." +
                                     this.metadata.getId());
        }
      }
      // Still under the lock, so a reset by a listener or release() cannot null the model here.
      if (removeKeys == false) {
        // The copy leaves the provider map unset, so it serializes without row data.
        returnModel = new AmxCollectionModel();
        returnModel.setKeys(collectionModelRef.getKeys());
        returnModel.setColumnAttributes(collectionModelRef.getColumnAttributes());
        returnModel.setId(collectionModelRef.getId());
      } else {
        returnModel = collectionModelRef;
      }
    }

    return returnModel;
  }

  public Object getCollectionModel() {
    return getCollectionModel(true);
  }

  /**
   * Repopulates m_rootAccessor before returning it; includeBindings adds
   * TreeLinkedAttributeBinding entries for page attribute bindings tied to this tree's iterator.
   */
  public AmxTreeNodeDefinitionAccessor getRootAccessor(boolean includeBindings) {
      populateRootAccessor(includeBindings);
      return this.m_rootAccessor;
  }

  private void populateRootAccessor(boolean includeBindings) {
    m_rootAccessor = new AmxTreeNodeDefinitionAccessor();
    // The cast requires the iterator to be a GenericTypeIteratorAdapter; getIterator's one-time
    // wiring also runs here.
    GenericTypeIteratorAdapter iteratorAdapter =
      (GenericTypeIteratorAdapter)getIterator();
      /* Find the first node definition */
      List nodeDefinitions = metadata.getNodeDefinitionDefinitions();
      // Only the first node definition is used as the root; an empty list makes get(0) throw
      // IndexOutOfBoundsException.
      TreeNodeDefinition firstDef =
        new TreeNodeDefinition((XmlAnyDefinition)nodeDefinitions.get(0));
      /* Now find the row instance representing the first node
       * definition */
      GenericType valueAccessor = null;
      Object provider = iteratorAdapter.getWrappedDataProvider();
      // A provider that is not a GenericType leaves valueAccessor null, so extractAttrNames
      // records the root's plain attributes but no accessors, and a warning is logged.
      if (provider instanceof GenericType) {
        valueAccessor = (GenericType)provider;
      } else {
        if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
        Trace.log(Utility.FrameworkLogger, Level.WARNING, AmxTreeBinding.class,
                  "getCollectionModel",
                  "oracle.adfmf.resource.CDCInfoBundle",
                  "ADF-MF-40047");
        }
      }
      extractAttrNames(firstDef, m_rootAccessor, valueAccessor);
      // Linking pass: each page-level attributeValues binding is traced back through accessor
      // iterators to find out whether it ultimately hangs off this tree's iterator.
      if (includeBindings) {
        PageDefDefinition pageDef = getContainer().metaData;
        List attributeValuesDefinitions = 
          pageDef.getBindingsDefinition().getAttributeValuesDefinitions();
        ExecutablesDefinition execDef = pageDef.getExecutablesDefinition();
        String iterBind = metadata.getIterBinding();
        for (Iterator i = attributeValuesDefinitions.iterator(); i.hasNext(); ) {
          AttributeValuesDefinition attrVal =
            new AttributeValuesDefinition((XmlAnyDefinition)i.next());
          String possibleIterBind =
            (String)attrVal.getAttributeValue("IterBinding");
          // baseAccessor reads the attribute itself. Each level climbed below prepends the
          // accessor iterator's Binds name as the new innermost base, so getValue walks from the
          // row down the accessor path, e.g. row -> "items" -> "name".
          ValueAccessor baseAccessor = new ValueAccessor(attrVal.getAttrNameItemValue());  // Value node def attribute
          ValueAccessor attrAccessor = baseAccessor;
          while (possibleIterBind != null) {
            // On a match the binding is linked only if its attribute is one of this tree's
            // AttrNames; either way the search for this binding stops.
            if (possibleIterBind.equals(iterBind)) {
              /* Now that we know which tree binding it belongs to, we
               * need to know what node definition it belongs to */
              if (getAttrNamesDef().getItemDefinitions().contains(attrVal.getAttrNameItemValue())) {
                String attrId = attrVal.getId();
                // The linked entry keeps the container's resolved attribute binding so that its
                // toJSON can report that binding's label and format.
                Object resolvedBinding = getContainer().get(attrId);
                TreeLinkedAttributeBinding linkedBinding =
                  new TreeLinkedAttributeBinding(attrId, baseAccessor,
                                                 (AmxAttributeBinding)resolvedBinding);
                m_rootAccessor.put(linkedBinding.getAttributeId(), linkedBinding);
              }
                break;
            } else if (!getAccessorsDef().getItemDefinitions().contains(attrVal.getAttrNameItemValue())) {
              break;
            } else {
              // Climbing one level: this is reached only when the attribute's name is listed among
              // this tree's Accessors. A binding whose iterator is not an accessor iterator ends
              // the search; otherwise the search moves to that iterator's master.
              AccessorIteratorDefinition accDef =
                execDef.getAccessorIteratorDefinition(possibleIterBind);
              if (accDef == null) {
                break;
              }
              possibleIterBind = accDef.getMasterBinding();
              ValueAccessor temp = new ValueAccessor(accDef.getBinds());  // Value node def accessor
              attrAccessor.setBase(temp);
              attrAccessor = temp;
            }
          }
        }
      }
  }

  /**
   * Fills collection with one AmxTreeAttributeBinding per attribute name of def. Then, for each
   * accessor whose runtime type (or array element type) matches another node definition's DefName,
   * it nests a child map built recursively from that accessor's value.
   */
  private void extractAttrNames(TreeNodeDefinition def, Map collection,
                                GenericType valueAccessor) {
      try {
          // Marks def as in progress before recursing. If an accessor leads back to a DefName
          // still being processed, that map is cloned instead of recursed into; HashMap.clone is
          // shallow and holds only the entries filled so far.
          accessorNodesCurrentlyProcessing.put(def.getDefName(), collection);
          List attrs = def.getAttrNames();
          for (Iterator i = attrs.iterator(); i.hasNext(); ) {
            String currAtt = (String)i.next();
            collection.put(currAtt, new AmxTreeAttributeBinding(currAtt, this, 
                                                                def.getDefName()));
          }
          
          // Without a sample value there is no type to match accessors against, so only attributes
          // are recorded.
          if (valueAccessor == null) return;
          
          List accessors = def.getAccessors();
          for (Iterator i = accessors.iterator(); i.hasNext(); ) {
              String currAccess = (String)i.next();
              // The accessor's type is taken from the live data, not from metadata; an accessor
              // with a null type is skipped.
              Class assocClass = valueAccessor.getAttributeType(currAccess);
              if (assocClass != null) {
                  /* For array accessors, use the element type */
                  if (assocClass.isArray()) {
                      assocClass = assocClass.getComponentType();
                  }

                  TreeNodeDefinition associatedDef = metadata.getNodeDefinitionByDefName(assocClass.getName());
                  if (associatedDef != null) {
                    AmxTreeNodeDefinitionAccessor associatedCollection ;
                        if (accessorNodesCurrentlyProcessing.containsKey(associatedDef.getDefName())){
                          associatedCollection =
                          (AmxTreeNodeDefinitionAccessor)((AmxTreeNodeDefinitionAccessor)accessorNodesCurrentlyProcessing.get(associatedDef.getDefName())).clone();
                        } else {
                            associatedCollection = new AmxTreeNodeDefinitionAccessor();
                            extractAttrNames(associatedDef, associatedCollection,
                                    (GenericType)valueAccessor.getAttribute(currAccess));
                        }
                        collection.put(currAccess, associatedCollection);
                  }
              }
          }
      } finally {
        // Removing the mark in finally keeps the in-progress map accurate even when a recursive
        // call throws, so a later call does not mistake this DefName for a cycle.
        accessorNodesCurrentlyProcessing.remove(def.getDefName());
      }
  }

  @Override
  public Object getHints() {
    return new Hints(this);
  }

  /**
   * Same map shape as for the collection model, but without linked page attribute bindings.
   */
  public Map getHintsMap() {
    return getRootAccessor(false);
  }

  /**
   * Clears the cache under the lock first, then unregisters whichever listener is set and forgets
   * the data-provider manager; a second call does nothing beyond clearing the cache, because
   * dpmRef is then null.
   */
  public void release() {
    synchronized (this) {
      collectionModelRef = null;
    }

    if (dpmRef != null) {
      final String bindingsId = getContainer().getName();
      final String treeBindingId = getName();

      // The master listener was added to two registries, so both removals are needed, followed by
      // the "_MASTER" iterator key.
      if (masterDpmListener != null) {
        dpmRef.removeIteratorProviderChangeListener(bindingsId,
                                                    treeBindingId +
                                                    MASTER_SUFFIX,
                                                    masterDpmListener);
        dpmRef.removeIteratorPropertyChangeListener(bindingsId,
                                                    treeBindingId +
                                                    MASTER_SUFFIX,
                                                    masterDpmListener);
        dpmRef.removeIteratorKey(bindingsId, treeBindingId + MASTER_SUFFIX);
        masterDpmListener = null;
      }

      if (providerDpmListener != null) {
        dpmRef.removeIteratorProviderChangeListener(bindingsId,
                                                    treeBindingId,
                                                    providerDpmListener);
        dpmRef.removeIteratorKey(bindingsId, treeBindingId);
        providerDpmListener = null;
      }

      dpmRef = null;
    }
  }

  /**
   * Returns the page definition's bundle, or null when the page declares none.
   */
  public ResourceBundle getResourceBundle() {
    PageDefResourceBundleDefinition resourceBundleDefinition =
      this.parentContainer.metaData.getResourceBundle();
    if (resourceBundleDefinition != null) {
      return resourceBundleDefinition.getResourceBundle();
    } else {
      return null;
    }
  }

  /**
   * One link in a property path. With no base it reads property from the row; otherwise it first
   * resolves the base against the row and reads property from that result. For example, "name"
   * with base "items" yields row.getAttribute("items").getAttribute("name"), and a null
   * intermediate yields null.
   */
  public class ValueAccessor {
    protected ValueAccessor base;
    protected String property;

    public ValueAccessor(String property) {
      this.property = property;
    }

    public void setBase(ValueAccessor base) {
      this.base = base;
    }

    public Object getValue(GenericType data) {
      if (base == null) {
        return data.getAttribute(property);
      } else {
        // The intermediate value must be a GenericType, or the cast throws.
        GenericType target = (GenericType)base.getValue(data);
          if (Utility.FrameworkLogger.isLoggable(Level.INFO)){
              Trace.log(Utility.FrameworkLogger, Level.INFO, this.getClass(), "getValue", "unable to locate attribute " + property);
          }
        return target == null ? null : target.getAttribute(property);
      }
    }
  }

  /**
   * Entry placed in the root accessor map for a page attribute binding tied to this tree. Values
   * are read through its ValueAccessor chain, and its JSON form exposes only the label and format
   * of the page binding.
   */
  public class TreeLinkedAttributeBinding implements JSONSerializable {
    protected String attributeId;
    protected ValueAccessor valueAccessor;
    protected AmxAttributeBinding attributeBinding;

    public TreeLinkedAttributeBinding(String attributeId, 
                                      ValueAccessor valueAccessor,
                                      AmxAttributeBinding attributeBinding) {
      this.attributeId = attributeId;
      this.valueAccessor = valueAccessor;
      this.attributeBinding = attributeBinding;
    }
    
    public Object getValue(GenericType data) {
      return valueAccessor.getValue(data);
    }

    public String getAttributeId() {
      return attributeId;
    }

    @Override
    public Object toJSON() {
      JSONObject attr = new JSONObject();
      // A JSONException from put is swallowed, so the returned object may lack the label or the
      // format.
      try {
        attr.put("label", attributeBinding.getLabel());
        attr.put("format", attributeBinding.getFormat());
      } catch (JSONException e) {
        // suppress
      }
      return attr;
    }
  }

  /**
   * Maps an attribute or accessor name to an AmxTreeAttributeBinding, a nested
   * AmxTreeNodeDefinitionAccessor or a TreeLinkedAttributeBinding. getAttributes and getAccessors
   * split the entries by value type.
   */
  public class AmxTreeNodeDefinitionAccessor extends HashMap implements JSONSerializable {
    public AmxTreeNodeDefinitionAccessor() {
      super();
    }

    /**
     * Linked page bindings are not AmxTreeAttributeBinding instances, so they are left out here.
     * The order follows HashMap iteration.
     */
    public List getAttributes() {
      ArrayList attrs = new ArrayList();
      Set entries = entrySet();
      for (Iterator i = entries.iterator(); i.hasNext(); ) {
        Map.Entry attr = (Map.Entry)i.next();
        Object attrLinkage = attr.getValue();
        if (attrLinkage instanceof AmxTreeAttributeBinding) {
          attrs.add(attrLinkage);
        }
      }
      return attrs;
    }

    public List getAccessors() {
      ArrayList accesses = new ArrayList();
      Set entries = entrySet();
      for (Iterator i = entries.iterator(); i.hasNext(); ) {
        Map.Entry assoc = (Map.Entry)i.next();
        Object assocLinkage = assoc.getValue();
        if (assocLinkage instanceof AmxTreeNodeDefinitionAccessor) {
          accesses.add(assocLinkage);
        }
      }
      return accesses;
    }

    private static final long serialVersionUID = 7056926501634028671L;
      @Override
      public Object toJSON() throws Exception{
          JSONObject json = new JSONObject();
          Set entries = this.entrySet();
          try {
              for (Iterator i = entries.iterator(); i.hasNext(); ) {
                Map.Entry attr = (Map.Entry)i.next();
                Object attrLinkage = attr.getValue();
                json.put((String)attr.getKey(), ((JSONSerializable)attrLinkage).toJSON());
              }
          } catch (JSONException e) {}
          return json;
      }
  }

  /**
   * Defers building the collection model until the event is serialized: toJSON then asks the tree
   * binding for its keys-only copy, so the client gets the current keys and columns without row
   * data.
   */
  private static class DeferredCollectionModelAccessor implements JSONSerializable {
    private AmxTreeBinding tbRef;
    
    public DeferredCollectionModelAccessor(AmxTreeBinding tb) {
      tbRef = tb;
    }
    
    public Object toJSON() throws Exception {
      return ((AmxCollectionModel)tbRef.getCollectionModel(false)).toJSON();
    }
  }

  /**
   * Rewrites change events from one named provider into events addressed to "bindings.<treeId>",
   * carrying only the values of the tree's AttrNames and Accessors items; each subclass decides
   * what to do with events from other providers.
   */
  private abstract static class EventFilter implements DataChangeFilter {
    protected final String bindingsId;
    protected final String providerName;
    protected final Set attrNames;
    protected final BasicIterator iterator;

    EventFilter(String targetBindingsId, String filterProviderName,
      AttrNamesDefinition attrNameDefs, AccessorsDefinition accessorsDefs,
      BasicIterator iterator) {
      // Stored with the "bindings." prefix; filterEvent strips it again to look the tree binding
      // up in the container.
      this.bindingsId = "bindings." + targetBindingsId;
      this.providerName = filterProviderName;
      this.attrNames = new HashSet();

      // Attribute and accessor names share one set, so a name present in both lists appears once.
      List itemDefs = attrNameDefs.getChildDefinitions("Item");
      for (Iterator i = itemDefs.iterator(); i.hasNext();) {
        XmlAnyDefinition def = (XmlAnyDefinition)i.next();
        String s = (String)def.getAttributeValue("Value");
        this.attrNames.add(s);
      }

      itemDefs = accessorsDefs.getChildDefinitions("Item");
      for (Iterator i = itemDefs.iterator(); i.hasNext();) {
        XmlAnyDefinition def = (XmlAnyDefinition)i.next();
        String s = (String)def.getAttributeValue("Value");
        this.attrNames.add(s);
      }
      this.iterator = iterator;
    }

    /**
     * Moves the iterator to the row with the given key, reads each tracked name, then restores the
     * previous index so the caller's current row is unchanged. Its only caller passes the filter's
     * own iterator.
     */
    protected Map getValues(BasicIterator iterator, Object key) {
      int oldIndex = iterator.getCurrentIndex();
      this.iterator.setCurrentIndexWithKey(key);
      Map dataValues = new HashMap();
      for (Iterator i = attrNames.iterator(); i.hasNext();) {
        String attrName = (String)i.next();
        dataValues.put(attrName, iterator.getAttributeValue(attrName));
      }
      this.iterator.setCurrentIndex(oldIndex);
      return dataValues;
    }
    
    /**
     * Reads each tracked name straight from the new row object, with no iterator movement.
     */
    protected Map getValues(GenericType data) {
        Map dataValues = new HashMap();
        for (Iterator i = attrNames.iterator(); i.hasNext();) {
          String attrName = (String)i.next();
          dataValues.put(attrName, data.getAttribute(attrName));
        }
        return dataValues;
    }

    protected abstract Map processOtherProviderNames(ProviderChangeEvent event);

    public Object filterEvent(ProviderChangeEvent event) {
      ProviderChangeEvent result = null;
      Map resultData = null;

      // For the tracked provider, a keyless update with no column attribute becomes a property
      // change on "<bindingsId>.collectionModel". A row update or create with a GenericType value
      // is reduced to tracked values; other values pass through retargeted; remove carries only
      // the key. A keyless update with a column attribute, and any other operation, yield null.
      if (providerName.equals(event.getProviderKey())) {
        if ("update".equals(event.getOperation())) {
            /* If the event isn't linked to a key, the whole data set may have
             * changed. Send back an event telling the client to re-request data.*/
            if (event.getCurrentRowKey() == null) {
                /* Only refresh when no column attribute is given */
                if (event.getColumnAttribute() == null) {
                    // Recovers the tree id by dropping "bindings." ("bindings".length() is 8, plus
                    // 1 for the dot), e.g. "bindings.products" becomes "products".
                    AmxTreeBinding tb = (AmxTreeBinding)(this.iterator.getBindingContainer().get(this.bindingsId.substring("bindings".length()+ 1)));                                          
                    DeferredCollectionModelAccessor wrapper = new DeferredCollectionModelAccessor(tb);
                    String newtargetName = bindingsId + "." + "collectionModel";
                    return new PropertyChangeEvent(this, newtargetName, null, wrapper,
                                                      event.getTimestamp());
                }
            } else if (event.getNewValue() instanceof GenericType) {
              /* Send the attribute values of the new row value */
              resultData = getValues((GenericType)event.getNewValue());
            } else {
              result =
                  new ProviderChangeEvent(event.getOperation(), bindingsId,
                                          event.getCurrentRowKey(),
                                          event.getNewValue(),
                                          event.getTimestamp());
            }
          } else if ("create".equals(event.getOperation())) {
              if (event.getNewValue() instanceof GenericType) {
                  resultData = getValues((GenericType)event.getNewValue());
              } else {
                  result = new ProviderChangeEvent(event.getOperation(),
                                                   bindingsId,
                                                   event.getCurrentRowKey(),
                                                   event.getNewValue(),
                                                   event.getTimestamp());
              }
          } else if ("remove".equals(event.getOperation())) {
            result =
                new ProviderChangeEvent(event.getOperation(), bindingsId,
                                        event.getCurrentRowKey(),
                                        null, 
                                        event.getTimestamp());
          }
      } else {
          /* The data changed in another provider; let the subclass decide
           * what to send back */
        resultData = processOtherProviderNames(event);
      }
      
      // A non-empty value map becomes an event that keeps the source's operation, row key and
      // timestamp but targets this tree. A null or empty map leaves result as set above, which is
      // null in the branches that produce maps.
      if (resultData != null && !resultData.isEmpty()) {
        result =
            new ProviderChangeEvent(event.getOperation(), bindingsId, event.getCurrentRowKey(),
                                    resultData,
                                    event.getTimestamp());
      }
      return result;
    }

    /**
     * A property whose name starts with the provider name and ends in "_keys" is re-emitted as
     * "<bindingsId>.collectionModel.treeNodeBindings.keys" with the new keys converted to strings;
     * e.g. tree "products" gives "bindings.products.collectionModel.treeNodeBindings.keys". All
     * others yield null.
     */
    public Object filterEvent(PropertyChangeEvent event) {
      if (event.getPropertyName().startsWith(providerName) &&
        event.getPropertyName().endsWith("_keys")) {
        StringBuffer sb = new StringBuffer(bindingsId);
        sb.append(".").append("collectionModel");
        sb.append(".").append("treeNodeBindings");
        sb.append(".").append("keys");
        return new PropertyChangeEvent(this, sb.toString(),
          event.getOldValue(),
          toStringArray((Object[])event.getNewValue()),
          event.getTimestamp());
      } else {
        return null;
      }
    }

    /**
     * Any conversion failure becomes an AdfException naming this filter's bindings id.
     */
    private final String[] toStringArray(Object[] array) {
      String[] result = null;
      try {
        result = Utility.toStringArray(array, false);
      } catch (Exception e) {
        throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle",
                               "ADF-MF-11089", new Object[] {bindingsId});
      }
      return result;
    }
  }

  /**
   * Installed on the master iterator: events from providers other than the tracked Binds name
   * produce nothing.
   */
  private static final class ParentEventFilter extends EventFilter {
    ParentEventFilter(String targetBindingsId, String filterProviderName,
      AttrNamesDefinition attrNameDefs, AccessorsDefinition accessorsDefs,
      BasicIterator iterator) {
      super(targetBindingsId, filterProviderName, attrNameDefs, accessorsDefs, iterator);
    }

    protected Map processOtherProviderNames(ProviderChangeEvent event) {
      return null;
    }
  }

  /**
   * Installed on the tree's own iterator; an update on another provider whose key is one of the
   * tracked names is expanded into the whole tracked row.
   */
  private static final class ProviderEventFilter extends EventFilter {
    ProviderEventFilter(String targetBindingsId, String filterProviderName,
      AttrNamesDefinition attrNameDefs, AccessorsDefinition accessorsDefs,
      BasicIterator iterator) {
      super(targetBindingsId, filterProviderName, attrNameDefs, accessorsDefs, iterator);
    }

    protected Map processOtherProviderNames(ProviderChangeEvent event) {
        /* If another tracked attribute on this row is updated, send back the
         * row's current values together with the new value */
      if (attrNames.contains(event.getProviderKey()) && "update".equals(event.getOperation())) {
        // Example: tracked names {name, stock} and an update with provider key "stock", row key
        // "k1" and new value 5 return the row's current name and stock, with stock overwritten by
        // 5; filterEvent wraps this as an update for row "k1".
        Map dataValues = getValues(iterator, event.getCurrentRowKey());
        dataValues.put(event.getProviderKey(), event.getNewValue());
        return dataValues;
      }
      return null;
    }
  }

}
