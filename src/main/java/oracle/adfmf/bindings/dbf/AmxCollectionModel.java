package oracle.adfmf.bindings.dbf;

import java.util.logging.Level;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.adfmf.amx.event.SelectionEvent;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.dc.JavaBeanObject;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.framework.exception.AdfException;
import org.json.JSONObject;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.GenericTypeIteratorAdapter;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * Pojo based collection model to hold on tree bindings/nodes, their data and ui metadata.
 */
public class AmxCollectionModel implements JSONSerializable {
  // EL string constants
  public static final String COLLECTION_MODEL_NAME = "collectionModel";
  public static final String PROVIDER_MAP_KEY = "providers";
  public static final String KEYS_KEY = "keys";
  public static final String TREE_BINDING_KEY = "bindingsDefinition";
  public static final String RANGE_SIZE_KEY = "rangeSize";
  public static final String TOTAL_SIZE_KEY = "totalSize";
  public static final String TREE_BINDINGS_KEY = "treeNodeBindings";
  public static final String COLUMN_ATTRIBUTES_KEY = "columnAttributes";
  public static final String ID_KEY = "id";
  // Attribute name for the JSON type, Not the same as getClass(), this is the JSON class name only.
  public static final String DOT_TYPE_KEY = ".type";
  public static final String TREE_BINDINGS_TYPE = "TreeBindings";
  public static final String TREE_NODE_BINDINGS_TYPE = "TreeNodeBindings";
  public static final String SELECTEDROW_KEY = "selectedRow";

  /**
   * Map whose values are providers for the current page of data.  The provider keys will be the
   * string representation of the key as reported by the CDC base iterator.
   */
  protected Map providerMap = new HashMap();
  /**
   * Converted TreeBinding def to map for serialization.
   */
  protected Map treeBinding;
  /**
   * ordered keys for the the provider map.
   */
  protected Object[] orderedKeys;
  protected int rangeSize;
  protected int totalSize;
  protected String id = "";
  /** Configured attributes for each node. */
  protected AmxTreeBinding.AmxTreeNodeDefinitionAccessor columnAttributes;

  /**
   * Map that builds provider entries on a miss. A miss resolves the tree binding named
   * treeBindingId from the "bindings" EL variable, copies the provider's root-level attributes
   * into a new map and caches it, so later reads of the same key return that same map.
   */
  private static class SparseProviderMap extends HashMap {
    private String treeBindingId = null;

    public SparseProviderMap(String treeBindingId) {
      super();
      this.treeBindingId = treeBindingId;
    }

    public Object get(Object objkey) {
      Object provider = super.get(objkey);
      if (provider == null) {
        // The new entry answers "rowKey" with the requested key, even before any attributes are
        // copied.
        provider = new ProviderExtendedAttrMap(objkey);

        Map bindings =
          (Map)AdfmfJavaUtilities.getAdfELContext().evaluateVariable("bindings");
        AmxTreeBinding treeBinding = (AmxTreeBinding)bindings.get(treeBindingId);

        GenericType providerData =
          AmxCollectionModel.getActualProviderFromKey(treeBinding, objkey);
        // A key that names no provider gives an entry with no attribute values.
        if (providerData != null) {
          AmxCollectionModel.extractAttributeValues(((ProviderExtendedAttrMap)provider),
                                                    treeBinding.m_rootAccessor,
                                                    providerData);
        }
        // Bind only after extraction so the initial values are not written back to the provider.
        ((ProviderExtendedAttrMap)provider).setTreeBindingWeakReference(treeBindingId);
        // Cached with super.put, so the miss is stored directly without going back through this
        // class's get.
        super.put(objkey, provider);
      }
      return provider;
    }
  }

  /**
   * Map of one provider's configured attribute values. Once a tree binding id is set, every put is
   * also written through to the provider found by outerKey.
   */
  private static class ProviderExtendedAttrMap extends HashMap {
    public static final String ROWKEY_PROPERTY = "rowKey";

    private final Object outerKey;
    private String treeBindingId = null;

    public ProviderExtendedAttrMap(Object outerKey) {
      super();
      this.outerKey = outerKey;
    }

    public Object get(Object objkey) {
      Object value = super.get(objkey);
      if (value == null) {
        // The key is a fallback only. An explicitly stored "rowKey", even a null one, wins because
        // containsKey is true.
        if (ROWKEY_PROPERTY.equals(objkey) && !containsKey(ROWKEY_PROPERTY)) {
          value = this.outerKey;
        }
      }
      return value;
    }

