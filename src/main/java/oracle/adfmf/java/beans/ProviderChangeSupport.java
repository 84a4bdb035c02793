/*
 * Keeps a list of provider-change listeners for one source object and delivers
 * ProviderChangeEvents to them in registration order. The many fire overloads only build an event:
 * they choose the operation (update, create or remove) and box primitive row keys. All of them
 * then go through fireProviderChange(ProviderChangeEvent), which copies the list under the object
 * lock and calls each listener outside it. Registration and the listener-array getters are
 * synchronized on the same lock. No filtering is applied, so every event reaches every registered
 * listener.
 */
package oracle.adfmf.java.beans;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Utility class to support the addition of provider listeners.
 *
 * @see ProviderChangeEvent
 * @see ProviderChangeListener
 */
public class ProviderChangeSupport {
    /**
     * Null until the first listener is added, and the shown methods never set it back to null, so
     * readers must treat null and empty alike. Duplicates are allowed. Marked transient, so it is
     * excluded from Java serialization.
     */
    protected transient Vector listeners;
    /**
     * Set once by the constructor and non-null from then on. FrameworkProviderChangeSupport casts
     * it to the collection object it was built with.
     */
    protected Object source;

    /**
     * Constructs a ProviderChangeSupport to report provider changes with a 
     * source object as the event source.
     *
     */
    public ProviderChangeSupport(Object source) {
        // A null source is rejected up front with NullPointerException, so subclasses can rely on
        // source being set.
        if (source == null) {
            throw (new NullPointerException());
        }

        // Stored as is. The events built here do not include it, because ProviderChangeEvent has
        // no source field, so listeners cannot learn the sender from the event itself.
        this.source = source;
    }

    /**
     * Returns a new array copied under the lock, with the same content as
     * getProviderChangeListeners. It is empty when no listener was ever added, and changing the
     * array does not change the registration.
     */
    public synchronized ProviderChangeListener[] accessDataChangeListeners()
    {
      // Copying into an ArrayList under the lock makes the returned array match the list at a
      // single moment.
      List result = new ArrayList();
      if (listeners != null) result.addAll(listeners);
      // toArray with a zero-length typed array yields a ProviderChangeListener[] sized to the
      // list, so the cast is valid.
      return (ProviderChangeListener[]) result.toArray(new ProviderChangeListener[] {});
    }

    /**
     * Add a ProviderChangeListener to the listener list. 
     * The same listener object may be added more than once, and will be 
     * called as many times as it is added. 
     *
     * @param listener The ProviderChangeListener to be added
     */
    public synchronized void addProviderChangeListener(ProviderChangeListener listener) {
        // Created lazily, so a support object with no listeners holds no Vector.
        if ( listeners == null ) {
            listeners = new Vector();
        }
        // Appends without a duplicate check. A listener added twice is called twice per event and
        // needs two removals.
        listeners.addElement(listener);
    }

    /**
     * Every other fire method ends up here. Listeners run in the order they were added, on the
     * caller's thread.
     */
    public void fireProviderChange(ProviderChangeEvent dcEvent) {
        Vector targets = null;
        // Cloning under the lock gives a stable snapshot. Listeners added or removed during
        // delivery take effect from the next event, and callbacks run without holding this
        // object's lock.
        synchronized (this) {
            if ( listeners != null )
                targets = (Vector)listeners.clone();
        }   

        // No listener has ever been added, so there is nothing to deliver.
        if (targets == null)
            return;
        
        // A listener that throws stops delivery to the ones after it, since the exception
        // propagates out of this loop.
        for ( int i = 0; i < targets.size(); i++ ) {
            ProviderChangeListener target = (ProviderChangeListener)targets.elementAt(i); 
            target.providerChange(dcEvent);
        }
    }
    
