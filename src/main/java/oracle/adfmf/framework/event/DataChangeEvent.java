package oracle.adfmf.framework.event;

import java.util.logging.Level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeEvent;
import org.json.JSONException;
import org.json.JSONObject;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * Maintain an ordered list of events comprising the model objects and variables that
 * have changed.
 */
@SuppressWarnings("unchecked")
public class DataChangeEvent implements JSONSerializable {
    
    public static final boolean ENABLE_DCE_LOGGING = false;

    /**
     * List of Model object changes recorded.
     */
    private List providerChanges = new ArrayList();

    /**
     * List of Variable changes recorded.
     */
    private List propertyChanges = new ArrayList();

    /**
     * Get the number of Variable changes recorded.
     * 
     * @return Number of properties changed.
     */
    public synchronized int getPropertyChangeCount() {
    
        if (propertyChanges != null) {
            return propertyChanges.size();
        }
        return 0;
    }

    /**
     * Get the number of Model Object changes recorded.
     * 
     * @return Number of providers changed.
     */
    public synchronized int getProviderChangeCount() {
    
        if (providerChanges != null) {
            return providerChanges.size();
        }
        return 0;
    }

    /**
     * Enqueue a ProviderChangeEvent to be sent to the container at the next point of communication.
     * 
     * @param pce to be enqueued.
     */
    public synchronized void enqueue(ProviderChangeEvent pce) {
        // Find the matching provider-change update and replace it with the most
        // recent.
        List list = providerChanges;
        // replaced is set only when a strictly newer update replaced an entry. The loop does not stop
        // at a match, so every matching update entry is checked.
        boolean replaced = false;
        for (int i = 0; i < list.size(); ++i) {
            ProviderChangeEvent pcTemp = null;
            pcTemp = (ProviderChangeEvent)list.get(i);

            // Only existing "update" entries for the same provider key and row key can be
            // replaced, and other incoming events, column attribute updates (no row key) among
            // them, are appended. Existing entries need a non-null operation, and update entries
            // a non-null provider key, or this throws NullPointerException.
            if (!pcTemp.getOperation().equals("update") || 
                !pcTemp.getProviderKey().equals(pce.getProviderKey()) || 
                pcTemp.getCurrentRowKey() == null ||
                !pcTemp.getCurrentRowKey().equals(pce.getCurrentRowKey())) {
                // if the operation is not the same then no match has been found
                // yet.
                continue;
            }

            // If both operations were "update" and they occurred on the same row
            // of the same provider, then we replace any previous operation with
            // the most recent.
            if (pcTemp.getTimestamp() < pce.getTimestamp()) {

                // Replacing in place keeps the original position in the queue.
                list.set(i, pce);
                replaced = true;

            } else if (pcTemp.getTimestamp() == pce.getTimestamp()) {

                // Same timestamp but a different value: mark the row as dirty.
                if ((pcTemp.getNewValue() != null) && 
                    !pcTemp.getNewValue().equals(pce.getNewValue())) {

                    // When the timestamps are equal and the values differ, the entry becomes a
                    // "dirty" marker carrying the incoming value. replaced stays false, so the
                    // incoming event is appended as well.
                    ProviderChangeEvent pceDirty = 
                        new ProviderChangeEvent("dirty", pce.getProviderKey(), 
                                                pce.getCurrentRowKey(), pce.getNewValue());
                    list.set(i, pceDirty);

                    if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                        Trace.log(Utility.FrameworkLogger, Level.WARNING, this.getClass(), 
                                  "enqueue", "oracle.adfmf.resource.CDCInfoBundle", 
                                  "ADF-MF-40115");
                    }
                }
            }
        }

