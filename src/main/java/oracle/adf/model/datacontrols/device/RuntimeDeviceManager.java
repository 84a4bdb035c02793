/*
 * Provides one shared access point to device features: location, device properties, camera,
 * contacts, messaging and file display. Each public method hands its arguments to exactly one of
 * six proxy objects and returns what that proxy returns, apart from some fixed values and argument
 * reordering. A static TimeoutCache stores values per property key, and updateCachedValues writes
 * them with a stored default timeout. Callers reach the class only through getInstance, because
 * the constructor is private.
 */
package oracle.adf.model.datacontrols.device;

import java.util.logging.Level;

import oracle.adfmf.cache.TimeoutCache;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

public class RuntimeDeviceManager implements DeviceManager
{
  /**
   * Each device area has its own proxy, created when the single instance is built, and the public
   * methods below only forward to them.
   */
  private GeolocationProxy geolocationProxy = new GeolocationProxy();
  private DevicePropertiesProxy devicePropertiesProxy =
    new DevicePropertiesProxy();
  private ContactProxy contactProxy = new ContactProxy();
  private MessagingProxy messagingProxy = new MessagingProxy();
  private CameraProxy cameraProxy = new CameraProxy();
  private FileDisplayProxy fileDisplayProxy = new FileDisplayProxy();

  /**
   * This is built during static initialization before lastSpecifiedMaxAge and timeoutCache are
   * assigned, so the constructor must not touch the cache or that timeout value, which would still
   * be null or zero at that point.
   */
  private static final RuntimeDeviceManager instance =
    new RuntimeDeviceManager();
  /**
   * Timeout that updateCachedValues passes to the cache, so every value stored through it expires
   * after the same period.
   */
  private static long lastSpecifiedMaxAge = 100000;
  /**
   * Static, so cached values live for the whole class rather than per instance.
   */
  private static TimeoutCache timeoutCache = new TimeoutCache();

  public static RuntimeDeviceManager getInstance()
  {
    return instance;
  }

  private RuntimeDeviceManager()
  {
  }

  protected Object getCachedValue(Object property)
  {
    return timeoutCache.get(property);
  }

  protected void putCachedValue(Object property, Object value, long timeout)
  {

    timeoutCache.put(property, value, timeout);
  }


  /**
   * Stores with the shared default timeout; use putCachedValue directly when a different expiry is
   * needed.
   */
  protected void updateCachedValues(Object property, Object value)
  {

    putCachedValue(property, value, lastSpecifiedMaxAge);
  }

  /**
   * Get the current geolocation.
   * @param maxAge maximum age of the position
   * @param isHighAccuracyEnabled whether high accuracy is requested
   * @return Location
   */
  public Location getCurrentPosition(int maxAge, boolean isHighAccuracyEnabled){
    // The proxy's second argument is always 60000 here, so callers can set maxAge and accuracy but
    // not that value.
    return geolocationProxy.getCurrentPosition(maxAge ,
                                               60000,
                                               isHighAccuracyEnabled);
  }
  
  public String startUpdatingPosition(int maxAge,
                                      boolean isHighAccuracyEnabled,
                                      String opaqueID,
                                      GeolocationCallback geolocationCallback){
      // Uses the same fixed 60000 as getCurrentPosition and returns whatever string the proxy
      // produces for this watch.
      return geolocationProxy.watchPosition(maxAge ,
                                            60000,
                                            isHighAccuracyEnabled, opaqueID,
                                            geolocationCallback);
  
  }
  
  public void clearWatchPosition(String callbackId){
    geolocationProxy.clearWatch(callbackId);
  
  }

  public String getName()
  {
    return devicePropertiesProxy.getName();
  }

  public String getPlatform()
  {
    return devicePropertiesProxy.getPlatform();
  }

  public String getVersion()
  {
    return devicePropertiesProxy.getVersion();
  }

  public String getOs()
  {
    return devicePropertiesProxy.getOs();
  }

  public String getModel()
  {
    return devicePropertiesProxy.getModel();
  }

