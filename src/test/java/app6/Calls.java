package app6;

import java.util.Arrays;
import java.util.Collections;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.util.CredentialStoreUtil;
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

  /**
   * Stores a password for a credential store key, then calls invoke. The container stand-in keeps
   * no user name (it has no login), so the user name answer is given here.
   */
  public static String secured(String key, String password, String dc, String method, String names, String values)
    throws Exception
  {
    CredentialStoreUtil.setPasswordForAuthUrl(key, password);
    container.AppContainer.ANSWERS.put("oracle.adfmf.util.CredentialStoreHandler.getUsernameForAuthUrl",
                                       (container.AppContainer.Answer)call -> "alice");
    return invoke(dc, method, names, values);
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
