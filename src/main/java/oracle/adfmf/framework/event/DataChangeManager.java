package oracle.adfmf.framework.event;

import java.util.logging.Level;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.api.Model;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * Collects model object and variable changes per context as DataChangeEvents and sends them to the
 * container when flushed.
 */
@SuppressWarnings("unchecked")
public class DataChangeManager {
    /**
     * The container JavaScript function that receives each serialized DataChangeEvent.
     */
    private final static String PROCESS_DATA_CHANGE_EVENT_JAVASCRIPT_FUNCTION = "adf.mf.api.processDataChangeEvent";

    /**
     * Storage has form {String contextId, <code>DataChangeEvent</code> dce}.
     */
    protected Map dces = new HashMap();

    /**
     * Add an enqueued provider change to the DataChangeEvent for the specified context.
     * 
     * @param contextId for enqueued <code>DataChangeEvent</code> to flush.
     * @param pce is provider change to be added to a <code>DataChangeEvent</code>.
     */
    public synchronized void enqueue(String contextId, ProviderChangeEvent pce) {
        // Creates the context's event on first use, so enqueuing never sees a missing entry.
        DataChangeEvent dce = getDataChangeEventInternal(contextId);
        dce.enqueue(pce);
    }

    /**
     * Add an enqueued property change to the DataChangeEvent for the specified context.
     * 
     * @param contextId for enqueued <code>DataChangeEvent</code> to flush.
     * @param pce is property change to be added to a <code>DataChangeEvent</code>.
     */
    public synchronized void enqueue(String contextId, PropertyChangeEvent pce) {
        DataChangeEvent dce = getDataChangeEventInternal(contextId);
        dce.enqueue(pce);
    }

    /**
     * Add an enqueued change to the DataChangeEvent for the specified context.
     * 
     * @param contextId for enqueued <code>DataChangeEvent</code> to flush.
     * @param change is model object or variable change to be added to a <code>DataChangeEvent</code>.
     */
    public synchronized void enqueue(String contextId, Object change) {
        DataChangeEvent dce = getDataChangeEventInternal(contextId);
        dce.enqueue(change);
    }

    /**
     * Note that the data change manager may have events that did not get flushed.
     */
    public synchronized boolean hasPendingEvents(String contextId) {
        // True for any context while the current feature's own entry exists.
        // getDataChangeEventInternal stores an entry for every context it is asked about, so that
        // entry stays pending until it is flushed or cleared.
        return (this.dces.containsKey(contextId) || 
                this.dces.containsKey(EmbeddedFeatureContext.getInstance().getName()));
    }

