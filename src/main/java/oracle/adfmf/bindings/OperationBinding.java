package oracle.adfmf.bindings;

import java.util.Map;

import oracle.adfmf.amx.event.ActionEvent;

/**
 * A binding that invokes an operation.
 */
public interface OperationBinding extends ControlBinding {
  public boolean isOperationEnabled();

  public Object execute();

  public OperationInfo getOperationInfo();

  /**
   * The parameter values, by parameter name.
   */
  public Map getParamsMap();

  public Object getResult();

  /**
   * Action listener form: executes the operation.
   */
  public default void getExecute(ActionEvent actionEvent) {
    execute();
  }
}
