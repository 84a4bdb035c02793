package oracle.adfmf.framework;

import java.util.logging.Level;

import java.util.HashMap;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.event.FrameworkPropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * Map of values for one named scope. put fires a property change event for each store, and get
 * logs a warning for keys that are absent.
 */
public class Scope extends HashMap {
    /**
     * "applicationScope"
     */
    public static final String APPLICATION_SCOPE = "applicationScope";
    /**
     * "deviceScope"
     */
    public static final String DEVICE_SCOPE = "deviceScope";
    /**
     * "pageFlowScope"
     */
    public static final String PAGE_FLOW_SCOPE = "pageFlowScope";
    /**
     * "preferenceScope"
     */
    public static final String PREFERENCE_SCOPE = "preferenceScope";
    /**
     * "shareScope"
     */
    public static final String SHARED_SCOPE = "shareScope";
    /**
     * "securityContext"
     */
    public static final String SECURITY_SCOPE = "securityContext";
    /**
     * "viewScope"
     */
    public static final String VIEW_SCOPE = "viewScope";

    private static final long serialVersionUID = 1L;

    /**
     * The name of this Scope.
     */
    protected final String scopeName;

    /**
     * PropertyChangeSupport
     */
    protected PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Only logs when WARNING is enabled. key.toString() means a null key throws
     * NullPointerException here.
     */
    static void warnCannotLocate(Object key, String scopeName) {
        if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
            Trace.log(Utility.FrameworkLogger, Level.WARNING, Scope.class, "get",
            "oracle.adfmf.resource.CDCInfoBundle",
            "ADF-MF-40050", new Object[] { key.toString(), scopeName });
        }
    }

    /**
     * Construct a new Scope.
     * @param scopeName
     */
    public Scope(String scopeName) {
        this.scopeName = scopeName;

        // Each scope is registered with the framework listener under its name as soon as it is
        // constructed.
        FrameworkPropertyChangeListener.addFrameworkPropertyChangeListener(this, scopeName);
    }

    /**
     * @return The name of the scope.
     */
    public String getScopeName() {
        return scopeName;
    }

    /**
     * @return The current EmbeddedFeatureContext.
     */
    protected EmbeddedFeatureContext getFeatureContext() {
        // Throws ClassCastException if the current feature context is not an
        // EmbeddedFeatureContext.
        return (EmbeddedFeatureContext) AdfmfJavaUtilities.getFeatureContext();
    }
    
    protected void warnCannotLocate(Object key) {
        warnCannotLocate(key, scopeName);    
    }

    /**
     * Overriding this method so that a warning can be issued if a key isn't found.
     * 
     */
    public Object get(Object key) {
        Object rvalue = super.get(key);

        // containsKey separates a key mapped to null from an absent key. The extra lookup is done
        // only when the warning would be logged.
        if (rvalue == null && Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
            if (!this.containsKey(key)) {
                warnCannotLocate(key); 
            }
        }

        return rvalue;
    }

    /**
     * Overriding this method so that a propertyChange event is fired.
     * 
     * @return Returns the previous value associated with <tt>key</tt>,
     *            or <tt>null</tt> if there was no mapping for <tt>key</tt>.
     *            (A <tt>null</tt> return can also indicate that the map
     *            previously associated <tt>null</tt> with <tt>key</tt>.)
     */
    public Object put(Object key, Object value) {
        return put(key, value, true);
    }

    /**
     * The actual implementation that peforms the Map.put() as well as
     * optionally fire the change event.
     * @param key
     * @param value
     * @param fireEvent
     * @return Part of the Map definition. See the Map.put() method contract.
     */
    protected Object put(Object key, Object value, boolean fireEvent) {
        // The value is stored before the event fires, so listeners read the new value. The event
        // always reports the old value as null, not the replaced one. A null key throws at
        // key.toString() after the map has already changed.
        Object old = super.put(key, value);

        if (fireEvent) {
            propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, key.toString(), null, value));
        }
        return old;
    }


    /**
     * Override of the HashMap clear() method.  This will clear the HashMap<K,V>
     * as well as adding a PropertyChangeEvent into the DataChangeManager for
     * the running feature that will have the PropertyChangeEvent.getNewValue()
     * to be always a null.
     */
    public void clear() {
        // Cleared first, then a single event is queued with the data change manager instead of
        // being fired to listeners. The event is named after the scope, with this scope as old
        // value and null as new value.
        super.clear();

        EmbeddedFeatureContext efc = (EmbeddedFeatureContext) AdfmfJavaUtilities.getFeatureContext();
        efc.getDataChangeManager().enqueue(AdfmfJavaUtilities.getActiveContextId(),new PropertyChangeEvent(this, this.scopeName, this, null, System.currentTimeMillis()));
    }
    
    /**
     * @return true if this missing key is resolvable.
     */
    public boolean isMissingKeyResolvable() {
        // Always true here. Subclasses may override it.
        return true;
    }

    /**
     * Add this listener
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        // Listener add and remove lock on this scope, but put and get do not.
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    /**
     * Remove this listener
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    // Cached Class object used for logging
}
