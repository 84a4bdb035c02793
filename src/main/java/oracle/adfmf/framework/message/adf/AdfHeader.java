package oracle.adfmf.framework.message.adf;

import java.io.Serializable;

import oracle.adfmf.framework.exception.AdfException;

/**
 * The header of a message: four ints (type, correlation id, status, reference id) written as
 * fixed-width text in front of the body. A request carries a reference id of its own; its reply
 * carries that id as correlation id, so a correlation id of 0 marks a request. A non-zero status
 * marks an error reply.
 */
public class AdfHeader implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Width of each of the four fields: a sign and ten digits. */
    private static final int FIELD_SIZE = 11;

    public static final int ADF_HEADER_SIZE = 4 * FIELD_SIZE;

    private static int s_lastReferenceId = 0;

    private int type;
    private int correlationId;
    private int status;
    private int referenceId;

    public AdfHeader(int type, int correlationId, int status, int referenceId) {
        this.type = type;
        this.correlationId = correlationId;
        this.status = status;
        this.referenceId = referenceId;
    }

    /**
     * @return a new reference id, unique in this process and never 0
     */
    public static synchronized int nextReferenceId() {
        if (++s_lastReferenceId <= 0) {
            s_lastReferenceId = 1;
        }
        return s_lastReferenceId;
    }

    /**
     * Reads the header from the first ADF_HEADER_SIZE characters of a whole message.
     */
    public static AdfHeader parse(String input) throws AdfException {
        if (input == null || input.length() < ADF_HEADER_SIZE) {
            throw new AdfException("Message too short for a header: " + input, "ERROR");
        }
        try {
            int[] fields = new int[4];
            for (int i = 0; i < 4; i++) {
                fields[i] = Integer.parseInt(input.substring(i * FIELD_SIZE, (i + 1) * FIELD_SIZE).trim());
            }
            return new AdfHeader(fields[0], fields[1], fields[2], fields[3]);
        } catch (NumberFormatException e) {
            throw new AdfException(e);
        }
    }

    public int getType() {
        return type;
    }

    public int getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(int correlationId) {
        this.correlationId = correlationId;
    }

    public int getStatus() {
        return status;
    }

    public int getReferenceId() {
        return referenceId;
    }

    /**
     * @return the fixed-width wire form
     */
    public String toString() {
        return String.format("%11d%11d%11d%11d", type, correlationId, status, referenceId);
    }
}