    /**
     * Flush any pending data change events associated with this DataChangeManager. Each pending
     * data change event is sent to the container and removed once it was sent successfully.
     */
    public synchronized void flushDataChangeEvents() {
        // Events are only sent from the background thread. On any other thread only a warning is
        // logged and every entry is kept.
        if (AdfmfJavaUtilities.isBackgroundThread()) {
            if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
                Trace.log(Utility.FrameworkLogger, Level.FINE, Model.class, 
                          "flushDataChangeEvent", 
                          "Flushing the data change events from the background thread ");
            }
            // data change events are only flushed from the background thread.
            for (Iterator iterator = this.dces.entrySet().iterator(); 
                 iterator.hasNext(); ) {
                // The key comes from dces, so the hasPendingEvents check below is always true for
                // it.
                String key = (String)( (Map.Entry)iterator.next()).getKey();
                if (this.hasPendingEvents(key)) {
                    try {
                        // The key already exists, so this lookup adds no entry while the map is
                        // being iterated.
                        DataChangeEvent dataChangeEvent = 
                            getDataChangeEventInternal(key);
                        if (dataChangeEvent != null) {

                            // lock the data change event so that other processing cannot alter it while it is being transmitted.
                            synchronized (dataChangeEvent) {

                                Object json = 
                                    JSONBeanSerializationHelper.toJSON(dataChangeEvent);
                                try {
                                    AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureName(), 
                                                                                              PROCESS_DATA_CHANGE_EVENT_JAVASCRIPT_FUNCTION, 
                                                                                              new Object[] {
                                                                                              json
                                                                                              });
                                    // An entry is removed only after the container call succeeds.
                                    // If the call fails with an AdfException, the entry stays for
                                    // the next flush.
                                    iterator.remove();
                                } catch (AdfException e) {
                                    if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
                                        Trace.log(Utility.FrameworkLogger, Level.SEVERE, 
                                                  Model.class, 
                                                  "flushDataChangeEvent", 
                                                  "oracle.adfmf.resource.CDCErrorBundle", 
                                                  "ADF-MF-11124", 
                                                  new Object[] {
                                                  PROCESS_DATA_CHANGE_EVENT_JAVASCRIPT_FUNCTION
                                                  });
                                    }
                                }
                            }
                        }

                    } catch (Exception ex) {
                        if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
                            Trace.log(Utility.FrameworkLogger, Level.SEVERE, 
                                      Model.class, 
                                      "flushDataChangeEvent", 
                                      "oracle.adfmf.resource.CDCErrorBundle", 
                                      "ADF-MF-11125");
                        }
                        // Any other failure, such as serialization, aborts the whole flush.
                        // Entries already sent stay removed and the rest remain queued.
                        throw new AdfException(ex);
                    }
                }
            }

        } else {

            if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                Trace.log(Utility.FrameworkLogger, Level.WARNING, 
                          DataChangeManager.class, 
                          "flushDataChangeEvent", 
                          "oracle.adfmf.resource.CDCInfoBundle", 
                          "ADF-MF-40126");
            }
        }
    }

    /**
     * Clear the enqueued data change events for the specified context.
     */
    public synchronized void clearDataChangeEvents(String contextId) {
        this.dces.remove(contextId);
    }

    /**
     * Clear all enqueued data change events.
     */
    public synchronized void clearDataChangeEvents() {
        this.dces.clear();
    }

    /**
     * Never returns null. A missing context gets a new empty event that is stored under its id.
     */
    private DataChangeEvent getDataChangeEventInternal(String contextId) {
        DataChangeEvent dce = null;

        if (this.dces.containsKey(contextId)) {
            dce = (DataChangeEvent)this.dces.get(contextId);
        } else {
            dce = new DataChangeEvent();
            this.dces.put(contextId, dce);
        }

        return dce;
    }

    /**
     * Returns the DataChangeEvent for the given context, merged with any pending events of the
     * current feature.
     * 
     * @return DataChangeEvent The DCE associated with the current context
     */
    public synchronized DataChangeEvent getDataChangeEvent(String contextId) {
        String featureId = EmbeddedFeatureContext.getInstance().getName();
        DataChangeEvent dce = getDataChangeEventInternal(contextId);
        if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
            Trace.log(Utility.FrameworkLogger, Level.FINER, this.getClass(), "getDataChangeEvent", 
                      "DCE for contextId=" + contextId + " has " + 
                      (dce != null ? dce.getPropertyChangeCount() : 0) + 
                      " properties changes.");
        }
        // Feature-wide events are folded into this context's event and the feature entry is
        // removed, so each is delivered only once. If contextId equals the feature name, merge
        // does nothing and the returned event is removed from the map.
        if (this.hasPendingEvents(featureId)) {
            DataChangeEvent globalDce = 
                getDataChangeEventInternal(EmbeddedFeatureContext.getInstance().getName());
            if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
                Trace.log(Utility.FrameworkLogger, Level.FINER, this.getClass(), "getDataChangeEvent", 
                          "DCE for featureId=" + featureId + " has " + 
                          (globalDce != null ? globalDce.getPropertyChangeCount() : 0) + 
                          " properties changes.");
            }
            dce.merge(globalDce);
            this.clearDataChangeEvents(featureId);
        }
        return dce;
    }

    // Cached classes used as logging sources.
}
