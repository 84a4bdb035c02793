/*
 * Builds an AdfException whose message is read from the shared error bundle, with "ERROR" as its
 * second constructor argument. One constructor uses a fixed bundle entry, and the other fills a
 * second entry with the type and id of the unhandled message.
 */
package oracle.adfmf.framework.exception;

import oracle.adfmf.util.Utility;

/**
 *
 * @exclude
 */
public class UnhandledAdfMessageException extends AdfException {

    private static final long serialVersionUID = 1784580473346837547L;

    public UnhandledAdfMessageException() {
        super(Utility.getResourceString("oracle.adfmf.resource.SharedErrorBundle",
                                        "ADF-MF-10041"), "ERROR");
    }

    /**
     * Both ints are boxed and handed to the bundle lookup in that order, type first and then id.
     */
    public UnhandledAdfMessageException(final int unhandledMessageType,
                                        final int unhandledMessageId) {
        super(Utility.getResourceString("oracle.adfmf.resource.SharedErrorBundle",
                                        "ADF-MF-10042",
                                        new Object[] { new Integer(unhandledMessageType),
                                                       new Integer(unhandledMessageId) }),
              "ERROR");
    }

}
