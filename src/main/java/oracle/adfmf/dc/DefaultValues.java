package oracle.adfmf.dc;

import java.util.Map;

import oracle.adfmf.framework.EmbeddedFeatureContext;

/**
 * Default attribute values of bean classes, kept per feature in the feature context's default
 * values map: bean class name to a Map of attribute name to value.
 */
public class DefaultValues {

  private DefaultValues() {
  }

  /**
   * Returns null when the bean class has no defaults or the thread runs outside any feature.
   */
  public static Map getDefaults(String beanClassName) {
    EmbeddedFeatureContext fctx;
    try {
      fctx = EmbeddedFeatureContext.getInstance();
    } catch (NullPointerException npe) {
      // no feature context on this thread
      return null;
    }
    return (Map)fctx.getDefaultValuesMap().get(beanClassName);
  }

  /**
   * A null map gives null.
   */
  public static Object getDefaultValue(Map defaults, String attrName) {
    return (defaults == null) ? null : defaults.get(attrName);
  }
}
