package oracle.adfmf.amx.event;

/**
 * The event given to an action listener of a page component (e.g. a button).
 */
public class ActionEvent {
  public ActionEvent() {
    super();
  }
}
