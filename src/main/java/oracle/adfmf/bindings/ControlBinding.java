package oracle.adfmf.bindings;

import java.util.Map;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * A binding held in a binding container.
 */
public interface ControlBinding {
  public String getName();

  public XmlAnyDefinition getMetadataDefinition();

  public Map getBindings();

  public void containerInitialized(BindingContainer container);

  public void release();
}
