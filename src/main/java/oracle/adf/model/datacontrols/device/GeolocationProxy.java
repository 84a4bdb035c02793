package oracle.adf.model.datacontrols.device;

import java.util.logging.Level;

import java.util.Date;
import java.util.HashMap;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.Model;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.internal.AdfmfContainerUtilitiesInternal;
import org.json.JSONObject;
import oracle.adfmf.misc.ISO8601DateTimeUtil;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
* Provides WebView proxying for all Geolocation hardware APIs.
* @see BaseProxy
*/
public class GeolocationProxy extends BaseProxy{

  // expiry (ms) used for the cached position entry; updated with the last requested maximumAge
  private static long lastSpecifiedMaxAge = 60000;

  // name of the javascript function returning the current position
  private static final String GET_CURRENT_POSITION_METHOD   = "adf.mf.internal.api.getCurrentPosition";

  // names of the javascript functions for watching the position
  private static final String WATCH_POSITION_METHOD = "adf.mf.internal.api.watchPosition";
  private static final String CLEAR_WATCH_METHOD    = "adf.mf.internal.api.clearWatch";

  // key used for caching last known position
  private static final String LOCATION_KEY = "Location";

  // individual option element keys
  private static final String ENABLE_HIGH_ACCURACY_KEY = "enableHighAccuracy";
  private static final String TIMEOUT_KEY              = "timeout";
  private static final String MAXIMUM_AGE_KEY          = "maximumAge";

  // maximum time to wait for asynch javascript calls to return
  private static final long GEO_LOCATION_ASYNC_JS_TIMEOUT = 300000;
  /**
   * Per-attempt timeout cap in ms used by watchPosition when no position is cached yet.
   */
  private static final int FIRST_TIMEOUT = 3000;
  private static final int MINIMUM_GCP_MAXIMUM_AGE = 1000;

  /**
   * Static, so watches registered through any instance share these maps. Both are keyed by the
   * caller's watchId.
   */
  private static HashMap callbackDictionary = new HashMap();
  private static HashMap userToCordovaWatchIdMap = new HashMap();

