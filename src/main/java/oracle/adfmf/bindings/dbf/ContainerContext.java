package oracle.adfmf.bindings.dbf;

import oracle.adfmf.framework.model.AdfELContext;

/**
 * One instance of a page's bindings: the binding container and the persistence id it is
 * registered under in the binding context.
 */
public class ContainerContext {
  private final AmxBindingContainer container;
  private final String instanceId;

  public ContainerContext(final AmxBindingContainer container, final AdfELContext elContext,
                          final String instanceId) {
    this.container = container;
    this.instanceId = instanceId;
  }

  /**
   * Null when the page has no page definition.
   */
  public AmxBindingContainer getContainer() {
    return container;
  }

  public String getInstanceId() {
    return instanceId;
  }
}
