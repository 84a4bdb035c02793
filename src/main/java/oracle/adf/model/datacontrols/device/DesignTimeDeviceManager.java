/*
 * Supplies a DeviceManager whose every operation does nothing: queries return null, false, zero or
 * minus one, and the void methods return at once with no side effects. One eagerly built instance
 * is shared through getInstance, and the private constructor keeps any other from being made.
 */
package oracle.adf.model.datacontrols.device;

/**
 * This class is used to implement the device manager data control at design time.
 * 
 * As a result, most of the methods return null, 0 or false. 
 *
 */
public class DesignTimeDeviceManager implements DeviceManager{

  /**
   * Built during class initialization, so getInstance never returns null and needs no locking of
   * its own.
   */
  private static final DesignTimeDeviceManager sInstance = new DesignTimeDeviceManager();
  
  public static final DesignTimeDeviceManager getInstance() {
    return sInstance;  
  }
  /**
   * Private, so the instance held in sInstance is the only one that can exist.
   */
  private DesignTimeDeviceManager() {
    super();
  }

  @Override
  public Location getCurrentPosition(int timeout, boolean enableHighAccuracy) {
    return null;
  }

  @Override
  public String startUpdatingPosition(int interval, boolean enableHighAccuracy,
                                      String watchId, GeolocationCallback callback) {
    // Returns null rather than echoing the given watchId, so a caller gets no id to pass to
    // clearWatchPosition.
    return null;
  }

  @Override
  public void clearWatchPosition(String watchID) {
    
  }


  @Override
  public String getName() {
    return null;
  }

  @Override
  public String getPlatform() {
    return null;
  }

  @Override
  public String getVersion() {
    return null;
  }

  @Override
  public String getOs() {
    return null;
  }

  @Override
  public String getModel() {
    return null;
  }

  @Override
  public String getPhonegap() {
    return null;
  }

  @Override
  public boolean hasCamera() {
    return false;
  }

  @Override
  public boolean hasContacts() {
    return false;
  }

  @Override
  public boolean hasTouchScreen() {
    return false;
  }

  @Override
  public boolean hasGeolocation() {
    return false;
  }

  @Override
  public String getNetworkStatus() {
    return null;
  }

  @Override
  public int getScreenWidth() {
    return 0;
  }

  @Override
  public int getScreenHeight() {
    return 0;
  }

  @Override
  public int getAvailableScreenWidth() {
    return 0;
  }

  @Override
  public int getAvailableScreenHeight() {
    return 0;
  }

  @Override
  public boolean hasFileAccess() {
    return false;
  }

  @Override
  public boolean hasLocalStorage() {
    return false;
  }

  @Override
  public boolean hasMediaPlayer() {
    return false;
  }

  @Override
  public boolean hasMediaRecorder() {
    return false;
  }

  @Override
  public String getPicture(int quality, int destinationType, int sourceType,
                           boolean allowEdit, int encodingType,
                           int targetWidth, int targetHeight) {
    return null;
  }

  @Override
  public Contact createContact(Contact contact) {
    // Returns null instead of a saved contact, and DeviceDataControl.createContact hands this null
    // straight back to its caller.
    return null;
  }

  @Override
  public Contact updateContact(Contact contact) {
    return null;
  }

  @Override
  public void removeContact(Contact contact) {
    
  }

  @Override
  public Contact[] findContacts(String fields, String filter, boolean multiple) {
    // Returns null rather than an empty array, so code that iterates the result must check for
    // null first.
    return null;
  }

  @Override
  public void sendEmail(String toRecipients, String ccReceipients, String bccReceipients,
                        String attachmentPath, String attachmentMimeType, String subject, String message) {
    
  }

  @Override
  public void sendSMS(String number, String message) {
    
  }

  @Override
  public boolean hasAccelerometer() {
    return false;
  }

  @Override
  public boolean hasCompass() {
    return false;
  }

  @Override
  public int getScreenDpi() {
    // These screen metrics give -1 instead of 0; the two double methods return the int literal
    // widened to -1.0.
    return -1;
  }

  @Override
  public double getScreenScaleFactor() {
    return -1;
  }

  @Override
  public double getScreenDiagonalSize() {
    return -1;
  }

  /**
   * Both arguments are ignored and no file is shown.
   */
  @Override
  public void displayFile(String path, String mimeType) {

  }
}
