package oracle.adfmf.bindings.dbf;

import java.util.logging.Level;

import java.util.Map;

import oracle.adfmf.bindings.BindingContainer;
import oracle.adfmf.bindings.ControlBinding;
import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * Base binding. Operations that subclasses must supply throw UnsupportedOperationException here.
 */
public class AmxControlBinding implements ControlBinding, JSONSerializable {

  protected final AmxBindingContainer parentContainer;

  public AmxControlBinding(final AmxBindingContainer parent) {
    parentContainer = parent;
  }

  /**
   * get the executable from the parent container using the given executable name.
   */
  protected AmxExecutableBinding getExecutable(String executableName) {
    // Throws ClassCastException if the name maps to a binding that is not an executable.
    return (AmxExecutableBinding)getContainer().get(executableName);
  }

  /**
   * get the data control form the binding container's binding context.
   */
  protected DataControl getDataControl(String dataControlName) {
    return (DataControl)getContainer().getBindingContext().getDataControlById(dataControlName);
  }

  /**
   * get the parent binding container.
   */
  protected AmxBindingContainer getContainer() {
    return parentContainer;
  }

  /**
   * log in a trace to the framework logger.
   */
  protected void log(Level level, String sourceMethod, String message,
                     Object[] args) {
    Trace.log(Utility.FrameworkLogger, level, this.getClass(), sourceMethod, message, args);
  }

  /**
   * log in a trace to the framework logger.
   */
  protected void log(Level level, String sourceMethod, String resBundleKey, String message,
                     Object[] args) {
    Trace.log(Utility.FrameworkLogger, level, this.getClass(), sourceMethod, resBundleKey, message, args);
  }

  /**
   * get the executable.
   */
  public AmxExecutableBinding getExecutable() {
    throw new UnsupportedOperationException();
  }

  /**
   * reset the executable for the next refresh.
   */
  public void release() {
    // Nothing is cleared here. The base class only logs at FINEST.
    if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
      log(Level.FINEST, "release", "released binding", null);
    }
  }

  /**
   * The name defaults to the class name, so instances of one class share a name unless a subclass
   * overrides it.
   */
  public String getName() {
    return this.getClass().getName();
  }

  public void containerInitialized(BindingContainer container) {
    throw new UnsupportedOperationException();
  }

  public Object toJSON() throws Exception {
    // The serialized form is just the binding name.
    return getName();
  }

  public Map getBindings() {
    throw new UnsupportedOperationException();
  }

  public XmlAnyDefinition getMetadataDefinition() {
    throw new UnsupportedOperationException();
  }
}
