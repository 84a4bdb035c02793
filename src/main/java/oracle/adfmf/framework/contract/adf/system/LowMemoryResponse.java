/*
 * Carries the reply to a low-memory request, either built from that request's header or parsed
 * from a wire string; like the request, it is handled on the embedded JVM, not the container.
 */
package oracle.adfmf.framework.contract.adf.system;

import oracle.adfmf.framework.message.adf.AdfHeader;
import oracle.adfmf.framework.message.adf.AdfMessageImpl;
import oracle.adfmf.framework.message.adf.AdfResponse;
import oracle.adfmf.framework.message.adf.AdfSystemResponse;

public class LowMemoryResponse extends AdfMessageImpl 
    implements AdfResponse, AdfSystemResponse {
    private static final long serialVersionUID = 131013506208502L;
    
    public LowMemoryResponse(String input) {
        super(AdfHeader.parse(input), input.substring(AdfHeader.ADF_HEADER_SIZE));
    }
    
    public LowMemoryResponse(LowMemoryRequest request) {
        super(request.getHeader());
    }
    
    public boolean isHandledOnTheContainer() {
        return false;
    }

    public boolean isHandledOnTheEmbeddedJVM() {
        return true;
    }
}
