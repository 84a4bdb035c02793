package oracle.adfmf.framework.openurl;

import java.util.Iterator;
import java.util.LinkedList;

import oracle.adfmf.framework.event.Event;
import oracle.adfmf.framework.event.EventListener;
import oracle.adfmf.framework.event.EventSource;

/**
 * Specific purpose event source to handle Open URL events received by the application container.
 */
public class OpenURLEventSource extends EventSource {
    /**
     * Static, so every instance shares one flag and one queue; each new instance resets the flag
     * to false and replaces the queue, dropping anything still held in it.
     */
    protected static boolean queueEvents;
    
    protected static LinkedList queue;
    
    public OpenURLEventSource() {
        super("OpenURL");
        queueEvents = false;
        queue = new LinkedList();
    }
    
    /**
     * Broadcast an open URL event, or queue it while broadcasting is disabled
     * @param url the string that was transmitted with the URL
     * @param appState the state of the application
     */
    public synchronized void receivedOpenURLEvent(String url, int appState) {
        // While broadcasting is disabled, events are kept in arrival order and replayed later by
        // enableBroadcast.
        if (queueEvents) {
            QueueEntry entry = new QueueEntry();
            entry.url   = url;
            entry.appState = appState;
            queue.add(entry);
        } else {
            receivedOpenURLBroadcast(url, appState);
        }
    }
    
    protected synchronized void receivedOpenURLBroadcast(String url, int appState) {
        // With no listeners the event is dropped, not queued.
        if ( listeners == null || listeners.size() == 0 )
            return;
        Event event = new Event(this, url, appState);
        Iterator iterator = listeners.listIterator();
        while (iterator.hasNext()) {
            ((EventListener) iterator.next()).onMessage(event);
        }
    }

    public synchronized void enableBroadcast() {
        // The backlog is delivered oldest first. Events that arrive meanwhile wait for this lock
        // and are broadcast after the backlog, so they cannot overtake it.
        while (!queue.isEmpty()) {
            QueueEntry entry = (QueueEntry)queue.removeFirst();
            receivedOpenURLBroadcast(entry.url, entry.appState);
        }
        queueEvents = false;
    }
    
    public synchronized void disableBroadcast() {
        queueEvents = true;
    }
    
    /**
     * Holds one deferred event until broadcasting is enabled again.
     */
    class QueueEntry {
        String url;
        int    appState;
    }
}
