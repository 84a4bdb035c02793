/*
 * Pairs a task, its parameters and the id enqueue gave it; all three are set once in the
 * constructor.
 */
package oracle.adfmf.util.async;

final class WorkItem {
    
  private Backgroundable task;
  private Object[] params;
  private int id;
    
  WorkItem(Backgroundable task, int id, Object[] params) {
    this.task = task;
    this.id = id;
    this.params = params;
  }

  final Object[] getParams() {
    return params;
  }

  final Backgroundable getTask() {
    return task;
  }
    
  final int getId() {
    return id;
  }
 }