  public String getPhonegap()
  {
    return devicePropertiesProxy.getPhonegap();
  }

  public boolean hasCamera()
  {
    return devicePropertiesProxy.getHasCamera();
  }
  
  public boolean hasContacts()
  {
    return devicePropertiesProxy.getHasContacts();
  }
  
  public boolean hasTouchScreen()
  {
    return devicePropertiesProxy.getHasTouchScreen();
  }

  public boolean hasGeolocation()
  {
    return devicePropertiesProxy.getHasGeolocation();
  }
  
  public boolean hasAccelerometer()
  {
    return devicePropertiesProxy.getHasAccelerometer();
  }
  
  public boolean hasCompass()
  {
    return devicePropertiesProxy.getHasCompass();
  }

  public String getNetworkStatus()
  {
    return devicePropertiesProxy.getNetworkStatus();
  }

  public int getScreenWidth()
  {
    return devicePropertiesProxy.getScreenWidth();
  }

  public int getScreenHeight()
  {
    return devicePropertiesProxy.getScreenHeight();
  }

  public int getAvailableScreenWidth()
  {
    return devicePropertiesProxy.getAvailableScreenWidth();
  }

  public int getAvailableScreenHeight()
  {
    return devicePropertiesProxy.getAvailableScreenHeight();
  }

  public boolean hasFileAccess()
  {
    return devicePropertiesProxy.getHasFileAccess();
  }

  public boolean hasLocalStorage()
  {
    return devicePropertiesProxy.getHasLocalStorage();
  }

  public boolean hasMediaPlayer()
  {
    return devicePropertiesProxy.getHasMediaPlayer();
  }
  
  public boolean hasMediaRecorder()
  {
    return devicePropertiesProxy.getHasMediaRecorder();
  }

  public String getPicture(int quality, int destinationType, int sourceType,
                           boolean allowEdit, int encodingType,
                           int targetWidth, int targetHeight)
  {
    String imageUri = cameraProxy.getPicture(quality, destinationType, 
                                             sourceType, allowEdit,
                                             encodingType, targetWidth, 
                                             targetHeight);
    // Checking the level first avoids building the argument array when FINE logging is off.
    if (Utility.FrameworkLogger.isLoggable(Level.FINE))
    {
      Trace.log(Utility.FrameworkLogger, Level.FINE, RuntimeDeviceManager.class,
        "getPicture", "ImageData = {0}", new Object[] {imageUri});
    }
    return imageUri;
  }

  public Contact[] findContacts(String fields, String filter,
                                                 boolean multiple)
  {
    return contactProxy.findContacts(fields, filter,
                                            multiple);
  }  

  public Contact createContact(Contact newContact)
  {
    return contactProxy.createContact(newContact);
  }
  
  public void removeContact(Contact contact)
  {
    contactProxy.removeContact(contact);
  }

  public Contact updateContact(Contact newContact){
    return contactProxy.updateContact(newContact);
  }
  
  public void sendEmail(String recipient, String cc, String bcc,
                        String attachmentPath, String attachmentContentType,
                        String subject, String emailBody){
    // The proxy takes subject and body before bcc and the attachment fields, so this reorders the
    // public parameters; keep both orders in step if either signature changes.
    messagingProxy.sendEmail(recipient, cc, subject, emailBody, bcc,
                             attachmentPath, attachmentContentType);
  }
  
  public void sendSMS(String recipient, String textMessage){
    messagingProxy.sendSMS(recipient, textMessage);
  }
  
  public int getScreenDpi()
  {
    return devicePropertiesProxy.getScreenDpi();
  }

  public double getScreenScaleFactor()
  {
    return devicePropertiesProxy.getScreenScaleFactor();
  }

  public double getScreenDiagonalSize()
  {
    return devicePropertiesProxy.getScreenDiagonalSize();
  }


  public void displayFile(String urlPath, String contentType)
  {
    fileDisplayProxy.displayFile(urlPath, contentType);
  }
}