  /**
   * Returns the device's current position.
   * @param maximumAge Accepts the expiry time, in milliseconds, for cached geolocation
   * information. Values below 1000 are raised to 1000.
   * @param timeout Specifies the length of time that is allowed to pass between
   * the call to getCurrentPosition() and the corresponding Location being returned.
   * @param enableHighAccuracy If true indicates the application would like to receive the
   * best possible results. If true and if the device is able to provide a more accurate
   * position, it will do so. Note that this can result in slower response times or increased
   * power consumption (with a GPS chip on a mobile device for example). On the other hand, if
   * false, the device can take the liberty to save resources by responding more quickly and/or
   * using less power.
   * @return Location object with position, altitude and timestamp properties
   * @see Location
  */
  public Location getCurrentPosition(int maximumAge, int timeout, boolean enableHighAccuracy) {
    if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
      Trace.log(Utility.FrameworkLogger, Level.INFO, GeolocationProxy.class, "getCurrentPosition", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40021", new Object[] {maximumAge, timeout, enableHighAccuracy});
    }
    // force maximumAge to at least the minimum supported age (1000)
    if (maximumAge < MINIMUM_GCP_MAXIMUM_AGE) {
      maximumAge = MINIMUM_GCP_MAXIMUM_AGE;
    }
    // Shared by all callers, so the cache entry expiry follows the most recent request. For
    // example, maximumAge 200 is raised to 1000 and the next position is cached for 1000 ms.
    lastSpecifiedMaxAge = maximumAge;

    // On a cache hit, timeout and enableHighAccuracy are ignored and the container is not called.
    Location cachedLocation = getCachedPosition();
    if (cachedLocation != null) {
      return cachedLocation;
    }

    Location newLocation = null;
    
    try {
      JSONObject positionOptions = new JSONObject();

      positionOptions.put(TIMEOUT_KEY, timeout);
      positionOptions.put(MAXIMUM_AGE_KEY, maximumAge);
      positionOptions.put(ENABLE_HIGH_ACCURACY_KEY, enableHighAccuracy);
      
      Model.waitForDeviceReady();
      
      JSONObject geolocationResult = (JSONObject)AdfmfContainerUtilitiesInternal.invokeAsyncContainerJavaScriptFunction("_Back_Communication_Channel_",
                                                                                                                        AdfmfJavaUtilities.getFeatureName(),GET_CURRENT_POSITION_METHOD,new Object[] {positionOptions}, JSONObject.class);
      
      // A null result from the container gives a null location, which is then cached and returned.
      newLocation = convertPositiontoLocation(geolocationResult, null);
      
      if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        Trace.log(Utility.FrameworkLogger, Level.FINEST, GeolocationProxy.class, "getCurrentPosition", "Location JSON = {0}", new Object[] {geolocationResult});
      }

      updateCachedPosition(newLocation);
      return newLocation;
    } catch (Exception e) {
      // The original exception is dropped and callers see only the generic ADF-MF-11034 error.
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11034", null);
    }
  }

  private void updateCachedPosition(Location location) {
    // the currently specified maxAge is used for the cache entry expiry, not the location
    // object's expiry/age.
    putCachedValue(LOCATION_KEY, location, lastSpecifiedMaxAge);
  }

  private Location getCachedPosition() {
    return (Location) getCachedValue(LOCATION_KEY);
  }

  /**
   * Starts watching the device's position; updates are passed to the given callback.
   * @param maximumAge Accepts the expiry time, in milliseconds, for cached geolocation
   * information.
   * @param timeout Specifies the length of time that is allowed to pass between
   * the call to watchPosition() and the corresponding Location being returned.
   * @param enableHighAccuracy If true indicates the application would like to receive the
   * best possible results. If true and if the device is able to provide a more accurate
   * position, it will do so. Note that this can result in slower response times or increased
   * power consumption (with a GPS chip on a mobile device for example). On the other hand, if
   * false, the device can take the liberty to save resources by responding more quickly and/or
   * using less power.
   * @param watchId used by callback so different calls to the API can be handled.
   * @param callback The callback notified of location updates
   * @return Returns the watch id assigned by the container.
  */
  public String watchPosition(int maximumAge, int timeout, boolean enableHighAccuracy, String watchId, GeolocationCallback callback) {
    if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
      Trace.log(Utility.FrameworkLogger, Level.INFO, GeolocationProxy.class, "watchPosition", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40022", new Object[] {maximumAge, timeout, enableHighAccuracy, watchId, callback});
    }

    // Unlike getCurrentPosition, there is no minimum here, so a maximumAge of 0 stays 0 and
    // becomes the expiry of later cached positions.
    lastSpecifiedMaxAge = maximumAge;

    // without a cached position, retry several times with a shorter timeout
    int attemptsLeft = 1;
    // With no cached position, timeout 10000 becomes up to 5 attempts of 3000 ms each. With a
    // cached position, one attempt uses the caller's timeout.
    if(getCachedPosition() == null) {
      attemptsLeft = 5;
      if (timeout > FIRST_TIMEOUT) {
        timeout = FIRST_TIMEOUT;
      }
    }
 
    while(attemptsLeft > 0) {
      try {
        JSONObject positionOptions = new JSONObject();

        positionOptions.put(TIMEOUT_KEY, timeout);
        positionOptions.put(MAXIMUM_AGE_KEY, maximumAge);
        positionOptions.put(ENABLE_HIGH_ACCURACY_KEY, enableHighAccuracy);

        // Separate 300000 ms bound on waiting for the container to return a watch id, independent
        // of the position timeout.
        String cordovaWatchId = Utility.removeQuotes( 
          (String)AdfmfContainerUtilitiesInternal.invokeAsyncContainerJavaScriptFunction("_Back_Communication_Channel_",
                                                                                         AdfmfJavaUtilities.getFeatureName(), WATCH_POSITION_METHOD, 
                                                                                         new Object[] {watchId, positionOptions}, String.class, 
                                                                                         GEO_LOCATION_ASYNC_JS_TIMEOUT));

        // The maps are filled only after the container returns an id. Reusing a watchId replaces
        // the previous callback and id.
        callbackDictionary.put(watchId, callback);

        userToCordovaWatchIdMap.put(watchId, cordovaWatchId);

        return cordovaWatchId;
      } catch (Exception e) {
        // Failures before the last attempt are swallowed and the loop retries with the same
        // options.
        attemptsLeft--;
        if (attemptsLeft == 0) {
          throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11035", null);
        }
      }
    }
    return null;

  }

  /*
   * Invoked when the container reports a position update.
   */
  public void invokeEmbeddedCallback(String watchId, JSONObject locationJSON) {
    Location location = null;

    try {
      location = convertPositiontoLocation(locationJSON, watchId);
      if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
        Trace.log(Utility.FrameworkLogger, Level.INFO, GeolocationProxy.class, "invokeEmbeddedCallback", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40023", new Object[] {location, watchId});
      }

      // Runs before the watchId check, so every update refreshes the shared cache that
      // getCurrentPosition reads.
      updateCachedPosition(location);

    } catch (Exception e) {
        Trace.log(Utility.FrameworkLogger, Level.SEVERE, GeolocationProxy.class, "invokeEmbeddedCallback", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11060", new Object[] {e});
      throw new AdfException(e);
    }

    // An update with an empty watchId only refreshes the cache.
    if (Utility.isEmpty(watchId)) {
      return;
    }

    // Cleared or never-registered ids find no callback and are logged as a warning.
    GeolocationCallback callback = (GeolocationCallback) callbackDictionary.get(watchId);
    if (callback != null) {
      if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        Trace.log(Utility.FrameworkLogger, Level.FINEST, GeolocationProxy.class, "invokeEmbeddedCallback", "Callback {0} found, invoking it", new Object[] {watchId});
      }
      callback.locationUpdated(location);
    } else {
      if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
        Trace.log(Utility.FrameworkLogger, Level.WARNING, GeolocationProxy.class, "invokeEmbeddedCallback", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11032",  new Object[] { watchId });
      }
    }
  }

  /**
   * Clears the watch established using watchPosition.
   * @param watchId The watch id that was passed to watchPosition.
  */
  public void clearWatch(String watchId) {

    // Removed before the container call. A watchId that was never registered sends null to the
    // container.
    String cordovaWatchId = 
      (String) userToCordovaWatchIdMap.remove(watchId);
    // Not the async variant, so the watch may still deliver updates before the container clears
    // it.
    AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureName(), CLEAR_WATCH_METHOD, 
                                                              new Object[] { cordovaWatchId });
    // Until this removal, updates for the watch still reach the callback.
    callbackDictionary.remove(watchId);
  }

  /*
   * Helper method that converts the payload from a plain
   * JavaScript object to a Location Java object.
   */
  public static Location convertPositiontoLocation(JSONObject positionsJSON, String watchId) throws Exception {
    // Null payload gives a null Location rather than an exception.
    if (positionsJSON == null) {
      return null;
    }
    
    JSONObject coordinates = (JSONObject)positionsJSON.get("coords");
    
    // The timestamp arrives either as a Long, taken as milliseconds since the epoch, or as an ISO
    // 8601 string. Any other type fails the String cast.
    Object timestamp = positionsJSON.get("timestamp");
    Date ts;
    
    if (timestamp instanceof Long) {
      ts = new Date((Long)timestamp);
    }
    else {
      ts = (Date)ISO8601DateTimeUtil.coerceToDate(Date.class, (String)timestamp);
    }
    
    // Coordinate fields missing from "coords" default to 0.
    return new Location(coordinates.optDouble("latitude", 0),
                  coordinates.optDouble("longitude", 0),
                  coordinates.optDouble("altitude", 0),
                  coordinates.optDouble("accuracy", 0),
                  coordinates.optDouble("altitudeAccuracy", 0),
                  coordinates.optDouble("heading", 0),
                  coordinates.optDouble("speed", 0),
                  ts.getTime(), watchId);
  }
}
