package oracle.adfmf.framework.message.adf;

/**
 * A request for the application (for example invoking a method).
 */
public interface AdfApplicationRequest extends AdfRequest {
}
