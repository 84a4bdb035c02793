package oracle.adfmf.dc;

import java.util.logging.Level;

import oracle.adfmf.dc.rules.ValidationManager;
import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.metadata.cache.MetaDataFrameworkManager;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * In-memory JavaBean representation exposed as a GenericType. Attribute values that are set
 * are validated against the bean type.
 */
public abstract class JavaBeanObject
  implements GenericType {

  /**
     * the id that we go by
     */
  protected String id = null;
  /**
     * our definition
     */
  protected JavaBeanDefinition jbd = null;
  /**
     * the metadata framework manager
     */
  protected MetaDataFrameworkManager mdfm = MetaDataFrameworkManager.getInstance();
  /**
   * Set to this base class name by the constructor. Validation in setAttribute is keyed on it.
   */
  protected String type = null;

  /**
     * @param attributeName attribute name
     * @return boolean
     */
  public abstract boolean isAttributeCollection(String attributeName);

  public boolean isDeferred() {
    return false;
  }

  public boolean isModified() {
    return false;
  }

  /**
     * To allow callers of the setAttributeValue method the opportunity to mark the bean as Modified without relying on the
     * changed value to be different from the old value. 
     *
     * @param String attributeName
     *
     */
  public void setAttributeModified(String attributeName) {
  }

  /**
   * The base only validates against getType(). Storing the value is left to subclasses.
   */
  public void setAttribute(String name, Object val) {
    ValidationManager.validate(this.getType(), name, val);
  }

  public void restoreDefaults() {
  }

  /**
     *
     * @param i int
     * @param name String
     * @return Object
     */
  public Object getAttribute(int i, String name) {
    // The name is ignored, and lookup is by index only.
    return getAttribute(i);
  }

  /**
   * Logs at INFO with no level check, once per instance created.
   */
  public JavaBeanObject() {
    super();
    type = JavaBeanObject.class.getName();
    log(Level.INFO, "JavaBeanObject", "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40028",
        new Object[] { getClass().getName() });
  }

  public String getId() {
    return id;
  }

  public JavaBeanDefinition getDefinition() {
    return jbd;
  }

  public String getType() {
    return type;
  }

  /**
   * The bean object is its own provider.
   */
  public Object getDataProvider() {
    return this;
  }

  public String toString() {
    return getClass().getName() + "[" + getNamespace() + "." + getName() + "]";
  }
  //
  //  disposal methods
  //
  public void dispose() {
  }

  /**
   * jbd is set first so the register steps below can read getDefinition(). The bean is added to
   * the manager under its bean class before its attributes are registered, so the manager holds it
   * even if a later step throws. jdef must be non-null, because getBeanClass is called outside the
   * log guard.
   */
  protected void registerJavaBean(JavaBeanDefinition jdef) {
    if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
      log(Level.FINER, "registerJavaBean", "Registering the Java Bean {0}", new Object[] { jdef.getBeanClass() });
    }
    jbd = jdef;
    GenericJavaBeanDataControlManager.addJavaBeanObject(jdef.getBeanClass(), this);
    this.registerAttributes();
    this.registerAccessorAttribute();
    this.registerMethodAccessors();
    this.registerAnyOperations();
    if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
      log(Level.FINER, "registerJavaBean", "Registering the Java Bean now complete.");
    }
  }

  /**
     * register all the attributes
     */
  protected abstract void registerAttributes();

  protected abstract void registerAccessorAttribute();

  protected abstract void registerMethodAccessors();

  protected abstract void registerAnyOperations();

  //
  //  trace methods
  //
  protected void log(Level level, String method, String message) {
    this.log(level, method, message, null);
  }

  protected void log(Level level, String method, String message, Object[] params) {
    Trace.log(Utility.FrameworkLogger, level, this.getClass(), method, message, params);
  }

  protected void log(Level level, String method, String resBundle, String resId, Object[] params) {
    Trace.log(Utility.FrameworkLogger, level, this.getClass(), method, resBundle, resId, params);
  }

}
