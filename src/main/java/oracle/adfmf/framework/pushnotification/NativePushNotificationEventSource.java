package oracle.adfmf.framework.pushnotification;

import java.util.Iterator;

import oracle.adfmf.framework.event.Event;
import oracle.adfmf.framework.event.EventListener;
import oracle.adfmf.framework.event.EventSource;
import oracle.adfmf.framework.event.EventSourceFactory;

/**
 * Event source for remote push notification event types
 */
public class NativePushNotificationEventSource extends EventSource {

  /**
   * This name is passed to EventSource as the name of this source.
   */
  public static final String NATIVE_PUSH_NOTIFICATION_REMOTE_EVENT_SOURCE_NAME =
      "NativePushNotification";

  public NativePushNotificationEventSource() {
    super(NATIVE_PUSH_NOTIFICATION_REMOTE_EVENT_SOURCE_NAME);
  }

  /**
   * The container calls receivedToken and receivedRemoteNotification on an instance of its own
   * (an invoke request), so the events are passed to the source registered under this name,
   * whose listeners the application added.
   * @return the registered source, or this one when another kind of source is registered
   */
  private NativePushNotificationEventSource registered() {
    EventSource source = EventSourceFactory.getEventSource(NATIVE_PUSH_NOTIFICATION_REMOTE_EVENT_SOURCE_NAME);
    return (source instanceof NativePushNotificationEventSource) ? (NativePushNotificationEventSource) source : this;
  }

  /**
   * Invoked when a device token has been received
   * @param token the platform-specific device token
   */
  public void receivedToken(String token) {
    if (registered() != this) {
      registered().receivedToken(token);
      return;
    }
    // The token is stored as the source id even when no listener is registered to be told about
    // it.
    setId(token);
    if ( listeners == null || listeners.size() == 0 )
        return;

    // Listeners are told in registration order through onOpen, not onMessage.
    Iterator iterator = listeners.listIterator();
    while (iterator.hasNext()) {
      ((EventListener)iterator.next()).onOpen(token);
    }    
  }
  
  /**
   * Send the remote event, which will be delivered to any listeners.
   * @param messageString the string that was transmitted with the remotely delivered event
   * @param appState the state of the application
   */
  public void receivedRemoteNotification(String messageString, int appState) {
    if (registered() != this) {
      registered().receivedRemoteNotification(messageString, appState);
      return;
    }
    // Each listener gets its own Event instance carrying the message and the application state.
    Iterator iterator = listeners.listIterator();
    while (iterator.hasNext()) {
      ((EventListener)iterator.next()).onMessage(new Event(this, messageString, appState));
    }
  }
}
