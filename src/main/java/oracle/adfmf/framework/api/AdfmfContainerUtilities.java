/*
 * Exposes container features to application code through static methods, each delegating
 * elsewhere. Most forward to one ApplicationFeaturesImpl instance, fetched once when the class
 * loads and shared by every call. checkForNewConfiguration and invokeContainerJavaScriptFunction
 * instead name a handler method, which AdfmfContainerUtilitiesInternal runs on the handler class
 * held in className. invokeContainerMethod makes a fresh instance and uses the handler call it
 * inherits from BaseProxy. sendEmail and sendSMS rebuild the caller's map with lowercased keys,
 * then pass the values to the device manager.
 */
package oracle.adfmf.framework.api;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import oracle.adf.model.datacontrols.application.ApplicationFeaturesImpl;
import oracle.adf.model.datacontrols.device.BaseProxy;
import oracle.adf.model.datacontrols.device.DeviceManagerFactory;
import oracle.adfmf.framework.ApplicationInformation;
import oracle.adfmf.framework.FeatureInformation;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.internal.AdfmfContainerUtilitiesInternal;

/**
 * Utility class for calling AdfmfContainerUtilities methods that are implemented
 * by the container.
 */
public class AdfmfContainerUtilities extends BaseProxy {
    /**
     * Names the handler class for the calls made through AdfmfContainerUtilitiesInternal;
     * invokeContainerMethod takes its own className parameter, which hides this field inside that
     * method.
     */
    private final static String className =
        "oracle.adfmf.framework.api.AdfmfContainerUtilitiesHandler";
    private static final ApplicationFeaturesImpl APPLICATION_FEATURES_IMPL =
        ApplicationFeaturesImpl.getInstance();
    
    public AdfmfContainerUtilities() {
        super();
    }

    public static void checkForNewConfiguration() throws AdfException {
        AdfmfContainerUtilitiesInternal.invokeContainerUtilitiesMethod(className,
                                                               "checkForNewConfiguration",
                                                               new Object[] {});
    }

    public static int getApplicationIconBadgeNumber() {
        // The returned object is cast to Integer and unboxed, so a null or non-Integer value would
        // throw instead of returning a number.
        return ((Integer)APPLICATION_FEATURES_IMPL.getApplicationIconBadgeNumber()).intValue();
    }

    public static ApplicationInformation getApplicationInformation() throws AdfException {
        return (ApplicationInformation) APPLICATION_FEATURES_IMPL.getApplicationInformation();
    }

    public static FeatureInformation getFeatureById(String id) throws AdfException {
        return (FeatureInformation) APPLICATION_FEATURES_IMPL.getFeatureById(id);
    }

    public static FeatureInformation getFeatureByName(String name) throws AdfException {
        return (FeatureInformation) APPLICATION_FEATURES_IMPL.getFeatureByName(name);
    }

    public static FeatureInformation[] getFeatures() throws AdfException {
        return (FeatureInformation[])APPLICATION_FEATURES_IMPL.getFeatures();
    }

    public static void gotoDefaultFeature() {
        APPLICATION_FEATURES_IMPL.gotoDefaultFeature();
    }

    public static void gotoFeature(String name) throws AdfException {
        APPLICATION_FEATURES_IMPL.gotoFeature(name);
    }

    public static void gotoSpringboard() {
        APPLICATION_FEATURES_IMPL.gotoSpringboard();
    }

    public static void hideNavigationBar() {
        APPLICATION_FEATURES_IMPL.hideNavigationbar();
    }

    public static Object invokeContainerJavaScriptFunction(String featureName, String functionName,
        Object[] args) throws AdfException {
        // args is nested as the third element rather than spread out, so the handler always
        // receives exactly three arguments: featureName, functionName and the array.
        return AdfmfContainerUtilitiesInternal.invokeContainerUtilitiesMethod(className,
                                                               "invokeContainerJavaScriptFunction",
                                                               new Object[] {
                                                               featureName, functionName,
                                                               args });
    }
  
    public static Object invokeContainerMethod(String className, String methodName,
        Object[] args)  {
        Object reqValue = null; 
        // The handler call is an inherited instance method, so a throwaway instance is created on
        // each call to reach it from this static method.
        AdfmfContainerUtilities adfmfObj = new AdfmfContainerUtilities();
        reqValue = adfmfObj.invokeContainerHandlerMethod(className, methodName, args);
        return(reqValue);
    }

    public static void resetFeature(String name) throws AdfException {
        APPLICATION_FEATURES_IMPL.resetFeature(name);
    }

    /**
     * Send an email with a Map input parameter by convert to lower case for the key items.
     * @param mailObject
     */
    public static void sendEmail(HashMap mailObject) {
        // Lowercasing lets callers use any case, so "To" or "MIMETYPES" match the lookups below.
        // Keys that differ only in case collapse into one entry, and which value survives depends
        // on HashMap iteration order. Any key or value that is not a String fails the casts with
        // ClassCastException.
        HashMap newObject = new HashMap(mailObject.size());
        Set keys = mailObject.keySet();
        Iterator iter = keys.iterator();
        String key;
        String value;
        while (iter.hasNext()) {
            key = (String)iter.next();
            value = (String)mailObject.get(key);
            newObject.put(key.toLowerCase(), value);
        }
        // Send email
        String to = (String)newObject.get("to");
        String cc = (String)newObject.get("cc");
        String subject = (String)newObject.get("subject");
        String bcc = (String)newObject.get("bcc");
        String attachments = (String)newObject.get("attachments");
        String mimeTypes = (String)newObject.get("mimetypes");
        String body = (String)newObject.get("body");
        // The device manager takes bcc before attachments and mimeTypes, with subject and body
        // last, which differs from the order of the lookups above.
        DeviceManagerFactory.getDeviceManager().sendEmail(to, cc, bcc, attachments, mimeTypes, subject, body);
        newObject.clear();
        newObject = null;
    }

    /**
     * Send an SMS with a Map input parameter that need to be converted to lowercase for the key.
     * @param smsObject
     */
    public static void sendSMS(HashMap smsObject) {
        // The same key lowercasing as sendEmail, so "TO" and "Body" are read as "to" and "body".
        HashMap newObject = new HashMap(smsObject.size());
        Set keys = smsObject.keySet();
        Iterator iter = keys.iterator();
        String key;
        String value;
        while (iter.hasNext()) {
            key = (String)iter.next();
            value = (String)smsObject.get(key);
            newObject.put(key.toLowerCase(), value);
        }
        // Send SMS
        String to = (String)newObject.get("to");
        String body = (String)newObject.get("body");
        // Only "to" and "body" are read; any other entries in the map are ignored.
        DeviceManagerFactory.getDeviceManager().sendSMS(to, body);
        newObject.clear();
        newObject = null;
    }

    public static void setApplicationIconBadgeNumber(int badgeNumber) {
        // The int is boxed because the features object takes an Integer, matching the cast in
        // getApplicationIconBadgeNumber.
        APPLICATION_FEATURES_IMPL.setApplicationIconBadgeNumber(new Integer(badgeNumber));
    }

    public static void showNavigationBar() {
        APPLICATION_FEATURES_IMPL.showNavigationbar();
    }
    
}
