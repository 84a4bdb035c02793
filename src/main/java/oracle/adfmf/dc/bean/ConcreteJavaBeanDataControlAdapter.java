/*
 * Data control adapter that builds Java bean objects by loading a bean class and calling its
 * no-argument constructor. It runs operations as reflective method calls on the bean object
 * attached to the operation. The bean class comes from iterator metadata when that is given, or
 * else from the data control's own definition. Definition loading does nothing here, and every
 * definition counts as supported.
 */
package oracle.adfmf.dc.bean;

import java.util.Map;

import oracle.adf.model.adapter.bean.BeanDCDefinition;
import oracle.adf.model.adapter.bean.BeanDefinition;
import oracle.adfmf.bindings.OperationBinding;
import oracle.adfmf.bindings.OperationParameter;
import oracle.adfmf.bindings.dbf.AmxInvokeMethod;
import oracle.adfmf.dc.GenericJavaBeanDataControlAdapter;
import oracle.adfmf.dc.JavaBeanObject;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.metadata.dcx.AdapterDataControlDefinition;
import oracle.adfmf.metadata.dcx.DefinitionDefinition;
import oracle.adfmf.metadata.page.BeanBindingIteratorBaseDefinition;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Data control adapter for concrete Java beans; operations are invoked
 * reflectively on the bean instance.
 */
public class ConcreteJavaBeanDataControlAdapter extends GenericJavaBeanDataControlAdapter {
    public ConcreteJavaBeanDataControlAdapter() {
        super();
    }
    
    protected void loadDataControlDefinition(String             path,
                                             DefinitionDefinition definition) {
    }

    protected void loadDataControlDefinition(AdapterDataControlDefinition definition) {
     }

    protected boolean isSupported(AdapterDataControlDefinition definition) {
      return true;
    }

    /**
     * Any failure to load or construct the class is rethrown as an AdfException wrapping the
     * cause.
     */
    private JavaBeanObject createDataProvider(String beanClass) {
        try {
            Class c = Utility.loadClass(beanClass);
            return ConcreteJavaBeanObjectBase.newInstance(null, c, c.newInstance());
        } catch (ClassNotFoundException exp) {
            throw new AdfException(exp);
        } catch (Exception exp) {
            throw new AdfException(exp);
        }
    }
    
    public Object createDataProvider(XmlAnyDefinition metadata) {
        Object dataProvider = null;
        // With metadata, the iterator's bean class is used, and a definition the test rejects
        // yields null; without metadata, the data control's own metadataDef names the class.
        if (metadata != null) {
            BeanBindingIteratorBaseDefinition definition = testIncomingIteratorMetadataDef(metadata);
            if (definition != null) {
                dataProvider = createDataProvider(definition.getBeanClass());
            }
        } else {
            AdapterDataControlDefinition beanDCDef = new AdapterDataControlDefinition(metadataDef);
            dataProvider = createDataProvider(beanDCDef.getBeanClass());
        }
        
        return dataProvider;
    }

    public void setDataProvider(Object dataProvider) {
        // Only the first provider is set, and only for a bean definition argument, whose content
        // is not used: the provider is built from metadataDef. Any other argument leaves the
        // provider unchanged.
        if (this.provider == null) {
            if ((dataProvider instanceof BeanDefinition) || (dataProvider instanceof BeanDCDefinition)) {
                AdapterDataControlDefinition beanDCDef = new AdapterDataControlDefinition(metadataDef);
                this.provider = createDataProvider(beanDCDef.getBeanClass()); 
            }
        }
    }    
    
    public boolean invokeOperation(Map bindingContext, OperationBinding binding) {
        AmxInvokeMethod amxInvokeMethod = (AmxInvokeMethod)binding.getOperationInfo();
        if (amxInvokeMethod == null) 
            return false;
        
        ConcreteJavaBeanObjectBase jbo = (ConcreteJavaBeanObjectBase)amxInvokeMethod.getInvokeInstance();
        if (jbo == null) 
            return false;
        
        Map parms = binding.getParamsMap();
        
        OperationParameter[] operationParms = amxInvokeMethod.getParameters();
        if (operationParms == null)
            operationParms = new OperationParameter[0];
        
        // The two arrays run parallel to the declared parameters, so the method is looked up by
        // the declared types and called with values taken from the params map by parameter name. A
        // name absent from the map passes null. Null parameters become an empty list, giving a
        // call with no arguments.
        Class[] paramTypes = new Class[operationParms.length];
        Object[] params    = new Object[operationParms.length];
        for (int i  = 0; i < operationParms.length; i++) {
            params[i] = parms.get(operationParms[i].getName());
            
            try {
                // If the declared type cannot be loaded, an argument "abc" gives String.class and
                // a null argument gives Object.class.
                paramTypes[i] = oracle.adfmf.framework.api.Model.loadClassObj(operationParms[i].getTypeName());
            } catch (ClassNotFoundException exp) {
                // unknown declared type: fall back to the argument's runtime class
                paramTypes[i] = (params[i] != null) ? params[i].getClass() : Object.class;
            }
        }
        
        // The invocation result is stored on the operation info, and true reports that the
        // operation was handled.
        amxInvokeMethod.setResult(jbo.invokeMethod(amxInvokeMethod.getOperationName(), 
                                                   paramTypes, 
                                                   params));
        return true;
    }
    
}
