package oracle.adfmf.framework.event;

import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.java.beans.ProviderChangeEvent;

/**
 * Rewrites a model event before it is queued for the container.
 *
 * @see DataChangeFilterable
 */
public interface DataChangeFilter {
    /**
     * @return the event to queue (a ProviderChangeEvent or a PropertyChangeEvent), or null to drop it
     */
    Object filterEvent(ProviderChangeEvent event);

    /**
     * @return the PropertyChangeEvent to queue, or null to drop it
     */
    Object filterEvent(PropertyChangeEvent event);
}
