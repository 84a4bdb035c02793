/*
 * Builds an AdfException whose text comes from the shared error bundle, with "ERROR" as its second
 * constructor argument. The no-argument form uses a fixed entry, and the other form inserts the
 * unknown message's type and id into a second entry.
 */
package oracle.adfmf.framework.exception;

import oracle.adfmf.util.Utility;

/**
 *
 * @exclude
 */
public class UnknownAdfMessageException extends AdfException {

    private static final long serialVersionUID = 5040258377202865552L;

    public UnknownAdfMessageException() {
        super(Utility.getResourceString("oracle.adfmf.resource.SharedErrorBundle",
                                        "ADF-MF-10043"), "ERROR");
    }

    /**
     * The two ints are boxed and passed to the lookup in order, type before id.
     */
    public UnknownAdfMessageException(final int unknownMessageType,
                                      final int unknownMessageId) {
        super(Utility.getResourceString("oracle.adfmf.resource.SharedErrorBundle",
                                        "ADF-MF-10044",
                                        new Object[] { new Integer(unknownMessageType),
                                                       new Integer(unknownMessageId) }),
              "ERROR");
    }

}
