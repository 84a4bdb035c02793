/*
 * Wraps one java.net HTTP(S) connection. The constructor only creates the connection object, with
 * caching off and input on. Callers set headers and the method, write the request through
 * openOutputStream, then read the response code, content type and body. The request method must be
 * set before openOutputStream, because only setRequestMethod turns output on.
 */
package oracle.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.transport.ServiceConnection;

/**
 * A ServiceConnection over one java.net HTTP(S) connection. Without a request method it is a GET.
 */
public class HttpServiceConnection implements ServiceConnection
{
  private HttpURLConnection connection;

  public HttpServiceConnection(String url) throws IOException
  {
    connection = (HttpURLConnection)new URL(url).openConnection();
    connection.setUseCaches(false);
    connection.setDoInput(true);
  }

  public void connect() throws IOException
  {
    connection.connect();
  }

  public void disconnect()
  {
    connection.disconnect();
  }

  public void setRequestProperty(String name, String value)
  {
    connection.setRequestProperty(name, value);
  }

  /**
   * POST and PUT also open the connection for output.
   */
  public void setRequestMethod(String method) throws IOException
  {
    connection.setRequestMethod(method);
    // HttpURLConnection refuses getOutputStream while doOutput is false, so any method but POST or
    // PUT cannot send a body.
    connection.setDoOutput("POST".equals(method) || "PUT".equals(method));
  }

  public OutputStream openOutputStream() throws IOException
  {
    return connection.getOutputStream();
  }

  public InputStream openInputStream() throws IOException
  {
    return connection.getInputStream();
  }

  public InputStream getErrorStream()
  {
    // Gives the body of a failed response, and null when the server sent none.
    return connection.getErrorStream();
  }

  public int getResponseCode() throws IOException
  {
    return connection.getResponseCode();
  }

  public String getResponseContentType()
  {
    return connection.getContentType();
  }
}
