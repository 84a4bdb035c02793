package oracle.adfmf.bindings;

import java.util.Map;

/**
 * Runs an operation that a data control hands over instead of invoking it itself.
 */
public interface OperationDelegate {
  /**
   * @param invokeInstance the object the operation is invoked on
   * @param params the parameter values by name
   * @return the result of the operation
   */
  public Object execute(Object invokeInstance, Map params);
}
