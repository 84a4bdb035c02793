package oracle.adfmf.framework.exception;

/**
 * Checked form of AdfInvocationRuntimeException, thrown by the public invocation API.
 */
public class AdfInvocationException extends Exception {

    private static final long serialVersionUID = -6023467170583254417L;

    public AdfInvocationException(AdfInvocationRuntimeException cause) {
        super(cause.getMessage(), cause);
    }
}
