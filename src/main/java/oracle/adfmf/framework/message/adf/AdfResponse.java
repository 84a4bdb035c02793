/*
 * Marks a message as a response; AdfMessageImpl keeps its ready flag, false until set.
 */
package oracle.adfmf.framework.message.adf;

public interface AdfResponse extends AdfMessage {
    boolean isResponseReady();

    void setResponseReady(boolean ready);
}
