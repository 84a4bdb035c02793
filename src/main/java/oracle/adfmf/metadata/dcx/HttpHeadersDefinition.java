package oracle.adfmf.metadata.dcx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Wraps the httpHeaders element of a REST Definition: one child per header, with name and value
 * attributes.
 */
public class HttpHeadersDefinition extends XmlAnyDefinition
{
  public HttpHeadersDefinition(XmlAnyDefinition xd)
  {
    super(xd);
  }

  /**
   * The headers as a map of name to value; children without a name are skipped.
   */
  public Map getHeaders()
  {
    Map headers = new HashMap();
    for (Iterator i = getChildren().iterator(); i.hasNext(); )
    {
      XmlAnyDefinition header = (XmlAnyDefinition)i.next();
      String name = (String)header.getAttributeValue("name");
      if (name != null)
        headers.put(name, header.getAttributeValue("value"));
    }
    return headers;
  }
}
