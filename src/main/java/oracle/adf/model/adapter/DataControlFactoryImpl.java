package oracle.adf.model.adapter;

import java.util.logging.Level;

import oracle.adf.model.DataControlFactory;
import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.bindings.dbf.AmxBindingContext;
import oracle.adfmf.dc.GenericJavaBeanDataControlAdapter;
import oracle.adfmf.dc.bean.ConcreteJavaBeanDataControlAdapter;
import oracle.adfmf.dc.ws.WebServiceDataControlAdapter;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.metadata.dcx.AdapterDataControlDefinition;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * The factory named by dcx FactoryClass for Java bean and web service data controls. The class
 * named by ImplDef (BeanDefinition, WSDefinition, URLDCDefinition, ...) is the data control
 * adapter itself; a new instance of it gets the dcx entry and then itself as the definition of its
 * data provider, from which it builds its provider.
 */
public class DataControlFactoryImpl
  implements DataControlFactory
{
  public DataControlFactoryImpl()
  {
  }

  /**
   * instanceDef, when given, is handed to the adapter in place of the adapter itself. A failure to
   * create the adapter is wrapped in an AdfException.
   */
  public DataControl createDataControl(AmxBindingContext ctx, AdapterDataControlDefinition def, Object instanceDef)
  {
    if (Utility.FrameworkLogger.isLoggable(Level.FINE))
    {
      Trace.log(Utility.FrameworkLogger, Level.FINE, DataControlFactoryImpl.class, "createDataControl",
                "Creating data control {0} with {1}", new Object[] { def.getId(), def.getImplDef() });
    }
    GenericJavaBeanDataControlAdapter dc;
    try
    {
      dc = (GenericJavaBeanDataControlAdapter)Utility.loadClass(def.getImplDef()).newInstance();
    }
    catch (Exception e)
    {
      throw new AdfException(e, "ERROR");
    }

    // The metadata must be set first, because setDataProvider reads it.
    dc.setMetadataDefinition(def);
    dc.setName(def.getId());
    Object providerDef = (instanceDef != null) ? instanceDef : dc;
    if (dc instanceof ConcreteJavaBeanDataControlAdapter)
    {
      ((ConcreteJavaBeanDataControlAdapter)dc).setDataProvider(providerDef);
    }
    else if (dc instanceof WebServiceDataControlAdapter)
    {
      ((WebServiceDataControlAdapter)dc).setDataProvider(providerDef);
    }
    return dc;
  }
}
