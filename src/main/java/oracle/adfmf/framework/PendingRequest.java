package oracle.adfmf.framework;

import oracle.adfmf.framework.message.adf.AdfRequest;
import oracle.adfmf.framework.message.adf.AdfResponseHandler;

/**
 * A request sent on an AdfChannel and waiting for its response. The thread is the sender's,
 * captured at creation; a synchronous sender waits on that Thread object.
 */
public class PendingRequest
{
  private final AdfResponseHandler handler;
  private final boolean synchronous;
  private final Thread thread = Thread.currentThread();

  public PendingRequest(AdfRequest request, AdfResponseHandler handler, boolean synchronous)
  {
    this.handler = handler;
    this.synchronous = synchronous;
  }

  public AdfResponseHandler getHandler()
  {
    return handler;
  }

  public boolean isSynchronous()
  {
    return synchronous;
  }

  public Thread getThread()
  {
    return thread;
  }
}
