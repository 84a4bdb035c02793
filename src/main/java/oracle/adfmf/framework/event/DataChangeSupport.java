package oracle.adfmf.framework.event;

import oracle.adfmf.dc.bean.ConcreteJavaCollectionObject;
import oracle.adfmf.java.beans.FrameworkPropertyChangeSupport;
import oracle.adfmf.java.beans.FrameworkProviderChangeSupport;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.java.beans.ProviderChangeSupport;

/**
 * This class can be used to enable Model objects change tracking.
 *
 * Use this class in the objects that want to fire Property and Provider changes, typically Model objects. This
 * hides the complexities of the PropertyChangeSupport and ProviderChangeSupport classes. It is equally valid to
 * have the current class extend DataChangeSupport.
 *
 * @see FrameworkPropertyChangeSupport
 * @see FrameworkProviderChangeSupport
 */
public class DataChangeSupport implements DataChangeProvider {
    /**
     * Both supports are assigned once in the constructor and are never null afterwards. Every fire
     * method below delegates to them without a null check.
     */
    protected PropertyChangeSupport propertyChangeSupport = null;
    protected ProviderChangeSupport providerChangeSupport = null;

    /**
     * Create a new PropertyChangeSupport and ProviderChangeSupport instances for the current object.
     */
    public DataChangeSupport(Object source) {
        // Collection objects get the framework variants of the change supports.
        if (source instanceof ConcreteJavaCollectionObject) {
            // For a ConcreteJavaCollectionObject source, the framework variants are built around
            // the collection itself.
            this.propertyChangeSupport = 
                    new FrameworkPropertyChangeSupport((ConcreteJavaCollectionObject)source);
            this.providerChangeSupport = 
                    new FrameworkProviderChangeSupport((ConcreteJavaCollectionObject)source);
        } else {
            // Any other source, including null, is passed unchanged to the plain supports.
            this.propertyChangeSupport = new PropertyChangeSupport(source);
            this.providerChangeSupport = new ProviderChangeSupport(source);
        }
    }

    /**
     * Add a PropertyChangeListener to the listener list. The listener is registered for all properties.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        // The listener methods are synchronized on this object, but the fire methods are not, so
        // firing can run while listeners are being added or removed.
        this.propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Remove a PropertyChangeListener from the listener list.
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        this.propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Add a ProviderChangeListener to the listener list. The listener is registered for all property providers.
     */
    public synchronized void addProviderChangeListener(ProviderChangeListener providerChangeListener) {
        this.providerChangeSupport.addProviderChangeListener(providerChangeListener);
    }

    /**
     * Remove a ProviderChangeListener from the listener list.
     */
    public synchronized void removeProviderChangeListener(ProviderChangeListener providerChangeListener) {
        this.providerChangeSupport.removeProviderChangeListener(providerChangeListener);
    }

    /**
     * Report a "create" operation to the listener.
     *
     * @param providerKey on which the create operation occurred.
     * @param oldValue the old value.
     * @param newValue the new value for the element being created.
     */
    public void fireProviderCreate(String providerKey, Object oldValue, Object newValue) {
        // Reported as a "create" operation on the provider as a whole: there is no row key, and the
        // old value is not one.
        this.providerChangeSupport.fireProviderCreate(providerKey, (Object)null, newValue);
    }

    /**
     * Report a "remove" operation to the listener.
     *
     * @param providerKey on which the remove operation occurred.
     * @param rowKeyValue the rowKey for the removed element.
     */
    public void fireProviderDelete(String providerKey, Object rowKeyValue) {
        // Reported as a "remove" operation that identifies the row only by its key.
        this.providerChangeSupport.fireProviderDelete(providerKey, rowKeyValue);
    }

    /**
     * Report a "refresh" operation to the listener.
     *
     * @param providerKey on which the refresh operation occurred.
     */
    public void fireProviderRefresh(String providerKey) {
        // A refresh carries only the provider key, with no row or value.
        this.providerChangeSupport.fireProviderRefresh(providerKey);
    }

    /**
     * Report a bound property change.
     * 
     * @param event A PropertyChangeEvent describing the event source and the property that has changed.
     */
    public void firePropertyChange(PropertyChangeEvent event) {
        this.propertyChangeSupport.firePropertyChange(event);
    }

