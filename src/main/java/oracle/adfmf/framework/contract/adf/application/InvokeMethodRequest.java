/*
 * Builds and reads invoke-method messages. An outgoing request gets a header of type TYPE and a
 * fresh reference id, plus a JSON body built from the class, the method and the arguments. An
 * incoming message is split at ADF_HEADER_SIZE into a header and a body. On the first getter call
 * the body is parsed and cached, and later getters share that one JSONObject.
 */
package oracle.adfmf.framework.contract.adf.application;

import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.message.adf.AdfApplicationRequest;
import oracle.adfmf.framework.message.adf.AdfHeader;
import oracle.adfmf.framework.message.adf.AdfMessageImpl;
import oracle.adfmf.framework.message.adf.AdfRequest;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the other side to invoke a method; used both ways. Body:
 * {"classname": ..., "method": ..., "params": [...]}.
 */
public class InvokeMethodRequest extends AdfMessageImpl 
    implements AdfRequest, AdfApplicationRequest {
    private static final long serialVersionUID = 1L;

    /** The message type of an invoke request and its reply. */
    public static final int TYPE = 200001;

    /**
     * Transient, so it is not serialized; after deserialization it is null and is rebuilt from
     * body when a getter next needs it.
     */
    private transient JSONObject json = null;

    /**
     * The input must be a whole message with the header first; arguments are evaluated left to
     * right, so a string that is too short fails in AdfHeader.parse before the substring is taken.
     */
    public InvokeMethodRequest(String input) {
        super(AdfHeader.parse(input), input.substring(AdfHeader.ADF_HEADER_SIZE));
    }

    /**
     * The arguments are turned into JSON with JSONBeanSerializationHelper.
     */
    public InvokeMethodRequest(String className, String methodName, Object[] params) throws AdfException {
        this(className, methodName, toJSONArray(params));
    }

    public InvokeMethodRequest(String className, String methodName, JSONArray params) {
        // A correlation id of 0 marks this message as a request, and a status of 0 means no error.
        super(new AdfHeader(TYPE, 0, 0, AdfHeader.nextReferenceId()),
              new JSONObject().put("classname", className).put("method", methodName)
                              .put("params", params).toString());
    }

    private static JSONArray toJSONArray(Object[] params) throws AdfException {
        JSONArray array = new JSONArray();
        // A null params array gives an empty JSON array; a null element becomes JSONObject.NULL,
        // so each position still lines up with the method's parameter at that index.
        for (int i = 0; params != null && i < params.length; i++) {
            Object value = null;
            try {
                value = (params[i] == null ? null : JSONBeanSerializationHelper.toJSON(params[i]));
            } catch (Exception e) {
                // Any failure from toJSON, an AdfException included, is wrapped in a new
                // AdfException with severity ERROR.
                throw new AdfException(e);
            }
            array.put(value == null ? JSONObject.NULL : value);
        }
        return array;
    }

    private JSONObject getJSON() {
        if (json == null) {
            json = new JSONObject(body);
        }
        return json;
    }

    public String getClassName() {
        // getString throws if the key is missing or its value is not a string.
        return getJSON().getString("classname");
    }

    public String getMethodName() {
        return getJSON().getString("method");
    }

    public JSONArray getParams() {
        // A missing or non-array params value gives an empty array, so callers never receive null.
        JSONArray params = getJSON().optJSONArray("params");
        return (params == null ? new JSONArray() : params);
    }
}
