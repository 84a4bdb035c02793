package oracle.adfmf.framework;

import java.util.logging.Level;

import oracle.adfmf.framework.contract.adf.AdfMessageHandlerFactory;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.message.ApplicationRequestHandler;
import oracle.adfmf.framework.message.SystemRequestHandler;
import oracle.adfmf.framework.message.adf.AdfApplicationRequest;
import oracle.adfmf.framework.message.adf.AdfRequest;
import oracle.adfmf.framework.message.adf.AdfResponse;
import oracle.adfmf.framework.message.adf.AdfSystemRequest;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * The context of one feature: its name, its id (= its channel id) and its channel. It handles
 * the requests that arrive on its channel. A request thread runs with this context as its
 * current context and counts as the primary request thread; the threads it starts inherit the
 * context and count as background threads.
 */
public class FeatureContext 
  implements FeatureContextAccessor, SystemRequestHandler, ApplicationRequestHandler
{
  /**
   * The current thread's context, inherited by the threads it starts.
   */
  protected static ThreadLocal threadLocalFCA = new InheritableThreadLocal();

  /**
   * The context whose request the current thread is handling; not inherited.
   */
  private static ThreadLocal primaryRequestContext = new ThreadLocal();

  protected FeatureContextManager fcm;
  protected int id;
  protected String name;
  protected AdfChannel channel = null;

  private boolean initialized = false;

  /**
   * The class loader the lazy initialization left on its thread; set on every request thread.
   */
  private ClassLoader featureClassLoader = null;

  public FeatureContext(FeatureContextManager fcm, Integer id, String name)
  {
    this.fcm = fcm;
    this.id = id.intValue();
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public int getId()
  {
    return id;
  }

  public AdfChannel getChannel()
  {
    return channel;
  }

  public boolean isPrimaryRequestThread()
  {
    return primaryRequestContext.get() == this;
  }

  public boolean isBackgroundThread()
  {
    return !isPrimaryRequestThread();
  }

  /**
   * Opens this feature's channel (id 0 opens no VM channel) with this context handling both
   * kinds of requests.
   */
  protected void createChannel()
  {
    channel = new AdfChannel(id, this, this);
  }

  /**
   * Runs once, on the thread of the first request, before that request is handled.
   */
  protected void performLazyInitialization()
  {
    if (Utility.FrameworkLogger.isLoggable(Level.FINE))
    {
      Trace.log(Utility.FrameworkLogger,
                Level.FINE,
                FeatureContext.class,
                "performLazyInitialization",
                "oracle.adfmf.resource.SharedInfoBundle",
                "ADF-MF-40008",
                new Object[]{name});
    }
  }

  public AdfResponse handle(AdfSystemRequest request) throws AdfException
  {
    return handleRequest(request);
  }

  public AdfResponse handle(AdfApplicationRequest request) throws AdfException
  {
    return handleRequest(request);
  }

  /**
   * Makes this the thread's context, initializes once, and runs the request's handler. The
   * response returned is ready to send.
   */
  protected AdfResponse handleRequest(AdfRequest request) throws AdfException
  {
    Object previousContext = threadLocalFCA.get();
    Object previousPrimary = primaryRequestContext.get();

    threadLocalFCA.set(this);
    primaryRequestContext.set(this);
    try
    {
      synchronized (this)
      {
        if (!initialized)
        {
          performLazyInitialization();
          featureClassLoader = Thread.currentThread().getContextClassLoader();
          initialized = true;
        }
      }
      Thread.currentThread().setContextClassLoader(featureClassLoader);

      AdfResponse response = AdfMessageHandlerFactory.getRequestHandler(request).process(this);

      if (response != null)
      {
        response.setResponseReady(true);
      }
      return response;
    }
    finally
    {
      threadLocalFCA.set(previousContext);
      primaryRequestContext.set(previousPrimary);
    }
  }
}
