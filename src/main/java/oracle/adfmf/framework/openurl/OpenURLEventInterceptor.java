package oracle.adfmf.framework.openurl;

import oracle.adfmf.framework.event.EventSourceFactory;
import oracle.adfmf.util.Utility;

/**
 * Class used to deliver open URL events received by the application container
 * to the eventing infrastructure.
 */
public class OpenURLEventInterceptor {
    /**
     * Broadcast an open URL event (from the container to the application)
     * @param url the string that was transmitted with the URL
     * @param appState the state of the application
     */
    public static void receivedOpenURLEvent(String url, int appState) {
        // The event source is found by the name "OpenURL" and its method is invoked by name, so
        // "receivedOpenURLEvent" and the (String, int) parameter types must match
        // OpenURLEventSource exactly.
        Utility.invokeIfPossible(EventSourceFactory.getEventSource("OpenURL"), "receivedOpenURLEvent", new Class[] {String.class, Integer.TYPE}, new Object[]{ url, appState });
    }
}
