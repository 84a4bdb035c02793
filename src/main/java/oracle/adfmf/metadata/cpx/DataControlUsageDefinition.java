/*
 * Wraps a dc element that ApplicationDefinition finds by id under dataControlUsages, declaring id
 * and path with no children and returning both as strings.
 */
package oracle.adfmf.metadata.cpx;

import oracle.adfmf.util.XmlAnyDefinition;

public class DataControlUsageDefinition extends XmlAnyDefinition
{
  private static final String[] attributes = new String[]{"id", "path"};
  private static final String[] children  = new String[0];
  
  public DataControlUsageDefinition(XmlAnyDefinition xd)
  {
    super(xd, attributes, children);
  }


  public String getId()
  {
    return (String) getAttributeValue("id");
  }


  public String getPath()
  {
    return (String) getAttributeValue("path");
  }

}
