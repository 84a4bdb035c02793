package oracle.adfmf.framework.message.adf;

import java.io.Serializable;

/**
 * Base of all messages: a header and a text body. The kind of message (request, response,
 * system request) is given by the interfaces a subclass implements.
 */
public class AdfMessageImpl implements AdfMessage, Serializable {
    private static final long serialVersionUID = 1L;

    protected AdfHeader header;
    protected String body;
    protected boolean responseReady = false;

    public AdfMessageImpl(AdfHeader header) {
        this(header, "");
    }

    /**
     * The header is copied, so a response built on a request's header leaves the request as it
     * was.
     */
    public AdfMessageImpl(AdfHeader header, String body) {
        this.header = new AdfHeader(header.getType(), header.getCorrelationId(),
                                    header.getStatus(), header.getReferenceId());
        this.body = (body == null ? "" : body);
    }

    public AdfHeader getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public boolean isRequestMessage() {
        return this instanceof AdfRequest;
    }

    public boolean isResponseMessage() {
        return this instanceof AdfResponse;
    }

    public boolean isSystemRequest() {
        return this instanceof AdfSystemRequest;
    }

    public boolean isResponseReady() {
        return responseReady;
    }

    public void setResponseReady(boolean ready) {
        this.responseReady = ready;
    }

    /**
     * @return the wire text: header then body
     */
    public String toString() {
        return header.toString() + body;
    }
}
