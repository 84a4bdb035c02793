package oracle.adfmf.metadata.cpx;

import java.util.Iterator;
import java.util.List;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Wraps the application element. Gives lookups into its dataControlUsages, pageDefinitionUsages
 * and pageMap children.
 */
public class ApplicationDefinition extends XmlAnyDefinition
{
  //Attributes for the Application Element 
  private static final String[] attributes = new String[] {"id", "xmlns", "version", "Package", "SeparateXMLFiles", "ClientType"};

  //Child Elements for the application element, <dataControlUsages>, <pageMap>, <pageDefinitionUsages>
  private static final String[] children = new String[] {"DataControlUsages", "PageMap","PageDefinitionUsages"};


  public ApplicationDefinition(XmlAnyDefinition xd)
  {
    super(xd, attributes, children);
  }

  /**
   *  Returns the <code>id</code> attribute method.
   *
   */
  public String getId()
  {
    return (String)this.getAttributeValue("id");
  }

  /**
   *  Returns the <code>xmlns</code> attribute.
   *
   */
  public String getXmlns()
  {
    return (String)this.getAttributeValue("xmlns");
  }

  /**
   *  Returns the <code>version</code> attribute.
   *
   */
  public String getVersion()
  {
    return (String)this.getAttributeValue("version");
  }

  /**
   *  Returns the <code>Package</code> attribute.
   *
   */
  public String getPackage()
  {
    return (String)this.getAttributeValue("Package");
  }

  /**
   *  Returns the <code>SeparateXMLFiles</code> attribute.
   *
   */
  public boolean getSeparateXMLFiles()
  {
    return this.getAttributeBooleanValue("SeparateXMLFiles");
  }

  /**
   *  Returns the <code>ClientType</code> attribute.
   *
   */
  public String getClientType()
  {
    return (String)this.getAttributeValue("ClientType");
  }

  /**
   *  Returns the <code>ErrorHandlerClass</code> attribute.  
   *
   */
  public String getErrorHandlerClass()
  {
    return (String)this.getAttributeValue("ErrorHandlerClass");
  }

  /**
   *  Returns the <code>OperationProvider</code> attribute.
   *
   */
  public String getOperationProvider()
  {
    return (String)this.getAttributeValue("OperationProvider");
  }


  /**
   * Used to find a dataControlUsage element, that represents a data control by id
   * @param id
   * @return
   */
  public DataControlUsageDefinition getDataControlUsageDefinition(String id)
  {
    XmlAnyDefinition dataControlUsages = getDataControlUsages();
    DataControlUsageDefinition matched = null;
    // Matches the dc child whose id attribute equals id. Returns null when none matches.
    XmlAnyDefinition dcDef = dataControlUsages.getChildDefinition("dc", "id", id);
    if(dcDef != null){
      matched = new DataControlUsageDefinition(dcDef);
    }
    return matched;
  }

  /**
   * The dataControlUsages element within an application
   * @return
   */  
  public XmlAnyDefinition getDataControlUsages()
  {
    return this.getChildDefinition("dataControlUsages");     
  }

  /**
   * Used to find a page defintion usage definition by id, these are all the page definitions used
   * in the amx files.
   * @param id
   * @return
   */
  public PageDefinitionUsageDefinition getPageUsageDefinition(String id)
  {
    XmlAnyDefinition pageUsages = getPageUsages();
    PageDefinitionUsageDefinition matched = null;
    // Unlike the data control lookup, a missing pageDefinitionUsages element throws instead of
    // returning null.
    if(pageUsages != null){
      // Returns null when the page usages exist but no page child has this id.
      XmlAnyDefinition pageDefinitionUsage = pageUsages.getChildDefinition("page", "id", id);
      if(pageDefinitionUsage != null){
        matched = new PageDefinitionUsageDefinition(pageDefinitionUsage);
      }
    } else{
      throw new NullPointerException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11066"));
    }
    return matched;
  }

  public XmlAnyDefinition getPageUsages()
  {
    return this.getChildDefinition("pageDefinitionUsages");     
  }


  /**
   * Used to find a pagemap definition by path, this represents a view controller page
   * @param path
   * @return
   */ 
  public PageMapDefinition getPageMapDefinition(String path)
  {
    PageMapDefinition matched = null;
    // A null path skips the search and returns null.
    if(path != null){
      XmlAnyDefinition pageMap = getPageMap();
      List pageMapDefs = pageMap.getChildDefinitions("page");
      XmlAnyDefinition tmpPageMapDef = null;
      String tmpPath = null;
      for(Iterator iter = pageMapDefs.iterator(); iter.hasNext();){
        tmpPageMapDef = (XmlAnyDefinition)iter.next();
        tmpPath = (String)tmpPageMapDef.getAttributeValue("path");
        // Paths compare case-insensitively and the first match returns. A page without a path
        // attribute never matches, since equalsIgnoreCase(null) is false.
        if(path.equalsIgnoreCase(tmpPath)){
          matched = new PageMapDefinition(tmpPageMapDef);
          return matched;
        }
      }
    }
    return matched;
  }
 
  public XmlAnyDefinition getPageMap()
  {
    return this.getChildDefinition("pageMap");
  }



}