    public Object put(Object objkey, Object value) {
      // The local value is stored before the write-through, so it stays changed even when the
      // provider update fails.
      super.put(objkey, value);
      try {
      if (treeBindingId != null) {
        Map bindings =
          (Map)AdfmfJavaUtilities.getAdfELContext().evaluateVariable("bindings");
        AmxTreeBinding treeBinding = (AmxTreeBinding)bindings.get(treeBindingId);
        Object provider = AmxCollectionModel.getActualProviderFromKey(treeBinding, outerKey);
        // If the key no longer resolves to a provider, only this map changes.
        if (provider != null) {
          ((GenericType)provider).setAttribute((String)objkey, value);
        }
      }
      }
      catch (AdfException e) {
        Trace.log(Utility.FrameworkLogger, Level.INFO, ProviderExtendedAttrMap.class, "put",
                  "Failed to set a provider attribute - {0}, on provider keyed with - {1}",
                  new Object[] { objkey, outerKey });
        // The exception is rethrown after logging, so callers still see the failure.
        throw e;
      }
      // Returns the new value rather than the previous one that Map.put normally returns.
      return value;
    }

    /**
     * Keeps only the binding id. The binding itself is looked up from EL on every put.
     */
    public void setTreeBindingWeakReference(String treeBindingId) {
      this.treeBindingId = treeBindingId;
    }
  }

  /**
   * Returns null when the iterator rejects the key or is not a GenericTypeIteratorAdapter. Only
   * then-paths with an adapter yield a provider.
   */
  private static GenericType getActualProviderFromKey(AmxTreeBinding treeBinding,
                                                      Object key) {
    BasicIterator iter = treeBinding.getIteratorBinding().getIterator();
    int index = 0;
    try {
      // This works for TREES, but if we ever support HIERARCHY iterator this needs to be
      // adjusted.
      index = iter.getIndexFromKey(key);
    } catch (IllegalArgumentException e) {
      return null;
    }
    if (iter instanceof GenericTypeIteratorAdapter){
      return ((GenericTypeIteratorAdapter)iter).getChildProvider(index);
    }
    return null;
  }
  /**
   * Use the CDC metadata to see if the named attribute is a collection.
   */
  private static boolean isAttributeCollection(GenericType provider,
                                               String attrName) {
    if(provider instanceof JavaBeanObject )
      return ((JavaBeanObject)provider).isAttributeCollection(attrName);
    else {
      Trace.log(Utility.FrameworkLogger, Level.FINE, AmxCollectionModel.class,
                "isAttributeCollection", "Cannot determine if provider is a collection or a singleton - serialization may not be reliable");
      // Without bean metadata, a one-element collection counts as a singleton, because only a
      // count above 1 means collection.
      return provider.getAttributeCount(attrName) > 1;
    }
  }

  /**
   * Helper for extracting the attribute value(s) for a single current provider.
   * @param itemMap - map to hold the attribute values for this item
   */
  private static void extractAttributeValuesForItem(Map itemMap, GenericType provider, String attrName) {
    if (isAttributeCollection(provider,attrName)) {
      int attrCount = provider.getAttributeCount(attrName);
      // Collection values are stored as an Object[] in index order.
      Object[] attrVals = new Object[attrCount];
      for (int i=0; i<attrCount; ++i){
        attrVals[i] = provider.getAttribute(attrName, i);
      }
      // if collection is empty or is one element with a single null value drop the
      // attribute so that the client can't pick it up and we don't send it down to server as undefined.
      if(attrCount == 0 || (attrCount == 1 && attrVals[0]==null))
        return;

      itemMap.put(attrName, attrVals);
    } else {
      Object attrVal = provider.getAttribute(attrName);
      itemMap.put(attrName, attrVal);
    }
  }

