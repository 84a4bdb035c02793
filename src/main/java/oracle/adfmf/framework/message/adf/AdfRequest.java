/*
 * Marks a message as a request; AdfMessageImpl.isRequestMessage checks for this interface.
 */
package oracle.adfmf.framework.message.adf;

public interface AdfRequest extends AdfMessage {
}
