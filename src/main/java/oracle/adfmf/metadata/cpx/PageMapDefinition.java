package oracle.adfmf.metadata.cpx;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Typed view of a page element under pageMap. ApplicationDefinition matches its path
 * case-insensitively.
 */
public class PageMapDefinition extends XmlAnyDefinition
{  
  //Attributes for a pagemap definition. 
  private static final String[] attributes = new String[] {"usageId", "path"};

  //The page map definition element has no child elements
  private static final String[] children = new String[0];


  public PageMapDefinition(XmlAnyDefinition xd)
  {
    super(xd, attributes, children);
  }


  public String getPath()
  {
    return (String)this.getAttributeValue("path");
  }


  public String getUsageId()
  {
    return (String)this.getAttributeValue("usageId");
  }
}