    /**
     * Report an int bound property change.
     * 
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     * @see {@link #firePropertyChange(oracle.adfmf.java.beans.PropertyChangeEvent)}
     */
    public void firePropertyChange(String propertyName, int oldValue, int newValue) {
        // The int overload exists so primitive values can be passed without boxing at the call
        // site.
        this.propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Report an object/reference bound property change.
     * 
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     * @see {@link #firePropertyChange(oracle.adfmf.java.beans.PropertyChangeEvent)}
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        this.propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Report an object/reference bound property change with a timestamp.
     * 
     * @param propertyName The programmatic name of the property that was changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     * @param timestamp the time that the property value changed
     * @see {@link #firePropertyChange(PropertyChangeEvent)}
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue, long timestamp) {
        // The explicit timestamp decides which of two changes to the same property wins once they
        // are queued. Equal timestamps with different values make the queue re-read the property's
        // current value.
        this.propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue, timestamp);
    }

    /**
     * Report a provider change defined by the oldValue and newValue.
     *
     * @param providerKey defining the model on which the operation occurred.
     * @param oldValue the old value of the property provider.
     * @param newValue the new value of the property provider.
     */
    public void fireProviderChange(String providerKey, Object oldValue, Object newValue) {
        // No row key is given, so the change is recorded against the provider as a whole.
        this.providerChangeSupport.fireProviderChange(providerKey, (Object)null, newValue);
    }

    /**
     * Report a provider change defined by the oldValue and newValue.
     *
     * @param providerKey defining the model on which the operation occurred.
     * @param rowKeyValue identifier for the row - modeled through the key.
     * @param oldValue the old value of the row.
     * @param newValue the new value of the current row.
     */
    public void fireProviderChange(String providerKey, String rowKeyValue, Object oldValue, Object newValue) {
        this.providerChangeSupport.fireProviderChange(ProviderChangeEvent.OPERATION_UPDATE, providerKey, rowKeyValue,
                                                      newValue);
    }

    /**
     * Report a provider change defined by the oldValue and newValue.
     *
     * @param providerKey defining the model on which the operation occurred.
     * @param rowKeyValue identifier for the row - modeled through the key.
     * @param oldValue the old value of the row.
     * @param newValue the new value of the current row.
     * @param timestamp the time of the change
     */
    public void fireProviderChange(String providerKey, String rowKeyValue, Object oldValue, Object newValue, 
                                   long timestamp) {
        // When two queued updates hit the same row, the timestamp decides which one wins. Passing
        // the same time twice with different values produces a "dirty" entry.
        this.providerChangeSupport.fireProviderChange(ProviderChangeEvent.OPERATION_UPDATE, providerKey, rowKeyValue,
                                                      newValue, timestamp);
    }

    /**
     * Report an operation that occurred on the named provider, using the current time as timestamp.
     *
     * @param providerKey defining the model on which the operation occurred.
     * @param rowKeyValue defines the row of the manipulated object for a give provider key. May be null.
     * @param columnAttribute identifies the row attribute that changed.
     * @param operation operation performed on the provider.
     * @param newValue the attribute value that changed.
     */
    public void fireProviderChange(String providerKey, String rowKeyValue, String columnAttribute, 
                                   String operation, Object newValue) {
        // The timestamp is taken from System.currentTimeMillis() at the call. Two changes made
        // within the same millisecond get equal timestamps, and the queue then treats them as a
        // conflict.
        this.providerChangeSupport.fireProviderChange(operation, providerKey, rowKeyValue, columnAttribute, 
                                                      newValue, System.currentTimeMillis());
    }

    /**
     * Report an operation that occurred on the named provider.
     *
     * @param providerKey defining the model on which the operation occurred.
     * @param rowKeyValue defines the row of the manipulated object for a give provider key. May be null.
     * @param columnAttribute identifies the row attribute that changed.
     * @param operation operation performed on the provider.
     * @param newValue the attribute value that changed.
     * @param timestamp the time of the change
     */
    public void fireProviderChange(String providerKey, String rowKeyValue, String columnAttribute, 
                                   String operation, Object newValue, long timestamp) {
        // The operation string is passed through as given. The queue gives special meaning only to
        // "update", "create", "remove" and "dirty". The event's column attribute is
        // "<rowKeyValue>.<columnAttribute>".
        this.providerChangeSupport.fireProviderChange(operation, providerKey, rowKeyValue, columnAttribute, 
                                                      newValue, timestamp);
    }

    /**
     * Fire a ProviderChangeEvent; null events are ignored.
     * 
     * @param providerChangeEvent to be fired.
     */
    public void fireProviderChange(ProviderChangeEvent providerChangeEvent) {
        // This is the only overload that checks for null. A null event is silently ignored.
        if (providerChangeEvent != null) {
            this.providerChangeSupport.fireProviderChange(providerChangeEvent);
        }
    }

    /**
     * Determine whether property change listeners are registered.
     *
     * @return boolean true if there are property change listeners contained by the current class. Otherwise false.
     */
    public boolean hasPropertyChangeListeners() {
        // True when at least one property listener is registered.
        return this.propertyChangeSupport.getPropertyChangeListeners().length > 0;
    }

    /**
     * @see #hasPropertyChangeListeners()
     */
    public boolean hasProviderChangeListeners() {
        return this.providerChangeSupport.getProviderChangeListeners().length > 0;
    }

    /**
     * @see #hasPropertyChangeListeners()
     */
    public boolean hasAnyChangeListeners() {
        // True when either kind of listener is registered. Property listeners are checked first.
        return this.propertyChangeSupport.getPropertyChangeListeners().length > 0 || 
            this.providerChangeSupport.getProviderChangeListeners().length > 0;
    }
}
