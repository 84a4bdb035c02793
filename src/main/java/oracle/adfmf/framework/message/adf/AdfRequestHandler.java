package oracle.adfmf.framework.message.adf;

import oracle.adfmf.framework.FeatureContextAccessor;
import oracle.adfmf.framework.exception.AdfException;

/**
 * Processes one request for the feature context it arrived on. The handler of a request class
 * XRequest is the class XRequestHandler with an XRequest constructor.
 */
public interface AdfRequestHandler {
    AdfResponse process(FeatureContextAccessor context) throws AdfException;
}
