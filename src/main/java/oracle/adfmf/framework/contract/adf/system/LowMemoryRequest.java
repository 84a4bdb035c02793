/*
 * Defines the low-memory system request, which is built with the low-memory type or parsed from a
 * wire string, and is answered by a LowMemoryResponse. That response's correlation id is set from
 * this request's reference id. The request is marked for handling on the embedded JVM rather than
 * the container.
 */
package oracle.adfmf.framework.contract.adf.system;

import oracle.adfmf.framework.contract.adf.AdfMessageHandlerFactory;
import oracle.adfmf.framework.message.adf.AdfHeader;
import oracle.adfmf.framework.message.adf.AdfMessageImpl;
import oracle.adfmf.framework.message.adf.AdfRequest;
import oracle.adfmf.framework.message.adf.AdfResponse;
import oracle.adfmf.framework.message.adf.AdfSystemRequest;

public class LowMemoryRequest extends AdfMessageImpl 
    implements AdfRequest, AdfSystemRequest {
    private static final long serialVersionUID = 131013506207001L;
    
    public LowMemoryRequest() {
        // 100001 is the low-memory message type
        super(new AdfHeader(AdfMessageHandlerFactory.LOW_MEMORY_TYPE
                            , 0
                            , 0
                            , 0));
    }
    
    /**
     * Parses the header from the start of input and passes the text after the first
     * ADF_HEADER_SIZE characters as the body; input shorter than that throws
     * StringIndexOutOfBoundsException.
     */
    public LowMemoryRequest(String input) {
        super(AdfHeader.parse(input), input.substring(AdfHeader.ADF_HEADER_SIZE));
    }
    
    public LowMemoryRequest(int intReferenceId) {
        super(new AdfHeader(AdfMessageHandlerFactory.LOW_MEMORY_TYPE
                            , 0
                            , 0
                            , intReferenceId));
    }
    
    public boolean isHandledOnTheContainer() {
        return false;
    }

    public boolean isHandledOnTheEmbeddedJVM() {
        return true;
    }
    
    public AdfResponse createResponse() {        
        LowMemoryResponse response = new LowMemoryResponse(this);
        response.getHeader().setCorrelationId(this.getHeader().getReferenceId());
        return response;
    }
}
