/*
 * Virtual bean standing for a web-service data control that builds its operations as transport
 * objects. registerBean must run first, recording either a SOAP definition or a REST source and
 * which kind is active. Operation creation then asks the shared factory for a matching transport.
 * Inputs come either from a parameter list or from a new input bean registered with the manager.
 */
package oracle.adfmf.dc.ws;

import java.util.logging.Level;

import java.util.List;

import oracle.adf.model.adapter.DataControlAdaptee;
import oracle.adfmf.dc.GenericJavaBeanDataControlManager;
import oracle.adfmf.dc.JavaBeanOperation;
import oracle.adfmf.dc.VirtualJavaBeanObject;
import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.metadata.dcx.AdapterDataControlDefinition;
import oracle.adfmf.metadata.dcx.rest.RestSourceDefinition;
import oracle.adfmf.metadata.dcx.soap.SoapDefinitionDefinition;
import oracle.adfmf.util.Utility;

public class WebServiceObject extends VirtualJavaBeanObject implements DataControlAdaptee {
    SoapDefinitionDefinition m_defDef = null;
    RestSourceDefinition m_srcDef = null;
    /**
     * Selects m_defDef or m_srcDef; set by the last registerBean call and false by default, so an
     * unregistered object takes the REST check and fails it.
     */
    boolean m_soapWS = false;

    public WebServiceObject() {
    }

    public WebServiceObject(String packageName, String id, JavaBeanDefinition jbDef) {
        super(packageName, id, jbDef);
    }

    public String getDataControlAdapterClassName() {
        if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
            this.log(Level.FINEST,
                     "getDataControlAdapterClassName",
                     "DataControlAdapterClassName class wise:" + WebServiceDataControlAdapter.class.getName());
        }
        // Names WebServiceDataControlAdapter as the adapter class for this adaptee.
        return WebServiceDataControlAdapter.class.getName();
    }

    protected JavaBeanOperation createOperation(String operationName, List inputParam) {
        if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
            this.log(Level.FINE, "createOperation",
                     "Creating operation: " + this.getClass().getName() + "." + operationName + "( parameter list )");
        }
        WebServiceTransportLayer inst = this.createOperation(operationName);
        // Parameters are attached only when a transport was built; otherwise null is returned.
        if (null != inst) {
            this.addInputParameters(inst, inputParam);
        }
        return inst;
    }

    /**
     * When jbDef is given and a transport was created, a fresh input bean is created and registered
     * under its bean class with the manager before it becomes the operation's input; without a
     * transport null is returned.
     */
    protected JavaBeanOperation createOperation(String operationName, JavaBeanDefinition jbDef) {
        if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
            this.log(Level.FINE,
                     "createOperation",
                     "Creating operation: " + this.getClass().getName() + "." + operationName + "(" + (jbDef != null ? jbDef.getId() : "") + ")");
        }
        WebServiceTransportLayer inst = this.createOperation(operationName);
        if (jbDef != null && null != inst) {
            VirtualJavaBeanObject inputBean = new VirtualJavaBeanObject(jbDef.getPackage(), jbDef.getId(), jbDef);
            GenericJavaBeanDataControlManager.addJavaBeanObject(jbDef.getBeanClass(), inputBean);
            inst.setInput(inputBean);
        }
        return inst;
    }

    public void registerBean(AdapterDataControlDefinition adcd, SoapDefinitionDefinition defDef) {
        // SOAP mode and its definition are recorded even when adcd is null; only the bean
        // registration is skipped then.
        this.m_soapWS = true;
        this.m_defDef = defDef;
        if (null != adcd) {
            JavaBeanDefinition jbDef = this.mdfm.getJavaBeanDefinitionByName(adcd.getBeanClass());
            this.registerJavaBean(jbDef);
        }
    }

    public void registerBean(AdapterDataControlDefinition adcd,
                             RestSourceDefinition srcDef) {
        // Same as the SOAP overload but selects REST mode and records the source definition.
        this.m_soapWS = false;
        this.m_srcDef = srcDef;
        if (null != adcd) {
            JavaBeanDefinition jbDef = this.mdfm.getJavaBeanDefinitionByName(adcd.getBeanClass());
            this.registerJavaBean(jbDef);
        }
    }

    private WebServiceTransportLayer createOperation(String operationName) {
        WebServiceTransportLayer inst = null;
        // && binds tighter than ||: SOAP mode without a SOAP definition, or REST mode without a
        // REST source, logs a severe error and yields null.
        if (this.m_soapWS && null == this.m_defDef || !this.m_soapWS && null == this.m_srcDef) {
            if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
                this.log(Level.SEVERE, "createOperation", "oracle.adfmf.resource.CDCErrorBundle",
                         "ADF-MF-11016", null);
            }
        } else if (this.m_soapWS) {
            inst =
 WebServiceOperationFactory.getInstance().createNewWebServiceOp(this.m_defDef, operationName);
        } else {
            inst =
 WebServiceOperationFactory.getInstance().createNewWebServiceOp(this.m_srcDef,
                                                          operationName);
        }
        return inst;
    }


}
