package oracle.adfmf.util.async;

/**
 * A task that can be run by a worker thread, receiving parameters.
 */

public interface Backgroundable {
  /**
   * params is the array given when the task was queued and may be null.
   */
  public void run(Object[] params);
}
