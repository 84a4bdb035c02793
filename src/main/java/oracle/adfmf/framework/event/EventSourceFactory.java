package oracle.adfmf.framework.event;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adfmf.framework.openurl.OpenURLEventSource;
import oracle.adfmf.framework.pushnotification.NativePushNotificationEventSource;

/**
 * Static registry of event sources by name. The two built-in sources are registered when the class
 * loads, and later calls can add or replace entries.
 */
public class EventSourceFactory {

    /**
     * Raw map of name to EventSource instance. Registering a name again replaces the earlier
     * instance.
     */
    private static Map nameToEventSource = new HashMap();

    /**
     * Feature Name for the OpenURL event source provider.
     * 
     * @exclude
     */
    public static final String OPEN_URL_EVENT_SOURCE_NAME = "OpenURL";

    /**
     * Feature Name for the NativePushNotification event source provider.
     * 
     * @exclude
     */
    public static final String NATIVE_PUSH_NOTIFICATION_REMOTE_EVENT_SOURCE_NAME = "NativePushNotification";

    static {
        // Built-ins are created eagerly on first use of the class. Registering
        // "NativePushNotification" or "OpenURL" later replaces them.
        registerEventSource(NATIVE_PUSH_NOTIFICATION_REMOTE_EVENT_SOURCE_NAME,
                            new NativePushNotificationEventSource());
        registerEventSource(OPEN_URL_EVENT_SOURCE_NAME,
                            new OpenURLEventSource());
    }

    /**
     * Gets an event source instance.
     *
     * @throws IllegalArgumentException If no event source is registered under the name.
     */
    public static EventSource getEventSource(final String name) {
        Object entry = nameToEventSource.get(name);

        // An unregistered name gives null, which fails instanceof, so lookup throws instead of
        // returning null.
        if (entry instanceof EventSource) {
            return (EventSource) entry;
        }

        throw new IllegalArgumentException();
    }

    /**
     *
     * Registers an event source instance under the given name.
     *
     * @param name MAF Global Name
     * @param eventSource EventSource
     */
    public static void registerEventSource(final String name,
                                           final EventSource eventSource) {
        // A null eventSource is stored, but getEventSource then throws for that name.
        nameToEventSource.put(name, eventSource);
    }

    /**
     *
     * Registers a new event source class implementing oracle.adfmf.framework.event.EventSource.
     *
     * @param name MAF Global Name
     * @param eventSourceClass class to instantiate and register
     * @throws IllegalArgumentException If the eventSourceClass does not extend
     *                                           oracle.adfmf.framework.event.EventSource or an error occurs creating the EventSource class.
     */
    public static void registerEventSource(final String name,
                                           final Class eventSourceClass) {
        // The class must be assignable to EventSource and have an accessible no-arg constructor.
        // Any creation failure becomes IllegalArgumentException and the cause is not kept.
        if (EventSource.class.isAssignableFrom(eventSourceClass)) {
            try {
                registerEventSource(name,
                                    (EventSource) eventSourceClass.newInstance());
            } catch (Exception e) {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * @return list of deployed event source names
     */
    public static List getEventSourceNames() {
        // Snapshot of the names at call time. The order follows HashMap iteration, not
        // registration order.
        return Arrays.asList((String[]) nameToEventSource.keySet().toArray(new String[0]));
    }

}
