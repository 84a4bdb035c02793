package oracle.adfmf.framework.message.adf;

/**
 * A request for the framework itself (for example low memory).
 */
public interface AdfSystemRequest extends AdfRequest {
}
