/*
 * A response subtype with no methods of its own beyond AdfResponse.
 */
package oracle.adfmf.framework.message.adf;

public interface AdfSystemResponse extends AdfResponse {
}
