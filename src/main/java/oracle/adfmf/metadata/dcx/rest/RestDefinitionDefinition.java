/*
 * Wraps one REST Definition element built by RestSourceDefinition.getDefinitionDefinition and
 * guarantees it has an id. The constructor runs fixId right after super, so getId returns
 * "loadData" when the element has no id. That is the only id RestSourceDefinition accepts when a
 * single definition sits directly on the source. The getters read connection, source, schema, root
 * element and HTTP method attributes, and they wrap the httpHeaders and Parameters children,
 * giving null when a child is absent.
 */
package oracle.adfmf.metadata.dcx.rest;

import oracle.adfmf.metadata.dcx.DefinitionDefinition;
import oracle.adfmf.metadata.dcx.HttpHeadersDefinition;
import oracle.adfmf.util.XmlAnyDefinition;

import org.ksoap2.serialization.PropertyInfo;

public class RestDefinitionDefinition extends DefinitionDefinition
{
  public RestDefinitionDefinition(XmlAnyDefinition xd)
  {
    super(xd);
    fixId(); //Ensures the definition has an id attribute.
  }

  private void fixId()
  {
    // A null detail means the element has no id attribute. Any existing id, even an empty one, is
    // left unchanged.
    PropertyInfo attributeDetailInformation = getAttributeDetailInformation("id");
    if (attributeDetailInformation == null)
    {
      //Add an id to the default case.
      PropertyInfo prop = new PropertyInfo();
      prop.name = "id";
      prop.namespace = "";
      prop.type = "string";
      // The inherited attributes map is keyed by PropertyInfo, so the new entry (name id, empty
      // namespace, type string) makes getId return "loadData".
      attributes.put(prop, "loadData");
    }
  }


  public String getId()
  {
    return (String)this.getAttributeValue("id");
  }


  public String getName()
  {
    // The name comes from the ConnectionName attribute, not from a name attribute.
    return (String)this.getAttributeValue("ConnectionName");
  }

  public String getSource()
  {
    return (String)this.getAttributeValue("Source");
  }

  public String getSchemaLocation()
  {
    return (String)this.getAttributeValue("SchemaLocation");
  }

  /**
   * @return  InputSchemaLocation attribute
   */
  public String getInputSchemaLocation()
  {
    return (String)this.getAttributeValue("InputSchemaLocation");
  }

  public String getRootElement()
  {
    return (String)this.getAttributeValue("RootElement");
  }

  public String getHttpMethod()
  {
    return (String)this.getAttributeValue("HttpMethod");
  }  
  
  public HttpHeadersDefinition getHttpHeadersDef()
  {
    XmlAnyDefinition headersDef = getChildDefinition("httpHeaders");
    // Returns null instead of wrapping a missing child, matching getParametersDef below.
    if (headersDef == null)
      return null;
    return new HttpHeadersDefinition(headersDef);
  }
  
  public RestParametersDefinition getParametersDef()
  {
    XmlAnyDefinition parametersDef = getChildDefinition("Parameters");
    return parametersDef == null ? null : new RestParametersDefinition(parametersDef);
  }
}
