package oracle.adfmf.metadata.dcx;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Wraps the root element that holds the AdapterDataControl children.
 */
public class DataControlConfigsDefinition extends XmlAnyDefinition
{
  public DataControlConfigsDefinition(XmlAnyDefinition xd)
  {
    super(xd);
  }

  public String getXmlns()
  {
    return (String)this.getAttributeValue("xmlns");
  }

  public String getVersion()
  {
    return (String)this.getAttributeValue("version");
  }

  public String getPackage()
  {
    return (String)this.getAttributeValue("Package");
  }

  /**
   * Retrieves the adapter-based data control based on its id.
   * @param id The id of the adapter-based data control.
   * @return The corresponding AdapterDataControlDefinition.
   */
  public AdapterDataControlDefinition getAdapterDataControl(String id)
  {
    // Returns null when no AdapterDataControl has this id. A new wrapper is built on every call.
    XmlAnyDefinition adcDef = getChildDefinition("AdapterDataControl", "id", id);
    return adcDef == null ? null : new AdapterDataControlDefinition(adcDef);
  }

  /**
     * Retrieves the adapter-based data control based on its bean class.
     * @param beanClass The bean class of the adapter-based data control.
     * @return The corresponding AdapterDataControlDefinition.
     */
    public AdapterDataControlDefinition getAdapterDataControlByBeanClass(String beanClass)
    {
      // Same lookup, matched on the BeanClass attribute instead of id.
      XmlAnyDefinition adcDef = getChildDefinition("AdapterDataControl", "BeanClass", beanClass);
      return adcDef == null ? null : new AdapterDataControlDefinition(adcDef);
    }
  

  public List getAdapterDataControls()
  {
    // Returns the raw child definitions, not wrapped as AdapterDataControlDefinition.
    return getChildDefinitions("AdapterDataControl");
  }
  
}