  /**
   * Helper for extracting the attribute value(s) for a single current provider having sub children
   * @param collectionMap - map to hold the child attribute values for this item
   */
  private static void extractAttributeValuesForAccessor(Map collectionMap, GenericType provider,
                                                        String attrName,
                                                        AmxTreeBinding.AmxTreeNodeDefinitionAccessor childDefAccessor) {
    if (isAttributeCollection(provider,attrName)) {
      int attrCount = provider.getAttributeCount(attrName);
      // Each child becomes its own map. A null child leaves a null slot. A non-null child that is
      // not a GenericType leaves an empty map.
      HashMap[] attrVals = new HashMap[attrCount];
          for(int i = 0; i<attrCount;++i){
          attrVals[i] = new HashMap();
          Object child = provider.getAttribute(attrName, i);
            if (child instanceof GenericType) {
              extractAttributeValues(attrVals[i], childDefAccessor, (GenericType)child);
            } else if (child == null) {
              // null out just the entry. child is null
              attrVals[i] = null;
            }
          }
      // if collection is empty or is one null element then drop the
      // attribute so that the client can't pick it up and we don't send it down to server as undefined.
      if(attrCount == 0 || (attrCount == 1 && attrVals[0]==null))
        return;

      collectionMap.put(attrName, attrVals);
    } else {
      // should be a structure
      Object child = provider.getAttribute(attrName);
      // A singleton child that is not a GenericType, including null, is left out of the map.
      if (child instanceof GenericType) {
        Map value = new HashMap();
        extractAttributeValues(value, childDefAccessor, ((GenericType)child));
        collectionMap.put(attrName, value);
      }
    }
  }

  /**
   * Extract the attribute values and store them in the provided map.
   */
  private static void extractAttributeValues(Map providerMap, AmxTreeBinding.AmxTreeNodeDefinitionAccessor accessor, GenericType current) {
    // Each definition entry is handled by its type. Entries of any other type are skipped.
    for (Map.Entry def : (Set<Map.Entry>)accessor.entrySet()) {
      String attrName = (String)def.getKey();
      Object defObj = def.getValue();
      if (defObj instanceof AmxTreeAttributeBinding) {
        extractAttributeValuesForItem(providerMap, current, attrName);
      } else if (defObj instanceof AmxTreeBinding.AmxTreeNodeDefinitionAccessor) {
        extractAttributeValuesForAccessor(providerMap, current, attrName, (AmxTreeBinding.AmxTreeNodeDefinitionAccessor)defObj);
      } else if (defObj instanceof AmxTreeBinding.TreeLinkedAttributeBinding){
        // Linked attributes are stored under their attribute id, not under the definition key.
        providerMap.put(((AmxTreeBinding.TreeLinkedAttributeBinding)defObj).getAttributeId(),
                        ((AmxTreeBinding.TreeLinkedAttributeBinding)defObj).getValue(current));
      }
  }
  }

  /**
   * Compile the attribute values for each provider and key, as defined for this tree in AMX, from
   * CDC.
   * @param currentIter the iterator for tree data
   * @param providers the Collection of providers
   * @param columnDefAccessor accessor containing the definition of what CDC attributes are exposed
   *        to AMX.  This is root level defs.
   * @param startOffset the initial offset that needs to be applied to the child view.
   * @return map of the keyed providers
   */
  public static Map getFilteredKeyedProviders(BasicIterator currentIter,
                                              AmxTreeBinding treeBinding,
                                              Object[] providers,
                                              AmxTreeBinding.AmxTreeNodeDefinitionAccessor columnDefAccessor,
                                              int startOffset) {
    Object objKey = null;
    // Entries for keys not filled below are built lazily on first get.
    Map filteredProviders = new SparseProviderMap(treeBinding.getName());

    // Replaces GenericType entries of the providers array in place. Other entries are stored
    // unchanged.
    for (int i = 0; i < providers.length ; i++) {
      try {
        // Ask the base iterator for the key of each provider.
        objKey = currentIter.getProviderKey(providers[i], i + startOffset);
        // Providers are replaced by a map of their configured attribute values.
        if (providers[i] instanceof GenericType) {
          ProviderExtendedAttrMap beanMap = new ProviderExtendedAttrMap(objKey);
          extractAttributeValues(beanMap, columnDefAccessor, (GenericType)providers[i]);
          // Bound only after extraction, so the copied values are not written back to the
          // provider.
          beanMap.setTreeBindingWeakReference(treeBinding.getName());
          providers[i] = beanMap;
        }

        filteredProviders.put(objKey, providers[i]);
      } catch (Throwable t) {
        // A failing provider is logged and skipped, and the loop goes on. If getProviderKey threw,
        // objKey in the message is still the previous provider's key.
        Utility.FrameworkLogger.warning("Problem filtering " + objKey + " -- error: " + t);
      }
    }
    return filteredProviders;
  }

  public AmxCollectionModel() {
    super();
  }
/**
   * The name of the binding which can later be used on the client side to match the name of the
   * collection as well and ensure the model is updated for the correct collection.
   */
  public String getId() {
    return id;
  }

  public void setId(String id_) {
    id = id_;
  }

  public Map getProviderMap() {
    return providerMap;
  }

  public void setProviderMap(Map providers) {
    this.providerMap = providers;
  }

