package oracle.adfmf.dc;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the bean objects built for bean definitions, by bean class name. A bean registered
 * again under the same class replaces the earlier one.
 */
public class GenericJavaBeanDataControlManager {

  private static final Map javaBeanObjects = new HashMap();

  private GenericJavaBeanDataControlManager() {
  }

  public static void addJavaBeanObject(String beanClass, JavaBeanObject jbo) {
    synchronized (javaBeanObjects) {
      javaBeanObjects.put(beanClass, jbo);
    }
  }

  /**
   * Returns the latest bean object registered for beanClass, or null. type is the type of the
   * bean asking for it; objects are registered by class only, so it does not narrow the lookup.
   */
  public static JavaBeanObject getJavaBeanObject(String beanClass, String type) {
    synchronized (javaBeanObjects) {
      return (JavaBeanObject)javaBeanObjects.get(beanClass);
    }
  }
}
