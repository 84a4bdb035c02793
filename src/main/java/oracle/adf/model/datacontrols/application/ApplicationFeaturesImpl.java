package oracle.adf.model.datacontrols.application;

import java.util.logging.Level;

import oracle.adf.model.datacontrols.device.BaseProxy;
import oracle.adfmf.framework.ApplicationInformation;
import oracle.adfmf.framework.FeatureInformation;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import org.json.JSONObject;

/**
 * Application and feature operations that the container carries out: the icon badge, the
 * application and feature descriptions, navigation between features and the navigation bar.
 * Each call goes to the container handler below, under the same method name.
 */
public class ApplicationFeaturesImpl extends BaseProxy {

    private static final String HANDLER_CLASS = "oracle.adf.model.datacontrols.application.ApplicationFeaturesHandler";

    private static final ApplicationFeaturesImpl instance = new ApplicationFeaturesImpl();

    public static ApplicationFeaturesImpl getInstance() {
        return instance;
    }

    private ApplicationFeaturesImpl() {
        super();
    }

    /**
     * @return the badge number as an Integer
     */
    public Object getApplicationIconBadgeNumber() {
        Object result = invoke("getApplicationIconBadgeNumber", new Object[] {});
        if (result instanceof Number) {
            return new Integer(((Number) result).intValue());
        }
        return Integer.valueOf(String.valueOf(result).trim());
    }

    public void setApplicationIconBadgeNumber(Integer badgeNumber) {
        invoke("setApplicationIconBadgeNumber", new Object[] { badgeNumber });
    }

    /**
     * @return an ApplicationInformation
     */
    public Object getApplicationInformation() throws AdfException {
        return convert(ApplicationInformation.class, invoke("getApplicationInformation", new Object[] {}));
    }

    /**
     * @return the FeatureInformation of the feature, or null when the container knows none by that id
     */
    public Object getFeatureById(String id) throws AdfException {
        return convert(FeatureInformation.class, invoke("getFeatureById", new Object[] { id }));
    }

    /**
     * @return the FeatureInformation of the feature, or null when the container knows none by that name
     */
    public Object getFeatureByName(String name) throws AdfException {
        return convert(FeatureInformation.class, invoke("getFeatureByName", new Object[] { name }));
    }

    /**
     * @return a FeatureInformation[] of every feature of the application
     */
    public Object getFeatures() throws AdfException {
        return convert(FeatureInformation[].class, invoke("getFeatures", new Object[] {}));
    }

    public void gotoDefaultFeature() {
        invoke("gotoDefaultFeature", new Object[] {});
    }

    public void gotoFeature(String name) throws AdfException {
        invoke("gotoFeature", new Object[] { name });
    }

    public void gotoSpringboard() {
        invoke("gotoSpringboard", new Object[] {});
    }

    public void resetFeature(String name) throws AdfException {
        invoke("resetFeature", new Object[] { name });
    }

    public void hideNavigationbar() {
        invoke("hideNavigationbar", new Object[] {});
    }

    public void showNavigationbar() {
        invoke("showNavigationbar", new Object[] {});
    }

    private Object invoke(String method, Object[] args) {
        Object result = invokeContainerHandlerMethod(HANDLER_CLASS, method, args);
        if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
            Trace.log(Utility.FrameworkLogger, Level.FINEST, ApplicationFeaturesImpl.class, method,
                      "After invokeContainerHandlerMethod. JSON result = {0}", new Object[] { result });
        }
        return result;
    }

    /**
     * Turns the container's JSON into the given bean (or bean array) class; JSON null gives null.
     */
    private static Object convert(Class type, Object json) throws AdfException {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        try {
            return JSONBeanSerializationHelper.fromJSON(type, json);
        } catch (Exception e) {
            throw new AdfException(e);
        }
    }
}