  /**
   * Collection model property from which the client can access the provider data.
   *
   * @return the provider Map as defined by {@link #getProviderMap}, since we already have keys.
   */
  public Map getProviders() {
    return providerMap;
  }

  public Object[] getKeys() {
    return orderedKeys;
  }

  public void setKeys(Object[] keys) {
    this.orderedKeys = keys;
  }

  /**
   * selectedRow is never kept. The getter always returns null, and toJSON always writes JSON null.
   */
  public Object[] getSelectedRow() {
    return null;
  }

  public void setSelectedRow(Object[] selectedRow) {
  }

  public Map getTreeBinding() {
    return treeBinding;
  }

  public void setTreeBinding(Map treeBinding) {
    this.treeBinding = treeBinding;
  }

  public int getRangeSize() {
    return rangeSize;
  }

  public void setRangeSize(int rangeSize) {
    this.rangeSize = rangeSize;
  }

  public int getTotalSize() {
    return totalSize;
  }

  public void setTotalSize(int total) {
    this.totalSize = total;
  }

  public AmxTreeBinding.AmxTreeNodeDefinitionAccessor getColumnAttributes() {
    return columnAttributes;
  }

  public void setColumnAttributes(AmxTreeBinding.AmxTreeNodeDefinitionAccessor columnAttributes) {
    this.columnAttributes = columnAttributes;
  }

  /**
   * The model serves as its own tree node bindings object.
   */
  public Object getTreeNodeBindings() {
    return this;
  }
  /**
   * Make a specified selection current
   *
   * @param selectionEvent The SelectionEvent for which the selection is to be made current.  This
   * is often the parameter to the action which calls makeCurrent.  Zero or multiple keys are only
   * logged.
   */
  public void makeCurrent(SelectionEvent selectionEvent) {
    // Only a single key changes the current row. A null array does nothing, and zero or several
    // keys are only logged.
    String[] keysNeedingSelect = selectionEvent.getSelectedRowKeys();
    if (keysNeedingSelect != null) {
      if (keysNeedingSelect.length == 1) {
        AmxTreeBinding binding =
          (AmxTreeBinding)AdfmfJavaUtilities.evaluateELExpression("#{" + id + "}");
        binding.getIterator().setCurrentRowWithKey(keysNeedingSelect[0]);
      }
      else if (keysNeedingSelect.length == 0) {
        Trace.log(Utility.FrameworkLogger,
                  Level.INFO, AmxCollectionModel.class, "makeCurrent",
                  "Trying to call collectionModel.makeCurrent with 0 keys.");
      }
      else if (keysNeedingSelect.length > 1) {
        Trace.log(Utility.FrameworkLogger,
                  Level.INFO, AmxCollectionModel.class, "makeCurrent",
                  "Trying to call collectionModel.makeCurrent with multiple keys.");
      }
    }
  }
// internal method to just turn the keys into strings for serialization.
    private final String[] toStringArray(Object[] objects_) {
        try {
            //the local false parameter will turn the objects into strings when toString fails.
            return Utility.toStringArray(objects_, false);
        } catch (Exception e) {
          throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle",
                                 "ADF-MF-11089", new Object[] {id});
	}
    }

  /**
   * Any exception is logged, and the partly filled object built so far is returned.
   */
  public Object toJSON() {
    JSONObject json = new JSONObject();
    try {
      JSONObject tree = new JSONObject();
        // Wrap the tree JSON in another layer, providers is a Map on the Java side
// but used like a List (index of) on the client side.
      tree.put(PROVIDER_MAP_KEY, JSONBeanSerializationHelper.toJSON(providerMap));
// keys are serialized as strings.
      tree.put(KEYS_KEY, JSONBeanSerializationHelper.toJSON(toStringArray(this.orderedKeys)));
      tree.put(DOT_TYPE_KEY, TREE_NODE_BINDINGS_TYPE);
      json.put(TREE_BINDINGS_KEY, tree);
      // The columnAttributes entry is omitted when no attributes are configured.
      if (columnAttributes != null)
        json.put(COLUMN_ATTRIBUTES_KEY, columnAttributes.toJSON());
      json.put(ID_KEY, id);
      json.put(DOT_TYPE_KEY, TREE_BINDINGS_TYPE);
      json.put(SELECTEDROW_KEY, JSONObject.NULL);
    } catch (Exception e) {
      if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
        Trace.log(Utility.FrameworkLogger, this.getClass(), "toJSON", e);
      }
    }
    return json;
  }
}
