/*
 * Runs a bound action at refresh time: if the refresh condition holds, the binding named by the
 * executable metadata is fetched from the parent container and executed when it is an action or
 * method action binding.
 */
package oracle.adfmf.bindings.dbf;

import oracle.adfmf.metadata.page.ExecutableDefinition;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Executable that runs the bound action or method action on refresh.
 */
public class AmxInvokeAction extends AmxExecutableBinding {
  public AmxInvokeAction(final XmlAnyDefinition def, final AmxBindingContainer parent) {
    super(parent);
    metadata = new ExecutableDefinition(def);
  }

  public void refresh() {
    if (evalRefreshCondition()) {
      String bindingName = metadata.getBinds();

      Object binding = getContainer().get(bindingName);
      // A missing binding, or one of any other type, is skipped without error.
      if (binding != null) {
        if (binding instanceof AmxActionBinding) {
          ((AmxActionBinding)binding).execute();
        } else if (binding instanceof AmxMethodActionBinding) {
          ((AmxMethodActionBinding)binding).execute();
        }
      }
    }

  }
}
