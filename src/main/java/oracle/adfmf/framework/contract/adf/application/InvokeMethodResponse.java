package oracle.adfmf.framework.contract.adf.application;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.message.adf.AdfHeader;
import oracle.adfmf.framework.message.adf.AdfMessageImpl;
import oracle.adfmf.framework.message.adf.AdfResponse;
import org.json.JSONObject;

/**
 * Reply to an InvokeMethodRequest. Body {"result": ...} (with "dataChangeEvent" when the method
 * changed data), or {"message": ...} with a non-zero status for an error.
 */
public class InvokeMethodResponse extends AdfMessageImpl implements AdfResponse {
    private static final long serialVersionUID = 1L;

    public InvokeMethodResponse(String input) {
        super(AdfHeader.parse(input), input.substring(AdfHeader.ADF_HEADER_SIZE));
    }

    /**
     * @param result the result, already in JSON form (JSONObject, JSONArray, String, Number,
     *               Boolean or null)
     * @param dataChangeEvent the serialized data-change event handed on with the result, or null
     *                        for none
     */
    public InvokeMethodResponse(InvokeMethodRequest request, Object result, Object dataChangeEvent) {
        super(new AdfHeader(InvokeMethodRequest.TYPE, request.getHeader().getReferenceId(), 0, 0),
              new JSONObject().put("result", result == null ? JSONObject.NULL : result)
                              .put("dataChangeEvent", dataChangeEvent).toString());
    }

    /**
     * @return the result in JSON form (null for JSON null)
     * @throws AdfException with the reply's message when this is an error reply
     */
    public Object getResult() throws AdfException {
        JSONObject json = new JSONObject(body);
        if (header.getStatus() != 0) {
            throw new AdfException(json.optString("message", null), "ERROR");
        }
        Object result = json.opt("result");
        return (result == JSONObject.NULL ? null : result);
    }
}
