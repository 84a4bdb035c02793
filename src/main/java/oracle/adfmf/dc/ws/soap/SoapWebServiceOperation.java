/*
 * Resolves the WSDL for each call and builds the SOAP request from it. execute walks the WSDL from
 * port to binding, then to the binding operation and its input body, and reads from these the SOAP
 * version, style and use. It gathers the parameter values through getParameterValues, builds an
 * rpc or document request, and sends it. toResult then turns the reply body into a converted
 * primitive or SoapGenericType rows. The endpoint, credential key, status and content type are
 * inherited fields that each call overwrites. The connection lookup must run before the transport
 * is built, because the transport reads the credential key that the lookup sets.
 */
package oracle.adfmf.dc.ws.soap;

import java.util.logging.Level;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adfinternal.model.adapter.webservice.provider.soap.SOAPProvider;
import oracle.adfinternal.model.adapter.webservice.provider.soap.SoapHeaderConverter;
import oracle.adfmf.dc.VirtualJavaBeanObject;
import oracle.adfmf.dc.ws.WebServiceTransportLayer;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.metadata.bean.AccessorAttributeDefinition;
import oracle.adfmf.metadata.bean.AttributeDefinition;
import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.metadata.bean.cache.SchemaAny;
import oracle.adfmf.metadata.bean.cache.SchemaAnyCache;
import oracle.adfmf.metadata.bean.cache.XmlAnyCache;
import oracle.adfmf.metadata.cache.MetaDataFrameworkManager;
import oracle.adfmf.metadata.dcx.soap.SoapDefinitionDefinition;
import oracle.adfmf.metadata.dcx.soap.SoapPortDefinition;
import oracle.adfmf.metadata.dcx.soap.SoapServiceDefinition;
import oracle.adfmf.util.AttributeInfo;
import oracle.adfmf.util.EmbeddedUtility;
import oracle.adfmf.util.GenericVirtualType;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;
import oracle.ksoap2.serialization.SoapSerializationEnvelope;
import oracle.ksoap2.transport.HttpTransport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * One operation of a SOAP data control. The WSDL named by the definition gives the port address,
 * the binding (SOAP 1.1 or 1.2, document or rpc, literal or encoded), the SOAPAction and the input
 * message; the request is built from the parameters, sent through HttpTransport and the reply
 * read into SoapGenericType rows. A Reference of the definition's name in the connections file may
 * give another address and the credential store key of a secured call.
 */
public class SoapWebServiceOperation extends WebServiceTransportLayer {
  /** XML Schema namespaces, lower case. */
  public static final List SCHEMA_NS_LIST =
    Arrays.asList(new String[] { "http://www.w3.org/2001/xmlschema", "http://www.w3.org/2000/10/xmlschema",
                                 "http://www.w3.org/1999/xmlschema" });
  /**
   * Held as lists so that SchemaAny lookups can accept several namespaces; the WSDL 1.1 namespace
   * is the only entry here.
   */
  static final List WSDL_NS_LIST = Arrays.asList(new String[] { "http://schemas.xmlsoap.org/wsdl/" });
  /**
   * Compared case-insensitively with the namespace of the port's address element to choose the
   * SOAP 1.2 envelope.
   */
  static final String SOAP12_NS = "http://schemas.xmlsoap.org/wsdl/soap12/";
  /**
   * Both SOAP binding namespaces, so address, binding, operation and body elements are found for
   * either SOAP version.
   */
  static final List SOAP_NS_LIST = Arrays.asList(new String[] { "http://schemas.xmlsoap.org/wsdl/soap/", SOAP12_NS });

  /**
   * Supplies the WSDL location, the name used both as service name and as connection name, and the
   * optional provider of extra SOAP headers.
   */
  private SoapDefinitionDefinition m_defDef;
  /**
   * May be null, in which case findPort searches every wsdl:service of the WSDL.
   */
  private SoapServiceDefinition m_serviceDef;

  public SoapWebServiceOperation(SoapDefinitionDefinition defDef, SoapServiceDefinition serviceDef,
                                 String operationName) {
    // The endpoint starts null; execute sets it on every call, from the connection or from the
    // WSDL address.
    super(defDef.getName(), operationName, null);
    m_defDef = defDef;
    m_serviceDef = serviceDef;
  }