        if (!replaced) {
            list.add(pce);
        }
    }

    /**
     * Enqueue a PropertyChangeEvent to be sent to the container at the next point of communication.
     * 
     * @param pce to be enqueued.
     */
    public synchronized void enqueue(PropertyChangeEvent pce) {
        List list = propertyChanges;
        boolean matched = false;
        // The loop stops at the first entry with the same property name, so a name that is
        // enqueued only through this method keeps a single entry.
        for (int i = 0; !matched && (i < list.size()); i++) {

            PropertyChangeEvent pcTemp = null;
            pcTemp = (PropertyChangeEvent)list.get(i);

            if (pcTemp.getPropertyName().equals(pce.getPropertyName())) {

                // An incoming event older than the stored one reaches no branch but still sets
                // matched, so it is dropped.
                if (pcTemp.getTimestamp() < pce.getTimestamp()) {

                    list.set(i, pce);
                } else if (pcTemp.getTimestamp() == pce.getTimestamp()) {

                    // Same timestamp but a different value: replace it with the
                    // current value of the property.
                    if ((pcTemp.getNewValue() != null) && 
                        !pcTemp.getNewValue().equals(pce.getNewValue())) {

                        PropertyChangeEvent pceDirty = null;
                        String name = null;
                        Object value = null;

                        if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                            Trace.log(Utility.FrameworkLogger, Level.WARNING, this.getClass(), 
                                      "enqueue", "oracle.adfmf.resource.CDCInfoBundle", 
                                      "ADF-MF-40115");
                        }

                        // Using the property-name passed we can now evaluate
                        // that to get the current value.
                        name = "#{" + pce.getPropertyName() + "}";
                        // The conflict is resolved by reading the live value. For example, the
                        // name "x.y" is evaluated as "#{x.y}".
                        value = AdfmfJavaUtilities.evaluateELExpression(name);

                        pceDirty = 
                                new PropertyChangeEvent(pce.getSource(), 
                                                        pce.getPropertyName(), pce.getOldValue(), 
                                                        value);
                        list.set(i, pceDirty);
                    }
                }

                // Any name match counts as handled, whether the entry was replaced, resolved or
                // left as it was. Only names with no match are appended.
                matched = true;
            }
        }

        if (!matched) {
            list.add(pce);
        }
    }

    /**
     * Enqueue a change that has been received by one of the MF API's.
     * 
     * @param change to be enqueued.
     */
    public synchronized void enqueue(Object change) {

        if (change instanceof PropertyChangeEvent) {
            enqueue((PropertyChangeEvent)change);
        } else if (change instanceof ProviderChangeEvent) {
            enqueue((ProviderChangeEvent)change);
        } else {
            // Only property and provider change events are accepted.
            throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle", 
                                                                         "ADF-MF-11123"));
        }
    }

    /**
     * Walks backwards from the remove's own position and returns the nearest earlier "create" of
     * the same provider with an equal row key, or null. If the remove is not in the list, indexOf
     * gives -1 and the result is null.
     */
    private ProviderChangeEvent findMatchingCreate(ProviderChangeEvent pce) {

        int index = providerChanges.indexOf(pce);
        while (--index >= 0) {
            ProviderChangeEvent pcTemp = 
                (ProviderChangeEvent)providerChanges.get(index);
            if (("create".equals(pcTemp.getOperation())) && 
                (pce.getCurrentRowKey().equals(pcTemp.getCurrentRowKey())) &&
                pcTemp.getProviderKey().equals(pce.getProviderKey())) {
                // Found a create for the row that the remove is referencing.
                return pcTemp;
            }
        }
        return null;
    }

    private Object nullCheckValue(Object value) {

        // The null check replaces null with the map {".null": true}, which the receiver reads as a
        // null value.
        if (value == null) {
            // the Application needs to know that the new value should be
            // null.
            // however, you cannot send null across the wire.
            value = new HashMap();
            // Placeholder for null value
            ((HashMap)value).put(".null", new Boolean(true));
        }
        return value;
    }

    /**
     * The map is keyed by operation, and each operation maps a row key, or a column attribute when
     * there is no row key, to its value. A later event for the same key overwrites an earlier one.
     * A missing operation map is created and the method recurses once.
     */
    private void updateProviderEventRowEntry(Map map, ProviderChangeEvent pce) throws Exception {
        if (map.containsKey(pce.getOperation())) {
            Map providerEventOperations = (Map)map.get(pce.getOperation());

            // update the provider list if the provider-change event occurred
            // on a row-key, otherwise update the provider list which occurred
            // on a column-attribute.
            if (pce.getCurrentRowKey() != null) {

                providerEventOperations.put(pce.getCurrentRowKey(), 
                                            nullCheckValue(pce.getNewValue()));
            } else {
                providerEventOperations.put(pce.getColumnAttribute(), 
                                            nullCheckValue(pce.getNewValue()));
            }
        } else {

            map.put(pce.getOperation(), new HashMap());
            // Now update the list since you know the handler exists.
            updateProviderEventRowEntry(map, pce);
        }
    }

    /**
     * The map must already hold an entry for the event's provider key, or this throws
     * NullPointerException. The resulting shape is {providerKey: {"providers": {op: {rowKey:
     * value}}, "columnAttributes": {op: {attr: value}}}}.
     */
    private void updateProviderEventEntry(Map map, ProviderChangeEvent pce) throws Exception {

        Map providerKeyMapEntry = (Map)map.get(pce.getProviderKey());

        if (pce.getCurrentRowKey() != null) {

            if (providerKeyMapEntry.containsKey("providers")) {

                Map providerHandlerMapEntry = 
                    (Map)providerKeyMapEntry.get("providers");
                updateProviderEventRowEntry(providerHandlerMapEntry, pce);
            } else {

                providerKeyMapEntry.put("providers", new HashMap());
                updateProviderEventEntry(map, pce);
            }
        } else {

            if (providerKeyMapEntry.containsKey("columnAttributes")) {

                // Add an entry to the column attributes map.
                Map columnAttributesMapEntry = 
                    (Map)providerKeyMapEntry.get("columnAttributes");
                updateProviderEventRowEntry(columnAttributesMapEntry, pce);
            } else {
                // there is no row-key so handle it as a column attribute change.
                providerKeyMapEntry.put("columnAttributes", new HashMap());
                updateProviderEventEntry(map, pce);
            }
        }
    }

    /**
     * Serialize the DataChangeEvent into a JSON object for transmission.
     * 
     * @return The JSON Object that represents the DataChangeEvent.
     * @throws Exception
     */
    public synchronized Object toJSON() throws Exception {

        JSONObject jsonObj = new JSONObject();
        // Both lists are sorted in place, so the queued events stay reordered after serialization.
        try {
            // Sort the provider-change-events so that a create followed by a
            // remove of the same row can be dropped and not sent to the
            // Application.
            Collections.sort(providerChanges);
            Map map = new HashMap();
            Iterator iterator = providerChanges.iterator();

            // aggregate each provider change event into an appropriate map:
            // 1. Sort the events - this is done by the immediately above operation.
            // 2. For each remove in the sorted list, find a preceding create
            // for the same row.
            // 3. If found, drop the create from the map and skip the remove.
            // 4. All other PCE objects will be added to the map to be
            // sent back to the Application.
            while (iterator.hasNext()) {

                ProviderChangeEvent pce = (ProviderChangeEvent)iterator.next();
                if ("remove".equals(pce.getOperation())) {
                    // Try to find a corresponding create event.
                    ProviderChangeEvent pceMatchingCreate = 
                        findMatchingCreate(pce);
                    // The matching create precedes the remove in sorted order, so its maps were
                    // already built. Only the create's row entry is deleted, and the remove itself
                    // is never sent.
                    if (pceMatchingCreate != null) {
                        // providerKey map
                        Map providerKeyMap = (Map)map.get(pce.getProviderKey());
                        // providers map;
                        Map providersMap = (Map)providerKeyMap.get("providers");
                        // creates map
                        Map operationMap = (Map)providersMap.get(pceMatchingCreate.getOperation());
                        // remove the actual create and skip the remove.
                        operationMap.remove(pceMatchingCreate.getCurrentRowKey());
                        continue;
                    }
                }

                if (map.containsKey(pce.getProviderKey())) {

                    updateProviderEventEntry(map, pce);
                } else {
                    // No entry exists for the provider handler on
                    // the map.
                    HashMap providerKeyMap = new HashMap();
                    map.put(pce.getProviderKey(), providerKeyMap);
                    updateProviderEventEntry(map, pce);
                }
            }

            Object jsonValue = JSONBeanSerializationHelper.toJSON(map);
            jsonObj.put("providerChanges", jsonValue);

            // Now you have to handle the property-change-events.
            Collections.sort(propertyChanges);
            map = new HashMap();
            iterator = propertyChanges.iterator();
            while (iterator.hasNext()) {

                PropertyChangeEvent pce = 
                    (PropertyChangeEvent)iterator.next();
                // Property changes collapse by name, and after sorting the last event for a name
                // overwrites the earlier ones.
                Object value = nullCheckValue(pce.getNewValue());

                map.put(pce.getPropertyName(), value);
            }
            jsonValue = JSONBeanSerializationHelper.toJSON(map);
            jsonObj.put("variableChanges", jsonValue);

        } catch (AdfException adfException) {
            // re-throw
            throw adfException;
        } catch (JSONException jsonException) {
            // JSON and other failures are wrapped as AdfException. An AdfException is rethrown
            // unchanged.
            throw new AdfException(jsonException, "ERROR");
        } catch (Exception exception) {
            // catch the generic exception.
            throw new AdfException(exception, "ERROR");
        }
        return jsonObj;
    }

    /**
     * Merge <code>other</code> into this DataChangeEvent clearing out <code>other</code> when done.
     * 
     * @param other DataChangeEvent
     */
    protected synchronized void merge(DataChangeEvent other) {

        // Merging into itself would append to a list while iterating it and then clear it.
        if (other == this) {
            // No merge to do on a instance to me
            return;
        }

        // Events are appended without the replacement rules of enqueue, so the same name or row
        // can appear twice until toJSON collapses them.
        Iterator iterator = other.propertyChanges.iterator();
        while (iterator.hasNext()) {
            PropertyChangeEvent pce = (PropertyChangeEvent)iterator.next();
            propertyChanges.add(pce);
        }

        other.propertyChanges.clear();

        iterator = other.providerChanges.iterator();
        while (iterator.hasNext()) {

            ProviderChangeEvent pce = (ProviderChangeEvent)iterator.next();
            providerChanges.add(pce);
        }

        other.providerChanges.clear();
    }
}
