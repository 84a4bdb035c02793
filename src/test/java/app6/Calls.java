package app6;

import java.util.Arrays;
import java.util.Collections;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.util.GenericType;

/**
 * Test app code: calls SOAP data-control operations the way app code does and describes the rows.
 */
public class Calls
{
  /** Calls a data-control operation with String parameters; gives the rows as text. */
  public static String invoke(String dc, String method, String names, String values) throws Exception
  {
    String[] n = names.split(",");
    Object result = AdfmfJavaUtilities.invokeDataControlMethod(dc, method, null, Arrays.asList(n),
                                                               Arrays.asList((Object[])values.split(",")),
                                                               Collections.nCopies(n.length, String.class));
    return describe(result);
  }

  private static String describe(Object o)
  {
    if (!(o instanceof GenericType))
      return String.valueOf(o);
    GenericType g = (GenericType)o;
    StringBuilder sb = new StringBuilder(g.getName()).append('{');
    for (int i = 0; i < g.getAttributeCount(); i++)
      sb.append(i == 0 ? "" : " ").append(g.getAttributeInfo(i).name).append('=').append(describe(g.getAttribute(i)));
    return sb.append('}').toString();
  }
}
