package oracle.adfmf.bindings.dbf;

import oracle.adfmf.framework.model.AdfELContext;

/**
 * One instance of a page's bindings: the binding container, the EL context made for it, and the
 * persistence id it is registered under in the binding context.
 */
public class ContainerContext {
  private final AmxBindingContainer container;
  private final AdfELContext elContext;
  private final String instanceId;

  public ContainerContext(final AmxBindingContainer container, final AdfELContext elContext,
                          final String instanceId) {
    this.container = container;
    this.elContext = elContext;
    this.instanceId = instanceId;
  }

  /**
   * Null when the page has no page definition.
   */
  public AmxBindingContainer getContainer() {
    return container;
  }

  public AdfELContext getELContext() {
    return elContext;
  }

  public String getInstanceId() {
    return instanceId;
  }
}
