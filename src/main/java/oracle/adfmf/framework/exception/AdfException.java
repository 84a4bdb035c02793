package oracle.adfmf.framework.exception;

import oracle.adfmf.util.Utility;

/**
 * The framework's unchecked exception: a message and a severity ("ERROR", "FATAL", ...).
 * The severity strings are compared by identity (==) by callers, so pass the literals.
 */
public class AdfException extends RuntimeException {

    private static final long serialVersionUID = -3479452134576395487L;

    private String message;
    private String severity;

    /**
     * Wraps a throwable with severity "ERROR"; the message is the throwable's own message.
     */
    public AdfException(Throwable cause) {
        this(cause, "ERROR");
    }

    public AdfException(Throwable cause, String severity) {
        super(cause);
        this.message = (cause == null ? null : cause.getMessage());
        this.severity = severity;
    }

    public AdfException(String message, String severity) {
        this.message = message;
        this.severity = severity;
    }

    /**
     * The message is the bundle text for key, formatted with params.
     */
    public AdfException(String severity, String bundleName, String key, Object[] params) {
        this(Utility.getResourceString(bundleName, key, params), severity);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSeverity() {
        return severity;
    }
}
