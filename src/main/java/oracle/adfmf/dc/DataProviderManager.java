package oracle.adfmf.dc;

import java.util.logging.Level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oracle.adfmf.dc.bean.ConcreteJavaBeanObject;
import oracle.adfmf.dc.bean.ConcreteJavaBeanObjectBase;
import oracle.adfmf.dc.bean.ConcreteJavaCollectionObject;
import oracle.adfmf.dc.ws.soap.SoapGenericType;
import oracle.adfmf.framework.event.DataChangeListener;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

public class DataProviderManager {
    /**
     * Several iterators may map to one provider key. They then share its provider and its listener
     * sets.
     */
    private Map iteratorToProviderKey = new HashMap();
    private Map providerKeyToProvider = new HashMap();

    public DataProviderManager() {
        super();
    }

    /**
     * Listener sets are keyed by provider key, not by iterator.
     */
    private Map iteratorPropertyChangeListeners = new HashMap();
    private Map iteratorProviderChangeListeners = new HashMap();

    public synchronized void addIteratorKey(String dcName, String iteratorName,
                               String providerKey) {
        // The key is the two names joined by '/', so ("ab", "c") and ("a", "bc") stay apart.
        String key = new StringBuffer().append(dcName).append('/').append(iteratorName).toString();

        iteratorToProviderKey.put(key, providerKey);
    }
    

    
    public synchronized void removeIteratorKey(String dcName, String iteratorName) {
        String key = new StringBuffer().append(dcName).append('/').append(iteratorName).toString();
        Object providerKey = iteratorToProviderKey.get(key);
        if (providerKey != null) {
            iteratorToProviderKey.remove(key);
            // If no other iterators are using this provider then remove it from the
            // providerKeyToProvider map.
            if (! iteratorToProviderKey.containsValue(providerKey)) {
                // containsValue scans every iterator entry, so the provider stays in the map while
                // any other iterator still maps to the same key.
                ProviderEntry entry = (ProviderEntry)providerKeyToProvider.remove(providerKey);
                if (entry != null) {
                    // Passing null detaches the delegate listener from the old provider and leaves
                    // the entry holding nothing.
                    entry.updateProvider(null);
                }
            }
        }
    }

    /**
     * The public form always notifies the key's provider change listeners.
     */
    public synchronized void setDataProviderInstance(String fqBOCollName, Object value) {
        setDataProviderInstance(fqBOCollName, value, true);
    }

    // Stores the provider instance for the key; when notify is set, the provider
    // change listeners of the key are told about the new instance.
    private synchronized void setDataProviderInstance(String fqBOCollName, Object value, boolean notify) {
        ProviderEntry provider;
        // The entry is created on the first call for a key and reused after that, so its delegate
        // stays the same object across updates.
        if (!providerKeyToProvider.containsKey(fqBOCollName)) {
            provider = new ProviderEntry(this, fqBOCollName);
            providerKeyToProvider.put(fqBOCollName, provider);
        }
        else {
            provider = (ProviderEntry) providerKeyToProvider.get(fqBOCollName);
        }

        provider.updateProvider(value);
        // Listeners are called while this manager's monitor is held, from a copy of the set, so a
        // listener that registers or removes listeners for the same key changes only later events.
        if (notify) {
            Set providerProviderChangeListeners = getProviderProviderChangeListeners(fqBOCollName);
            if (providerProviderChangeListeners != null) {
                // The event reports the update with a null old value and the entry's accessor
                // name.
                ProviderChangeEvent evt =
                    new ProviderChangeEvent("update", provider.accessorName, null, value);
                Iterator iter = providerProviderChangeListeners.iterator();
                while (iter.hasNext()) {
                    ProviderChangeListener l = (ProviderChangeListener) iter.next();
                    l.providerChange(evt);
                }
            }
        }
    }

    /**
     * Returns null if the pair was never added or has been removed.
     */
    public synchronized String getProviderKey(String dcName, String iteratorName) {
    String key = new StringBuffer().append(dcName).append('/').append(iteratorName)
                           .toString();
        return (String) iteratorToProviderKey.get(key);
    }


    public synchronized Object getDataProvider(String providerKey) {
        ProviderEntry provider = (ProviderEntry) providerKeyToProvider.get(providerKey);
        if (provider != null) {
            return provider.getProvider();
        }
        return null;
    }

    /**
     * Returns null when the iterator has no provider key or no provider is stored for it.
     */
    public synchronized Object getDataProvider(String iteratorDCName, String iteratorName) {
        String providerKey = getProviderKey(iteratorDCName, iteratorName);
        
        if (providerKey != null) {
            return getDataProvider(providerKey);
        }
        return null;
    }

