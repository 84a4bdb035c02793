/*
 * Answers a low-memory request with the response that the request itself builds; the feature
 * context passed to process is not used.
 */
package oracle.adfmf.framework.contract.adf.system;

import oracle.adfmf.framework.FeatureContextAccessor;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.message.adf.AdfRequestHandler;
import oracle.adfmf.framework.message.adf.AdfResponse;

public class LowMemoryRequestHandler implements AdfRequestHandler {
    private LowMemoryRequest request;

    public LowMemoryRequestHandler(LowMemoryRequest request) {
        this.request = request;
    }

    public AdfResponse process(FeatureContextAccessor context) 
        throws AdfException {
        return (LowMemoryResponse)request.createResponse();
    }
}
