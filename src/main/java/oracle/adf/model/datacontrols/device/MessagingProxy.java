package oracle.adf.model.datacontrols.device;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.Model;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.internal.AdfmfContainerUtilitiesInternal;
import org.json.JSONException;
import org.json.JSONObject;

/**
* Provides WebView proxying for messaging related APIs such as send SMS and email.
* @see BaseProxy
*/
public class MessagingProxy extends BaseProxy{

  // individual option element keys
  private static final String EMAIL_TO_KEY          = "to";
  /**
   * These keys are shared: sendSMS reuses "to" and "body".
   */
  private static final String EMAIL_CC_KEY          = "cc";
  private static final String EMAIL_SUBJECT_KEY     = "subject";
  private static final String EMAIL_BODY_KEY        = "body";
  private static final String EMAIL_BCC_KEY         = "bcc";
  private static final String EMAIL_ATTACHMENTS_KEY = "attachments";
  private static final String EMAIL_MIMETYPES_KEY   = "mimeTypes";

  // name of the javascript function for sending email
  private static final String EMAIL_JS_METHOD = "adf.mf.internal.api.sendEmail";

  // name of the javascript function for sending SMS
  private static final String SMS_JS_METHOD   = "adf.mf.internal.api.sendSMS";


  // maximum time to wait for asynch javascript calls to return
  private static final long EMAIL_SMS_ASYNC_JS_TIMEOUT = 300000;

  /**
   * Opens the device's email application to populate an email with information.
   * @param to An array of comma separated or single string addresses to send the email to
   * @param cc An array of comma separated or single string addresses to send as carbon copies for the email
   * @param subject A string representing a subject to add to the email
   * @param body A string body to add to the email
   * @param bcc A string array of addresses to send as blind carbon copies for the email
   * @param attachments A binary string array of attachments to add to the email
   * @param mimeTypes A string array of mime types for each of the added attachments
  */
  public void sendEmail(String to, String cc, String subject, String body, String bcc, String attachments, String mimeTypes) {
    try {
      // All seven options are put on every call, whatever their values.
      JSONObject emailOptions = new JSONObject();
      
      emailOptions.put(EMAIL_TO_KEY, to);
      emailOptions.put(EMAIL_CC_KEY, cc);
      emailOptions.put(EMAIL_SUBJECT_KEY, subject);
      emailOptions.put(EMAIL_BODY_KEY, body);
      emailOptions.put(EMAIL_BCC_KEY, bcc);
      emailOptions.put(EMAIL_ATTACHMENTS_KEY, attachments);
      emailOptions.put(EMAIL_MIMETYPES_KEY, mimeTypes);
      
      // Blocks until the device is ready before the container function can be invoked.
      Model.waitForDeviceReady();
      
      // Waits up to 300000 ms for the mail application call to return. The result is discarded.
      AdfmfContainerUtilitiesInternal.invokeAsyncContainerJavaScriptFunction("_Back_Communication_Channel_",
                                                                                AdfmfJavaUtilities.getFeatureName(),EMAIL_JS_METHOD,new Object[] { emailOptions },JSONObject.class,EMAIL_SMS_ASYNC_JS_TIMEOUT);
    } catch (JSONException e) {
      // Only JSONException is wrapped here. Exceptions from waiting or from the container call
      // propagate unchanged.
      throw new AdfException(e);
    }
  }

  /**
   * Opens the device's SMS messenger with the given recipient and body.
   * @param to A phone number to send the SMS message to
   * @param body A body of the SMS message
  */
  public void sendSMS(String to, String body) {
    try {
      JSONObject smsOptions = new JSONObject();
      
      // Same "to" and "body" keys as email, so the JavaScript side reads both payloads by these
      // names.
      smsOptions.put(EMAIL_TO_KEY, to);
      smsOptions.put(EMAIL_BODY_KEY, body);
      
      Model.waitForDeviceReady();
      
      // The result is requested as a plain Object and discarded, with the same 300000 ms wait as
      // email.
      AdfmfContainerUtilitiesInternal.invokeAsyncContainerJavaScriptFunction("_Back_Communication_Channel_",
                                                                        AdfmfJavaUtilities.getFeatureName(),SMS_JS_METHOD,
                                                                        new Object[] { smsOptions }, Object.class, EMAIL_SMS_ASYNC_JS_TIMEOUT);
    } catch (JSONException e) {
        throw new AdfException(e);
    }
  }

}