    /**
     * Listeners are filed under the iterator's provider key. If addIteratorKey has not run yet,
     * the key is null, and the delegates, which look up by provider name, never reach them.
     */
    public synchronized void registerIteratorPropertyChangeListener(String iteratorDCName,
                                                       String iteratorName,
                                                       PropertyChangeListener l) {
        String providerKey = getProviderKey(iteratorDCName, iteratorName);
        Set providerPropertyChangeListeners =
            (Set) iteratorPropertyChangeListeners.get(providerKey);
        if (providerPropertyChangeListeners == null) {
            providerPropertyChangeListeners = new HashSet();
            iteratorPropertyChangeListeners.put(providerKey, providerPropertyChangeListeners);
        }
        // Sets ignore duplicates, so registering the same listener twice stores it once.
        providerPropertyChangeListeners.add(l);
    }

    public synchronized void removeIteratorPropertyChangeListener(String iteratorDCName,
                                                         String iteratorName,
                                                         PropertyChangeListener l) {
        String providerKey = getProviderKey(iteratorDCName, iteratorName);

        Set providerPropertyChangeListeners =
            (Set) iteratorPropertyChangeListeners.get(providerKey);
        if (providerPropertyChangeListeners != null) {
            providerPropertyChangeListeners.remove(l);
        }
    }

    /** A copy, so the caller can walk it while listeners are added or removed. */
    private synchronized Set getProviderPropertyChangeListeners(String providerKey) {
        Set listeners = (Set) iteratorPropertyChangeListeners.get(providerKey);
        return listeners == null ? null : new HashSet(listeners);
    }

    public synchronized void registerIteratorProviderChangeListener(String iteratorDCName,
                                                       String iteratorName,
                                                       ProviderChangeListener l) {
        String providerKey = getProviderKey(iteratorDCName, iteratorName);

        Set providerProviderChangeListeners =
            (Set) iteratorProviderChangeListeners.get(providerKey);
        if (providerProviderChangeListeners == null) {
            providerProviderChangeListeners = new HashSet();
            iteratorProviderChangeListeners.put(providerKey, providerProviderChangeListeners);
        }
        providerProviderChangeListeners.add(l);
    }

    public synchronized void removeIteratorProviderChangeListener(String iteratorDCName,
                                                         String iteratorName,
                                                         ProviderChangeListener l) {
        String providerKey = getProviderKey(iteratorDCName, iteratorName);

        Set providerProviderChangeListeners =
            (Set) iteratorProviderChangeListeners.get(providerKey);
        if (providerProviderChangeListeners != null) {
            providerProviderChangeListeners.remove(l);
        }
    }

    /** A copy, so the caller can walk it while listeners are added or removed. */
    private synchronized Set getProviderProviderChangeListeners(String providerKey) {
        Set listeners = (Set) iteratorProviderChangeListeners.get(providerKey);
        return listeners == null ? null : new HashSet(listeners);
    }

    /**
     * Holds the provider for one key and a delegate listener attached to it, which forwards the
     * provider's events to the listeners registered for that key.
     */
    private static final class ProviderEntry {
        private Object provider = null;
        private final String fqProviderName;
        private final String accessorName;
        private final DataProviderManager dpm;
        private final DataChangeListener dceDelegate;

        public ProviderEntry(DataProviderManager dpm, String fqProviderName) {
            super();
            this.dpm = dpm;
            this.fqProviderName = fqProviderName;
            int index = fqProviderName.lastIndexOf(".");
            // The accessor name is the text after the last dot, e.g. "dc.Dept.employees" gives
            // "employees"; with no dot, the whole name is used.
            this.accessorName = (index < 0) ? fqProviderName : fqProviderName.substring(index + 1);

            this.dceDelegate = new DataChangeListener() {
                public void providerChange(ProviderChangeEvent pce) {
                    
                    String fqName = ProviderEntry.this.fqProviderName;
                    
                    // if create or remove, then you need to deal with a new instance for this provider chain 
                    // if an update of current row, then you are good to go as is
                    // if an update of the collection, then you need to deal with a new instance
                    if ( (pce.getOperation().equals("create")) || 
                         (pce.getOperation().equals("remove")) ||
                         (pce.getOperation().equals("update") && pce.getCurrentRowKey() == null) 
                    ) {
                        
                        // The child key extends this entry's name with the key from the event,
                        // e.g. "dc.Dept" and "employees" give "dc.Dept.employees".
                        String providerKey = new StringBuffer().append(fqName).append(".").append(pce.getProviderKey()).toString();
                        Object eventSource = null;
                        try {
                        //retrieve new provider using key from event and map it in dataproviders map
                            eventSource = ((GenericType) ProviderEntry.this.provider)
                                                      .getAttribute(pce.getProviderKey());
                            // Notify is false, so listeners of the child key are not told here;
                            // the event itself goes on to this entry's listeners below.
                            ProviderEntry.this.dpm.setDataProviderInstance(providerKey, eventSource, false);
                        } catch (Throwable t) {
                            
                            // Any failure, including a provider that is not a GenericType, ends
                            // handling here, so this entry's listeners never see the event.
                            if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
                                Trace
                                .log(Utility.FrameworkLogger, 
                                     Level.FINE, 
                                     ProviderEntry.class,
                                        "ProviderEntry",
                                        "surpressing the exception that the actual provider key '" + pce.getProviderKey() +
                                         "' was not a valid accessor on provider '" + ProviderEntry.this.fqProviderName + "' since this could be the provider itself." );
                            }
                            
                            // if this is the provider entry for the key, then the provider exception is expected and is a good exception
                            // else really can't tell at the moment, so gobble the exception
                            return;
                        }
                    }
                    //in any case do listener event notification.
                    Set providerProviderChangeListeners =
                        ProviderEntry.this.dpm.getProviderProviderChangeListeners(fqName);
                    // This entry's listeners receive the original event unchanged, not one naming
                    // the child key.
                    if (providerProviderChangeListeners != null) {
                        Iterator iter = providerProviderChangeListeners.iterator();
                        while (iter.hasNext()) {
                            ProviderChangeListener l = (ProviderChangeListener) iter.next();
                            l.providerChange(pce);
                        }
                    }
                }
                public void propertyChange(PropertyChangeEvent pce) {
                    String fqName = ProviderEntry.this.fqProviderName;
                    
                    // Property events are forwarded as they are to the listeners filed under this
                    // entry's full name.
                    Set providerPropertyChangeListeners = ProviderEntry.this.dpm.getProviderPropertyChangeListeners(fqName);
                    if (providerPropertyChangeListeners != null) {
                        Iterator iter = providerPropertyChangeListeners.iterator();
                        while (iter.hasNext()) {
                            PropertyChangeListener l = (PropertyChangeListener)iter.next();
                            l.propertyChange(pce);
                        }
                    }
                }
            };
        }

