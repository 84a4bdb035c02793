package oracle.adfmf.bindings;

import java.util.HashMap;
import java.util.Map;

import oracle.adfmf.dc.GenericJavaBeanDataControlAdapter;
import oracle.adfmf.dc.JavaBeanObject;
import oracle.adfmf.dc.JavaBeanOperation;

/**
 * Per feature registry of the operations of bean definitions, by bean definition id and
 * operation name.
 */
public class OperationDelegateManager {
  private final Map delegates = new HashMap();

  public OperationDelegateManager() {
    super();
  }

  /**
   * Registers an operation of a bean definition; a later registration replaces an earlier one.
   */
  public synchronized void register(String beanId, String operationName, JavaBeanOperation delegate) {
    Map ops = (Map)delegates.get(beanId);
    if (ops == null) {
      ops = new HashMap();
      delegates.put(beanId, ops);
    }
    ops.put(operationName, delegate);
  }

  /**
   * Finds the operation registered under the data control name, else under the id of the bean
   * definition of the data control's provider.
   * @return the delegate, or null when none is registered
   */
  public synchronized OperationDelegate getCustomOperation(DataControl dc, String dcName, String operationName) {
    OperationDelegate delegate = find(dcName, operationName);
    if (delegate == null && dc instanceof GenericJavaBeanDataControlAdapter) {
      Object provider = ((GenericJavaBeanDataControlAdapter)dc).getWrappedDataProvider();
      if (provider instanceof JavaBeanObject && ((JavaBeanObject)provider).getDefinition() != null) {
        delegate = find(((JavaBeanObject)provider).getDefinition().getId(), operationName);
      }
    }
    return delegate;
  }

  private OperationDelegate find(String beanId, String operationName) {
    Map ops = (Map)delegates.get(beanId);
    return ops == null ? null : (OperationDelegate)ops.get(operationName);
  }
}
