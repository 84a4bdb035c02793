/*
 * Exposes contact, messaging, camera, file and location operations by forwarding each call to the
 * DeviceManager that DeviceManagerFactory returns at the time of the call. Only removeContact and
 * findContacts check that manager for null, throwing an AdfException; the other methods call it
 * directly. startLocationMonitor builds a watch id from a static counter and wraps the listener
 * string in a callback that evaluates it as an EL method expression on each location update.
 */
package oracle.adf.model.datacontrols.device;

import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.model.AdfELContext;
import oracle.adfmf.util.Utility;

/**
 * This class exposes the methods of the device data control. 
 *
 */
public class DeviceDataControl {
  /**
   * Static, so every instance draws from one sequence; the first watch id ends in 1.
   */
  private static long locationWatchId = 1;
  private static String DDCM_PREFIX = "DDCM-";
  /**
   * With the counter at 1, the first watch id is "DDCM-LocationWatch-1".
   */
  private static String DDCM_LOCATION_WATCH_PREFIX = DDCM_PREFIX + "LocationWatch-";
  
  public void startLocationMonitor(boolean enableHighAccuracy, int updateInterval, String elListener) {
    // Post-increment uses the current value, then advances it; the id startUpdatingPosition
    // returns is discarded.
    String watchId  = DDCM_LOCATION_WATCH_PREFIX + (locationWatchId++);
    DeviceManagerFactory.getDeviceManager().startUpdatingPosition(updateInterval, enableHighAccuracy, watchId, new MethodExpressionResolvingGeolocationCallback(elListener));
  }
  public Contact createContact(Contact contact) {
    return DeviceManagerFactory.getDeviceManager().createContact(contact);
  }
  public Contact updateContact(Contact contact) {
    return DeviceManagerFactory.getDeviceManager().updateContact(contact);
  }
  public void removeContact(Contact contact) {
    DeviceManager dm = DeviceManagerFactory.getDeviceManager();
    // Fails with an AdfException before delegating when no manager is available.
    if (dm == null) {
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11052", null);
    }
    dm.removeContact(contact);
  }
  
  public Contact[] findContacts(String fields, String filter, boolean multiple) {
    DeviceManager dm = DeviceManagerFactory.getDeviceManager();
    Contact[] retVal = null;
    if (dm == null) {
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11052", null);
    }
    else {
      retVal = dm.findContacts(fields, filter, multiple);
    }
    return retVal;
  }
  
  public void sendSMS(String phoneNumber, String message) {
    DeviceManagerFactory.getDeviceManager().sendSMS(phoneNumber, message);
  }
  
  public void sendEmail(String toAddresses, String ccAddresses, String bccAddresses, String attachmentPath, String attachmentName, String subject, String body) {
    DeviceManagerFactory.getDeviceManager().sendEmail(toAddresses, ccAddresses, bccAddresses, attachmentPath, attachmentName, subject, body);
  }
  
  public String getPicture(int quality, int destinationType, int sourceType, boolean editBeforeReturn, int encodingType, int targetWidth, int targetHeight) {
    return DeviceManagerFactory.getDeviceManager().getPicture(quality, destinationType, sourceType, editBeforeReturn, encodingType, targetWidth, targetHeight);
  }
  
  public void displayFile(String uriPof, String mimeType) {
    DeviceManagerFactory.getDeviceManager().displayFile(uriPof, mimeType);
  }

  /**
   * Non-static inner class, so each callback holds a reference to the DeviceDataControl that
   * created it.
   */
  private class MethodExpressionResolvingGeolocationCallback implements GeolocationCallback {
    private String elString;    

    public void locationUpdated(Location geolocationResult) {
      // location updated callback - use the expression factory - to invoke an el expression

      //evaluate the el expression with a single argument - this will be the result from the location api - when it is called back...
      if (Utility.isEmpty(elString)) return;
      
      // The EL context is fetched again on every update rather than stored when the callback is
      // built.
      AdfELContext ctx = EmbeddedFeatureContext.getInstance().getAdfELContext();        
      // Builds a void method expression with one Location parameter and calls it with the update,
      // so "#{bean.onMove}" calls bean.onMove(location).
      ctx.getExpressionFactory().createMethodExpression(ctx, elString, void.class, new Class[] { Location.class }).invoke(ctx, new Object[]{geolocationResult});

    }

    /**
     * Brings the listener into EL syntax: "bean.onMove" becomes "#{bean.onMove}", "#{bean.onMove"
     * gains only the closing brace, and "" becomes "#{}". Null is stored unchanged.
     */
    private MethodExpressionResolvingGeolocationCallback(String value) {
      if (value != null) {
        if (!value.startsWith("#{")) {
          value = "#{" + value;
        }
        if (!value.endsWith("}")) {
          value = value + "}";
        }
      }
      elString = value;
    }

  }
}