  /**
   * The accessor of that name, by id or else by source name; null when there is none.
   */
  static AccessorAttributeDefinition getAccessorAttributeDefinition(JavaBeanDefinition parentDef, String propName) {
    AccessorAttributeDefinition aDef = parentDef.getAccessorAttributeDefinition(propName);
    return aDef != null ? aDef : parentDef.getAccessorAttributeDefinitionBySourceName(propName);
  }

  /**
   * For a property that is an array of primitives (an accessor whose bean holds only an "item"
   * attribute) the item type, otherwise null.
   */
  static Class getItemArrayReturnType(String beanClass, String propName) {
    MetaDataFrameworkManager mdfm = MetaDataFrameworkManager.getInstance();
    JavaBeanDefinition jbd = mdfm.getJavaBeanDefinitionByName(beanClass);
    AccessorAttributeDefinition aDef = jbd == null ? null : getAccessorAttributeDefinition(jbd, propName);
    JavaBeanDefinition itemDef = aDef == null ? null : mdfm.getJavaBeanDefinitionByName(aDef.getBeanClass());
    // Example: an accessor whose bean has exactly one attribute, item of type java.lang.Integer,
    // and no accessors yields Integer.class. A bean with two attributes, or with one attribute
    // plus an accessor, yields null.
    if (itemDef == null || itemDef.getAttributeDefinitions().size() != 1 ||
        !itemDef.getAccessorAttributeDefinitions().isEmpty()) {
      return null;
    }
    AttributeDefinition item = itemDef.getAttributeDefinition("item");
    // loadType falls back to String when the declared type cannot be loaded.
    return item == null ? null : loadType(item.getType());
  }

  public Object execute(Object invokeInstance, Map params) {
    // A null fetch result stops the call with ADF-MF-11135, which names the WSDL location.
    SchemaAny wsdl = SchemaAnyCache.getInstance().fetch(m_defDef.getWsdl(), XmlAnyCache.WSDL_ROOT_ELEMENT);
    if (wsdl == null) {
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11135",
                             new Object[] { m_defDef.getWsdl() });
    }
    // findPort only returns a port that has a SOAP address, so address below is never null.
    SchemaAny port = findPort(wsdl);
    SchemaAny address = SchemaAny.getSchemaChild(port, SOAP_NS_LIST, "address");
    boolean soap12 = SOAP12_NS.equalsIgnoreCase(address.getCurrentNamespace());
    // The port's binding attribute is a QName, so only its local part is matched against binding
    // names.
    SchemaAny binding =
      SchemaAny.getSchemaChild(wsdl, WSDL_NS_LIST, "binding", "name", localName(port, "binding"));
    // A binding without this operation ends the call with ADF-MF-11014, the same error findPort
    // raises.
    SchemaAny bindingOp = SchemaAny.getSchemaChild(binding, WSDL_NS_LIST, "operation", "name", operation);
    if (bindingOp == null) {
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11014", new Object[] { operation });
    }
    SchemaAny soapOp = SchemaAny.getSchemaChild(bindingOp, SOAP_NS_LIST, "operation");
    // The operation's own style wins, then the binding's default style, then document.
    String style = attribute(soapOp, "style", attribute(SchemaAny.getSchemaChild(binding, SOAP_NS_LIST, "binding"),
                                                        "style", "document"));
    SchemaAny body =
      SchemaAny.getSchemaChild(SchemaAny.getSchemaChild(bindingOp, WSDL_NS_LIST, "input"), SOAP_NS_LIST, "body");
    boolean encoded = "encoded".equalsIgnoreCase(attribute(body, "use", "literal"));

    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(soap12 ? SoapEnvelope.VER12 : SoapEnvelope.VER11);
    // Literal use leaves types implicit; encoded use turns implicit types off and sets the SOAP
    // encoding style on the envelope.
    envelope.implicitTypes = !encoded;
    if (encoded) {
      envelope.encodingStyle = envelope.enc;
    }
    Map values = getParameterValues(params);
    SoapObject request;
    boolean bare = false;
    // For rpc, the wrapper element is named after the operation and takes the body's namespace, or
    // else the WSDL target namespace; its parameters are added unqualified.
    if ("rpc".equalsIgnoreCase(style)) {
      request = new SoapObject(attribute(body, "namespace", wsdl.getTargetNamespace()), operation);
      addProperties(request, values, null);
    } else {
      SchemaAny portType = SchemaAny.getSchemaChild(wsdl, WSDL_NS_LIST, "portType", "name", localName(binding, "type"));
      SchemaAny input = SchemaAny.getSchemaChild(SchemaAny.getSchemaChild(portType, WSDL_NS_LIST, "operation", "name",
                                                                          operation), WSDL_NS_LIST, "input");
      SchemaAny message = SchemaAny.getSchemaChild(wsdl, WSDL_NS_LIST, "message", "name", localName(input, "message"));
      List parts = SchemaAny.getSchemaChildren(message, WSDL_NS_LIST, "part");
      // Only the first message part decides the request element.
      SchemaAny part = (SchemaAny)parts.get(0);
      String[] element = SchemaAny.breakupName((String)part.getAttributeValue("element"));
      // A prefixed element name takes the namespace bound to its prefix on the part; an unprefixed
      // one falls back to the target namespace.
      String elementNs = element[0] == null ? wsdl.getTargetNamespace() : part.getNamespace(element[0]);
      // Wrapped style means a single part whose element is named after the operation; more parts
      // or another element name mark the call as bare. Example: operation getPrice with element
      // getPriceRequest is bare.
      bare = parts.size() > 1 || !operation.equals(element[1]);
      if (bare) {
        // The same bare flag later selects bare handling of the reply in toResult.
        values = SoapBareUtil.handleBareInput(new ArrayList(values.keySet()), new ArrayList(), values);
      }
      request = new SoapObject(elementNs, element[1]);
      // Child elements carry the request namespace only when the schema for that namespace sets
      // elementFormDefault to qualified.
      addProperties(request, values, isQualified(wsdl, elementNs) ? elementNs : null);
    }
    new SoapGenericType(request.getNamespace(), request.getName()).register(envelope);
    // Extra SOAP headers are added only when the definition names a provider and that provider is
    // obtained.
    if (Utility.isNotEmpty(m_defDef.getProvider())) {
      SOAPProvider provider = m_defDef.getSoapProvider();
      if (provider != null) {
        envelope.headerOut = SoapHeaderConverter.convert(provider.getAdditionalSoapHeaders());
      }
    }
    envelope.bodyOut = request;

