package oracle.adfmf.java.beans;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Utility class to support the addition of property listeners.
 *
 * @see PropertyChangeEvent
 * @see PropertyChangeListener
 */
public class PropertyChangeSupport {
    /**
     * The vector is created on the first add, so null means no listener was ever added. It is
     * transient and not serialized.
     */
    protected transient Vector listeners;
    protected Object source = null;

    /**
     * Constructs a PropertyChangeSupport to report property changes with a 
     * source object as the event source.
     *
     */
    public PropertyChangeSupport(Object source) {
        // The source is required because every event built by the fire overloads carries it as the
        // event source.
        if (source == null) {
            throw (new NullPointerException());
        }

        this.source = source;
    }

    /**
     * Adds a PropertyChangeListener to the listener list. 
     * The same listener object may be added more than once, and will be 
     * called as many times as it is added. 
     *
     * @param listener The PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        if ( listeners == null ) {
            listeners = new Vector();
        }
        // Duplicates are kept, and each copy is notified once per event.
        listeners.addElement(listener);
    }

    /**
     * Removes a PropertyChangeListener from the listener list. 
     * This removes the first one in the list that matches. 
     * If listener is null or not on the list, nothing happens.
     *
     * @param listener to be removed
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if ( listeners == null )
            return;
        // Only the first element equal to the listener is removed. A listener added twice needs
        // two removals.
        listeners.removeElement(listener);
    }

    /** 
     * Construct a PropertyChangeEvent stamped with the current time to notify
     * PropertyChangeListeners
     * 
     * @param property name of the property
     * @param before old value
     * @param after new value
     */
    public void firePropertyChange(String property,
                                   boolean before, 
                                   boolean after) {
        // All overloads box their values through the matching PropertyChangeEvent constructor and
        // stamp the current time.
        firePropertyChange(
                    new PropertyChangeEvent(source, property, before, after));
    }
    
    /** 
     * Construct a PropertyChangeEvent stamped with the current time to notify
     * PropertyChangeListeners
     * 
     * @param property name of the property
     * @param before old value
     * @param after new value
     */
    public void firePropertyChange(String property, 
                                                byte before, 
                                                byte after) {
        firePropertyChange(
                    new PropertyChangeEvent(source, property, before, after));
    }
    
    /** 
     * Construct a PropertyChangeEvent stamped with the current time to notify
     * PropertyChangeListeners
     * 
     * @param property name of the property
     * @param before old value
     * @param after new value
     */
    public void firePropertyChange(String property, 
                                                char before, 
                                                char after) {
        firePropertyChange(
                    new PropertyChangeEvent(source, property, before, after));
    }
    
    /** 
     * Construct a PropertyChangeEvent stamped with the current time to notify
     * PropertyChangeListeners
     * 
     * @param property name of the property
     * @param before old value
     * @param after new value
     */
    public void firePropertyChange(String property, 
                                                double before, 
                                                double after) {
        firePropertyChange(
                    new PropertyChangeEvent(source, property, before, after));
    }
    
    /** 
     * Construct a PropertyChangeEvent stamped with the current time to notify
     * PropertyChangeListeners
     * 
     * @param property name of the property
     * @param before old value
     * @param after new value
     */
    public void firePropertyChange(String property, 
                                                float before, 
                                                float after) {
        firePropertyChange(
                    new PropertyChangeEvent(source, property, before, after));
    }
    
    /** 
     * Construct a PropertyChangeEvent stamped with the current time to notify
     * PropertyChangeListeners
     * 
     * @param property name of the property
     * @param before old value
     * @param after new value
     */
    public void firePropertyChange(String property, 
                                                long before, 
                                                long after) {
        firePropertyChange(
                    new PropertyChangeEvent(source, property, before, after));
    }
    
    /** 
     * Construct a PropertyChangeEvent stamped with the current time to notify
     * PropertyChangeListeners
     * 
     * @param property name of the property
     * @param before old value
     * @param after new value
     */
    public void firePropertyChange(String property, 
                                                short before, 
                                                short after) {
        // The old and new values reach listeners as Integer, not Short.
        firePropertyChange(
                    new PropertyChangeEvent(source, property, before, after));
    }
    
    /** 
     * Construct a PropertyChangeEvent stamped with the current time to notify
     * PropertyChangeListeners
     * 
     * @param property name of the property
     * @param before old value
     * @param after new value
     */
    public void firePropertyChange(String property, 
                                                int before, 
                                                int after) {
        firePropertyChange(
                    new PropertyChangeEvent(source, property, before, after));
    }
    
    /** 
     * Construct a PropertyChangeEvent stamped with the current time to notify
     * PropertyChangeListeners
     * 
     * @param property name of the property
     * @param before old value
     * @param after new value
     */
    public void firePropertyChange(String property, 
                                                Object before, 
                                                Object after) {
        firePropertyChange(
                    new PropertyChangeEvent(source, property, before, after));
    }

    /** 
     * Construct a PropertyChangeEvent with to notify PropertyChangeListeners and
     * with a timestamp
     * 
     * @param property name of the property
     * @param before old value
     * @param after new value
     * @param timestamp the time the event was generated
     */
    public void firePropertyChange(String property, 
                                   Object before, 
                                   Object after, 
                                   long timestamp) {
        // The caller-supplied timestamp replaces the current time and decides how compareTo orders
        // this event.
        firePropertyChange(
                    new PropertyChangeEvent(source, property, before, after, timestamp));
    }
    
    /**
     * All fire overloads end here, and subclasses override this method to change delivery.
     */
    public void firePropertyChange(PropertyChangeEvent event) {
        Object before = event.getOldValue();
        Object after  = event.getNewValue();

        // The event is skipped only when both values are non-null and equal. For example, Integer
        // 5 to Integer 5 is dropped, and so is Double.NaN to Double.NaN. A change from 0.0 to -0.0
        // is delivered, and so is any change to or from null, including null to null.
        if ( ((before != null) && (after != null)) && (before.equals(after)) )
            return;

        // Listeners are copied under the lock so they are called without holding it. An add or
        // remove made during delivery affects only later events.
        Vector targets = null;
        synchronized (this) {
            if ( listeners != null )
                targets = (Vector)listeners.clone();
        }

        if (targets == null)
            return;
        
        // Listeners run on the caller's thread in the order they were added. An exception from one
        // listener propagates and skips the remaining listeners.
        for ( int i = 0; i < targets.size(); i++ ) {
            PropertyChangeListener target = (PropertyChangeListener)targets.elementAt(i);
            target.propertyChange(event); 
        }
    }

    /**
     * Returns a new array, and an empty one when no listener was ever added. Changing the array
     * does not affect registration.
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners()
    {
      List result = new ArrayList();
      if (listeners != null) result.addAll(listeners);
      return (PropertyChangeListener[]) result.toArray(new PropertyChangeListener[] {});
    }    
}
