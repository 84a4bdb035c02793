/*
 * Holds ten boolean capability flags, a network status string and a DeviceScreen, each behind a
 * plain getter and setter with no checks or conversion.
 */
package oracle.adfmf.framework.contract.adf;

/**
 * The "hardware" part of the device properties the container reports: capability flags, the
 * network status and the screen.
 */
public class DeviceHardware {
    /**
     * Each flag starts false until its setter runs, so a flag that is never set reads the same as
     * one set to false.
     */
    private boolean hasCamera;
    private boolean hasContacts;
    private boolean hasTouchScreen;
    private boolean hasGeolocation;
    private boolean hasAccelerometer;
    private boolean hasCompass;
    private boolean hasFileAccess;
    private boolean hasLocalStorage;
    private boolean hasMediaPlayer;
    private boolean hasMediaRecorder;
    /**
     * Stored as given; it is null until set, and nothing here checks it against a set of allowed
     * values.
     */
    private String networkStatus;
    /**
     * Held by reference: setScreen stores the caller's DeviceScreen and getScreen returns that
     * same object, so a change made through either is seen by both; it is null until set.
     */
    private DeviceScreen screen;

    /**
     * Leaves every field at its default, so the object can be built empty and then filled through
     * the setters.
     */
    public DeviceHardware() {
    }

    /**
     * The boolean getters use the get prefix rather than is, so each getHasX and setHasX pair
     * names one bean property hasX.
     */
    public boolean getHasCamera() {
        return hasCamera;
    }

    public void setHasCamera(boolean hasCamera) {
        this.hasCamera = hasCamera;
    }

    public boolean getHasContacts() {
        return hasContacts;
    }

    public void setHasContacts(boolean hasContacts) {
        this.hasContacts = hasContacts;
    }

    public boolean getHasTouchScreen() {
        return hasTouchScreen;
    }

    public void setHasTouchScreen(boolean hasTouchScreen) {
        this.hasTouchScreen = hasTouchScreen;
    }

    public boolean getHasGeolocation() {
        return hasGeolocation;
    }

    public void setHasGeolocation(boolean hasGeolocation) {
        this.hasGeolocation = hasGeolocation;
    }

    public boolean getHasAccelerometer() {
        return hasAccelerometer;
    }

    public void setHasAccelerometer(boolean hasAccelerometer) {
        this.hasAccelerometer = hasAccelerometer;
    }

    public boolean getHasCompass() {
        return hasCompass;
    }

    public void setHasCompass(boolean hasCompass) {
        this.hasCompass = hasCompass;
    }

    public boolean getHasFileAccess() {
        return hasFileAccess;
    }

    public void setHasFileAccess(boolean hasFileAccess) {
        this.hasFileAccess = hasFileAccess;
    }

    public boolean getHasLocalStorage() {
        return hasLocalStorage;
    }

    public void setHasLocalStorage(boolean hasLocalStorage) {
        this.hasLocalStorage = hasLocalStorage;
    }

    public boolean getHasMediaPlayer() {
        return hasMediaPlayer;
    }

    public void setHasMediaPlayer(boolean hasMediaPlayer) {
        this.hasMediaPlayer = hasMediaPlayer;
    }

    public boolean getHasMediaRecorder() {
        return hasMediaRecorder;
    }

    public void setHasMediaRecorder(boolean hasMediaRecorder) {
        this.hasMediaRecorder = hasMediaRecorder;
    }

    public String getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    public DeviceScreen getScreen() {
        return screen;
    }

    public void setScreen(DeviceScreen screen) {
        this.screen = screen;
    }
}
