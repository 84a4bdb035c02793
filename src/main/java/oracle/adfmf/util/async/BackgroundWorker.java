/*
 * Runs tasks with parameters on one shared worker thread that starts when the class loads and
 * takes queued items in FIFO order. nQOrRunDirectlyBackground either runs the task at once, when
 * called on that thread, or wraps it in a WorkItem, appends it and wakes the thread. The queue's
 * monitor guards the queue and the id counter. Exceptions and Errors from a task are logged and
 * the loop carries on. shutdownAll clears the running flag and wakes the thread so its loop can
 * stop.
 */
package oracle.adfmf.util.async;

import java.util.logging.Level;

import java.util.Vector;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

public class BackgroundWorker implements Runnable {
    public final static String BACKGROUND_INSTANCE_NAME = "Background";
    
  /**
   * Holds WorkItems oldest first; its monitor is also the wait/notify object and guards
   * workItemId.
   */
  private Vector workQ = new Vector();
  private Thread workerThread;
  /**
   * Read and incremented only under the workQ lock, so ids go 0, 1, 2 in enqueue order.
   */
  private int workItemId;
  
  private static BackgroundWorker backgroundInstance = new BackgroundWorker(BACKGROUND_INSTANCE_NAME);
  
  private static final BackgroundWorker getBackgroundWorker() {
      return backgroundInstance;
  }
  
  private static boolean s_isRunning = true;
  
  private BackgroundWorker(String name) {
    workerThread = new Thread(this, name);
    workerThread.start();
  }

  private void doWork(WorkItem workItem) {
    if (workItem == null)
      return;
    
    doWork(workItem.getTask(), workItem.getParams());
  }

  /**
   * Catching Error as well as Exception keeps one failing task from ending the worker loop.
   */
  private void doWork(final Backgroundable task, final Object[] params) {
    try {
        task.run(params);
    } 
    catch (Exception e) {
        if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) 
            Trace.log(Utility.FrameworkLogger, this.getClass(), "doWork", e);
    } 
    catch (Error e) {
        if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) 
            Trace.log(Utility.FrameworkLogger, this.getClass(), "doWork", e);
    }
  }

  public void run() {
    WorkItem workItem = null;
    while (s_isRunning) {
      synchronized (workQ) {
        // At most one item is taken per pass, always from the head.
        if (workQ.size() > 0) {
          workItem = (WorkItem)workQ.elementAt(0);
          workQ.removeElementAt(0);
        }
      }
      // do the work outside of synchronization so task can re-enter workers
      doWork(workItem);
      workItem = null;

      synchronized (workQ) {
        // Tested under the same lock that enqueue notifies on, so an item added while a task ran
        // is not missed.
        if (workQ.size() < 1) {
          try {
            workQ.wait();
          }
          catch (InterruptedException ie) {
            // intentionally ignored
          }
        }
      }
    }
  }

    private final int enqueue(Backgroundable backgroundable, Object[] params) {
        synchronized (workQ) {
            WorkItem workItem = new WorkItem(backgroundable, workItemId++, params);
            workQ.addElement(workItem);
            workQ.notifyAll();
            return workItem.getId();
        }
    }

    private final int enqueueOrRunDirectly(Backgroundable backgroundable, Object[] params) {
        // A task on the worker thread that enqueued would wait behind itself, so it runs inline
        // and 0 is returned.
        if ( Thread.currentThread() == workerThread ) {
            doWork(backgroundable, params);
            return 0;
        } 
        else {
            return enqueue(backgroundable, params);
        }
    }
    
    public static final int nQOrRunDirectlyBackground(Backgroundable backgroundable, Object[] params) {
        return getBackgroundWorker().enqueueOrRunDirectly(backgroundable, params);
    }
    
  private void shutdown() {
    synchronized (workQ) {
      workQ.notifyAll();
    }
  }

  /**
   * The flag is set before the notify, so a waiting worker wakes and leaves the loop.
   */
  public static final void shutdownAll() {
    s_isRunning = false;
    getBackgroundWorker().shutdown();
  }

    /**
     * Returns the worker thread.
     */
    public Thread getWorkerThread() {
        return workerThread;
    }
    
    public static class RunnableWithParams implements Runnable {
        private Backgroundable work;
        private Object[] params;
        
        public RunnableWithParams(Backgroundable work,Object []params){
            this.work = work;
            this.params = params;
        }
        public void run(){
            work.run(params);      
        }
    }
}
