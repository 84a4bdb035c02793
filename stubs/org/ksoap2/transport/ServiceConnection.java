/*
 * Stand-in for the kSOAP2 library interface org.ksoap2.transport.ServiceConnection (kSOAP2 is not served).
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One HTTP exchange used by a transport: request headers and method, body out, reply in.
 */
public interface ServiceConnection
{
  public void connect() throws IOException;

  public void disconnect() throws IOException;

  public void setRequestProperty(String name, String value) throws IOException;

  public void setRequestMethod(String method) throws IOException;

  public OutputStream openOutputStream() throws IOException;

  public InputStream openInputStream() throws IOException;

  /** The body of an error reply, or null. */
  public InputStream getErrorStream();
}
