package oracle.adfmf.framework.message.adf;

/**
 * Receives the response to a request sent on a channel. process() is called only for
 * asynchronous requests; a synchronous sender is woken instead.
 */
public interface AdfResponseHandler {
    void setResponse(AdfResponse response);

    void process();
}
