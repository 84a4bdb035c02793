package oracle.adfmf.bindings.dbf;

import java.util.logging.Level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.el.ELException;
import javax.el.PropertyNotFoundException;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.bindings.OperationBinding;
import oracle.adfmf.bindings.OperationInfo;
import oracle.adfmf.bindings.OperationParameter;
import oracle.adfmf.dc.GenericJavaBeanDataControlAdapter;
import oracle.adfmf.dc.bean.ConcreteJavaBeanObjectBase;
import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.metadata.page.MethodActionDefinition;
import oracle.adfmf.metadata.page.NamedDataDefinition;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.GenericTypeIteratorAdapter;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * {@code AmxMethodActionBinding} abstracts the &lt;methodAction&gt; metadata.
 *
 */
public class AmxMethodActionBinding extends AmxControlBinding implements OperationBinding {
  /**
   * Appended to the binding id to name the result variable; for example, the id "search" writes to
   * "search_Return".
   */
  private static final String RETURN_SUFFIX = "_Return";
  
  private final MethodActionDefinition metadata;
  private final AmxInvokeMethod opInfo;
  private List paramObjects = null;
  /**
   * Filled by addBoundResultIterator; every entry receives each GenericType or null result from
   * updateResult.
   */
  private List resultIteratorsList = new ArrayList();

  /**
   * Creates a new instance of the &lt;methodAction&gt; binding for parsed metadata
   * definition container. This constructor is called when parsing &lt;methodAction&gt;
   * metadata during binding context construction.
   * @param metadataDef metadata definition of the &lt;methodAction&gt;
   * @param container the binding container owning this binding
   */
  public AmxMethodActionBinding(XmlAnyDefinition metadataDef, AmxBindingContainer container) {
    super(container);
    metadata = new MethodActionDefinition(metadataDef);
    // The parameters keep the order of the named data definitions. Each is stored with its name,
    // type and unevaluated value.
    OperationParameter[] operationParameters = new OperationParameter[metadata.getNamedDataDefinitions().size()];
    Iterator iter = metadata.getNamedDataDefinitions().iterator();
    int idx = 0;
    while (iter.hasNext()) {
      NamedDataDefinition next = new NamedDataDefinition((XmlAnyDefinition)iter.next());
      OperationParameter nextOperationParam = new AmxOperationParameter(next.getNDName(), next.getNDType(), next.getNDValue());
      operationParameters[idx++] = nextOperationParam;
    }
    // The instance name given to the invoker is the data control name, a dot, and the instance
    // name; for example, "DC" and "bean" give "DC.bean".
    opInfo = new AmxInvokeMethod(metadata.getDataControl() + "." + getInstanceName(), getMethodName(), getReturnName(), operationParameters);

  }

  /**
   * Returns the id of the &lt;methodAction&gt; definition.
   * @return the id of the &lt;methodAction&gt;
   */
  public Object getId() {
    return metadata.getId();
  }

  /**
   * Returns the id of the metadata object representing the method invocation.
   * @return the id of the metadata object representing the method invocation
   */
  public String getInstanceName() {
    return metadata.getInstanceName();
  }

  /**
   * Returns the method name of the method to invoke.
   * @return the method name of the method to invoke
   */
  public String getMethodName() {
    return metadata.getMethodName();
  }

  /**
   * Returns the name of the variable used to store the values returned by the invoked method.
   * @return the variable name used to store the values returned by the invoked method.
   */
  public String getReturnName() {
    return metadata.getReturnName();
  }

  private DataControl getDataControl() {
    return getDataControl(metadata.getDataControl());
  }

  private Object getInstance() {

    Object instance = null;

    // There are three sources for the instance: the data control's wrapped provider, the wrapped
    // provider of the named iterator binding, or an EL expression built from the instance name.
    if (!metadata.isLocalObjectReference()) {
      instance = ((GenericJavaBeanDataControlAdapter)getDataControl()).getWrappedDataProvider();
    } else {
      if (metadata.getIterBinding() != null) {
        // The named executable's iterator must be a GenericTypeIteratorAdapter.
        instance = ((GenericTypeIteratorAdapter)getExecutable(metadata.getIterBinding()).getIterator()).getWrappedDataProvider();
      } else {
        // support java beans and arbitrary EL
        String instanceExpr = metadata.getInstanceName();
        if (!AdfmfJavaUtilities.isEvaluationExpression(instanceExpr)) {
          // A bare name is wrapped as an expression; for example, "myBean" becomes "${myBean}".
          instanceExpr = new StringBuffer().append("${").append(instanceExpr).append("}").toString();
        }
        instance = AdfmfJavaUtilities.evaluateELExpression(instanceExpr);

        // A non-GenericType result is wrapped in a bean object. A null result stays null.
        if (instance != null && !(instance instanceof GenericType)) {
          instance = ConcreteJavaBeanObjectBase.newInstance(null, instance.getClass(), instance);
        }
      }
    }

    return instance;
  }

