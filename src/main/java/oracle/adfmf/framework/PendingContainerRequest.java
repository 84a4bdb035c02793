package oracle.adfmf.framework;

public class PendingContainerRequest
{
  /**
   * Constructor which generates an internal ID for this pending request.
   **/
  public PendingContainerRequest()
  {
    // The time in milliseconds, moved on by one when an earlier request already took it, so two
    // requests never share an id. setId can replace it.
    synchronized (PendingContainerRequest.class)
    {
      s_lastId = Math.max(s_lastId + 1, System.currentTimeMillis());
      id = "R" + s_lastId;
    }
  }

  /**
   * The number in the last id given out.
   **/
  private static long s_lastId = 0;

  /**
   * Thread to sleep until unblockThread runs or the specified amount of time has
   * elapsed.
   * @param milliseconds Millseconds time limit.
   **/
  public void blockThread(long milliseconds)
  {
    synchronized(this)
    {
      System.out.println("PendingContainerRequest.blockThread start");

      // The check is made under the lock, so a completion or data that arrived before this call is
      // not missed and no wait happens. After return the caller must check isComplete or getData,
      // since the wait may also end by timeout.
      if (!this.complete && data == null)
      {
        try
        {
          System.out.println("PendingContainerRequest.blockThread calling wait now");
          // 0 waits until notified with no limit. A negative value throws
          // IllegalArgumentException.
          this.wait(milliseconds);
        }
        catch (InterruptedException e)
        {
          // Interrupts the stored thread, which by default is the one that created the request,
          // not necessarily the one that called blockThread.
          thread.interrupt();
        }        
      }
        System.out.println("PendingContainerRequest.blockThread complete");
    }
  }

  /**
   * Unblock thread that was blocked as a result of a call to the blockThread on this object.
   **/
  public void unblockThread()
  {
      System.out.println("PendingContainerRequest.unblockThread start");  
      synchronized(this)
      {        
      // Set under the same lock as the check in blockThread, so a blockThread call that comes
      // later returns at once.
      this.complete = true;
      System.out.println("PendingContainerRequest.unblockThread calling notifyAll");  
      this.notifyAll();
      }

      System.out.println("PendingContainerRequest.unblockThread complete");  
  }

   public void setId(String id)
  {
    this.id = id;
  }

  public String getId()
  {
    return id;
  }

  public Object getData()
  {
    return data;
  }

  public void setData(Object data)
  {
    // Does not notify. Data set before blockThread only prevents the wait.
    this.data = data;
  }

  public Thread getThread()
  {
    return thread;
  }

  public void setThread(Thread thread)
  {
    this.thread = thread;
  }

  public boolean isComplete()
  {
    return complete;
  }

  public void setComplete(boolean complete)
  {
    this.complete = complete;
  }

  public void setReturnClass(Class returnClass)
  {
    this.returnClass = returnClass;
  }

  public Class getReturnClass()
  {
    return returnClass;
  }

  /**
   * Internal ID to be associated with this pending request.
   **/
  protected String id;

  /**
   * Data for this pending request.
   **/
  protected Object data = null;

  protected Class returnClass;

  /**
   * The thread that created this request.
   **/
  protected Thread thread = Thread.currentThread();
  
  /**
   * We can get the completion before the caller gets to actually wait on the thread.
   * We set this to true when the completion thread runs the code to unwait the original thread. 
   */
  protected boolean complete = false;
}
