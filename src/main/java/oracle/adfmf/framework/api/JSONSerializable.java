package oracle.adfmf.framework.api;

/**
 * An object that gives its own JSON form (a JSONObject, a JSONArray or a plain value).
 *
 * @see JSONBeanSerializationHelper
 */
public interface JSONSerializable {
    Object toJSON() throws Exception;
}
