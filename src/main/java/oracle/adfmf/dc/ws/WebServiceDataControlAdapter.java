/*
 * Base adapter for web-service data controls. It accepts a parsed service definition or a ready
 * WebServiceObject as its data provider, builds WebServiceObject providers for accessor iterators,
 * and sends operation calls to delegates registered with the feature context. Subclasses supply
 * definition loading and the support test.
 */
package oracle.adfmf.dc.ws;

import java.util.logging.Level;

import java.util.Map;

import oracle.adf.model.adapter.rest.RestDCDefinition;
import oracle.adf.model.adapter.rest.RestURLDCDefinition;
import oracle.adfinternal.model.adapter.url.URLDCDefinition;
import oracle.adfinternal.model.adapter.url.xml.XMLDCDef;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.adfmf.bindings.OperationBinding;
import oracle.adfmf.bindings.OperationDelegate;
import oracle.adfmf.bindings.dbf.AmxInvokeMethod;
import oracle.adfmf.dc.GenericJavaBeanDataControlAdapter;
import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.metadata.dcx.AdapterDataControlDefinition;
import oracle.adfmf.metadata.page.AccessorIteratorDefinition;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * This is the base class for Web Service Data Control Adapters.
 */

public abstract class WebServiceDataControlAdapter extends GenericJavaBeanDataControlAdapter {

    protected abstract void loadDataControlDefinition(AdapterDataControlDefinition adcd);
    protected abstract boolean isSupported(AdapterDataControlDefinition adcd);
    
    public WebServiceDataControlAdapter() {
        if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
            this.log(Level.FINEST, "WebServiceDataControlAdapter", "Creating WebServiceDataControlAdapter");
        }
    }
    
    /**
     * Returns false without operation info or without a registered delegate, logging only in the
     * delegate case. Otherwise the delegate runs on the invoke instance with the binding's
     * parameters, its result is stored on the method, and true is returned.
     */
    public boolean invokeOperation(Map paramValues, OperationBinding oper) {
        AmxInvokeMethod method = (AmxInvokeMethod)oper.getOperationInfo();
        if ( null == method ) {
            return false;
        }
        // The delegate is keyed by this control's name and the operation name; the context must be
        // an EmbeddedFeatureContext or the cast throws.
        OperationDelegate delegate = ((EmbeddedFeatureContext)AdfmfJavaUtilities.getFeatureContext()).getOperationDelegateManager().getCustomOperation(this, this.getName(), method.getOperationName());
        if (null == delegate) {
            if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                this.log(Level.WARNING, "invokeOperation", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11004", new Object[] { this.getName(), method.getOperationName() } );
            }
            return false;
        }
        method.setResult(delegate.execute(method.getInvokeInstance(), oper.getParamsMap()));
        return true;
    }
    
    public void setDataProvider(Object o) {
        // The provider is set at most once; once one exists, later calls do nothing.
        if ( this.provider == null ) {
            if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
                this.log(Level.FINE, "setDataProvider", "Setting the data provider for the Web Service Data Control");
            }
            if ( null != o ) {
                // Each of the five definition types yields a new empty WebServiceObject, and the
                // bean class to load comes from this adapter's own metadata, not from o.
                if ( o instanceof WSDefinition || 
                     o instanceof RestDCDefinition ||
                     o instanceof RestURLDCDefinition ||
                     o instanceof XMLDCDef ||
                     o instanceof URLDCDefinition ) {
                    this.provider = new WebServiceObject();
                    this.loadDataControl((new AdapterDataControlDefinition(this.metadataDef)).getBeanClass());
                } else if ( o instanceof WebServiceObject ) {
                    this.provider = (WebServiceObject)o;
                    // A ready WebServiceObject is used as is, loaded by its runtime class name.
                    this.loadDataControl(o.getClass().getName());
                } else  {
                    // Unrecognized or null input only logs and leaves the provider null, so a
                    // later call can still set it.
                    if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
                        this.log(Level.SEVERE, "setDataProvider", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11013", null);
                    }
                } 
            } else  {
                if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
                    this.log(Level.SEVERE, "setDataProvider", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11012", null);
                }
            } 
        }
    }
    
    /**
     * Returns null for a null iterator; otherwise the iterator's bean class must have a registered
     * bean definition, since it is used without a null check.
     */
    public Object createDataProvider(XmlAnyDefinition iter) {
        WebServiceObject wsObj = null;
        if (iter != null) {
            AccessorIteratorDefinition ai = new AccessorIteratorDefinition(iter);
            if (null != ai) {
                String beanClass = ai.getBeanClass();
                JavaBeanDefinition jbDef = this.mdfm.getJavaBeanDefinitionByName(beanClass);
                wsObj = new WebServiceObject(jbDef.getPackage(),jbDef.getId(),jbDef);
            }
        }
        return wsObj;
    }
}
