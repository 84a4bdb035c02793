/*
 * Holds one property change: its source, property name, old and new value, and a millisecond
 * timestamp. The primitive constructors box their values and stamp the current time, then delegate
 * to the full constructor, which alone assigns the fields. Events are ordered by timestamp alone,
 * and their text form is the event's JSON serialization.
 */
package oracle.adfmf.java.beans;

import java.util.EventObject;

import oracle.adfmf.framework.api.JSONBeanSerializationHelper;

/**
 * An "PropertyChangeEvent" object is delivered as a notification to listeners
 * registered to receive a "PropertyChangeEvent". A PropertyChange means the 
 * the property set in this event has been updated to a new value with the object whose
 * fireChange() method was called.
 *
 * @see PropertyChangeListener
 * @see PropertyChangeSupport
 */
public class PropertyChangeEvent extends EventObject implements Comparable {
    private static final long serialVersionUID = 6658200324957407407L;
    private String  propertyName = null;
    private Object  newValue = null;
    private Object  oldValue = null;
    private long timestamp = 0L;

    public PropertyChangeEvent(Object source, String propertyName,
                    boolean oldValue, boolean newValue) {
        this(source, propertyName, new Boolean(oldValue), new Boolean(newValue), System.currentTimeMillis());
    }

    public PropertyChangeEvent(Object source, String propertyName,
                    int oldValue, int newValue) {
        this(source, propertyName, new Integer(oldValue), new Integer(newValue), System.currentTimeMillis());
    }

    public PropertyChangeEvent(Object source, String propertyName,
                    long oldValue, long newValue) {
        this(source, propertyName, new Long(oldValue), new Long(newValue), System.currentTimeMillis());
    }

    public PropertyChangeEvent(Object source, String propertyName,
                    short oldValue, short newValue) {
        // Short values are boxed as Integer, not Short, so listeners get an Integer from
        // getOldValue and getNewValue.
        this(source, propertyName, new Integer(oldValue), new Integer(newValue), System.currentTimeMillis());
    }

    public PropertyChangeEvent(Object source, String propertyName,
                    float oldValue, float newValue) {
        this(source, propertyName, new Float(oldValue), new Float(newValue), System.currentTimeMillis());
    }

    public PropertyChangeEvent(Object source, String propertyName,
                    double oldValue, double newValue) {
        this(source, propertyName, new Double(oldValue), new Double(newValue), System.currentTimeMillis());
    }

    public PropertyChangeEvent(Object source, String propertyName,
                    char oldValue, char newValue) {
        this(source, propertyName, new Character(oldValue), new Character(newValue), System.currentTimeMillis());
    }

    public PropertyChangeEvent(Object source, String propertyName,
                    byte oldValue, byte newValue) {
        this(source, propertyName, new Byte(oldValue), new Byte(newValue), System.currentTimeMillis());
    }

    public PropertyChangeEvent(Object source, String propertyName,
                    Object oldValue, Object newValue) {
        // Events built without a timestamp read the clock when they are constructed, so two events
        // created in the same millisecond compare as equal.
        this(source, propertyName, oldValue, newValue, System.currentTimeMillis());
    }

    public PropertyChangeEvent(Object source, String propertyName,
                    Object oldValue, Object newValue, long timestamp) {
        // EventObject rejects a null source with IllegalArgumentException, so every constructor
        // here requires a non-null source.
        super(source);
        this.propertyName = propertyName;
        this.newValue     = newValue;
        this.oldValue     = oldValue;
        this.timestamp    = timestamp;
    }
    
  public String getPropertyName () {
    return propertyName;
  }

  public Object getNewValue () {
    return newValue;
  }

  public Object getOldValue () {
    return oldValue;
  }

  public long getTimestamp () {
    return timestamp;
  }

    /**
     * The cast throws ClassCastException for any object that is not a PropertyChangeEvent.
     * Comparing instead of subtracting avoids overflow: timestamps 1000 and 2000 give -1 and equal
     * ones give 0, whatever their size.
     */
    public int compareTo(Object o) {
        long otherTimestamp = ((PropertyChangeEvent)o).getTimestamp();
        return (timestamp < otherTimestamp ? -1 : (timestamp == otherTimestamp ? 0 : 1));
    }

    public String toString() {
        // Serialization failures are caught and turned into a message, so a serializer exception
        // yields a readable string instead of escaping toString.
        try {
            return "PropertyChangeEvent [" + JSONBeanSerializationHelper.toJSON(this) + "]";
        } catch (Exception e) {
            return "PropertyChangeEvent [ Errror when serializing - " + e.getMessage() + "]";
        }
    }
}
