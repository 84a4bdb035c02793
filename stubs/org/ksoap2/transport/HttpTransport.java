/*
 * Stand-in for the kSOAP2 library class org.ksoap2.transport.HttpTransport (kSOAP2 is not served).
 * The project's subclass oracle.ksoap2.transport.HttpTransport supplies the call and the connection.
 */
package org.ksoap2.transport;

import java.io.IOException;

/**
 * A transport over HTTP: a subclass gives the ServiceConnection each call goes through.
 */
public abstract class HttpTransport extends Transport
{
  public HttpTransport(String url)
  {
    super(url);
  }

  protected abstract ServiceConnection getServiceConnection() throws IOException;
}
