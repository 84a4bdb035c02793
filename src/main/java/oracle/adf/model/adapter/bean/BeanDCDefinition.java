package oracle.adf.model.adapter.bean;

import oracle.adfmf.dc.bean.ConcreteJavaBeanDataControlAdapter;

/**
 * ImplDef data control for a Java bean, the other name under which a dcx may declare one. It
 * behaves as BeanDefinition does.
 */
public class BeanDCDefinition extends ConcreteJavaBeanDataControlAdapter
{
}
