/*
 * Holds one invokeMethod call: its parameters, the instance to invoke on and the result. When a
 * return name is given, setResult also writes the result through an EL value expression. That
 * expression is created once, cached in the "data" binding context under a composite key, and
 * reused on later calls. getReturnExpression reads the same cached entry.
 */
package oracle.adfmf.bindings.dbf;

import java.util.logging.Level;

import javax.el.ValueExpression;

import oracle.adfmf.bindings.OperationParameter;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * Model class for binding setting properties defined in AMX, <invokeMethod>.
 */
public class AmxInvokeMethod extends AmxOperationInfo {
  private final OperationParameter[] parameters;
  private Object invokeInstance = null;
  private Object result = null;
  private String returnExpressionKey = null;

  public AmxInvokeMethod(final String dcName, final String operation, final String returnName,
                         final OperationParameter[] params) {
    super(dcName, operation, returnName);
    parameters = params;
    if (Utility.isNotEmpty(returnName)) {
      // Key under which the return expression is kept in the data context.
      returnExpressionKey = dcName + "." + operation + "." + returnName;
    }
  }

  public OperationParameter[] getParameters() {
    return parameters;
  }

  public Object getInvokeInstance() {
    return invokeInstance;
  }

  public void setInvokeInstance(Object instance) {
    invokeInstance = instance;
  }
  
  public Object getResult(){
    return result;
  }
  
  public void setResult(Object result_) {
    result = result_;
    try {
      // With no return name only the field is stored and nothing is written to EL.
      if (returnExpressionKey != null) {
        AmxBindingContext bindingContext = (AmxBindingContext)AdfmfJavaUtilities.getAdfELContext().evaluateVariable("data");
        ValueExpression ve = (ValueExpression)bindingContext.get(returnExpressionKey);
        if (ve == null) {
          ve = createReturnExpression(this.getReturnName());
          bindingContext.put(returnExpressionKey, ve);
        }
        ve.setValue(AdfmfJavaUtilities.getAdfELContext(), result);
      }
    } catch (Exception e) {
      Trace.log(Utility.FrameworkLogger, Level.INFO, getClass(), "setResult",
                "There was a problem mapping the method result to the return name for {0}",
                           new Object[] { this.getReturnName() });
    }
  }

  private ValueExpression createReturnExpression(String variableName) {
    // A plain name such as "out" is wrapped as "${out}"; text already in expression form is kept
    // as is.
    if (!AdfmfJavaUtilities.isEvaluationExpression(variableName)) {
      variableName = "${" + variableName + "}";
    }

   return AdfmfJavaUtilities.getValueExpression(variableName, Object.class);
  }

  public ValueExpression getReturnExpression() {
    return (ValueExpression)((AmxBindingContext)AdfmfJavaUtilities.getAdfELContext().evaluateVariable("data")).get(returnExpressionKey);
  }
}