        public Object getProvider() {
            return this.provider;
        }
        
        /**
         * Picks the object the delegate listens on; updateProvider uses it both when attaching and
         * when detaching, so the delegate is removed from the same object it was added to.
         */
        private Object fixupCJBOEventSource(ConcreteJavaBeanObject provider) {
            Object eventSource = provider;
            // If the provider we have is in a collection then the collection itself is the event
            // source, see if we can find out by using the parent and parent of that.

            if (provider.getParent() != null &&
                provider.getParent() instanceof ConcreteJavaCollectionObject) {
                ConcreteJavaCollectionObject attributeCol =
                    (ConcreteJavaCollectionObject) provider.getParent();
                ConcreteJavaBeanObjectBase parent =
                    (ConcreteJavaBeanObjectBase) attributeCol.getParent();
                if (parent != null) {
                    try {
                        // If the accessorName is a collection the collection object is the
                        // event source, otherwise the bean is the event source.
                        if (parent.isAttributeCollection(accessorName)) {
                            eventSource = attributeCol;
                        }
                    }
                    catch (Exception e) {
                        // Leave eventSource as the provider at this point.
                    }
                }
            }
            
            return eventSource;
        }

        /**
         * The old provider is detached before the field is replaced. Without that, the delegate
         * would stay attached to the old provider, and events from both providers would reach this
         * key.
         */
        public void updateProvider(Object value) {
            if (this.provider != null) {
                Object eventSource = this.provider;
                if (eventSource instanceof ConcreteJavaBeanObject) {
                    eventSource = fixupCJBOEventSource((ConcreteJavaBeanObject) eventSource);
                }

                // remove old listeners if possible
                Utility.invokeIfPossible(eventSource, "removePropertyChangeListener",
                                new Class[] { PropertyChangeListener.class },
                                new PropertyChangeListener[] { this.dceDelegate });
                Utility.invokeIfPossible(eventSource, "removeProviderChangeListener",
                                new Class[] { ProviderChangeListener.class },
                                new ProviderChangeListener[] { this.dceDelegate });
                if (this.provider instanceof JavaBeanObject) {
                    ((JavaBeanObject) eventSource).dispose();
                }
            }
            // In this case the stored provider is a new SoapGenericType built from the virtual
            // type, so getProvider does not return the value passed in.
            if (this.provider instanceof SoapGenericType &&
                value instanceof VirtualJavaBeanObject) {
                // see if we need to reset the type on the SoapGenericType
                VirtualJavaBeanObject vbo = (VirtualJavaBeanObject) value;
                this.provider = new SoapGenericType(vbo.getGenericVirtualType());
            }
            else {
                this.provider = value;
            }
            // A null value attaches nothing, which is how an entry is released.
            if (this.provider != null) {
                Object eventSource = this.provider;
                if (eventSource instanceof ConcreteJavaBeanObject) {
                    eventSource = fixupCJBOEventSource((ConcreteJavaBeanObject) eventSource);
                }

                // add new listeners if possible
                Utility.invokeIfPossible(eventSource, "addPropertyChangeListener",
                                new Class[] { PropertyChangeListener.class },
                                new PropertyChangeListener[] { this.dceDelegate });
                Utility.invokeIfPossible(eventSource, "addProviderChangeListener",
                                new Class[] { ProviderChangeListener.class },
                                new ProviderChangeListener[] { this.dceDelegate });

            }
        }
    }
}
