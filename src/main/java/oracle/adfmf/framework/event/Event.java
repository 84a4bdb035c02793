package oracle.adfmf.framework.event;

/**
 * Carries an event source, its payload and the application state, which is one of the four
 * APPLICATION_STATE_ constants from 0 to 3.
 */
public class Event {
    /**
     * Constant indicating the application state is unknown
     */
    public static final int APPLICATION_STATE_UNKNOWN = 0;

    /**
     * Constant indicating the application state is not running
     */
    public static final int APPLICATION_STATE_NOT_RUNNING = 1;

    /**
     * Constant indicating the application state is background
     */
    public static final int APPLICATION_STATE_BACKGROUND = 2;

    /**
     * Constant indicating the application state is foreground
     */
    public static final int APPLICATION_STATE_FOREGROUND = 3;

    /**
     * Event data supplied by the event source 
     */
    protected String payload;

    /**
     * The source of the event
     */
    protected EventSource source;

    /**
     * Indicates if this event launched the application
     */
    protected boolean startTriggered;

    /**
     * Indicates the application state when the event occurred
     * 
     * Values: APPLICATION_STATE_UNKNOWN - unknown APPLICATION_STATE_NOT_RUNNING - not running
     * APPLICATION_STATE_BACKGROUND - background APPLICATION_STATE_FOREGROUND - foreground
     */
    protected int appState;

    /**
     * 
     * Constructs a new Event.  
     * @param  source The event source.
     * @param  payload The event description.
     * @param  appState The application state.
     */
    public Event(EventSource source, String payload, int appState) {
        this.source = source;
        this.payload = payload;
        // Derived only from the state passed in: true exactly when the application was not
        // running, for example appState 1.
        this.startTriggered = (appState == APPLICATION_STATE_NOT_RUNNING);
        // The value is stored as given and is not checked against the range 0 to 3.
        this.appState = appState;
    }

    /**
     * 
     * Constructs a new Event.
     * The application state is defaulted to #APPLICATION_STATE_UNKNOWN .
     * @param  source The event source.
     * @param  payload The event description.
     */
    public Event(EventSource source, String payload) {
        // With the unknown state, startTriggered is always false.
        this(source, payload, APPLICATION_STATE_UNKNOWN);
    }

    /**
     * 
     * @return The event source.
     */
    public EventSource getSource() {
        return source;
    }

    /**
     * 
     * @return The event payload.
     */
    public String getPayload() {
        return payload;
    }

    /**
     * 
     * @return true if the event started the application.
     */
    public boolean isStartTriggered() {
        return startTriggered;
    }

    /**
     * 
     * @return The application state when the event occurred.
     * Possible values are:  APPLICATION_STATE_UNKNOWN - unknown
     * APPLICATION_STATE_NOT_RUNNING - not running
     * APPLICATION_STATE_BACKGROUND - background
     * APPLICATION_STATE_FOREGROUND - running in foreground
     * 
     */
    public int getApplicationState() {
        return appState;
    }
}
