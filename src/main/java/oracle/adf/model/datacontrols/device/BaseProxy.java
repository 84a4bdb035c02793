package oracle.adf.model.datacontrols.device;

import oracle.adfmf.cache.TimeoutCache;
import oracle.adfmf.framework.AdfChannel;
import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.contract.adf.application.InvokeMethodRequest;
import oracle.adfmf.framework.contract.adf.application.InvokeMethodResponse;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.message.adf.AdfResponse;
import oracle.adfmf.framework.message.adf.AdfResponseHandler;

/**
 * Base of the classes that call the container: sends a handler call on the current feature's
 * channel and waits for the answer. Also holds one value cache shared by all proxies.
 */
public class BaseProxy {

  /** Maximum time (ms) to wait for the container's answer. */
  private static final long CONTAINER_RESPONSE_TIMEOUT = 60000;

  private static final int NORMAL_MSG_PRIORITY = 2;

  private static final TimeoutCache s_cache = new TimeoutCache();

  public BaseProxy() {
  }

  protected Object getCachedValue(Object key) {
    return s_cache.get(key);
  }

  /**
   * @param maxAge milliseconds the value stays valid (0 the cache default, negative forever)
   */
  protected void putCachedValue(Object key, Object value, long maxAge) {
    s_cache.put(key, value, maxAge);
  }

  /**
   * Asks the container to run handlerClassName.methodName with the arguments (sent as JSON) and
   * waits for the answer.
   * @return the result in JSON form (JSONObject, JSONArray, String, Number, Boolean or null)
   * @throws AdfException when the container answers with an error or does not answer in time
   */
  public Object invokeContainerHandlerMethod(String handlerClassName, String methodName, 
                                             Object[] args) throws AdfException {
    AdfChannel channel = EmbeddedFeatureContext.getInstance().getChannel();
    InvokeMethodRequest request = new InvokeMethodRequest(handlerClassName, methodName, args);
    ResponseHolder holder = new ResponseHolder();
    Thread thread = Thread.currentThread();
    long deadline = System.currentTimeMillis() + CONTAINER_RESPONSE_TIMEOUT;

    // The channel notifies this thread object once the response is stored, so the wait starts
    // while its lock is held.
    synchronized (thread) {
      channel.send(NORMAL_MSG_PRIORITY, request, holder, true);
      while (holder.response == null) {
        long left = deadline - System.currentTimeMillis();
        if (left <= 0) {
          throw new AdfException("Request timed out", "ERROR");
        }
        try {
          thread.wait(left);
        } catch (InterruptedException e) {
          throw new AdfException(e);
        }
      }
    }
    return ((InvokeMethodResponse) holder.response).getResult();
  }

  private static class ResponseHolder implements AdfResponseHandler {
    volatile AdfResponse response = null;

    public void setResponse(AdfResponse response) {
      this.response = response;
    }

    public void process() {
    }
  }
}
