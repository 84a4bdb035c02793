package oracle.adfmf.framework.event;

import java.util.LinkedList;
import java.util.List;

/**
 * A named source of events for application EventListeners. Subclasses deliver to the listeners
 * while holding this object's lock; adding takes the same lock.
 *
 * @see EventSourceFactory
 */
public class EventSource {
    /**
     * The registered EventListeners, in the order they were added.
     */
    protected List listeners = new LinkedList();

    /**
     * The name the source is known by, e.g. "OpenURL".
     */
    protected String name;

    /**
     * An identifier given to the source by its events, e.g. a push notification device token.
     */
    protected String id;

    public EventSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Registers a listener; the same listener is registered only once.
     */
    public synchronized void addListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
