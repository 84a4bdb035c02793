/*
 * Holds one change to a data provider: an operation name, a provider key, either a row key or an
 * entity.attribute column name, a new value and a millisecond timestamp. The row-key constructors
 * leave the column attribute null and the entity/attribute constructors leave the row key null, so
 * at most one of the two is set. Primitive row keys are boxed and stamped with the current time
 * before they reach the full constructor.
 */
package oracle.adfmf.java.beans;

import oracle.adfmf.framework.api.JSONBeanSerializationHelper;

/**
 * A "ProviderChangeEvent" object is delivered as a notification to listeners registered
 * to receive provider changes. A ProviderChange means that a change
 * has occurred with the object whose fireChange() method was called.
 */
public class ProviderChangeEvent implements Comparable {
    /**
     * The delete operation's string value is remove, so comparisons should use the constant rather
     * than a literal.
     */
    public static final String OPERATION_CREATE = "create";
    public static final String OPERATION_DELETE = "remove";
    public static final String OPERATION_UPDATE = "update";
    public static final String OPERATION_PROPAGATED_UPDATE = "propagated update";
    public static final String OPERATION_DIRTY  = "dirty";

    private   String operation = null;
    private   String providerKey = null;
    private   Object currentRowKey = null;
    private   String columnAttribute = null;
    private   Object newValue = null;
    /**
     * The initial -1 is always overwritten, since every constructor assigns the timestamp.
     */
    private long timestamp = -1L;

    public ProviderChangeEvent(String operation, String providerKey, char currentRowKey, Object newValue) {
        this(operation, providerKey, new Character(currentRowKey), newValue, System.currentTimeMillis());
    }

    public ProviderChangeEvent(String operation, String providerKey, byte currentRowKey, Object newValue) {
        this(operation, providerKey, new Byte(currentRowKey), newValue, System.currentTimeMillis());
    }

    public ProviderChangeEvent(String operation, String providerKey, int currentRowKey, Object newValue) {
        this(operation, providerKey, new Integer(currentRowKey), newValue, System.currentTimeMillis());
    }

    public ProviderChangeEvent(String operation, String providerKey, long currentRowKey, Object newValue) {
        this(operation, providerKey, new Long(currentRowKey), newValue, System.currentTimeMillis());
    }

    public ProviderChangeEvent(String operation, String providerKey, short currentRowKey, Object newValue) {
        // Unlike PropertyChangeEvent, short row keys stay Short here.
        this(operation, providerKey, new Short(currentRowKey), newValue, System.currentTimeMillis());
    }

    public ProviderChangeEvent(String operation, String providerKey, Object currentRowKey, Object newValue) {
        this(operation, providerKey, currentRowKey, newValue, System.currentTimeMillis());
    }

    /**
     * In the row-key form the column attribute is forced to null, which tells the two forms apart.
     */
    public ProviderChangeEvent(String operation, String providerKey, Object currentRowKey, Object newValue, long timestamp) {
        this.timestamp          = timestamp;
        this.operation = operation;
        this.providerKey        = providerKey;
        this.currentRowKey      = currentRowKey;
        this.columnAttribute    = null;
        this.newValue           = newValue;
    }

    public ProviderChangeEvent(String operation, String providerKey, String entityName, String attribute, Object newValue) {
        this(operation, providerKey, entityName, attribute, newValue, System.currentTimeMillis());
    }

    public ProviderChangeEvent(String operation, String providerKey, String entityName, String attribute, Object newValue, long timestamp) {
        this.timestamp          = timestamp;
        this.operation = operation;
        this.providerKey        = providerKey;
        this.currentRowKey      = null;
        // Joins entity and attribute with a dot: Employee and salary give Employee.salary. A null
        // part is appended as the text null.
        StringBuffer cA = new StringBuffer();
        cA.append(entityName).append(".").append(attribute);
        this.columnAttribute    = cA.toString();
        this.newValue           = newValue;
    }


    /**
     * Orders by timestamp alone, using the same overflow-free three-way comparison. The cast
     * rejects other types with ClassCastException.
     */
    public int compareTo(Object o) {
        long otherTimestamp = ((ProviderChangeEvent)o).getTimestamp();
        return (timestamp < otherTimestamp ? -1 : (timestamp == otherTimestamp ? 0 : 1));
    }

    public String getOperation() { return operation; }
    
    public String getProviderKey () {
        return providerKey;
    }

    public String getColumnAttribute () {
        return columnAttribute;
    }

    public Object getCurrentRowKey () {
      return currentRowKey;
    }

    public Object getNewValue () {
        return newValue;
    }

    public long getTimestamp () {
        return timestamp;
    }

    public String toString() {
        // Falls back to the exception message when JSON serialization fails.
        try {
            return "ProviderChangeEvent [" + JSONBeanSerializationHelper.toJSON(this) + "]";
        } catch (Exception e) {
            return "ProviderChangeEvent [ Errror when serializing - " + e.getMessage() + "]";
        }
    }
}
