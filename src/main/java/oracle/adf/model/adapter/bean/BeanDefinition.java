package oracle.adf.model.adapter.bean;

import oracle.adfmf.dc.bean.ConcreteJavaBeanDataControlAdapter;

/**
 * ImplDef data control for a Java bean: a dcx AdapterDataControl whose ImplDef names this class
 * is served by a ConcreteJavaBeanDataControlAdapter over a new instance of its BeanClass.
 */
public class BeanDefinition extends ConcreteJavaBeanDataControlAdapter
{
}
