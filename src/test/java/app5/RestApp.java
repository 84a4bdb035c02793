package app5;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import oracle.adfmf.dc.ws.rest.RestServiceAdapter;
import oracle.adfmf.dc.ws.rest.RestServiceAdapterImpl;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.util.GenericType;

/**
 * App code of the REST test app: reached by invoke requests through the container stand-in.
 */
public class RestApp
{
  /**
   * One call through a RestServiceAdapter on a named connection or an endpoint url.
   * @return "status|content type|X-Reply header|body" (the test server sends the header name as
   *         "X-reply"); with bytes, the body is sendReceive's bytes
   */
  public static String call(String connection, String method, String uri, String body, int retryLimit, boolean bytes)
    throws Exception
  {
    // a connection name, or else the endpoint itself
    boolean url = connection.startsWith("http:");
    RestServiceAdapter adapter = new RestServiceAdapterImpl(null, null, url ? connection : null);
    adapter.setConnectionName(url ? null : connection);
    adapter.setRequestType(method);
    adapter.setRequestURI(uri);
    adapter.setRetryLimit(retryLimit);
    adapter.addRequestProperty("X-Test", "t5");
    String reply = bytes ? new String(adapter.sendReceive(body), StandardCharsets.UTF_8) : adapter.send(body);
    return adapter.getResponseStatus() + "|" + adapter.getResponseContentType() + "|" +
           adapter.getResponseHeader("X-reply") + "|" + reply;
  }

  /** A bean data control method (data control "Client") that calls the connection "shop". */
  public String get(String uri) throws Exception
  {
    return call("shop", "GET", uri, null, 0, false);
  }

  /**
   * Invokes the REST data control's find operation from app code.
   * @return the rows, "id name maker-country" each, separated by ", "
   */
  public static String find(String cat) throws Exception
  {
    Object result = AdfmfJavaUtilities.invokeDataControlMethod("Items", "find", null, Arrays.asList("cat"),
                                                               Arrays.asList(cat), Arrays.asList(String.class));
    return rows((GenericType)result);
  }

  static String rows(GenericType result)
  {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < result.getAttributeCount(); i++)
    {
      GenericType row = (GenericType)result.getAttribute(i);
      out.append(out.length() == 0 ? "" : ", ").append(value(row, "id")).append(' ').append(value(row, "name"))
         .append(' ').append(value((GenericType)value(row, "maker"), "country"));
    }
    return out.toString();
  }

  private static Object value(GenericType row, String name)
  {
    for (int i = 0; row != null && i < row.getAttributeCount(); i++)
    {
      if (name.equals(row.getAttributeInfo(i).name))
      {
        Object v = row.getAttribute(i);
        return v instanceof Integer ? "#" + v : v;
      }
    }
    return null;
  }
}
