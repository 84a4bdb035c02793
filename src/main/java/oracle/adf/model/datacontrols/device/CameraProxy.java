package oracle.adf.model.datacontrols.device;

import java.util.logging.Level;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.Model;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.internal.AdfmfContainerUtilitiesInternal;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import org.json.JSONException;
import org.json.JSONObject;

/**
* Provides WebView proxying for the camera: takes a picture or picks one from the photo library.
* @see BaseProxy
*/
public class CameraProxy extends BaseProxy{

  // name of the javascript function that takes or picks the picture
  private static final String GET_PICTURE_JS_METHOD = "adf.mf.internal.api.getPicture";

  // individual option element keys
  private static final String QUALITY_KEY          = "quality";
  private static final String DESTINATION_TYPE_KEY = "destinationType";
  private static final String SOURCE_TYPE_KEY      = "sourceType";
  private static final String ALLOW_EDIT_KEY       = "allowEdit";
  private static final String ENCODING_TYPE_KEY    = "encodingType";
  private static final String TARGET_WIDTH_KEY     = "targetWidth";
  private static final String TARGET_HEIGHT_KEY    = "targetHeight";

  // maximum time to wait for the user to take or pick the picture
  private static final long CAMERA_ASYNC_JS_TIMEOUT = 300000;

  /**
   * Takes a picture or picks one, with the options of DeviceManager.getPicture (CAMERA_* constants).
   * @return the base64 image data (CAMERA_DESTINATIONTYPE_DATA_URL) or the picture's file URI
   * (CAMERA_DESTINATIONTYPE_FILE_URI)
  */
  public String getPicture(int quality, int destinationType, int sourceType, boolean allowEdit,
                           int encodingType, int targetWidth, int targetHeight) {
    if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
      Trace.log(Utility.FrameworkLogger, Level.INFO, CameraProxy.class, "getPicture", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40190",
                new Object[] {quality, destinationType, sourceType, allowEdit, encodingType, targetWidth, targetHeight});
    }
    try {
      JSONObject cameraOptions = new JSONObject();

      cameraOptions.put(QUALITY_KEY, quality);
      cameraOptions.put(DESTINATION_TYPE_KEY, destinationType);
      cameraOptions.put(SOURCE_TYPE_KEY, sourceType);
      cameraOptions.put(ALLOW_EDIT_KEY, allowEdit);
      cameraOptions.put(ENCODING_TYPE_KEY, encodingType);
      cameraOptions.put(TARGET_WIDTH_KEY, targetWidth);
      cameraOptions.put(TARGET_HEIGHT_KEY, targetHeight);

      Model.waitForDeviceReady();

      return (String)AdfmfContainerUtilitiesInternal.invokeAsyncContainerJavaScriptFunction("_Back_Communication_Channel_",
                                                                                            AdfmfJavaUtilities.getFeatureName(), GET_PICTURE_JS_METHOD,
                                                                                            new Object[] { cameraOptions }, String.class, CAMERA_ASYNC_JS_TIMEOUT);
    } catch (JSONException e) {
      throw new AdfException(e);
    }
  }
}
