package oracle.adfmf.bindings.dbf;

import oracle.adfmf.bindings.OperationInfo;

/**
 * {@literal AmxOperationInfo} is an immutable implementation of the OperationInfo interface
 * holding the instance, operation and return names of an operation.
 *
 */
public class AmxOperationInfo implements OperationInfo {

  /**
   * Set only by the constructor and never changed; null values are stored and returned as given.
   */
  private String instanceName;
  private String operationName;
  private String returnName;

  public AmxOperationInfo(final String instanceName, final String operationName, final String returnName) {
    this.instanceName = instanceName;
    this.operationName = operationName;
    this.returnName = returnName;
  }

  public String getInstanceName() {
    return instanceName;
  }

  public String getOperationName() {
    return operationName;
  }

  public String getReturnName() {
    return returnName;
  }

}