    /**
     * This overload and the next four differ only in the row-key type. Each wraps the key (Byte,
     * Character, Integer, Long or Short), marks the operation as update and stamps the current
     * time.
     */
    public void fireProviderChange(String  providerKey,
                                                byte    currentRowKey, 
                                                Object  newValue) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_UPDATE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                newValue));
    }
    
    public void fireProviderChange(String  providerKey,
                                                char       currentRowKey, 
                                                Object  newValue) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_UPDATE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                newValue));
    }
    
    public void fireProviderChange(String  providerKey,
                                                int     currentRowKey, 
                                                Object  newValue) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_UPDATE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                newValue));
    }
    
    public void fireProviderChange(String  providerKey,
                                                long   currentRowKey, 
                                                Object   newValue) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_UPDATE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                newValue));
    }
    
    public void fireProviderChange(String  providerKey,
                                                short  currentRowKey, 
                                                Object newValue) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_UPDATE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                newValue));
    }
    
    /**
     * Object row-key form of update. Passing the current time explicitly gives the same result as
     * the four-argument constructor, and a null row key is carried as is.
     */
    public void fireProviderChange(String dcKey,
                                                Object currentRowKey, 
                                                Object newValue) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_UPDATE, 
                                                                dcKey, 
                                                                currentRowKey, 
                                                                newValue, 
	                                                          System.currentTimeMillis()));
    }

    /**
     * Lets the caller pick the operation, for example OPERATION_DIRTY or
     * OPERATION_PROPAGATED_UPDATE, which have no dedicated helper. The string is not validated.
     */
    public void fireProviderChange(String operation, 
                                                String dcKey,
                                                Object currentRowKey, 
                                                Object newValue) {
        fireProviderChange(new ProviderChangeEvent(operation, 
                                                                dcKey, 
                                                                currentRowKey, 
                                                                newValue, 
			                                                    System.currentTimeMillis()));
    }

    /**
     * Same as the previous method, but with a caller-supplied timestamp, which decides the event's
     * position when events are sorted through compareTo.
     */
    public void fireProviderChange(String operation, 
                                                String dcKey,
                                                Object currentRowKey, 
                                                Object newValue,
                                                long timestamp) {
        fireProviderChange(new ProviderChangeEvent(operation, 
                                                                dcKey, 
                                                                currentRowKey, 
                                                                newValue, 
			                                                    timestamp));
    }

    /**
     * Column form: instead of a row key, the event names the changed attribute as
     * entityName.attribute (Dept and name give Dept.name), and its row key is null.
     */
    public void fireProviderChange(String operation, 
                                                String dcKey,
                                                String entityName,
                                                String attribute,
                                                Object newValue) {
        fireProviderChange(new ProviderChangeEvent(operation, 
                                                                dcKey, 
                                                                entityName, 
                                                                attribute, 
                                                                newValue, 
			                                                    System.currentTimeMillis()));
    }


    /**
     * Column form with a caller-supplied timestamp instead of the current time.
     */
    public void fireProviderChange(String operation, 
                                                String dcKey,
                                                String entityName,
                                                String attribute,
                                                Object newValue,
                                                long timestamp) {
        fireProviderChange(new ProviderChangeEvent(operation, 
                                                                dcKey, 
                                                                entityName, 
                                                                attribute, 
                                                                newValue, 
			                                                    timestamp));
    }


    /**
     * Sends an update whose provider key is the given name and whose row key, column attribute and
     * new value are all null. The event names a provider without pointing at any row or attribute.
     */
    public void fireProviderRefresh(String  name) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_UPDATE, 
                                                                name, 
                                                                null, 
                                                                null, 
	                                                            System.currentTimeMillis()));
    }
    
    /**
     * The create overloads mirror the update ones, with the operation set to create and the new
     * value passed through unchanged.
     */
    public void fireProviderCreate(String  providerKey,
                                                byte    currentRowKey, 
                                                Object  newValue) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_CREATE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                newValue));
    }
    
    public void fireProviderCreate(String providerKey,
                                                char     currentRowKey, 
                                                Object newValue) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_CREATE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                newValue));
    }
    
    public void fireProviderCreate(String providerKey,
                                                int    currentRowKey, 
                                                Object newValue) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_CREATE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                newValue));
    }
    
    public void fireProviderCreate(String providerKey,
                                                long   currentRowKey, 
                                                Object newValue) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_CREATE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                newValue));
    }
    
    public void fireProviderCreate(String providerKey,
                                                short  currentRowKey, 
                                                Object newValue) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_CREATE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                newValue));
    }
    
    /**
     * Object row-key create, stamped with the current time like the primitive forms.
     */
    public void fireProviderCreate(String providerKey,
                                                Object currentRowKey, 
                                                Object newValue) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_CREATE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                newValue, 
			                                                    System.currentTimeMillis()));
    }


    /**
     * The delete overloads send a remove operation with a null new value, so only the provider key
     * and row key identify what was removed.
     */
    public void fireProviderDelete(String  providerKey,
                                                byte      currentRowKey) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_DELETE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                null));
    }
    
    public void fireProviderDelete(String  providerKey,
                                                char      currentRowKey) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_DELETE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                null));
    }
    
    
    public void fireProviderDelete(String  providerKey,
                                                int     currentRowKey) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_DELETE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                null));
    }
    
    
    public void fireProviderDelete(String  providerKey,
                                                long    currentRowKey) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_DELETE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                null));
    }
    
    
    /**
     * Object row-key delete. The key is passed through without boxing or a null check.
     */
    public void fireProviderDelete(String  providerKey,
                                                Object currentRowKey) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_DELETE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                null));
    }
    
    
    public void fireProviderDelete(String  providerKey, 
                                                short   currentRowKey) {
        fireProviderChange(new ProviderChangeEvent(ProviderChangeEvent.OPERATION_DELETE, 
                                                                providerKey, 
                                                                currentRowKey, 
                                                                null));
    }

  /**
   * Remove the ProviderChangeListener from the list of listeners.
   * If the ProviderChangeListener passed is null or is not a member of the listeners vector
   * it is simply ignored and no exception is thrown.
   *
   * @param listener The ProviderChangeListener to be removed
   */
  public synchronized void removeProviderChangeListener(ProviderChangeListener listener) {
      // Nothing has been registered yet, so there is nothing to remove.
      if ( listeners == null )
          return;
      // Vector.removeElement drops only the first element equal to the listener, so a listener
      // added twice stays registered once.
      listeners.removeElement(listener);
  }
  
  /**
   * Snapshot of the current listeners in registration order. Callers may keep or modify the array
   * without affecting delivery.
   */
  public synchronized ProviderChangeListener[] getProviderChangeListeners()
  {
    List result = new ArrayList();
    if (listeners != null) result.addAll(listeners);
    return (ProviderChangeListener[]) result.toArray(new ProviderChangeListener[] {});
  }    

  /**
   * Returns false both for a list that was never created and for one emptied by removals, and true
   * only when at least one listener is registered.
   */
  public boolean hasListeners() {
    return (listeners != null && listeners.size() != 0);
  }
  
}
