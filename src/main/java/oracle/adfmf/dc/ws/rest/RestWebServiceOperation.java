package oracle.adfmf.dc.ws.rest;

import java.util.logging.Level;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adfmf.dc.VirtualJavaBeanObject;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.metadata.cache.MetaDataFrameworkManager;
import oracle.adfmf.metadata.dcx.HttpHeadersDefinition;
import oracle.adfmf.metadata.dcx.rest.RestDefinitionDefinition;
import oracle.adfmf.metadata.dcx.rest.RestParametersDefinition;
import oracle.adfmf.util.AttributeInfo;
import oracle.adfmf.util.EmbeddedUtility;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * One operation of a REST data control, made from its Definition. The URL is the connection's url
 * followed by the Definition's Source, where each "##name##" is replaced by the parameter of that
 * name and the other parameters go into the query (GET, DELETE) or, when the operation has an
 * input bean, the bean is sent as the XML payload (POST, PUT). The XML reply is read into
 * RestGenericType rows.
 */
public class RestWebServiceOperation extends RestTransportLayer {
  private RestDefinitionDefinition m_defDef;

  public RestWebServiceOperation(RestDefinitionDefinition defDef, String operationName) {
    super(defDef.getName(), operationName, null);
    m_defDef = defDef;
  }

  /**
   * Sends the request and returns the reply: a primitive return is the converted text of the
   * element named by the return property (or of the root); otherwise a RestGenericType named after
   * the root element holding one row per element named by the return property.
   */
  public Object execute(Object invokeInstance, Map params) {
    String method = Utility.isEmpty(m_defDef.getHttpMethod()) ? "GET" : m_defDef.getHttpMethod().toUpperCase();
    String base = getConnectionUrl(getConnectionRefAndSetSecurity(m_defDef.getName()));
    String source = m_defDef.getSource() == null ? "" : m_defDef.getSource();
    Map values = getParameterValues(params);
    StringBuffer query = new StringBuffer();
    String payload = null;
    try {
      for (Iterator i = values.entrySet().iterator(); i.hasNext(); ) {
        Map.Entry e = (Map.Entry)i.next();
        Object value = e.getValue();
        String token = "##" + e.getKey() + "##";
        if (source.indexOf(token) >= 0) {
          source = source.replace(token, value == null ? "" : URLEncoder.encode(value.toString(), "UTF-8"));
        }
        else if (value instanceof VirtualJavaBeanObject) {
          payload = ((VirtualJavaBeanObject)value).toXML(rootName((String)e.getKey()));
        }
        else if (value != null) {
          query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode((String)e.getKey(), "UTF-8"))
               .append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
        }
      }
      if (payload == null && input instanceof VirtualJavaBeanObject && ("POST".equals(method) || "PUT".equals(method))) {
        payload = ((VirtualJavaBeanObject)input).toXML(rootName(((VirtualJavaBeanObject)input).getName()));
      }
      String url = (base == null ? "" : base) + source;
      if (query.length() > 0) {
        url += (url.indexOf('?') < 0 ? "?" : "&") + query;
      }
      HttpHeadersDefinition headers = m_defDef.getHttpHeadersDef();
      byte[] reply = sendReceive(method, url, payload, headers == null ? null : headers.getHeaders(), 0, null);
      return toResult(url, reply);
    }
    catch (AdfException e) {
      throw e;
    }
    catch (Exception e) {
      throw new AdfException(e);
    }
  }

  private String rootName(String name) {
    return Utility.isNotEmpty(m_defDef.getRootElement()) ? m_defDef.getRootElement() : name;
  }

  /**
   * The operation's input parameters in order, taken from params, else from the input bean, else
   * from the Parameters defaults; without declared parameters, params as given.
   */
  private Map getParameterValues(Map params) {
    Map values = new HashMap();
    if (inputParameters.isEmpty() && params != null) {
      values.putAll(params);
    }
    RestParametersDefinition defaults = m_defDef.getParametersDef();
    for (Iterator i = inputParameters.iterator(); i.hasNext(); ) {
      AttributeInfo param = (AttributeInfo)i.next();
      Object value = params == null ? null : params.get(param.name);
      if (value == null && input instanceof VirtualJavaBeanObject &&
          ((VirtualJavaBeanObject)input).getAttributeInfo(param.name) != null) {
        value = ((VirtualJavaBeanObject)input).getAttribute(param.name);
      }
      if (value == null && defaults != null) {
        value = defaults.getDefaultValue(param.name);
      }
      values.put(param.name, value);
    }
    return values;
  }

  private Object toResult(String url, byte[] reply) {
    if (reply == null || reply.length == 0) {
      return null;
    }
    XmlAnyDefinition root =
      XmlAnyDefinition.loadXmlFromStream(url, new ByteArrayInputStream(reply), m_defDef.getRootElement());
    if (returnIsPrimitive) {
      XmlAnyDefinition node = returnPropertyName == null ? null : root.getChildDefinition(returnPropertyName);
      String text = (node == null ? root : node).getText();
      return EmbeddedUtility.convert(text, loadType(returnType));
    }
    String ns = (String)root.getAttributeValue("xmlns");
    RestGenericType result = new RestGenericType(ns, root.getElementName());
    if (returnType == null) {
      return result;
    }
    MetaDataFrameworkManager mdfm = MetaDataFrameworkManager.getInstance();
    if (root.getElementName().equals(returnPropertyName)) {
      result.defineAttribute(ns, returnPropertyName, RestGenericType.class,
                             new RestGenericType(ns, returnPropertyName, root, mdfm.getJavaBeanDefinitionByName(returnType)));
      return result;
    }
    for (Iterator i = root.getChildren().iterator(); i.hasNext(); ) {
      XmlAnyDefinition row = (XmlAnyDefinition)i.next();
      if (returnPropertyName == null || returnPropertyName.equals(row.getElementName())) {
        result.defineAttribute(ns, row.getElementName(), RestGenericType.class,
                               new RestGenericType(ns, row.getElementName(), row,
                                                   mdfm.getJavaBeanDefinitionByName(returnType)));
      }
    }
    if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
      Trace.log(Utility.FrameworkLogger, Level.FINE, RestWebServiceOperation.class, "execute",
                "REST reply of " + operation + ": " + result.getAttributeCount() + " row(s)");
    }
    return result;
  }
}
