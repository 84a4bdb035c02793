/*
 * Resolves the child data provider for a named accessor of a wrapped Java bean object.
 * getDataProvider walks from the wrapped provider to its bean definition, then to the accessor's
 * attribute definition, then to that accessor's bean class. It then asks
 * GenericJavaBeanDataControlManager for a bean object of that class under the parent's type. Each
 * missing link in that chain is logged at SEVERE, and the method returns null.
 */
package oracle.adfmf.dc;

import java.util.logging.Level;

import oracle.adfmf.bindings.BindingContainer;
import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.metadata.bean.AccessorAttributeDefinition;
import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.GenericTypeIteratorAdapter;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * Iterator adapter whose wrapped data provider is cast to JavaBeanObject when a child provider is
 * requested; both constructors only forward to GenericTypeIteratorAdapter.
 */
public class JavaBeanObjectIteratorAdapter extends GenericTypeIteratorAdapter {
    public JavaBeanObjectIteratorAdapter() {
        super();
    }

    public JavaBeanObjectIteratorAdapter(DataControl dataControl, XmlAnyDefinition metadataDef,
                                         BindingContainer bindingContainer, GenericType provider) {
        super(dataControl, metadataDef, bindingContainer, provider);
    }

  public Object getDataProvider(String accessor) {
      GenericType wrappedProvider = (GenericType)getWrappedDataProvider();
      // This cast copy is used only in the FINE log message; the lookup below reads the wrapped
      // provider again.
      JavaBeanObject beanProvider = (JavaBeanObject)wrappedProvider;
      JavaBeanObject result = null;
      
      if (Utility.FrameworkLogger.isLoggable(Level.FINE))
              Trace.log(Utility.FrameworkLogger,Level.FINE, JavaBeanObjectIteratorAdapter.class, "getDataProvider", "JBOIA: " +
                  "getDataProvider({0}) for jbo provider: {1}", new Object[] { accessor, beanProvider });
      // missing metadata is logged as SEVERE and then ends in a caught NullPointerException
      try {
          JavaBeanObject jo;
          if (((jo = ((JavaBeanObject)wrappedProvider)) == null) && Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
                Trace.log(Utility.FrameworkLogger,Level.SEVERE, JavaBeanObjectIteratorAdapter.class, "getDataProvider", "no provider");
          }
          JavaBeanDefinition jbd;
          if (((jbd = jo.getDefinition()) == null) && Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
              Trace.log(Utility.FrameworkLogger,Level.SEVERE, JavaBeanObjectIteratorAdapter.class, "getDataProvider", "no definition");
          }
          AccessorAttributeDefinition aad;
          if (((aad = jbd.getAccessorAttributeDefinition(accessor)) == null) && Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
              Trace.log(Utility.FrameworkLogger,Level.SEVERE, JavaBeanObjectIteratorAdapter.class, "getDataProvider", "no accessor");
          }
          String beanClass;
          if (((beanClass = aad.getBeanClass()) == null) && Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
              Trace.log(Utility.FrameworkLogger,Level.SEVERE, JavaBeanObjectIteratorAdapter.class, "getDataProvider", "no bean class");
          }
          // The bean class named by the accessor's metadata and the parent bean's type together
          // select the child bean object.
          result = GenericJavaBeanDataControlManager.getJavaBeanObject(beanClass,
                  jo.getType());
          if (((result == null) && Utility.FrameworkLogger.isLoggable(Level.SEVERE))) {
              Trace.log(Utility.FrameworkLogger,Level.SEVERE, JavaBeanObjectIteratorAdapter.class, "getDataProvider", "no java bean");
          }
      } catch (NullPointerException npe) {
      }
      if (Utility.FrameworkLogger.isLoggable(Level.FINER))
              Trace.log(Utility.FrameworkLogger,Level.FINER, JavaBeanObjectIteratorAdapter.class, "getDataProvider", "GTIA:" +
                  "getDataProvider({0}) : {1}", new Object[] { accessor, result });
      
      // result stays null when any step above failed or the manager found no bean for the class
      // and type.
      return result;

  }
}