  /**
   * Get whether the method binding is enabled.
   * @return true if the method binding is enabled, false otherwise.
   */
  public boolean getEnabled() {
    // Assuming that method action is always enabled.
    return true;
  }

  /**
   * Execute the &lt;methodAction&gt; binding.
   * @return the result of the invoked method, or null if the invocation was not successful
   */
  public Object getExecute() {
    return execute();
  }

  /**
   * Get the associated definition from the parsed metadata page XML definition.
   * @return reference to the XML definition for this &lt;methodAction&gt; binding.
   */
  public XmlAnyDefinition getMetadataDefinition() {
    return metadata;
  }
  
  /**
   * A methodAction operation is always enabled.
   */
  @Override
  public boolean isOperationEnabled() {
    return true;
  }
  
  /**
   * Executes the binding in response to an action event.
   * @param actionEvent the triggering action event
   */
  @Override
  public void getExecute(ActionEvent actionEvent) {
    execute();
  }
  
  
  @Override
  public Object execute() {
    ((EmbeddedFeatureContext)AdfmfJavaUtilities.getFeatureContext()).getAdfELContext().registerCurrentExpressionAsVolatile();
    
    try {
      AmxBindingContext bindingContext = getContainer().getBindingContext();
      // Need the Invoker instance at this time otherwise the invokeOperation calls back into the
      // opInfo impl that will, by default, create an instance of the underlying object.
      // Eliminating this will cause any instance specified via "iterBinding" or "instance"  
      // to be ignored
      Object invokeInstance = getInstance();
      opInfo.setInvokeInstance(invokeInstance);
      
      // If invokeOperation returns false without throwing, a warning is logged, no result is
      // distributed, and null is returned.
      boolean successful = getDataControl().invokeOperation(bindingContext, this);

      if (successful) {
        Object retVal = opInfo.getResult();
        // The result is distributed to the bound iterators and the result variable before it is
        // returned to the caller.
        updateResult(retVal);
        return retVal;
      } else {
        if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
          log(Level.WARNING,
                     "invokeDataControlMethod",
                     "oracle.adfmf.resource.CDCInfoBundle",
                     "ADF-MF-40074",
                     new Object[] { 
                     getDataControl().getName(),
                     getMethodName() });
        }
      }
    } catch (AdfException ae) {
      // An AdfException is rethrown as it is, so it is neither logged as severe nor wrapped again.
      throw ae;
    } catch (Throwable t) {
      if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
        log(Level.SEVERE,
                   "execute",
                   "oracle.adfmf.resource.CDCErrorBundle",
                   "ADF-MF-11078",
                   new Object[] { t.getClass().getName(), t.getMessage() });
      }
            
