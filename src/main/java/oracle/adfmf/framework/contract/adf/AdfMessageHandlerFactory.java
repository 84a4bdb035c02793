package oracle.adfmf.framework.contract.adf;

import oracle.adfmf.framework.contract.adf.application.InvokeMethodRequest;
import oracle.adfmf.framework.contract.adf.application.InvokeMethodResponse;
import oracle.adfmf.framework.contract.adf.system.LowMemoryRequest;
import oracle.adfmf.framework.contract.adf.system.LowMemoryResponse;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.exception.UnknownAdfMessageException;
import oracle.adfmf.framework.message.adf.AdfApplicationRequest;
import oracle.adfmf.framework.message.adf.AdfHeader;
import oracle.adfmf.framework.message.adf.AdfMessage;
import oracle.adfmf.framework.message.adf.AdfMessageImpl;
import oracle.adfmf.framework.message.adf.AdfRequest;
import oracle.adfmf.framework.message.adf.AdfRequestHandler;
import oracle.adfmf.framework.message.adf.AdfResponse;
import org.json.JSONObject;

/**
 * Turns wire text into messages, finds the handler of a request and builds error replies.
 */
public class AdfMessageHandlerFactory {
    /** The message type of the low-memory system request and its reply. */
    public static final int LOW_MEMORY_TYPE = 100001;

    /**
     * A message with a correlation id is a reply; one without is a request. A request of an
     * unknown type is still returned, so that it gets an error reply when no handler is found.
     */
    public static AdfMessage getAdfMessage(String input) throws AdfException {
        AdfHeader header = AdfHeader.parse(input);
        boolean response = (header.getCorrelationId() != 0);

        switch (header.getType()) {
            case LOW_MEMORY_TYPE:
                return response ? (AdfMessage) new LowMemoryResponse(input) : new LowMemoryRequest(input);
            case InvokeMethodRequest.TYPE:
                return response ? (AdfMessage) new InvokeMethodResponse(input) : new InvokeMethodRequest(input);
            default:
                return response ? (AdfMessage) new GenericResponse(header, input.substring(AdfHeader.ADF_HEADER_SIZE))
                                : new UnknownRequest(header, input.substring(AdfHeader.ADF_HEADER_SIZE));
        }
    }

    /**
     * The handler of XRequest is XRequestHandler, built with the request.
     * @throws UnknownAdfMessageException when the request has no handler
     */
    public static AdfRequestHandler getRequestHandler(AdfRequest request) throws AdfException {
        try {
            Class handlerClass = Class.forName(request.getClass().getName() + "Handler");
            return (AdfRequestHandler) handlerClass.getConstructor(new Class[] { request.getClass() })
                                                   .newInstance(new Object[] { request });
        } catch (Exception e) {
            throw new UnknownAdfMessageException(request.getHeader().getType(),
                                                 request.getHeader().getReferenceId());
        }
    }

    /**
     * @return a reply to the request with a non-zero status and the body {"message": ...}
     */
    public static AdfResponse getErrorResponse(AdfRequest request, AdfException e) {
        String message = e.getMessage();
        if (message == null) {
            message = (e.getCause() != null ? e.getCause().toString() : e.toString());
        }
        JSONObject body = new JSONObject();
        body.put("message", message);
        return new GenericResponse(new AdfHeader(request.getHeader().getType(),
                                                 request.getHeader().getReferenceId(), 1, 0),
                                   body.toString());
    }

    /** A request of a type this side does not know. */
    private static class UnknownRequest extends AdfMessageImpl implements AdfApplicationRequest {
        private static final long serialVersionUID = 1L;

        UnknownRequest(AdfHeader header, String body) {
            super(header, body);
        }
    }

    /** A reply of any type: error replies, and replies of a type this side does not know. */
    private static class GenericResponse extends AdfMessageImpl implements AdfResponse {
        private static final long serialVersionUID = 1L;

        GenericResponse(AdfHeader header, String body) {
            super(header, body);
        }
    }
}
