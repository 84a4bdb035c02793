package oracle.adfmf.bindings;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The bindings of one page, by id.
 */
public interface BindingContainer extends Map {
  public String getName();

  public void refresh();

  public ControlBinding getControlBinding(String name);

  public OperationBinding getOperationBinding(String name);

  public Map getControlBindings();

  public void containerInitialized(BindingContainer container);

  public List getErrors();

  public ResourceBundle getCurrentResourceBundle();

  public void setCurrentResourceBundle(String bundleName, Locale locale);
}
