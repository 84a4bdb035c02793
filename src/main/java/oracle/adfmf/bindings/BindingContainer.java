package oracle.adfmf.bindings;

import java.util.Map;

/**
 * The bindings of one page, by id.
 */
public interface BindingContainer extends Map {
  public String getName();
}
