/*
 * Wraps an AdapterDataControl element that DataControlConfigsDefinition finds by id or by
 * BeanClass. Its getters return string attributes, boolean capability flags and a typed wrapper
 * for its Source child. getSourceDefinition uses ImplDef to choose between the SOAP and REST
 * source wrappers. The REST wrapper then serves the Definition children that describe each call.
 */
package oracle.adfmf.metadata.dcx;

import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.adfmf.metadata.dcx.rest.RestSourceDefinition;
import oracle.adfmf.metadata.dcx.soap.SoapSourceDefinition;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

public class AdapterDataControlDefinition extends XmlAnyDefinition
{

  /**
   * Uses the one-argument super constructor, so unlike the cpx wrappers it passes no declared
   * attribute or child name lists.
   */
  public AdapterDataControlDefinition(XmlAnyDefinition xd)
  {
    super(xd);
  }

  public String getBeanClass()
  {
    return (String)this.getAttributeValue("BeanClass");
  }

  public String getFactoryClass()
  {
    return (String)this.getAttributeValue("FactoryClass");
  }

  public String getId()
  {
    return (String)this.getAttributeValue("id");
  }

  public String getImplDef()
  {
    return (String)this.getAttributeValue("ImplDef");
  }
  
  public String getDefinition()
  {
    return (String)this.getAttributeValue("Definition");
  }
  

  public SourceDefinition getSourceDefinition()
  {
    // SOAP is chosen only when ImplDef equals WSDefinition's fully qualified name. A null or other
    // ImplDef gives REST.
    boolean isSOAPService = WSDefinition.class.getName().equals(getImplDef());
    // When there is no Source child, null is handed unchanged to whichever wrapper is chosen.
    XmlAnyDefinition sourceDef = getChildDefinition("Source");
    if (isSOAPService)
      return new SoapSourceDefinition(sourceDef);
    // Default to Rest for any other definitions.
    return new RestSourceDefinition(sourceDef);
  }

  public String getXmlns()
  {
    return (String)this.getAttributeValue("xmlns");
  }
  /**
   * Each isSupports method reads its attribute as a string and converts it with
   * Utility.stringToBool, so a missing attribute yields whatever that helper returns for null.
   */
  public boolean isSupportsTransactions()
  {
    String attr = (String)this.getAttributeValue("SupportsTransactions");
    return Utility.stringToBool(attr);
  }

  public boolean isSupportsFindMode()
  {
    String attr = (String)this.getAttributeValue("SupportsFindMode");
    return Utility.stringToBool(attr);
  }

  public boolean isSupportsRangeSize()
  {
    String attr = (String)this.getAttributeValue("SupportsRangeSize");
    return Utility.stringToBool(attr);
  }

  public boolean isSupportsResetState()
  {
    String attr = (String)this.getAttributeValue("SupportsResetState");
    return Utility.stringToBool(attr);
  }

  public boolean isSupportsSortCollection()
  {
    String attr = (String)this.getAttributeValue("SupportsSortCollection");
    return Utility.stringToBool(attr);
  }

  public boolean isSupportsUpdates()
  {
    String attr = (String)this.getAttributeValue("SupportsUpdates");
    return Utility.stringToBool(attr);
  }

}
