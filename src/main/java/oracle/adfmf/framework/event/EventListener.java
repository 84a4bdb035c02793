package oracle.adfmf.framework.event;

import oracle.adfmf.framework.exception.AdfException;

/**
 * A listener interface for event data received from an event source. The onMessage method will be invoked when
 * an event occurs.
 */
public interface EventListener {

    /**
     * Invoked when an event occurs.
     *
     * @param event - <code>oracle.adfmf.framework.event.Event</code>
     */
    public void onMessage(Event event);

    /**
     * Receives errors for the event source the listener is registered with.
     * 
     * @param error - <code>oracle.adfmf.framework.exception.AdfException</code>
     */
    public void onError(AdfException error);

    /**
     * Invoked when the listener is opened for an event source.
     * 
     * @param eventSourceType - data pertinent to the event source type
     */
    public void onOpen(String eventSourceType);
}
