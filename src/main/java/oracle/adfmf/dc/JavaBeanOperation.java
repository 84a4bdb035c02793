package oracle.adfmf.dc;

import java.util.logging.Level;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.adfmf.bindings.OperationDelegate;
import oracle.adfmf.dc.bean.ConcreteJavaBeanObjectBase;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.exception.AdfInvocationRuntimeException;
import oracle.adfmf.util.AttributeInfo;
import oracle.adfmf.util.EmbeddedUtility;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * An operation of a bean definition (MethodAccessor), registered as the OperationDelegate of its
 * bean. Executed as is, it calls the method named by the operation on the invoke instance, with
 * the input parameters taken by id from the parameter map, in the order they were added. Web
 * service operations subclass it.
 */
public class JavaBeanOperation
  implements OperationDelegate {

  /**
   * the name of the object that offers the operation
   */
  protected String name = null;
  /**
   * the operation (method) name
   */
  protected String operation = null;
  /**
   * input parameters in call order, as AttributeInfo (namespace, name = id, type = Class)
   */
  protected List inputParameters = new ArrayList();
  /**
   * bean holding dereferenced input parameters, if any
   */
  protected Object input = null;
  protected String returnPropertyName = null;
  protected String returnType = null;
  protected boolean returnIsPrimitive = false;

  public JavaBeanOperation(String name, String operation) {
    this.name = name;
    this.operation = operation;
  }

  public String getName() {
    return name;
  }

  public String getOperation() {
    return operation;
  }

  public void addInputParameter(String namespace, String id, Class type) {
    AttributeInfo param = new AttributeInfo();
    param.namespace = namespace;
    param.name = id;
    param.type = type;
    inputParameters.add(param);
  }

  public void setInput(Object input) {
    this.input = input;
  }

  public void setReturnPropertyName(String returnPropertyName) {
    this.returnPropertyName = returnPropertyName;
  }

  public void setReturnType(String returnType) {
    this.returnType = returnType;
  }

  public void setReturnIsPrimitive(boolean returnIsPrimitive) {
    this.returnIsPrimitive = returnIsPrimitive;
  }

  /**
   * A bean wrapper runs the method through its own invokeMethod (which wraps the result); any
   * other instance is called reflectively after the arguments are coerced. Failures are thrown as
   * AdfException.
   */
  public Object execute(Object invokeInstance, Map params) {
    int count = inputParameters.size();
    Class[] types = new Class[count];
    Object[] args = new Object[count];
    for (int i = 0; i < count; i++) {
      AttributeInfo param = (AttributeInfo)inputParameters.get(i);
      types[i] = (Class)param.type;
      args[i] = (params != null) ? params.get(param.name) : null;
    }

    if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
      Trace.log(Utility.FrameworkLogger, Level.FINE, this.getClass(), "execute",
                "Executing {0}.{1} with {2} parameter(s)", new Object[] { name, operation, new Integer(count) });
    }

    if (invokeInstance instanceof ConcreteJavaBeanObjectBase) {
      return ((ConcreteJavaBeanObjectBase)invokeInstance).invokeMethod(operation, types, args);
    }
    try {
      Method method = Utility.getMethod(invokeInstance, operation, types);
      if (method == null) {
        throw new NoSuchMethodException(name + "." + operation);
      }
      return method.invoke(invokeInstance, EmbeddedUtility.coerce(types, args));
    } catch (InvocationTargetException ex) {
      Throwable cause = Utility.getCoreThrowableCause(ex);
      throw (cause instanceof AdfException) ? (AdfException)cause :
            new AdfInvocationRuntimeException(cause, "ERROR", "BEAN", -1);
    } catch (AdfException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new AdfInvocationRuntimeException(ex, "ERROR", "BEAN", -1);
    }
  }
}
