package oracle.adfmf.framework.message;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.message.adf.AdfResponse;
import oracle.adfmf.framework.message.adf.AdfSystemRequest;

/**
 * Handles the system requests that arrive on a channel. A returned response is sent only when it
 * is ready.
 */
public interface SystemRequestHandler {
    AdfResponse handle(AdfSystemRequest request) throws AdfException;
}