      // Any other Throwable, including an Error, is logged and wrapped in an AdfException.
      throw new AdfException(t, "ERROR");
    }
    
    // the operation could not be invoked
    return null;
  }

  /**
   * Return the OperationInfo that serves as the invocation parameter to the data control's invokeOperation method.
   * @return The OperationInfo that represents the current method action binding.
   */
  public OperationInfo getOperationInfo() {
    return opInfo;
  }

  /**
   * Builds the method parameters that map to the method signature which 
   * would be invoked by this {@code operation}.
   * @return a Map{@code <}param name, valueObject{@code >} to be used for 
   * argument to an operation invoked by the data control.
   * @throws ELException if any default value expression can't be parsed
   * or evaluated to an object instance
   */
  public Map getParamsMap() throws ELException {
    Map paramsMap = new HashMap();

    // Fetch and parse the parameter definitions of the &lt;methodAction&gt;
    OperationParameter[] params = opInfo.getParameters();
    for (int i = 0; i < params.length; i++) {
      OperationParameter param = params[i];
      // Each parameter is evaluated again on every call, so EL values reflect the state at the
      // time of the call.
      AmxVariable var = new AmxVariable(param.getName(), param.getTypeName(), param.getValue());

      Object valueObject = var.getValue();
      // An ELException returned as a value is thrown here, and entries already collected are
      // discarded.
      if (valueObject instanceof ELException) {
        throw (ELException)valueObject;
      }
      // In a HashMap, a later parameter with the same name replaces an earlier one, and order is
      // not kept.
      paramsMap.put(var.getName(), valueObject);

      log(Level.INFO,
                 "getParamsMap",
                 "oracle.adfmf.resource.CDCErrorBundle",
                 "ADF-MF-11005",
                 new Object[] { valueObject != null ? valueObject : "null" });
    }
    return paramsMap;
  }

  /**
   * Registers the dependency of a method iterator binding upon this method
   * action in order for the method iterator instance to have its data provider
   * implicitly updated whenever method action executes.
   * @param methodIter Method iterator to add.
   */
  void addBoundResultIterator(AmxMethodIteratorBinding methodIter) {
    resultIteratorsList.add(methodIter);
  }

  /**
   * Without a return expression, every call invokes the method again. With one, the expression is
   * only evaluated.
   */
  public Object getResult() {
    ValueExpression vex = opInfo.getReturnExpression();
    if (vex == null) {
      return execute();
    } else {
      return vex.getValue(AdfmfJavaUtilities.getAdfELContext());
    }
  }

  /**
   * Distributes the result of the invocation. A null or GenericType result is
   * passed to the method iterator bindings registered on this method action;
   * a null or standard-type result is written to the result variable.
   * @param resultVal Result of the invocation.
   */
  private void updateResult(Object resultVal) {
    // A null result goes through both branches. A GenericType result goes only to the iterators, a
    // standard-type result only to the variable, and any other type to neither.
    if (resultVal == null || resultVal instanceof GenericType) {
      updateMethodIteratorBackedResult(resultVal);
    }
    if (resultVal == null || Utility.isStandardType(resultVal.getClass())) {
      updateVariableIteratorBackedResult(resultVal);
    }
  }

  /**
   * Updates the instance data providers of any method iterator bindings that
   * listen to changes to this result.
   * @param resultVal Result of the transaction.
   */
  private void updateMethodIteratorBackedResult(Object resultVal) {
    for (AmxMethodIteratorBinding methodIterBinding : (List<AmxMethodIteratorBinding>)resultIteratorsList) {
      methodIterBinding.updateProvider(resultVal);
    }
  }

  /**
   * Updates this method action's associated result variable in the variables iterator.
   * This function examines the current executable container to retrieve the variables
   * iterator on the current binding level &lt;bindings&gt; tree. If the variable does
   * not exist as a member, the result is dropped. Otherwise, the new variable value
   * is written back to the variables iterator.
   * @param resultVal Result of the transaction.
   */
  private void updateVariableIteratorBackedResult(Object resultVal) {
    boolean resultSet = false;
    
    AmxVariableIteratorBinding varIterator = null;
    try {
      // The container entry named "variables" must be an AmxVariableIteratorBinding. If it is
      // missing, both warnings are logged.
      varIterator = (AmxVariableIteratorBinding)getContainer().get("variables");
    } catch (PropertyNotFoundException e) {
      if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
        Trace.log(Utility.FrameworkLogger,
                     Level.WARNING,
                     AmxMethodActionBinding.class,
                     "updateVariableIteratorBackedResult",
                     "oracle.adfmf.resource.CDCInfoBundle",
                     "ADF-MF-40118",
                     new Object[] { getContainer().getName() });
      }
    }

    // Assign the result value to the currently assigned variable.
    if (varIterator != null && varIterator.variableExists(getId() + RETURN_SUFFIX)) {
      varIterator.getIterator().setAttributeValue(getId() + RETURN_SUFFIX, resultVal);
      resultSet = true;
    }
    if (!resultSet && Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
      Trace.log(Utility.FrameworkLogger,
                   Level.WARNING,
                   AmxMethodActionBinding.class,
                   "updateVariableIteratorBackedResult",
                   "oracle.adfmf.resource.CDCInfoBundle",
                   "ADF-MF-40119",
                   new Object[] { getId() + RETURN_SUFFIX, getContainer().getName() });
    }
  }

}
