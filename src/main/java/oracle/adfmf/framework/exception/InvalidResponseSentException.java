package oracle.adfmf.framework.exception;

import oracle.adfmf.framework.message.adf.AdfResponse;

/**
 * A null or not-ready response was given to a channel to send.
 */
public class InvalidResponseSentException extends AdfException {

    private static final long serialVersionUID = 7316094612247808161L;

    public InvalidResponseSentException(AdfResponse response) {
        super("Invalid response sent: " + response, "ERROR");
    }
}
