package oracle.adfmf.framework.message;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.message.adf.AdfApplicationRequest;
import oracle.adfmf.framework.message.adf.AdfResponse;

/**
 * Handles the application requests that arrive on a channel. A returned response is sent only
 * when it is ready.
 */
public interface ApplicationRequestHandler {
    AdfResponse handle(AdfApplicationRequest request) throws AdfException;
}
