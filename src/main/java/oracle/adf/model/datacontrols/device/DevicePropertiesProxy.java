package oracle.adf.model.datacontrols.device;

import java.util.logging.Level;

import java.util.HashMap;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.api.Model;
import oracle.adfmf.framework.contract.adf.DeviceHardware;
import oracle.adfmf.framework.contract.adf.DeviceProperties;
import oracle.adfmf.framework.contract.adf.DeviceScreen;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.internal.AdfmfContainerUtilitiesInternal;
import oracle.adfmf.util.Utility;
import org.json.JSONObject;
import oracle.adfmf.util.logging.Trace;

/**
* Provides WebView proxying for device hardware APIs.
* @see BaseProxy
*/
public class DevicePropertiesProxy extends BaseProxy{
  // name of the javascript function that returns all device properties
  private static final String GET_ALL_DEVICE_PROPERTIES_METHOD = "adf.mf.internal.api.getDeviceProperties";

  /**
   * Keys into the map that the container returns; both getters and setters read and write under
   * these names.
   */
  private static final String DEVICE_DEVICE_KEY    = "device";
  private static final String DEVICE_HARDWARE_KEY  = "hardware";

  // Device Properties: cached result of the container's getDeviceProperties call
  private static HashMap allDeviceProperties = null;


  /**
   * Fetches the properties from the container on first use and keeps them in a static field, so
   * every instance shares one map and later calls skip the container. If the call fails, the cache
   * stays null and the next call asks the container again.
   */
  private HashMap getAllDeviceProperties() {
    if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
      Trace.log(Utility.FrameworkLogger, Level.INFO, DevicePropertiesProxy.class, "getAllDeviceProperties", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40020");
    }
    // A null result from the container also leaves the cache empty, so a later call will try the
    // fetch again.
    if (allDeviceProperties == null) {
      if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        Trace.log(Utility.FrameworkLogger, Level.FINEST, DevicePropertiesProxy.class, "getAllDeviceProperties", "Before invokeContainerHandlerMethod");
      }
      
      try {
        // Blocks until the device reports ready, because the container function cannot be invoked
        // before then.
        Model.waitForDeviceReady();
        // The reply's "device" and "hardware" objects become the typed beans the getters cast to.
        JSONObject properties =
            (JSONObject)AdfmfContainerUtilitiesInternal.invokeAsyncContainerJavaScriptFunction("_Back_Communication_Channel_",
                                                                                            AdfmfJavaUtilities.getFeatureName(),GET_ALL_DEVICE_PROPERTIES_METHOD,new Object[]{}, JSONObject.class);
        if (properties != null) {
          HashMap typed = new HashMap();
          typed.put(DEVICE_DEVICE_KEY, JSONBeanSerializationHelper.fromJSON(DeviceProperties.class, properties.opt(DEVICE_DEVICE_KEY)));
          typed.put(DEVICE_HARDWARE_KEY, JSONBeanSerializationHelper.fromJSON(DeviceHardware.class, properties.opt(DEVICE_HARDWARE_KEY)));
          allDeviceProperties = typed;
        }
      } catch (Exception e) {
        // Any failure, including a ClassCastException from the JSONObject cast or a failed
        // conversion to the beans, reaches callers as an AdfException.
        throw new AdfException(e);
      }
      
      if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        Trace.log(Utility.FrameworkLogger, 
                  Level.FINEST, DevicePropertiesProxy.class, "getAllDeviceProperties", 
                  "After invokeContainerHandlerMethod");
      }
    }

    return allDeviceProperties;
  }

  /**
   * Returns the DeviceProperties object from the the list of device properties.
   * @return DeviceProperties object that contains device hardware and software information.
   * @see #getDevice
  */
  public DeviceProperties getDevice() {
    // Returns null when the map has no "device" entry. The cast assumes the container stored a
    // DeviceProperties under that key.
    return (DeviceProperties)getAllDeviceProperties().get(DEVICE_DEVICE_KEY);
  }

  /**
   * Sets the DeviceProperties object in the list of device properties.
   * @param deviceProperties DeviceProperties object that contains device hardware and software information.
  */
  public void setDevice(DeviceProperties deviceProperties) {
    // Writes into the shared static map, so every instance sees the new value. If nothing was
    // cached yet, this first triggers the container fetch.
    getAllDeviceProperties().put(DEVICE_DEVICE_KEY, deviceProperties);
  }

  /**
   * Returns the DeviceHardware object from the the list of device properties.
   * @return DeviceHardware object that contains device capabilities flags and information.
   * @see #getHardware
  */
  public DeviceHardware getHardware() {
    // Returns null when the map has no "hardware" entry.
    return (DeviceHardware)getAllDeviceProperties().get(DEVICE_HARDWARE_KEY);
  }

  /**
   * Sets the DeviceHardware object in the list of device properties.
   * @param hardware DeviceHardware object that contains device capabilities flags and information.
  */
  public void setHardware(DeviceHardware hardware) {
    getAllDeviceProperties().put(DEVICE_HARDWARE_KEY, hardware);
  }

  /**
   * Returns the device name.
   * @return Device name
  */
  public String getName() {
    // This and the other device getters throw NullPointerException when getDevice() returns null.
    return getDevice().getName();
  }

  /**
   * Returns the device operating system name.
   * @return Device operating system name.
   * @see #getOs
  */
  public String getPlatform() {
    return getDevice().getPlatform();
  }

  /**
   * Returns the OS version.
   * @return OS version.
  */
  public String getVersion() {
    return getDevice().getVersion();
  }

  /**
   * Returns the implementation specific device operating system name.
   * @return Device operating system name.
   * @see #getPlatform
  */
  public String getOs() {
    return getDevice().getOs();
  }

  /**
   * Returns the device model.
   * @return Device model.
  */
  public String getModel() {
    return getDevice().getModel();
  }

  /**
   * Returns the PhoneGap version.
   * @return PhoneGap version.
  */
  public String getPhonegap() {
    return getDevice().getPhonegap();
  }

  /**
   * Returns True if the device has camera.
   * @return True if the device has camera.
  */
  public boolean getHasCamera() {
    // Each capability getter rereads the cached hardware entry, so a value passed to setHardware
    // shows up here immediately.
    return getHardware().getHasCamera();
  }

  /**
   * Returns True if the device has contacts.
   * @return True if the device has contacts.
  */
  public boolean getHasContacts() {
    return getHardware().getHasContacts();
  }

  /**
   * Returns True if the device has a touch screen.
   * @return True if the device has a touch screen.
  */
  public boolean getHasTouchScreen() {
    return getHardware().getHasTouchScreen();
  }

  /**
   * Returns True if the device has Geo-location capability.
   * @return True if the device has Geo-location capability.
  */
  public boolean getHasGeolocation() {
    return getHardware().getHasGeolocation();
  }

  /**
   * Returns True if the device has accelerometer.
   * @return True if the device has accelerometer.
  */
  public boolean getHasAccelerometer() {
    return getHardware().getHasAccelerometer();
  }

  /**
   * Returns True if the device has compass.
   * @return True if the device has compass.
  */
  public boolean getHasCompass() {
    return getHardware().getHasCompass();
  }

  /**
   * Returns True if the device has file access capability.
   * @return True if the device has file access capability.
  */
  public boolean getHasFileAccess() {
    return getHardware().getHasFileAccess();
  }

  /**
   * Returns True if the device has local storage capability.
   * @return True if the device has local storage capability.
  */
  public boolean getHasLocalStorage() {
    return getHardware().getHasLocalStorage();
  }

  /**
   * Returns True if the device has media player capability.
   * @return True if the device has media player capability.
  */
  public boolean getHasMediaPlayer() {
    return getHardware().getHasMediaPlayer();
  }

  /**
   * Returns True if the device has media recording capability.
   * @return True if the device has media recording.
  */
  public boolean getHasMediaRecorder() {
    return getHardware().getHasMediaRecorder();
  }

  /**
   * Returns the network status.
   * @return the network status as reported by the device hardware.
  */
  public String getNetworkStatus() {
    return getHardware().getNetworkStatus();
  }

  /**
   * Returns the DeviceScreen object from the the list of device properties.
   * @return DeviceScreen object that contains display size information for the screen.
  */
  private DeviceScreen getHardwareScreen() {
    // All screen getters go through this method and fail the same way if the hardware entry or its
    // screen is null.
    return getHardware().getScreen();
  }

  /**
   * Returns the screen width.
   * @return Screen width of the screen.
  */
  public int getScreenWidth() {
    return getHardwareScreen().getWidth();
  }

  /**
   * Returns the screen height.
   * @return Screen height of the screen.
  */
  public int getScreenHeight() {
    return getHardwareScreen().getHeight();
  }

  /**
   * Returns the available screen width.
   * @return Available screen width of the screen.
  */
  public int getAvailableScreenWidth() {
    return getHardwareScreen().getAvailableWidth();
  }

  /**
   * Returns the available screen height.
   * @return Available screen height of the screen.
  */
  public int getAvailableScreenHeight() {
    return getHardwareScreen().getAvailableHeight();
  }

  /**
   * Returns the screen dpi.
   * @return Screen dpi of the screen.
  */
  public int getScreenDpi() {
    return getHardwareScreen().getDpi();
  }

  /**
   * Returns the screen diagonal size.
   * @return Screen diagonal size of the screen.
  */
  public double getScreenDiagonalSize() {
    return getHardwareScreen().getDiagonalSize();
  }

  /**
   * Returns the screen scale factor.
   * @return Screen scale factor of the screen.
  */
  public double getScreenScaleFactor() {
    return getHardwareScreen().getScaleFactor();
  }
}