    // This lookup sets the credential store key and secure flag that the transport reads below, so
    // it must come first. A missing connection throws before anything is sent.
    String url = getConnectionUrl(getConnectionRefAndSetSecurity(m_defDef.getName()));
    // A connection url takes precedence over the WSDL port's location attribute.
    setEndPoint(url != null ? url : (String)address.getAttributeValue("location"));
    try {
      HttpTransport transport = new HttpTransport(getEndpoint(), getName(), null, getCredStoreKey(), null);
      // Without a soapAction attribute, a null action is passed.
      transport.call(attribute(soapOp, "soapAction", null), envelope);
      // Status and content type are recorded only after the call returns; an IOException leaves
      // the values of the previous call and is rethrown wrapped.
      setStatus(transport.getResponseCode());
      setResponseContentType(transport.getResponseContentType());
    } catch (IOException e) {
      throw new AdfException(e);
    }
    if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
      Trace.log(Utility.FrameworkLogger, Level.FINE, SoapWebServiceOperation.class, "execute",
                "SOAP call {0} to {1} returned {2}", new Object[] { operation, getEndpoint(), new Integer(getStatus()) });
    }
    return toResult(envelope.bodyIn, bare);
  }

  /**
   * The wsdl:port of the service named by the definition (the port that lists this operation),
   * else the first port with a SOAP address.
   */
  private SchemaAny findPort(SchemaAny wsdl) {
    String serviceName = m_serviceDef == null ? null : m_serviceDef.getName();
    SchemaAny service = serviceName == null ? null :
      SchemaAny.getSchemaChild(wsdl, WSDL_NS_LIST, "service", "name", serviceName);
    List services = service != null ? Arrays.asList(new Object[] { service }) :
      SchemaAny.getSchemaChildren(wsdl, WSDL_NS_LIST, "service");
    // First pass: a port that the service definition lists for this operation is used, but only
    // when the named service exists in the WSDL and the port has a SOAP address.
    if (m_serviceDef != null) {
      for (Iterator i = m_serviceDef.getPorts().iterator(); i.hasNext(); ) {
        SoapPortDefinition portDef = new SoapPortDefinition((XmlAnyDefinition)i.next());
        if (portDef.getOperation(operation) != null && service != null) {
          SchemaAny port = SchemaAny.getSchemaChild(service, WSDL_NS_LIST, "port", "name", portDef.getName());
          if (port != null && SchemaAny.getSchemaChild(port, SOAP_NS_LIST, "address") != null) {
            return port;
          }
        }
      }
    }
    // Fallback: the first port with a SOAP address in the named service, or in every service when
    // that one was not found.
    for (Iterator s = services.iterator(); s.hasNext(); ) {
      for (Iterator p = SchemaAny.getSchemaChildren((SchemaAny)s.next(), WSDL_NS_LIST, "port").iterator(); p.hasNext(); ) {
        SchemaAny port = (SchemaAny)p.next();
        if (SchemaAny.getSchemaChild(port, SOAP_NS_LIST, "address") != null) {
          return port;
        }
      }
    }
    throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11014", new Object[] { operation });
  }

  private static String attribute(SchemaAny node, String name, String defaultValue) {
    // A null node gives the default, so lookups on absent elements such as a missing
    // soap:operation still work.
    String value = node == null ? null : (String)node.getAttributeValue(name);
    return value == null ? defaultValue : value;
  }

  /** The local part of a QName attribute. */
  private static String localName(SchemaAny node, String name) {
    String value = attribute(node, name, null);
    // Example: tns:StockBinding gives StockBinding.
    return value == null ? null : SchemaAny.breakupName(value)[1];
  }

  /**
   * Whether the schema of that target namespace (in the WSDL types or imported by them) qualifies
   * its local elements.
   */
  private static boolean isQualified(SchemaAny wsdl, String ns) {
    SchemaAny types = SchemaAny.getSchemaChild(wsdl, WSDL_NS_LIST, "types");
    if (types == null) {
      return false;
    }
    // Copied so that imported schemas can be appended without changing the list returned for the
    // types element.
    List schemas = new ArrayList(SchemaAny.getSchemaChildren(types, SCHEMA_NS_LIST, "schema"));
    List imports = new ArrayList();
    SchemaAny.findImportsAndIncludes(types, imports);
    for (Iterator i = imports.iterator(); i.hasNext(); ) {
      String location = (String)((SchemaAny)i.next()).getAttributeValue("schemaLocation");
      // Imports without a schemaLocation are skipped; the others are resolved against the WSDL's
      // own location.
      if (location != null) {
        schemas.add(SchemaAnyCache.getInstance().fetch(SchemaAny.fixupLocation(wsdl.getLocation(), location),
                                                       XmlAnyCache.XSD_ROOT_ELEMENT));
      }
    }
    // The first schema whose targetNamespace equals ns decides. A missing or unqualified
    // elementFormDefault gives false, and failed fetches leave null entries that are skipped.
    for (Iterator i = schemas.iterator(); i.hasNext(); ) {
      SchemaAny schema = (SchemaAny)i.next();
      if (schema != null && ns != null && ns.equals(schema.getAttributeValue("targetNamespace"))) {
        return "qualified".equals(schema.getAttributeValue("elementFormDefault"));
      }
    }
    return false;
  }

  /**
   * The operation's input parameters in order, taken from params or else from the input bean;
   * without declared parameters, params as given. Strings are converted to the declared type and
   * beans become SoapGenericTypes.
   */
  private Map getParameterValues(Map params) {
    // Insertion order keeps the declared parameter order, which becomes the element order of the
    // request.
    Map values = new LinkedHashMap();
    // Undeclared parameters are copied as given only when the operation declares none; otherwise
    // extra entries in params are dropped.
    if (inputParameters.isEmpty() && params != null) {
      values.putAll(params);
    }
    for (Iterator i = inputParameters.iterator(); i.hasNext(); ) {
      AttributeInfo param = (AttributeInfo)i.next();
      Object value = params == null ? null : params.get(param.name);
      if (value == null && input instanceof VirtualJavaBeanObject &&
          ((VirtualJavaBeanObject)input).getAttributeInfo(param.name) != null) {
        value = ((VirtualJavaBeanObject)input).getAttribute(param.name);
      }
      // Only string values are converted, and only when the declared type is a Class other than
      // String; for example "42" for a parameter typed Integer is converted to Integer.
      if (value instanceof String && param.type instanceof Class && param.type != String.class) {
        value = EmbeddedUtility.convert(value, (Class)param.type);
      }
      values.put(param.name, value);
    }
    // Beans are replaced by SoapGenericTypes so the envelope can serialize them, while values
    // already implementing KvmSerializable stay as they are. Entry.setValue changes the map
    // without disturbing the iteration.
    for (Iterator i = values.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry e = (Map.Entry)i.next();
      if (e.getValue() instanceof VirtualJavaBeanObject) {
        e.setValue(new SoapGenericType(((VirtualJavaBeanObject)e.getValue()).getGenericVirtualType()));
      } else if (e.getValue() instanceof GenericVirtualType && !(e.getValue() instanceof KvmSerializable)) {
        e.setValue(new SoapGenericType((GenericVirtualType)e.getValue()));
      }
    }
    return values;
  }

  private static void addProperties(SoapObject request, Map values, String ns) {
    for (Iterator i = values.entrySet().iterator(); i.hasNext(); ) {
      Map.Entry e = (Map.Entry)i.next();
      PropertyInfo p = new PropertyInfo();
      p.name = (String)e.getKey();
      p.namespace = ns;
      // A null value is typed as Object.
      p.type = e.getValue() == null ? Object.class : e.getValue().getClass();
      request.addProperty(p, e.getValue());
    }
  }

  /**
   * A primitive return is the converted value of the return property; otherwise a SoapGenericType
   * named after the reply element holding one row per property named by the return property.
   */
  private Object toResult(Object bodyIn, boolean bare) {
    // A body that is not a SoapObject, such as a SoapPrimitive, is converted from its text to the
    // declared return type.
    if (!(bodyIn instanceof SoapObject)) {
      return bodyIn == null ? null : EmbeddedUtility.convert(bodyIn.toString(), loadType(returnType));
    }
    SoapObject reply = (SoapObject)bodyIn;
    MetaDataFrameworkManager mdfm = MetaDataFrameworkManager.getInstance();
    if (returnIsPrimitive) {
      // The return property is used, or else the first property of the reply; a nested object
      // becomes an empty string before conversion.
      Object value = returnPropertyName == null ? null : reply.getProperty(returnPropertyName);
      if (value == null && reply.getPropertyCount() > 0) {
        value = reply.getProperty(0);
      }
      value = value instanceof SoapPrimitive ? value.toString() : value instanceof SoapObject ? "" : value;
      return EmbeddedUtility.convert(value, loadType(returnType));
    }
    SoapGenericType result = new SoapGenericType(reply.getNamespace(), reply.getName());
    // Without a return type, the result carries the reply element's name but no rows.
    if (returnType == null) {
      return result;
    }
    if (bare) {
      reply = SoapBareUtil.handleBareOutput(mdfm.getJavaBeanDefinitionByName(returnType), reply);
    }
    for (int i = 0; i < reply.getPropertyCount(); i++) {
      PropertyInfo p = new PropertyInfo();
      reply.getPropertyInfo(i, null, p);
      Object row = reply.getProperty(i);
      // Only complex properties become rows, and with a return property only those of that name.
      // Example: a reply holding three item objects and a count primitive, with return property
      // item, gives three rows.
      if (row instanceof SoapObject && (returnPropertyName == null || returnPropertyName.equals(p.name))) {
        result.defineAttribute(p.namespace, p.name, SoapGenericType.class,
                               new SoapGenericType(p.namespace, p.name, (SoapObject)row, returnType));
      }
    }
    // When no row matched but the reply element itself has the return property's name, the whole
    // reply becomes the single row.
    if (result.getAttributeCount() == 0 && reply.getName().equals(returnPropertyName)) {
      result.defineAttribute(reply.getNamespace(), reply.getName(), SoapGenericType.class,
                             new SoapGenericType(reply.getNamespace(), reply.getName(), reply, returnType));
    }
    return result;
  }
}
