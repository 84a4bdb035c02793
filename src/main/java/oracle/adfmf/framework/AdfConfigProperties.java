package oracle.adfmf.framework;

import java.util.logging.Level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import org.json.JSONObject;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * Properties from adf-config.xml and the device configuration.
 */
class AdfConfigProperties extends HashMap { 
    private static final long serialVersionUID = 2386579836605707704L;
    static final String EL_NODE_NAME = "configuration";
    private static final String DEVICE_CONFIG_HANDLER_CLASSNAME = "oracle.adf.model.datacontrols.device.DeviceConfigPropertiesHandler";
    private static final String DEVICE_CONFIG_HANDLER_METHODNAME = "getDeviceConfigProperties";

    /**
     * The instance is created eagerly and stays empty until the first get.
     */
    private static final AdfConfigProperties sInstance = new AdfConfigProperties();
    
    /** true after we've fetched the properties from both the container
     * and adf-config.xml.
     */
    private static boolean sInitialized = false;

    private AdfConfigProperties() {
    }
    
    static final AdfConfigProperties getInstance() {
        return sInstance;
    }

    /**
     * Only get triggers loading, so containsKey, size and the other inherited methods see an empty
     * map until the first get. The flag is set even when both sources return nothing, so loading
     * is attempted only once.
     */
    public Object get(Object pProperty) {
        if (!sInitialized) {
            /* try to populate from adf-config.xml */
            this.putAll(readAdfConfigProperties());

            /* populate from container for dynamic properties. if these properties
                exist in the container, and in adf-config.xml, the value retrieved
                from the container takes precedence. */
            this.putAll(fetchDeviceConfigProperties());
            sInitialized = true;
        }
        
        return super.get(pProperty);
    }
    
    
 
    /**
     * calls the container via reflection to fetch all the key/value pairs of the dynamic device config properties,
     * returning them as a Map; returns an empty map on error.
     * 
     */
    private static final Map<String, String> fetchDeviceConfigProperties() {
        // Any failure, including a result that is not a JSONObject, yields an empty map, and
        // device properties are then simply absent.
        try {
            JSONObject jsonResult = (JSONObject)AdfmfContainerUtilities.invokeContainerMethod(DEVICE_CONFIG_HANDLER_CLASSNAME, DEVICE_CONFIG_HANDLER_METHODNAME, new Object[]{});
            return (Map<String, String>)JSONBeanSerializationHelper.fromJSON(HashMap.class, jsonResult);
        }
        catch (Exception e) {
            if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
                Trace.log(Utility.FrameworkLogger, Level.SEVERE, AdfConfigProperties.class,
                          "populateMapWithDynamicPropertiesFromContainer", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11142", new Object[] { e });
            }
        }
        return new HashMap();
    }
    
    /**
     * Reads the &lt;adf-properties-child&gt; sub-tag of
     * the &lt;configuration&gt; node from the adf-config.xml file,
     * returning a map of key/value pairs. Returns an empty
     * map on error.
     */
    private static final Map<String, String> readAdfConfigProperties() {
        Map<String, String> r = new HashMap<String, String>();
        
        XmlAnyDefinition adfConfigDS;
        try {
            adfConfigDS = Utility.getAdfConfigXml();
        } catch (Exception e) {
            if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                Trace.log (Utility.FrameworkLogger, Level.FINEST, AdfConfigProperties.class, "readAdfConfigProperties",
                           "adf-config.xml could not be loaded, due to:");
                Trace.log (Utility.FrameworkLogger, Level.FINEST, AdfConfigProperties.class, "readAdfConfigProperties",
                           e);
            }
            adfConfigDS = null;
        }


        // A missing or unreadable adf-config.xml gives an empty map, not an error.
        if (adfConfigDS == null) {
            return r;
        }
        
        
        // The properties container is looked up with the adf namespace prefix first, then without one.
        XmlAnyDefinition adfPropContainer =
            adfConfigDS.getChildDefinition("adf:adf-properties-child");
        if (adfPropContainer == null) {
            adfPropContainer = adfConfigDS.getChildDefinition("adf-properties-child");
            if (adfPropContainer == null) {
                return r; 
            }
        }
        
        List props = adfPropContainer.getChildren();
        if (props == null) {
            return r; 
        }

        for (Object propObj : props) {
            XmlAnyDefinition prop = (XmlAnyDefinition) propObj;
            // Child elements other than adf-property are ignored.
            if (!"adf-property".equals(prop.getElementName())) {
                continue; 
            }
            String name = (String) prop.getAttributeValue("name");
            String value = (String) prop.getAttributeValue("value");
            
            // Entries without a name are skipped, and a missing value is stored as null. When a
            // name repeats, the last value wins.
            if (!Utility.isEmpty(name)) { 
                r.put(name, value);
            }
        }
        
        return r; 
    }
 }
