package oracle.adfmf.metadata.page;

import java.util.Map;
import java.util.ResourceBundle;

/**
 * A binding that offers UI hints (label, format, ...) for EL and the client.
 */
public interface HintsProvider
{
  /**
   * The hints object for EL, e.g. <code>#{bindings.x.hints}</code>.
   */
  public Object getHints();

  /**
   * The hints by name; values that are resource ids are resolved against getResourceBundle.
   */
  public Map getHintsMap();

  public ResourceBundle getResourceBundle();
}
