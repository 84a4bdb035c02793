package app4p;

import oracle.adfmf.bindings.dbf.AmxVariable;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;

/** Test app entry reached by invoke requests: evaluates EL the way app code does. */
public class Calls
{
  /** The value as text, or the class and message of what the evaluation threw. */
  public static String tryEvaluate(String expression)
  {
    try
    {
      return String.valueOf(AdfmfJavaUtilities.evaluateELExpression(expression));
    }
    catch (RuntimeException e)
    {
      return e.getClass().getName() + ": " + e.getMessage();
    }
  }

  /** The class a variable of that declared type and no value stands for. */
  public static String variableType(String type)
  {
    return new AmxVariable("v", type, null).getType().getName();
  }
}
