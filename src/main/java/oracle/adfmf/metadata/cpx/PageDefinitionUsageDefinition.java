/*
 * Wraps a page element that ApplicationDefinition.getPageUsageDefinition matches by id under
 * pageDefinitionUsages. getId and getPath read the id and path attributes of the wrapped element
 * and cast them to String; a missing attribute gives whatever getAttributeValue returns.
 */
package oracle.adfmf.metadata.cpx;

import oracle.adfmf.util.XmlAnyDefinition;

public class PageDefinitionUsageDefinition extends XmlAnyDefinition
{
  //Attributes for the Application Element 
  private static final String[] attributes = new String[] {"id", "xmlns", "version", "Package", "SeparateXMLFiles", "ClientType"};

  //Child Elements for the application element, <dataControlUsages>, <pageMap>, <pageDefinitionUsages>
  private static final String[] children = new String[] {"DataControlUsages", "PageMap","PageDefinitionUsages"};


  public PageDefinitionUsageDefinition(XmlAnyDefinition xd)
  {
    super(xd, attributes, children);
  }


  public String getId()
  {
    return (String)this.getAttributeValue("id");
  }


  public String getPath()
  {
    return (String)this.getAttributeValue("path");
  }
}
