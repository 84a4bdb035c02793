/*
 * Derives package names from dotted class or member names, and invokes a named method on a data
 * control found through the EL variable "data". invokeDataControlMethod looks up the binding
 * context and the data control, then turns the parallel name, value and type lists into operation
 * parameters plus a name-to-value map. It wraps them in a local operation binding and hands that
 * to the data control's invokeOperation. The result is read back from the AmxInvokeMethod
 * afterwards; lookup failures return null after a warning, while invocation errors surface as
 * AdfException.
 */
package oracle.adfmf.dc;

import java.util.logging.Level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adfmf.bindings.BindingContainer;
import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.bindings.OperationBinding;
import oracle.adfmf.bindings.OperationInfo;
import oracle.adfmf.bindings.OperationParameter;
import oracle.adfmf.bindings.dbf.AmxBindingContext;
import oracle.adfmf.bindings.dbf.AmxInvokeMethod;
import oracle.adfmf.bindings.dbf.AmxOperationParameter;
import oracle.adfmf.dc.ws.WebServiceDataControlAdapter;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.GenericTypeBeanSerializationHelper;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * A Data Control utilities class primarily used for invoking specific data
 * control methods.
 */
public class DataControlUtil
{
  /**
   * Private so the class is used only through its static methods.
   */
  private DataControlUtil()
  {
    super();
  }


  /**
   * Returns the package path of a dotted member reference, using '/' as the
   * separator.
   *
   * @param memberReference either the member reference or member value
   * presumably DotNotation - package path will be deduced from the input
   * substring tokens.
   * @return path as character string representing the package path, or null
   * if the reference contains no period.
   */
  public static String getPackagePath(String memberReference)
  {
    return getPackage(memberReference, '/');
  }

  public static String getPackagePath(Object object)
  {
    // A null object becomes "", which has no period, so the result is null; for a nested class
    // such as "p.Outer$In" the result is "p".
    return getPackagePath(object == null ? "" : object.getClass().getName());
  }

  /**
   * This method is used if we need the path in period form rather than File
   * separator.
   */
  public static String getPackageName(String memberReference)
  {
    return getPackage(memberReference, '.');
  }

  /**
   * Computes the package part of a dotted member reference, joining the
   * segments with the given delimiter.
   *
   * @param memberReference the membership reference of expression
   * @param delim the separator placed between package segments
   * @return the computed package name, or null if there is no period
   */
  private static String getPackage(String memberReference, char delim)
  {
    // Stays null unless at least one period is found, so "C" or "" yields null.
    String packageName = null;

    int periodIndex;
    // Each pass moves the text before the first period into the result and drops it from the
    // reference; for "a.b.C" with '/', the passes give "a" then "a/b", and the trailing "C" is
    // never added.
    while ((periodIndex = memberReference.indexOf('.')) > -1)
    {
      packageName = (packageName == null ? "" : packageName + delim) + 
             memberReference.substring(0, periodIndex);

      memberReference = memberReference.substring(periodIndex + 1);
    }

    return packageName;
  }   // getPackage

