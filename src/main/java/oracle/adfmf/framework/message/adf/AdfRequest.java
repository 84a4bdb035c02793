package oracle.adfmf.framework.message.adf;

public interface AdfRequest extends AdfMessage {
    /**
     * @return a response correlated to this request
     */
    AdfResponse createResponse();
}
