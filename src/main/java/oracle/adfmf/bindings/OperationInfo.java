package oracle.adfmf.bindings;

/**
 * Names the operation and its return.
 */
public interface OperationInfo {
  public String getOperationName();

  public String getReturnName();
}