  private static void log(Level level, String methodName, String resourceType,
                          String messageId, Object[] params)
  {
    Trace.log(Utility.FrameworkLogger,
              level,
              DataControlUtil.class,
              methodName,
              resourceType,
              messageId, params);
  }   // log
  
  
  /**
   * Invoke a method on a data control.
   */
  public static Object invokeDataControlMethod(String dataControlId, String dataControlType, String methodName, List paramNames, List paramValues, List paramTypes)
  {
    // Evaluates the "data" EL variable as the binding context; without it there is nothing to look
    // data controls up in, so the method logs and returns null.
    AmxBindingContext db = (AmxBindingContext)AdfmfJavaUtilities.getAdfELContext().evaluateVariable("data");
    if (db == null)
    {
      if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
      {
        log(Level.WARNING,
            "invokeDataControlMethod",
            "oracle.adfmf.resource.CDCInfoBundle",
            "ADF-MF-40072", new Object[] { AdfmfJavaUtilities.getActiveContextId() });
      }
      return null;
    }

    DataControl dc = (DataControl)db.getDataControlById(dataControlId);
    if (dc == null)
    {
      if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
      {
        log(Level.WARNING,
            "invokeDataControlMethod",
            "oracle.adfmf.resource.CDCInfoBundle",
            "ADF-MF-40073",
            new Object[] { dataControlId });
      }
      return null;
    }
    Map pmap = new HashMap();
    // paramNames is dereferenced without a check. Missing types default to Object.class and
    // missing values to null, so paramTypes and paramValues may be shorter than paramNames.
    OperationParameter [] params = new OperationParameter[paramNames.size()];
    int i = 0;
    for (Object n : paramNames)
    {
      Class type;
      if (paramTypes != null &&
          i < paramTypes.size())
      {
        type = (Class)paramTypes.get(i);
      }
      else
      {
        type = Object.class;
      }

      Object v = i < paramValues.size() ? paramValues.get(i) : null;
      String typeName;
      // For web service data controls, non-standard types are named by their data control type
      // path, for example "WS.Types.find.q" for control "WS", method "find" and parameter "q".
      if (dc instanceof WebServiceDataControlAdapter &&
          !Utility.isStandardType(type))
      {
          // web service parameters are typed by their data control type path
          String dtpName = dataControlId + ".Types." + methodName + '.' + (String)n;
          // Values not already of a GenericType class are converted to a GenericType under that
          // type path.
          if (!GenericType.class.isAssignableFrom(type))
          {
            v = GenericTypeBeanSerializationHelper.toGenericType(dtpName, v);
          }
          typeName = dtpName;
      }
      else
      {
          typeName = type.getName();
      }

      params[i] = new AmxOperationParameter((String)n, typeName, v);
      // The map is keyed by parameter name, so a repeated name keeps only its last value here
      // while the array keeps every entry.
      pmap.put(n, v);
      i++;
    }
    
    // A null dataControlType leaves the binding name as the bare id, for example "DC"; otherwise
    // it becomes "DC.Type".
    String bindingName = dataControlType==null?dataControlId:dataControlId + "." + dataControlType;
    // Builds a key such as "data.DC.methodResults.foo_result" for control "DC" and method "foo".
    String resultKey = new StringBuilder("data")
                             .append(".")
                             .append(dataControlId)
                             .append(".")
                             .append("methodResults")
                             .append(".")
                             .append(methodName)
                             .append("_result").toString();

    final AmxInvokeMethod opInfo = new AmxInvokeMethod(bindingName,
                                                       methodName,
                                                       resultKey,
                                                       params);
    // The cast requires dc to be a GenericJavaBeanDataControlAdapter, and it runs before the try
    // block, so a failure here is not wrapped in an AdfException.
    opInfo.setInvokeInstance(((GenericJavaBeanDataControlAdapter)dc).getWrappedDataProvider());
    // Local binding that carries only the operation info and the parameter map; its other methods
    // return null or true, or do nothing.
    final class _OperationBinding implements OperationBinding
    {
      private final AmxInvokeMethod opInfo;
      private final Map paramsMap;
      public _OperationBinding(final AmxInvokeMethod method, Map paramsMap)
      {
        this.opInfo = method;
        this.paramsMap = paramsMap;
      }
      
      @Override
      public void release()
      {
      }

      @Override
      public String getName()
      {
        return null;
      }

      @Override
      public void containerInitialized(BindingContainer container)
      {
      }

      @Override
      public Map getBindings()
      {
        return null;
      }

      @Override
      public XmlAnyDefinition getMetadataDefinition()
      {
        return null;
      }

      @Override
      public boolean isOperationEnabled()
      {
        return true;
      }

      @Override
      public Object execute()
      {
        return null;
      }

      @Override
      public OperationInfo getOperationInfo()
      {
        return opInfo;
      }

      @Override
      public Map getParamsMap()
      {
        return paramsMap;
      }

      @Override
      public Object getResult()
      {
        return null;
      }
    }
    
    _OperationBinding op =
    new _OperationBinding(opInfo, pmap);
    try
    {
      // A false return from invokeOperation is only logged, and the method still goes on to return
      // the operation's result.
      if (!dc.invokeOperation(db, op))
      {
        if (Utility.FrameworkLogger.isLoggable(Level.WARNING))
        {
          log(Level.WARNING,
              "invokeDataControlMethod",
              "oracle.adfmf.resource.CDCInfoBundle",
              "ADF-MF-40074",
              new Object[]{dataControlId, methodName});
        }
      }
    }
    catch(AdfException t)
    {
      // Rethrown unchanged so the broader catch below does not wrap it a second time.
      throw t;
    }
    catch (Throwable t)
    {
      if (Utility.FrameworkLogger.isLoggable(Level.SEVERE))
      {
        log(Level.SEVERE,
            "invokeDataControlMethod",
            "oracle.adfmf.resource.CDCErrorBundle",
            "ADF-MF-11078",
            new Object[]{t.getClass().getName(), t.getMessage()});
      }
      // Other failures are logged as severe and then rethrown as an AdfException.
      throw new AdfException(t instanceof Exception ? (Exception)t : t, "ERROR");
    }
    
    // The invocation stores its outcome on opInfo, so the result is read from there rather than
    // from the local binding, whose getResult returns null.
    return opInfo.getResult();
  }
}
