package oracle.adfmf.framework.message.adf;

/**
 * A message of the container/Java protocol. Its toString() is the wire text: the fixed-width
 * header followed by the body.
 */
public interface AdfMessage {
    AdfHeader getHeader();

    boolean isRequestMessage();

    boolean isResponseMessage();

    boolean isSystemRequest();
}
