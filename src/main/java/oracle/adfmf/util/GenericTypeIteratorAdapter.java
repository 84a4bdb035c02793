package oracle.adfmf.util;

import java.util.logging.Level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adfmf.bindings.BindingContainer;
import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.bindings.dbf.AmxControlBinding;
import oracle.adfmf.bindings.dbf.AmxExecutableBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.dc.DataProviderManager;
import oracle.adfmf.dc.GenericJavaBeanDataControlAdapter;
import oracle.adfmf.dc.bean.ConcreteJavaBeanDataControlAdapter;
import oracle.adfmf.dc.bean.ConcreteJavaBeanObject;
import oracle.adfmf.dc.bean.ConcreteJavaCollectionObject;
import oracle.adfmf.dc.ws.WebServiceDataControlAdapter;
import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.event.DataChangeFilter;
import oracle.adfmf.framework.event.DataChangeFilterable;
import oracle.adfmf.framework.event.DataChangeListener;
import oracle.adfmf.framework.event.DataChangeProvider;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.metadata.cache.MetaDataFrameworkManager;
import oracle.adfmf.metadata.page.BeanBindingIteratorBaseDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * Model service for all BasicIterator operations
 */
public class GenericTypeIteratorAdapter implements BasicIterator,
                                                   DataChangeListener,
                                                   DataChangeFilterable {
    /** 
     * If set to <code>true</code>, this iterator registers itself for property
     * and provider change events with the data provider manager.
     */
    private static final boolean ENABLE_CHANGE_NOTIFICATION = true;
    /** The {@value #DEFAULT_KEY_ATTRIBUTE} is used when no primary key attribute is defined. */
    private static final String DEFAULT_KEY_ATTRIBUTE = "key";
    /** The {@value #PDEF_ATTRIBUTE} is found in the persistence definition. */
    private static final String PDEF_ATTRIBUTE = "PDefAttribute";
    /** The {@value #PDEF_NAME_ATTRIBUTE} is found in {@value #PDEF_ATTRIBUTE}. */
    private static final String PDEF_NAME_ATTRIBUTE = "Name";
    /** The {@value #PDEF_PRIMARYKEY_ATTRIBUTE} is found in {@value #PDEF_ATTRIBUTE}. */
    private static final String PDEF_PRIMARYKEY_ATTRIBUTE = "PrimaryKey";
    private XmlAnyDefinition metadataDef = null; //!< iterator metadata definition
    /**
     * -1 until the constructor positions the iterator; last() on an empty collection sets it back
     * to -1.
     */
    protected int index = -1; //!< current index position
    /**
     * Stored as given; getRangeSizeInternal maps a negative value to the row count and 0 to 25.
     */
    protected int rangeSize = 1;  //!< default get- next/previous set count
    protected String name = null; //!< name of the provider
    protected String id = null; // iterator ID in metadata
    protected String masterId = null; // master iter ID in metadata
    /**
     * Null means not yet resolved and is retried by getProviderKey; "" means rows are keyed by
     * index.
     */
    private String keyAttribute = null;
    // to support ability to detect when current row was removed
    // and current row is set to previous row in degenerate case.
    private Object currentKey = null;     
    protected DataControl dc = null;
    protected GenericTypeIteratorAdapter master = null;
    protected List detailIterators = null;
    protected BindingContainer bc = null;
    /**
     * Holds one filter per iterator id, and both change listeners iterate over it.
     */
    private Map eventFilters = new HashMap();
    // Map of providers to indices:
    private Map keysToIndices = new HashMap();          

    public GenericTypeIteratorAdapter() {
        super();
        if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
            Trace.log(Utility.FrameworkLogger, Level.FINE, this.getClass(), "GenericTypeIteratorAdapter", "Creating a {0} iterator.", new Object[] { this.getClass().getName() });
        }
    }

    public GenericTypeIteratorAdapter(DataControl dc, XmlAnyDefinition iteratorDef, BindingContainer bc,
                                      GenericType dataProvider) {
        this();
        BeanBindingIteratorBaseDefinition def = 
            GenericJavaBeanDataControlAdapter.testIncomingIteratorMetadataDef(iteratorDef);
        String id = null;
        String masterBinding = null;
        if (def != null) {
            id = def.getId();
            masterBinding = def.getMasterBinding();
        }
        
        if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
            Trace.log(Utility.FrameworkLogger, Level.FINER, this.getClass(), "GenericTypeIteratorAdapter", "Creating {0} for {1} / {2}",
                      new Object[] { this.getClass().getName(), masterBinding, id });
        }

        this.metadataDef = def;
        this.dc = dc;
        this.id = id;
        this.bc = bc;
        this.masterId = masterBinding;
        // Must run after bc and id are set, because the registration is keyed by them. dc must be
        // a GenericJavaBeanDataControlAdapter, or the cast in registerDataChangeListener throws
        // ClassCastException.
        registerDataChangeListener();
        String binds = def.getBinds();
        int pos = binds.indexOf(".");
        // E.g. binds "employees.name" gives name "employees"; binds without a dot are used whole.
        this.name = (pos < 0) ? binds : binds.substring(0, pos);
        // for non-root iterator, set the master iterator
        if (masterBinding != null) {
            AmxExecutableBinding binding = (AmxExecutableBinding)bc.get(masterBinding);
            BasicIterator iterator = binding.getIterator();
            if (iterator instanceof GenericTypeIteratorAdapter) {
                this.master = (GenericTypeIteratorAdapter)iterator;
                // From now on the master refreshes this iterator whenever its own provider or
                // index changes.
                this.master.addDetailIterator(this);
            }
        }
        this.keyAttribute = findKeyAttribute();
        // The index starts at -1 and findPosition never returns a negative value, so this always
        // fires an initial update event and refreshes the details.
        setCurrentIndex(findPosition(dataProvider));
    }

    public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("GTIA: [mst:").append(masterId).append("/id:").append(id).append("] : ").append(getTotalRowCount());
        return ret.toString();
    }

    /**
     * Find the index position of the provider based on iterator binding context.
     * @param dataProvider provider whose position among its siblings is looked up
     * @return the sibling index, or 0 if the provider has no siblings
     */
    protected int findPosition(GenericType dataProvider) {
        int index = 0;
        GenericType parent = (dataProvider != null) ? dataProvider.getParent() : null;
        // virtual pages (parent is null) and non-ordinal type iterators (collections/attributes)
        // always have an index of 0.
        if (parent != null && parent instanceof GenericVirtualType) {
            List<GenericType> siblings = ((GenericVirtualType)parent).getAttributeCollection(dataProvider.getName());
            // for complex-type attributes the index must be 0
            if (siblings != null && siblings.size() > 1) {
                // for collections, look for the position of the child within its containing collection.
                for (int i = 0; i < siblings.size(); i++) {
                    // Siblings are matched by reference. If the provider is not among them the
                    // index stays 0; if it appears more than once, the last position wins.
                    if (siblings.get(i) == dataProvider) {
                        index = i;
                    }
                }
                if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                    Trace.log(Utility.FrameworkLogger, Level.FINEST, this.getClass(), "findPosition", "Currently at sibling #{0} of {1}",
                              new Object[] { index, siblings.size() });
                }
            }
        }
        return index;
    }

    /**
     * Overloads are chosen at compile time, so only arguments not statically typed as GenericType
     * reach this variant, which always returns 0.
     */
    protected int findPosition(@SuppressWarnings("unused") Object dataProvider) {
        return 0;
    }

    /**
     * method is the source method name that Trace.log records; message is the text logged.
     */
    protected void log(Level messageLevel, String method, String message) {
        log(messageLevel, method, message, null);
    }

    protected void log(Level messageLevel, String method, String message, Object[] params) {
        Trace.log(Utility.FrameworkLogger, messageLevel, this.getClass(), method, message, params);
    }

    public XmlAnyDefinition getMetadataDefinition() {
        return metadataDef;
    }

    @Override
    public void setMetadataDefinition(@SuppressWarnings("unused")
                                      XmlAnyDefinition defn) {
        // The argument is ignored; the definition stays the one set by the constructor.
        ;
    }

    /////////////////////////////////////////////////////////////
    // DataChangeListener interface methods
    /////////////////////////////////////////////////////////////  

    private void registerDataChangeListener() {
        DataProviderManager dpm = ((GenericJavaBeanDataControlAdapter)dc).getDataProviderManager();
        if (GenericTypeIteratorAdapter.ENABLE_CHANGE_NOTIFICATION) {
            // Register this iterator as a listener for property change events:
            dpm.registerIteratorPropertyChangeListener(bc.getName(), id, this);
            // And now register as a listener for provider change events:
            dpm.registerIteratorProviderChangeListener(bc.getName(), id, this);
        }
    }

    protected void addDetailIterator(GenericTypeIteratorAdapter iterator) {
        if (detailIterators == null) {
            detailIterators = new ArrayList();
        }
        detailIterators.add(iterator);
    }

    protected GenericTypeIteratorAdapter getDetailIterator(String providerKey) {
        // Detail iterators are found by id convention: argument "employees" matches id
        // "employeesIterator".
        String itername = providerKey + "Iterator";
        if (detailIterators != null) {
            for (GenericTypeIteratorAdapter iterator : (List<GenericTypeIteratorAdapter>)detailIterators) {
                if (itername.compareTo(iterator.id) == 0) {
                    return iterator;
                }
            }
        }
        return null;
    }

    /**
     * Listener method that resolves the JavaBean PropertyChangeEvent into the corresponding
     * ADF Mobile data change event.
     * @param event JavaBean PropertyChangeEvent
     */
    public synchronized void propertyChange(PropertyChangeEvent event) {
        // Ensure property change is reported only on the initiating provider object:
        if (getWrappedDataProvider() != event.getSource()) {
            return;
        }
        
        // One try covers the whole loop, so a throw from any filter skips the remaining filters
        // for this event. Failures are only logged at FINE.
        try {
            for (String iteratorId : (Set<String>)eventFilters.keySet()) {
                // Allow registered filters to screen out incoming events:
                DataChangeFilter changeFilter = (DataChangeFilter)(eventFilters.get(iteratorId));
                Object maybeEvent = changeFilter.filterEvent(event);
                // Only filter results that are PropertyChangeEvents are enqueued; a filter screens
                // an event out by returning anything else.
                if (maybeEvent instanceof PropertyChangeEvent) {
                    ((EmbeddedFeatureContext)AdfmfJavaUtilities.getFeatureContext()).getDataChangeManager().enqueue(bc.getName(), maybeEvent);
                }
            }
        } catch (Throwable th) {
            if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
                Trace.log(Utility.FrameworkLogger, Level.FINE, this.getClass(), "GenericTypeIteratorAdapter", "Encountered a problem when processing a property change event {0}", 
                        new Object[] {th.toString()});
            }
        }
    }

    /**
     * Listener method that resolves a provider change on a wrapped JavaBean instance 
     * into the corresponding ADF Mobile data change event.
     * @param pce JavaBean Provider change event
     */
    public synchronized void providerChange(ProviderChangeEvent pce) {
        ProviderChangeEvent event = pce;

        // Check for events propagated up the object-graph:
        if (pce.getOperation() == "propagated update") {
            try {
                // For propagated updates the new value must be a ConcreteJavaBeanObject. Any other
                // value ends in the catch, which logs a warning and drops the event.
                ConcreteJavaBeanObject pcDataProvider = (ConcreteJavaBeanObject)event.getNewValue();
                Object keyValue = null;

                String keyAttributeLocal = keyAttribute;
                // The iterator that detects the data change may not be the direct master,
                // so look up the key attribute on the detail iterator bound to the provider key.
                if (Utility.isEmpty(keyAttributeLocal)) {
                    // we don't have a key attribute, find the propagated source.
                    GenericTypeIteratorAdapter childIter = getDetailIterator(event.getProviderKey());
                    if (childIter != null) {
                        keyAttributeLocal = childIter.findKeyAttribute();
                    }
                }
                // if key attribute is null, we've hit the iterator without event propagation.
                if (!Utility.isEmpty(keyAttributeLocal)) {                    
                    // When neither this iterator nor the matching detail iterator has a key
                    // attribute, the "key" attribute is read instead.
                    keyValue = pcDataProvider.getProviderKeyValue(keyAttributeLocal);
                } else {
                    // for case where second level doesn't have the key attribute on the iterator.
                    keyValue = pcDataProvider.getProviderKeyValue(GenericTypeIteratorAdapter.DEFAULT_KEY_ATTRIBUTE);
                }
                // find the key
                event = new ProviderChangeEvent("update", event.getProviderKey(), keyValue, pcDataProvider);
            } catch (Throwable th) {
                if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                    Trace.log(Utility.FrameworkLogger, Level.WARNING, this.getClass(), "providerChange", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40068", 
                              new Object[] { th.getMessage() });
                }
                return;
            }
        }

        for (String iteratorId : (Set<String>)eventFilters.keySet()) {
            // Allow registered filters to screen out incoming events:
            DataChangeFilter changeFilter = (DataChangeFilter)(eventFilters.get(iteratorId));
            Object maybeEvent = null;
            // Each filter has its own try, so one failing filter does not stop the others, and its
            // exception is logged. Any non-null result is enqueued, not only PropertyChangeEvents.
            try {
                if ((maybeEvent = changeFilter.filterEvent(event)) != null) {
                    // Once aggregation and processing are complete, enqueue the resulting event:
                    ((EmbeddedFeatureContext)AdfmfJavaUtilities.getFeatureContext()).getDataChangeManager().enqueue(bc.getName(), maybeEvent);
                }
            } catch (Throwable th) {
                if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                    Trace.log(Utility.FrameworkLogger, Level.WARNING, this.getClass(), "providerChange", th);
                }
            }
        }

        // trigger a provider change event for all keys on create/remove:
        if (("create".equals(event.getOperation())) || ("remove".equals(event.getOperation()))) {
            // Key arrays are cached per executable name for this event only, so listeners sharing
            // an executable read its keys once.
            Map keyMap = new HashMap();
            Object[] keys = null;
            // See if any of the listeners have a key binding:
            for (String iteratorId : (Set<String>)eventFilters.keySet()) {
                // Only filter ids that are also bindings in this container receive the key list.
                if (bc.containsKey(iteratorId)) {
                    // Get listener's executable and attribute name:
                    AmxControlBinding aBind = (AmxControlBinding)bc.get(iteratorId);
                    // Get the iterator information for the listener:
                    AmxExecutableBinding exec = aBind.getExecutable();
                    // See if we have already cached the keys for the executable:
                    if (keyMap.containsKey(exec.getName())) {
                        keys = (Object[])keyMap.get(exec.getName());
                    } else {
                        // Cache an array of keys based on this executable:
                        keys = exec.getIterator().getKeys();
                        keyMap.put(exec.getName(), keys);
                    }
                    // And create the join key here:
                    StringBuffer completeKey = new StringBuffer();
                    // The synthesized property name is the provider key plus "_keys", e.g.
                    // "employees" becomes "employees_keys", with the full key array as the new
                    // value.
                    completeKey.append(event.getProviderKey());
                    completeKey.append("_keys");
                    // Create the replacement PropertyChangeEvent:
                    PropertyChangeEvent eventCopy = new PropertyChangeEvent(event.getProviderKey(), completeKey.toString(), null, keys);
                    // And replay this to this listener:
                    Object maybeEvent = ((DataChangeFilter)eventFilters.get(iteratorId)).filterEvent(eventCopy);
                    // Enqueued only when the filter returned a different PropertyChangeEvent;
                    // returning the copy itself leaves it unsent.
                    if ((maybeEvent instanceof PropertyChangeEvent) && (maybeEvent != eventCopy)) {
                        ((EmbeddedFeatureContext)AdfmfJavaUtilities.getFeatureContext()).getDataChangeManager().enqueue(bc.getName(), maybeEvent);
                    }
                }
            }
        }
    }

    /**
     * Checks whether a data change filter is registered for the given iterator.
     * @param iteratorId id of the filtering iterator
     * @return true if a filter is registered
     */
    public boolean hasDataChangeEventFilter(String iteratorId) {
        return eventFilters.containsKey(iteratorId);
    }

    /**
     * Registers a data change filter for the given iterator.
     * @param iteratorId id of the filtering iterator
     * @param changeFilter filter applied to incoming events
     */
    public void addDataChangeEventFilter(String iteratorId, DataChangeFilter changeFilter) {
        // Adding again for the same id replaces the earlier filter.
        eventFilters.put(iteratorId, changeFilter);
    }

    /**
     * Removes the data change filter registered for the given iterator.
     * @param iteratorId id of the filtering iterator
     */
    public void removeDataChangeEventFilter(String iteratorId) {
        eventFilters.remove(iteratorId);
    }

    /////////////////////////////////////////////////////////////    
    // BasicIterator interface methods
    /////////////////////////////////////////////////////////////

    public String getMasterId() {
        return this.masterId;
    }

    public String getId() {
        return this.id;
    }

    public BindingContainer getBindingContainer() {
        return this.bc;
    }

    public DataControl getDataControl() {
        return this.dc;
    }
    
    private GenericType getBaseProviderFromManager() {
        return ((GenericType)(((GenericJavaBeanDataControlAdapter)dc).getDataProviderManager().getDataProvider(bc.getName(), getId())));
        
    }

    public Object getDataProvider() {
        Object dataProvider = getWrappedDataProvider();
        // ConcreteJavaBeanObject wrappers are unwrapped to the bean instance; other providers are
        // returned as they are.
        if (dataProvider instanceof ConcreteJavaBeanObject) {
            dataProvider = ((ConcreteJavaBeanObject)dataProvider).getInstance();            
        }
        return dataProvider;
    }

    public Object getWrappedDataProvider() {
        // Nothing is cached here: each call resolves the current row from the manager's provider
        // at the current index.
        return getChildProvider(this.index, getBaseProviderFromManager());
    }
    
    /**
     * Replaces the data provider of this iterator, notifies the parent provider
     * and registered listeners, and refreshes the detail iterators.
     * Non-null values that are not a GenericType are ignored.
     * @param provider generic type to set new provider to.
     */
    public void setDataProvider(Object provider) {
        if (provider != null && !(provider instanceof GenericType)) {
            return;
        }
        // The index is reset to 0 before the provider comparison. It is therefore reset even when
        // the same provider is passed again, and then no event follows.
        index = 0;
        DataProviderManager dpm = ((GenericJavaBeanDataControlAdapter)dc).getDataProviderManager();
        String providerKey = dpm.getProviderKey(bc.getName(), id);
        Object olddp = dpm.getDataProvider(providerKey);
        if (olddp != provider) {
            // A null provider is stored as the placeholder instance, never as null.
            dpm.setDataProviderInstance(providerKey, (provider != null ? provider : GenericVirtualType.PLACEHOLDER_INSTANCE));
            if (getMasterId() != null) {
                // When clearing, the old provider is used to find the parent to notify.
                GenericType gt = (GenericType)(provider != null ? provider : olddp);
                GenericType parent = gt != null ? gt.getParent() : null;
                if (parent != null && parent instanceof DataChangeProvider) {
                    ((DataChangeProvider)parent).fireProviderChange(new ProviderChangeEvent("update", getBinds(), null,
                                                                                            dpm.getDataProvider(providerKey)));
                }
            }
            // find the key attribute once a real provider replaces the placeholder
            if (Utility.isEmpty(keyAttribute) && (olddp == null || olddp == GenericVirtualType.PLACEHOLDER_INSTANCE)) {
                keyAttribute = findKeyAttribute();
            }
            // Fired after the manager holds the new provider, so listeners read the new rows.
            // refreshDetailIterators then recurses, since each detail's refresh calls
            // setDataProvider in turn.
            providerChange(new ProviderChangeEvent("update", getBinds(), getProviderKey(provider, getCurrentIndex()),
                                                   provider));
            refreshDetailIterators();
        }
    }

    /**
     * Obtain the child provider for the given name.
     */
    protected Object getWrappedDataProvider(String name) {
        GenericType gt = (GenericType)getWrappedDataProvider();
        Object result = null;
        if (gt != null) {
            // Only complex types have named child attributes; a collection or simple value yields
            // null.
            result = (gt.isComplexType()) ? gt.getAttribute(name) : null;
            // The child bean wrapper is tagged with the attribute name as its provider key.
            if (result instanceof ConcreteJavaBeanObject) {
                ((ConcreteJavaBeanObject)result).setProviderKey(name);
            }
        }
        return result;
    }

    /**
     * Obtain the child provider of the given name in the given namespace.
     */
    protected Object getWrappedDataProvider(String namespace, String name) {
        GenericType gt = (GenericType)getWrappedDataProvider();
        return gt == null ? 
            null : (gt.isComplexType()) ? gt.getAttribute(namespace, name) : null;
    }

    /**
     * Get data provider from definition
     *
     * @return The Data Provider
     */
    public Object getDataProvider(XmlAnyDefinition internalDefn) {
        BeanBindingIteratorBaseDefinition def = 
            GenericJavaBeanDataControlAdapter.testIncomingIteratorMetadataDef(internalDefn);
        if (def == null) {
            return null;
        }
        return getWrappedDataProvider(def.getBinds());
    }
    /**
     * Notify all detail iterators of new provider assignment, 
     * which allows them to trigger get attribute update 
     */
    protected void refreshDetailIterators() {
        if (detailIterators != null) {
            for (GenericTypeIteratorAdapter iterator : (List<GenericTypeIteratorAdapter>)detailIterators) {
                iterator.refresh();
            }
        }
    }
    
    /**
     * Ensures current provider is assigned from "master" iterator.
     * The provider is only replaced when the master's provider differs
     * from the current one.
     */
    public void refresh(){
        // A root iterator has no master, so refresh() does nothing for it.
        if (master != null) {
            // The master's current row supplies the child named by this iterator's binds; the
            // comparison is by reference.
            Object prov = master.getWrappedDataProvider(getBinds());
            GenericType oldprov = getBaseProviderFromManager();
            if (prov != oldprov) {
                setDataProvider(prov);
            }
        }
    }    

    public void refresh(boolean triggerProviderChange){
        // Captured before setDataProvider, which resets the index to 0.
        int oldIndex = getCurrentIndex();        
        if (master!=null) {
            // Unlike refresh(), the provider is set even when it is unchanged, which at least
            // resets the index to 0.
            setDataProvider(master.getWrappedDataProvider(getBinds()));
        }

        if (triggerProviderChange) {
            // now force a provider change back for any listeners
            GenericType gt = getChildProvider(oldIndex);
            Object key = getProviderKey(gt, oldIndex);
            // right iterator is set, so key based initialization won't call provider change.
            setCurrentIndexWithKey(key);
            providerChange(new ProviderChangeEvent("update", getBinds(), key, gt));

            if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
                log(Level.FINER, "refresh", "just forced a " + getBinds() + " with key = " + key + " provider change.");
            }
            
            refreshDetailIterators();
        }
    }        
    
    /**
     * Check if next entry is available
     *
     * @return true if index + 1 is less than the total row count; false otherwise
     */
    public boolean hasNext() {
        int count = getTotalRowCount();
        // At index -1 with rows present, this reports row 0 as the next one.
        boolean nextOneExists = (this.index+1) < count;
        if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
            Trace.log(Utility.FrameworkLogger, Level.FINER, this.getClass(), "hasNext", "There are {0} rows after this one.", new Object[] {nextOneExists ? "" : "no "});
        }
        return nextOneExists;
    }

    /**
     * Check if previous entry is available
     *
     * @return true if index > 0; false otherwise
     */
    public boolean hasPrevious() {
        boolean priorExists = this.index > 0;
        if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
            Trace.log(Utility.FrameworkLogger, Level.FINER, this.getClass(), "hasPrevious", "There are {0} rows prior to this one.", new Object[] {priorExists ? "" : "no "});
        }
        return priorExists;
    }

    @Override
    public void positionChanged(int position) {
        // No-op
    }

    @Override
    public void rowInserted(Object row) {
        // No-op.
    }

    @Override
    public void rowRemoved(Object row) {
        // No-op
    }

    @Override
    public void rangeRefreshed() {
        // No-op
    }

    /**
     * Set index to 0 and get child provider 
     *
     * @return DataProvider entry for the first row
     */
    public Object first() {
        // Skipped when already at 0, so no event fires in that case.
        if (this.index != 0) {
            setCurrentIndex(0);
        }
        return getDataProvider();        
    }    

    /**
     * Get the previous entry (value at index - 1). If index isn't greater than zero, do
     * not decrement and return value for the entry at index.
     *
     * @return Entry at index - 1
     */
    public Object previous() {
        if (hasPrevious()) {
            setCurrentIndex(this.index - 1);
        }

        return getDataProvider();
    }

    /**
     * Get the previous set (value at index - rangeSize to index) and set index to previous set.
     * If index - rangeSize is less than zero, return start to index set, where start address is 0.
     *
     * @return previous set
     */
    public Object[] previousSet() {
        // E.g. with range 5, index 7 moves to 2 and returns rows 2 to 6. Index 3 moves to 0 and
        // returns rows 0 to 2, and index 0 returns an empty array.
        int size = this.getRangeSizeInternal();
        int index2prune = size;
        // Adjust the total number of rows if need be:
        if (this.index - size < 0) {
            index2prune = this.index;
        }
        
        int newIndex = this.index - index2prune;

        setCurrentIndex(newIndex);        
        
        return getChildProviders(this.index, index2prune);
    }

    /**
     * Get the next entry (value at index + 1).
     *
     * @return Entry at index + 1
     */
    public Object next() {
        if (hasNext()) {
            setCurrentIndex(this.index + 1);
        }
        return getDataProvider();
    }

    /**
     * Get the next entry (value from index to index + rangeSize).
     *
     * @return next set
     */
    public Object[] nextSet() {
        int rangeSize = this.getRangeSizeInternal();
        int totalRows = this.getTotalRowCount();

        // E.g. with 12 rows and range 5, index 0 moves to 5 (rows 5 to 9) and index 5 moves to 10
        // (rows 10 and 11). Index 10 stays, logs the warning and again returns rows 10 and 11.
        if (this.index + rangeSize >= totalRows) {
            // No further set: the index stays and the set at the current index is returned.
            if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                Trace.log(Utility.FrameworkLogger, Level.WARNING, this.getClass(), "nextSet", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40065", new Object[] {
                          new Integer(rangeSize), new Integer(this.index), new Integer(totalRows) });
            }
        } else {
            setCurrentIndex(this.index + rangeSize);
        }
        return getChildProviders(this.index, rangeSize);
    }

    /**
     * Get the last entry and make it the current row.
     *
     * @return the last entry
     */
    public Object last() {
        int total = getTotalRowCount();
        // With no rows this sets the index to -1.
        setCurrentIndex(total - 1);
        return getDataProvider();
    }

    /**
     * Get the current set (values from index to rangeSize)
     *
     * @return the current set
     */
    public Object[] currentSet() {
        int rangeSize = this.getRangeSizeInternal();
        return getChildProviders(this.index, rangeSize);
    }

    /**
     * Get the entry set at the position of the provided key.
     * if setFirst is true this will return the set starting from index - rangeSize.  If false this is returned starting at index.
     *
     * @param key key for entry for which to find a set
     * @param setFirst A boolean that say whether the set should start at key or key - rangeSize
     * @return entry set
     */
    public Object[] getSetAt(Object key, boolean setFirst) {
        // Get index from key.
        int currentIndex = this.getIndexFromKey(key);
        int rangeSize = this.getRangeSizeInternal();
        int size = rangeSize;
        Object[] ret = null;
        // E.g. with range 5, a key at index 7 returns rows 2 to 6, excluding the key's own row,
        // and a key at index 3 returns rows 0 to 2. The current index is never moved.
        if (setFirst) {
            if (currentIndex - rangeSize < 0) {
                size = currentIndex;
            }
            ret = this.getChildProviders(currentIndex - size, size);
        } else {
            if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
                log(Level.FINER, "getSetAt", "getSetAt(" + key + ")  or from index=" + currentIndex + " to " + rangeSize );
            }
                        
            ret = this.getChildProviders(currentIndex, size);
        }

        if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
            log(Level.FINER, "getSetAt", "getSetAt() returning " + (ret == null ? 0 : ret.length) + " providers.");
            // Diagnostic only at FINER; each getKey call here rebuilds the whole key list.
            for (int i=0; i< ret.length;i++) {
                Object providerKey = getProviderKey(ret[i], currentIndex + i);
                String evaluatedKey = providerKey != null ? providerKey.toString() : "null";
                if (((Comparable)evaluatedKey).compareTo(getKey(currentIndex+i)) != 0) {
                    log(Level.FINER, "getSetAt", "Possible error key[" + i + "]='" + getKey(currentIndex+i) + " but provider's key is " + evaluatedKey);
                }
            }
        }
        return ret;
    }

    /**
     * Gets the current index value
     *
     * @return index the current index value
     */
    public int getCurrentIndex() {
        if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
            Trace.log(Utility.FrameworkLogger, Level.FINER, this.getClass(), "getCurrentIndex", "getCurrentIndex() return {0}", new Object[] { new Integer(index) });
        }
        return this.index;
    }

    /**
     * Obtain the child provider for the given index.  The parent is used to
     * obtain the child.
     *
     * @param index position of the child
     * @return the child provider, or the base provider if no child is found
     */
    public GenericType getChildProvider(int index) {
        GenericType provider = getBaseProviderFromManager();
        return getChildProvider(index, provider);
    }

    private GenericType getChildProvider(int index, GenericType provider) {
        GenericType ret =  provider;
        int totalRowCount = getTotalRowCount(provider);
        if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
            Trace.log(Utility.FrameworkLogger, Level.FINE, this.getClass(), "getChildProvider", "Getting the child provider at index {0} of {1}",
                      new Object[] { new Integer(index), new Integer(totalRowCount) });
        }
        // A provider with no parent, or one whose collection has no rows, is returned as its own
        // row for every index. So is the provider when the lookup yields something other than a
        // GenericType.
        if (provider != null && provider.getParent() != null && totalRowCount > 0) {
            // Rows are looked up on the parent by this iterator's name, not on the provider
            // itself.
            Object value = provider.getParent().getAttribute(this.name, index);
            if (value instanceof GenericType) {
                ret = (GenericType)value;
            }
        }
        return ret;
    }

    public Map getProviderMap() {
        Object[] providers = getChildProviders(0, getTotalRowCount());
        Map ret = new HashMap();
        for (int i=0; i < providers.length; i++) {
            Object o = ((GenericType)providers[i]).getDataProvider();
            // Map keys are string forms of row keys, so rows sharing a key string keep only the
            // last one. Bean wrappers are unwrapped.
            ret.put("" + getProviderKey(providers[i], i),
                    (o instanceof ConcreteJavaBeanObject ? ((ConcreteJavaBeanObject)o).getInstance(): o));
        }
        return ret;
    }

    /**
     * Gets a set of child provider entries based on the provided current first index and set size.
     *
     * @param currentFirst first index
     * @param effectiveRangeSize total number of provider entries
     * @return The set of child entries
     */
    private Object[] getChildProviders(int currentFirst, int effectiveRangeSize) {
        // Do this in bulk call to avoid repeating thrashing on getProviderKey()
        GenericType gt = getBaseProviderFromManager();
        int totalRowCount = getTotalRowCount(gt);
        Object[] providers = null;            
        // last < 0 catches a sum that overflowed int. E.g. with 12 rows, first 10 and size 5 give
        // last 15, so only rows 10 and 11 are returned; first 12 yields an empty array.
        int last = currentFirst + effectiveRangeSize;        
        int count = effectiveRangeSize;
        // A start past the end is moved to 0. E.g. with 12 rows, first 15 and size 5 return all 12
        // rows.
        if (currentFirst > totalRowCount) {
            currentFirst = 0;
        }
        if (last < 0 || last > totalRowCount) {
            // limit the fetch to the rows that exist
            count = totalRowCount - currentFirst;
        }

        providers = new Object[count];
        for (int i=0; i< count; i++) {
            providers[i] = getChildProvider(currentFirst+i, gt);
        }
            
        return providers;
    }

    /**
     * Set the current index and current value.
     *
     * @param newIndex new index location
     */
    public void setCurrentIndex(int newIndex) {
        GenericType newData = getChildProvider(newIndex);
        Object dataKey = getProviderKey(newData, newIndex);
        // Keys are compared by reference, so an equal key held in a distinct object still counts
        // as a change. Keeping the same index with a different key, as after a row removal, also
        // fires the update.
        if (this.index != newIndex ||
            currentKey != dataKey) {
            // Index and key are stored before the event fires and the details refresh, so
            // listeners and detail iterators read the new position.
            index = newIndex;
            currentKey = dataKey;
            providerChange(new ProviderChangeEvent("update", getBinds(), dataKey, newData));
            refreshDetailIterators();
        }
    }

    /**
     * Sets the current index value.
     *
     * @param key - Key value for the element. 
     */
    public void setCurrentIndexWithKey(Object key) {
        // Keys are matched by their toString form, so Integer 3 and "3" find the same row. The map
        // is built again for each lookup, so rows inserted or removed since are counted.
        String skey = (key != null ? key.toString() : null);
        if (key != null) {
            getKeys();
            if (keysToIndices.containsKey(skey)) {
                setCurrentIndex(((Integer)keysToIndices.get(skey)).intValue());
            } else {
                throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11096", new Object [] { key.toString(), name }));
            }
        } else {
            throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11095", new Object [] { "GenericTypeIteratorAdapter:setCurrentIndexWithKey()" }));
        }
    }

    /**
     * Set the current index based on key value
     *
     * @param key for entry to obtain index location
     */
    public void setCurrentRowWithKey(String key) {
        setCurrentIndexWithKey(key);
    }

    /**
     * Sets the current index value.
     *
     * @param key - Key value for the element.
     */
    public void setCurrentRowWithKeyValue(String key) {
        setCurrentIndexWithKey(key);
    }

    /**
     * Gets the number of rows of the current provider collection.
     */
    public int getTotalRowCount() {
        GenericType gt = (GenericType)getWrappedDataProvider();
        return getTotalRowCount(gt);
    }
    
    /**
     * 0 when there is no provider or it has no parent, so root providers count no rows.
     */
    private int getTotalRowCount(GenericType gt) {
        int count = 0;
        if (gt !=null && gt.getParent() != null) {
            count = gt.getParent().getAttributeCount(this.name);
        }
        if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
            Trace.log(Utility.FrameworkLogger, Level.FINE, this.getClass(), "getTotalRowCount", "GTIA:: Currently on row {0} of {1} {2} rows.",
                      new Object[] { index, count, this.name });
        }
        return count;
    }

    /**
     * Get the range size based on rangeSize.
     *
     * @return int range size
     */
    private int getRangeSizeInternal() {
        int rangeSize = this.getRangeSize();
        // E.g. -1 with 40 rows gives 40, and with an empty collection gives 0.
        if (rangeSize < 0) {
            rangeSize = getTotalRowCount();
        } else if (rangeSize == 0) {
            rangeSize = 25;
        }
        return rangeSize;
    }

    /**
     * @return the rangeSize
     */
    public int getRangeSize() {
        return rangeSize;
    }

    /**
     * @param rangeSize the rangeSize to set
     */
    public void setRangeSize(int rangeSize) {
        this.rangeSize = rangeSize;
    }

    /**
     * Gets data provider for current row
     *
     * @return the data provider for the current index
     */
    public Object getCurrentRow() {
        return getWrappedDataProvider();
    }
    
    /**
     * Gets current row key
     *
     * @return the current row key
     */
    public Object getCurrentRowKey() {
        return getProviderKey(getWrappedDataProvider(), this.getCurrentIndex());
    }

    private String getKeyAttributeFromMetadata() {
        String beanClass = (String) metadataDef.getAttributeValue("BeanClass");            
        // Looks up "persdef." plus the BeanClass attribute, with extension ".xml".
        String filePath = MetaDataFrameworkManager.getInstance().getLocationFromFullyQualifiedName("persdef." + beanClass,
                                                                                                    ".xml");
        AdfException ex = null;
        XmlAnyDefinition pdefDefn = null;        
        try {
            pdefDefn = MetaDataFrameworkManager.getInstance().getPersdefDefinitionByLocation(filePath);
        } catch (AdfException adfEx) {
            ex = adfEx;
        }

        // A persistence definition that cannot be read is not an error here; null means no key
        // attribute from metadata.
        if (ex != null ) {
                return null;
        }
        
        List pdefList = pdefDefn.getChildDefinitions(PDEF_ATTRIBUTE);            
        if (pdefList.isEmpty()) {
            return null;
        }
        // Use the first attribute marked as primary key.
        for (XmlAnyDefinition attrPdef : (List<XmlAnyDefinition>)pdefList) {
            String name = (String)attrPdef.getAttributeValue(PDEF_NAME_ATTRIBUTE);
            if (Utility.isEmpty(name)) {
                continue;
            } 
            Object keyObj = attrPdef.getAttributeValue(PDEF_PRIMARYKEY_ATTRIBUTE);
            // The PrimaryKey value must equal the string "true" exactly, so a Boolean or "TRUE"
            // does not match. The first matching attribute wins.
            if (null != keyObj && "true".equals(keyObj)) {
                return name;
            }
        }
        
        return null;
    }        

    /**
     * Returns one of three states: the key attribute name when the provider has it as a value or
     * as attribute info; null while the provider is still the placeholder, so the lookup is
     * retried later; or "" when no key attribute exists, which makes getProviderKey use row
     * indexes as keys from then on.
     */
    private String findKeyAttribute() {
        // if we can reflect a key attribute, use it.
        String keyAttr = getKeyAttributeFromMetadata();
        if (keyAttr == null) {
            keyAttr = GenericTypeIteratorAdapter.DEFAULT_KEY_ATTRIBUTE;
        }
        try {
            GenericType gt = getBaseProviderFromManager();
            // Either a current value or attribute info for the key counts as the attribute
            // existing.
            if ((gt != null ? gt.getAttribute(keyAttr) : null) != null ||
                (gt != null ? gt.getAttributeInfo(keyAttr) : null) != null) {
                return keyAttr;
            }
            // still waiting for a real provider: try again later
            if (gt == GenericVirtualType.PLACEHOLDER_INSTANCE) {
                return null;
            }
            // the provider has no key attribute, log it and fall back to index keys
            if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
                Trace.log(Utility.FrameworkLogger, Level.INFO, this.getClass(), "findKeyAttribute", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40064");
            }
            return "";
        } catch (Throwable t) {
            // don't yet have a provider object, no metadata to look at.  This is normal.  
            // Log message that we didn't have metadata
            if (getBaseProviderFromManager() == GenericVirtualType.PLACEHOLDER_INSTANCE) {
                return null;
            } 
            if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
                Trace.log(Utility.FrameworkLogger, Level.INFO, this.getClass(), "findKeyAttribute", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40064");
            }
            return "";
        }
    }

    public Object getProviderKey(Object provider, int index) {
        // While no key attribute is resolved, every call retries the lookup. The recursion goes
        // only one level deep, because keyAttribute is non-null afterwards.
        if (keyAttribute == null) {
            String attrname = findKeyAttribute();
            if (attrname != null) {
                this.keyAttribute = attrname;
                return getProviderKey(provider, index);
            }
        }
        // Index keys are strings, e.g. row 3 gets "3", while attribute keys keep the attribute's
        // own type.
        if (Utility.isEmpty(keyAttribute) || provider == null) {
            return Integer.toString(index);
        }
        GenericType gt = (GenericType)provider;
        return gt.getAttribute(keyAttribute);        
    }

    public int getIndexFromKey(Object key) {
        int returnIndex = 0;
        String skey = (key != null ? key.toString() : null);
        if (key != null) {
            getKeys();
            if (keysToIndices.containsKey(skey)) {
                returnIndex = ((Integer)keysToIndices.get(skey)).intValue();
            } else {
                throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11096", new Object [] { skey, name }));
            }
        } else {
            throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11095", new Object [] { "GenericTypeIteratorAdapter:getIndexFromKey()" }));
        }
        
        return returnIndex;
    }

    public Object getKey(int pos) {
        Object[] keys = getKeys();

        // Positions past the end yield null.
        if (keys != null && pos < keys.length) {
            return keys[pos];
        }
        
        return null;
    }

    public Object[] getKeys() {
        // Rebuilds the key map on every call; if two rows share a key string, the later index
        // wins. A row whose key value is still null is found under "null".
        keysToIndices.clear();
        Object[] keys = new Object[getTotalRowCount()];
        for (int i = 0; i < keys.length; i++) {
            Object key = getProviderKey(getChildProvider(i), i);
            keys[i] = key;
            // Initialize the map of indices:
            keysToIndices.put(String.valueOf(key), new Integer(i));
        }

        return keys;
    }

    private String getBinds() {
        return ((BeanBindingIteratorBaseDefinition)this.metadataDef).getBinds();
    }

    /**
     * Create a new row and insert it into the parent of the current row
     * @return created row
     */
    public Object createInsertRow() {
        return createRowWithData(null, true);
    }

    /**
     * Create a new row based on the provided insert boolean value and
     * the parent of provided child row of child iterator.
     *
     * @param insert Whether or not the row is to be inserted into the parent of the current row
     * @return created row
     */
    public Object createRow(boolean insert) {
        return createRowWithData(null, insert);
    }
    
    /**
     * For Java Bean and web service data controls the new row is inserted, otherwise it is only created.
     * @return new row.
     */
    public Object createRow() {
        boolean beaninsertable = false;
        // Only Java bean and web service data controls insert; others only create the row.
        if (dc instanceof ConcreteJavaBeanDataControlAdapter || dc instanceof WebServiceDataControlAdapter) {
            beaninsertable = true;
        }
        
        return createRowWithData(null, beaninsertable);
    }    
    
    /**
     * Create a new row using passed in data
     *
     * @param data map of attribute names to values, or null
     * @param insert Whether or not the row is to be inserted into the parent of the current row
     * @return created row
     */
    public Object createRowWithData(Object data, boolean insert) {
        return createRowWithDataInternal(data, insert);
    }
    
    private synchronized Object createRowWithDataInternal(Object data, boolean insert) {
        // pass the iterator metadata to the data control 
        // for data control to know what type of row to create
        GenericType row = null;
        try {
            // Any exception other than AdfException propagates without this log.
            row = (GenericType)dc.createDataProvider(this.metadataDef);
        } catch (AdfException adfEx)  {
            // log on error.
            if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                Trace.log(Utility.FrameworkLogger, Level.WARNING, this.getClass(), "createRowWithData", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40120", 
                          new Object[] { dc.getName() });
            }
            throw adfEx;
        }
        Object retObj = row;
        
        // pass custom data into newly created row 
        if (data instanceof Map) {
            // Entries whose attribute the base provider reports as not updateable are skipped
            // silently.
            for (String attrName : (Set<String>)((Map)data).keySet()) {
                Object attrVal = ((Map)data).get(attrName);
                if (isUpdateable(attrName)) {
                    row.setAttribute(attrName, attrVal);
                }
            }
        } else if (data != null) {
            // Thrown only after the data control has created the row, which is then not inserted.
            throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11097", 
                                                    new Object [] { "GenericTypeIteratorAdapter:createRowWithData()" }));
        }

        // Add new row to current data set if insert flag is true
        if (insert) {
            GenericType parent = getBaseProviderFromManager().getParent();
            // Inserted at the current index; the current index itself is not changed.
            retObj = parent.insertChild(getBinds(), this.index, row);
            if (retObj != null) {
                // for collections the change event is fired on the grand-parent
                if (parent instanceof ConcreteJavaCollectionObject) {
                    parent = parent.getParent();
                }
                if (parent instanceof DataChangeProvider) {
                    ((DataChangeProvider)parent).fireProviderChange(new ProviderChangeEvent("create", getBinds(),
                                                                                            getProviderKey(retObj, this.index), retObj));
                }
            } else {
                if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                    Trace.log(Utility.FrameworkLogger, Level.WARNING, this.getClass(), "createRowWithData", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40121", 
                              new Object[] { dc.getName() });
                }
                // If the parent does not insert the row, the created but uninserted row is
                // returned.
                retObj = row;
            }
        }                
        
        if (retObj instanceof ConcreteJavaBeanObject) {
            retObj = ((ConcreteJavaBeanObject)retObj).getInstance();            
        }
        
        return retObj;
    }

    /**
     * Removes row at provided index
     *
     * @param index The index of row to be removed
     * @return The removed row instance or null if no row was removed
     */        
    private synchronized Object removeRow(int index) {
        // Nothing to remove when the list is already empty.
        if (getTotalRowCount() == 0) {
            if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
                Trace.log(Utility.FrameworkLogger, Level.INFO, this.getClass(), "removeRow", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40123", new Object[] { dc.getName() });
            }
            return null;
        }

        GenericType parent = getBaseProviderFromManager().getParent();
        Object retObj = parent.removeChild(getBinds(), index);
        if (retObj != null) {
            // for collections the change event is fired on the grand-parent
            if (parent instanceof ConcreteJavaCollectionObject) {
                parent = parent.getParent();
            }
            
            // The remove event carries the key computed from the removed row at its old index,
            // before the current index is adjusted.
            if (parent instanceof DataChangeProvider) {
                ((DataChangeProvider)parent).fireProviderChange(new ProviderChangeEvent("remove", getBinds(), 
                                                                getProviderKey(retObj, index), retObj));
            }
            
            // if the last row was removed, the new last row becomes current;
            // otherwise current index remains the same 
            if (this.index == getTotalRowCount() && this.index != 0) {
                // E.g. with 5 rows and row 4 current, removing it leaves 4 rows and moves to 3.
                // Removing current row 2 keeps index 2, which now holds the next row, and removing
                // the only row keeps index 0.
                setCurrentIndex(this.index - 1);
            }
        } else if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
            Trace.log(Utility.FrameworkLogger, Level.WARNING, this.getClass(), "removeRow", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40122", 
                      new Object[] { dc.getName() });                
        }

        // removed row could be a virtual type or concrete java bean object
        if (retObj instanceof ConcreteJavaBeanObject) { 
            retObj = ((ConcreteJavaBeanObject)retObj).getInstance();
        }

        return retObj;
        
    }
    
    /**
     * Removes the current row
     *
     * @return The removed row instance 
     */        
    public Object removeCurrentRow() {
        return removeRow(this.index);
    }

    /**
     * Remove the entry associated with the provided key
     *
     * @param key The key of the entry to delete
     *
     * @return The removed row instance or null if no row was removed
     */
    public Object removeRowWithKey(String key) {
        // Throws IllegalArgumentException for a null or unknown key before anything is removed.
        int index = getIndexFromKey(key);
        return removeRow(index);
    }
    
    /**
     * Get the type of the provided attribute
     *
     * @param attrName Name of the attribute
     *
     * @return the attribute type
     */
    public Class getAttributeType(String attrName) {
        // Asks the base provider from the manager, not the current row.
        GenericType gt = getBaseProviderFromManager();
        return gt.getAttributeType(attrName);
    }
    
    /**
     * Verify whether an attribute is updateable or not
     *
     * @param attrName Name of the attribute
     *
     * @return true if it is updateable; false otherwise
     */
    public boolean isUpdateable(String attrName) {
        // Asks the base provider from the manager, not the current row.
        GenericType gt = getBaseProviderFromManager();
        return gt.isUpdateable(attrName);
    }

    /**
     * Get extended information about the attribute
     *
     * @param row The row for which we want information
     * @param attrName The attribute name for which we want information
     */
    public Object getExtendedAttributeInfo(Object row, String attrName) {
        // no op in Java Bean DC
        return null;        
    }

    /**
     * get attribute value from current provider
     * </p>
     * <blockquote><pre>
     * Simple Attributes In A Virtual Type:
     *     IterBinding.getAttributeValue("firstName");
     * </pre></blockquote><p>
     * Complex Attributes In A Virtual Type:
     *     IterBinding.getAttributeValue("interests.interestid");
     * </pre></blockquote><p>
     * 
     * @param attributeName
     * @return
     */
    public Object getAttributeValue(String attributeName) {
        if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
            log(Level.FINER, "getAttributeValue", "getAttribute({0})", new Object[] { attributeName });
        }
        GenericType bean = (GenericType)getWrappedDataProvider();
        // Dotted paths are passed to the provider as they are.
        return bean != null ? bean.getAttribute(attributeName) : null;
    }

    /**
     * Set an attribute value on the current provider of this iterator.   
     * @param attributeName
     * @param value
     */
    public void setAttributeValue(String attributeName, Object value) {
        GenericType bean = (GenericType)getWrappedDataProvider();
        if (bean != null) {
            bean.setAttribute(attributeName, value);
            Object key = getProviderKey(bean, getCurrentIndex());
            // The event carries the attribute name as provider key and the value read back after
            // the set.
            providerChange(new ProviderChangeEvent("update", attributeName, key, getAttributeValue(attributeName)));
        } else {
            log(Level.INFO, "setAttributeValue", "Attribute {0} was not set, current provider is null", new Object[] {attributeName});
        }
    }

    public Object getAttributeValueAtIndex(int index, String attributeName) {
        // Reads any row without moving the current index.
        GenericType gt = getChildProvider(index);
        return gt != null ? gt.getAttribute(attributeName) : null;
    }

    public Object[] getCurrentValues(){
        // Always an empty array.
        return new Object [0];
    }
}
