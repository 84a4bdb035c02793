package oracle.adfmf.dc.rules;

import java.util.HashMap;
import java.util.Map;

/**
 * The EL variable "validationScope": a map of validation values for one binding container (or,
 * read-only, for the application). Writes to a read-only context throw
 * UnsupportedOperationException, which EL reports as a property that is not writable.
 */
public class ValidationContext extends HashMap {
  private static final long serialVersionUID = 1L;

  private final String name;
  private final boolean readOnly;

  public ValidationContext(String name) {
    this(name, false);
  }

  public ValidationContext(String name, boolean readOnly) {
    super();
    this.name = name;
    this.readOnly = readOnly;
  }

  public Object put(Object key, Object value) {
    checkWritable();
    return super.put(key, value);
  }

  public void putAll(Map m) {
    checkWritable();
    super.putAll(m);
  }

  public Object remove(Object key) {
    checkWritable();
    return super.remove(key);
  }

  public void clear() {
    checkWritable();
    super.clear();
  }

  private void checkWritable() {
    if (readOnly) {
      throw new UnsupportedOperationException(name);
    }
  }
}
