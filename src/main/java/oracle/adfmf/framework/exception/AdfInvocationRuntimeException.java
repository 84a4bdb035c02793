package oracle.adfmf.framework.exception;

/**
 * Unchecked failure of a data control or web service invocation. Callers name the kind
 * ("BEAN", "WEBSERVICE") and a code (an HTTP status, or -1); only the message and severity are kept.
 */
public class AdfInvocationRuntimeException extends AdfException {

    private static final long serialVersionUID = 2203941764523018815L;

    public AdfInvocationRuntimeException(Throwable cause, String severity, String kind, int code) {
        super(cause, severity);
    }

    public AdfInvocationRuntimeException(String message, String severity, String kind, int code) {
        super(message, severity);
    }
}
