package oracle.adfmf.bindings;

/**
 * Names the instance, the operation and the return of an operation.
 */
public interface OperationInfo {
  public String getInstanceName();

  public String getOperationName();

  public String getReturnName();
}
