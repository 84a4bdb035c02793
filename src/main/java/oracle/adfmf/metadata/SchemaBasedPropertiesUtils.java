package oracle.adfmf.metadata;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * A utility class for storing and retrieving some schema based properties and their corresponding metadata names.
 *
 */
public class SchemaBasedPropertiesUtils {

    /**
     * Keys are the runtime property names and values are the metadata child element names, e.g.
     * "format" is read from FMT_FORMAT. The map is filled once in the static initializer and
     * shared by all callers.
     */
    private static HashMap map = new HashMap();

    static {
        map.put("autoSubmit", "AUTOSUBMIT");
        map.put("category", "CATEGORY");
        map.put("controlType", "CONTROLTYPE");
        map.put("displayHeight", "DISPLAYHEIGHT");
        map.put("displayWidth", "DISPLAYWIDTH");
        map.put("fieldorder", "FIELDORDER");
        map.put("format", "FMT_FORMAT");
        map.put("formatter", "FMT_FORMATTER");
        map.put("label", "LABEL");
        map.put("tooltip", "TOOLTIP");
    }

    public SchemaBasedPropertiesUtils() {
        super();
    }

    /**
     *  Gets metadata name id of a schema based property.
     * @param propName the runtime name of a schema based property
     * @return the metadata name id of the schema based property
     */
    public static Object getSchemaBasedPropertyName(Object propName) {
        return map.get(propName);
    }

    /**
     *  Retrieve schema based properties from the model metadata and store them in a map.
     * @param modelMetadata the bound object in the model metadata
     * @param propertyMap the property map we use to store the schema based properties
     */
    public static void extractSchemaBasedProperties(XmlAnyDefinition modelMetadata, Map propertyMap) {
        // With a null modelMetadata, propertyMap is left unchanged.
        if (modelMetadata == null || map == null)
            return;

        // HashMap iteration order is not defined, so properties are added in no fixed order. Each
        // key is distinct, so no entry overwrites another from this loop.
        for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry)i.next();
            XmlAnyDefinition dataMappingDefinition = modelMetadata.getChildDefinition((String)entry.getValue());
            if (dataMappingDefinition != null) {
                Object propertyValue = dataMappingDefinition.getAttributeValue("Value");
                // Without a Value attribute, the ResId attribute is stored wrapped in a ResIdProperty.
                if (propertyValue == null) {
                    ResIdProperty resIdProp = new ResIdProperty();
                    resIdProp.value = dataMappingDefinition.getAttributeValue("ResId");
                    propertyValue = resIdProp;                    
                }

                // Always true here, since a missing Value is replaced by a ResIdProperty. Every
                // child that is present yields an entry, even when ResId is also absent and the
                // holder's value is null.
                if (propertyValue != null) {
                    propertyMap.put(entry.getKey(), propertyValue);                    
                }
            }
        }
    }
    
    /**
     * Holder whose type tells readers that the value is a resource id rather than a literal Value.
     */
    public static class ResIdProperty {
        public Object value;
    }
}
