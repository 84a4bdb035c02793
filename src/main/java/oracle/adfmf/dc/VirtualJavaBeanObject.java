/*
 * Builds a JavaBeanObject whose attributes, nested accessor beans and operations come from a
 * JavaBeanDefinition's metadata rather than from a compiled class. Attribute values and
 * bookkeeping live in a GenericVirtualType held in gtImpl, while namespace, name, type and
 * collection checks are answered from the inherited jbd definition. The full constructor pushes
 * the bean class on a static stack around registerJavaBean, so nested accessor registration can
 * spot a type already being built and defer it. Values read back can be coerced for JSON from the
 * attribute's custom properties, and toXML uses the same coercion to serialize the bean as an XML
 * element in definition order.
 */
package oracle.adfmf.dc;

import java.util.logging.Level;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.metadata.bean.AccessorAttributeDefinition;
import oracle.adfmf.metadata.bean.AttributeDefinition;
import oracle.adfmf.metadata.bean.CustomPropertiesDefinition;
import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.metadata.bean.MethodAccessorDefinition;
import oracle.adfmf.metadata.bean.ParameterInfoDefinition;
import oracle.adfmf.metadata.bean.PropertyDefinition;
import oracle.adfmf.misc.Base64;
import oracle.adfmf.misc.ISO8601DateTimeUtil;
import oracle.adfmf.util.AttributeInfo;
import oracle.adfmf.util.GenericType;
import oracle.adfmf.util.GenericVirtualType;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Nearly every GenericType method here forwards to gtImpl, so behaviour on missing names or bad
 * indexes is whatever GenericVirtualType does.
 */
public class VirtualJavaBeanObject extends JavaBeanObject {

  /**
   * Indicates whether the element is a leaf element.
   */
  private final static String LEAFELEMENT_HINT = "LeafElement_hint";

  /**
   * Holds the attribute values, their AttributeInfo and the parent link; the boolean constructor
   * leaves it null, so a subclass using that constructor has to assign it before any delegating
   * method runs, or those calls throw NullPointerException.
   */
  protected GenericVirtualType gtImpl;
  /**
   * Static, so it is shared by every instance in the process; it holds the bean class strings of
   * definitions whose construction is still in progress, outermost at the bottom.
   */
  private static Stack currentTypeStack = new Stack();

  /* Special case for subclasses which need to create the GenericVirtualType, referenced by the
   * GenericType interfaces, themselves. */
  protected VirtualJavaBeanObject(boolean isTransient) {

    // Only the type is set; no GenericVirtualType and no definition are created.
    type = JavaBeanObject.class.getName();
  }

  public VirtualJavaBeanObject() {
    // A GenericVirtualType with no namespace or name, and no definition is registered.
    gtImpl = new GenericVirtualType();
    type = JavaBeanObject.class.getName();
    if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
      log(Level.FINE, "VirtualJavaBeanObject", "Creating {0}", new Object[] { getClass().getName() });
    }
  }

  public VirtualJavaBeanObject(String namespace, String name, JavaBeanDefinition jbd) {
    // Delegates with JavaBeanObject's class name as the type.
    this(namespace, name, jbd, JavaBeanObject.class.getName());
  }

  public VirtualJavaBeanObject(String namespace, String name, JavaBeanDefinition jbd,
                               String type) {
    gtImpl = new GenericVirtualType(namespace, name);
    // A null type falls back to JavaBeanObject's class name.
    this.type = type != null ? type : JavaBeanObject.class.getName();
    // The push must come before registerJavaBean, so nested accessor beans built during
    // registration can see this class. The pop runs also when registration throws.
    currentTypeStack.push(jbd.getBeanClass());
    try {
      registerJavaBean(jbd);
    } finally {
      currentTypeStack.pop();
    }
  }

  /**
   * Maps a type name by its suffix, testing in this order and returning on the first match, so a
   * package prefix or first-letter case does not matter: "int" gives Integer, "xsd:dateTime" ends
   * in "ime" and gives Time, "java.util.Date" gives java.sql.Date, "base64Binary" gives Byte[],
   * and anything unmatched such as "char" gives String.
   */
  private Class type2Class(String type) {
    if (type.endsWith("tring"))
      return String.class;
    if (type.endsWith("ate"))
      return Date.class;
    if (type.endsWith("bject"))
      return Object.class;
    if (type.endsWith("yte[]"))
      return Byte[].class;
    // "nt" is tested before "nteger" but both map to Integer, so the order of these two makes no
    // difference.
    if (type.endsWith("nt"))
      return Integer.class;
    if (type.endsWith("nteger"))
      return Integer.class;
    if (type.endsWith("ong"))
      return Long.class;
    if (type.endsWith("hort"))
      return Short.class;
    if (type.endsWith("oolean"))
      return Boolean.class;
    if (type.endsWith("loat"))
      return Float.class;
    if (type.endsWith("ouble"))
      return Double.class;
    if (type.endsWith("inary"))
      return Byte[].class;
    if (type.endsWith("ecimal"))
      return BigDecimal.class;
    if (type.endsWith("imestamp"))
      return Timestamp.class;
    if (type.endsWith("ime"))
      return Time.class;
    return String.class;
  }

  /**
   * Wraps each list element as a ParameterInfoDefinition and adds its namespace, id and mapped
   * class in list order; an empty list adds no parameters.
   */
  protected void addInputParameters(JavaBeanOperation operation, List parameterInfoAnys) {

    if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
      log(Level.FINEST, "addInputParameters", "Adding input parameters for {0}: {1}",
                 new Object[] { operation.getName(), operation.getOperation() });
    }

    for (Iterator iterator = parameterInfoAnys.iterator(); iterator.hasNext();) {

      ParameterInfoDefinition parameterInfo = new ParameterInfoDefinition((XmlAnyDefinition)iterator.next());
      operation.addInputParameter(parameterInfo.getNamespace(), parameterInfo.getId(), type2Class(parameterInfo.getType()));
    }
  }

  /**
   * Returns null in every case after the optional warning, so with this class alone
   * registerOperation logs SEVERE and registers nothing for inline-parameter operations.
   */
  protected JavaBeanOperation createOperation(String id, List parameterInfoAnys) {

    if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
      log(Level.WARNING, "createOperation",
                 "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11007",
                 new Object[] { id, new Integer(parameterInfoAnys.size()) });
    }

    return null;
  }

  /**
   * Like the inline variant, this returns null in every case, so dereferenced-parameter operations
   * are registered only when a subclass returns a real operation.
   */
  protected JavaBeanOperation createOperation(String id, JavaBeanDefinition jbd) {

    if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
      log(Level.WARNING, "createOperation",
                 "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11008",
                 new Object[] { id, jbd.getBeanClass() });
    }

    return null;
  }

  /**
   * Re-runs attribute registration with defaults applied, redefining every visible attribute.
   */
  protected void applyDefaultValues() {
    registerAttributes(true);
  }

  /**
   * Defines one attribute per visible Attribute child of jbd; an attribute with no IsVisible
   * property counts as visible, and its class comes from type2Class of the definition's type.
   */
  private void registerAttributes(boolean useDefaultValues)
  {
    List list = this.jbd.getChildDefinitions("Attribute");
    AttributeDefinition attributeDefinition = null;
    // Looked up by bean class even when defaults are not used, because the map is read only inside
    // the flag check below.
    Map defaultValues = DefaultValues.getDefaults(this.jbd.getBeanClass());
    for (Iterator iterator = list.iterator(); iterator.hasNext();)
    {
      XmlAnyDefinition xmlAnyDefinition = (XmlAnyDefinition)iterator.next();
      attributeDefinition = new AttributeDefinition(xmlAnyDefinition);

      String visible = attributeDefinition.getCustomPropertyValue("IsVisible");
      // Boolean.valueOf is true only for "true" in any case, so "TRUE" shows the attribute while
      // "false", "no" or "1" hide it.
      if (null == visible || Boolean.valueOf(visible).booleanValue())
      {
        String name = attributeDefinition.getName();
        Object defaultValue = null;
        if (useDefaultValues)
        {
          defaultValue = DefaultValues.getDefaultValue(defaultValues, name);
        }

        // When useDefaultValues is false the attribute is defined with a null value.
        defineAttribute(null, name, type2Class(attributeDefinition.getType()), defaultValue);

        // A non-null default is stored both as the current value and as the AttributeInfo default,
        // and the attribute is flagged modified.
        if (defaultValue != null)
        {
          getAttributeInfo(name).defaultValue = defaultValue;
          setAttributeModified(name);
        }

        if (Utility.FrameworkLogger.isLoggable(Level.FINEST))
        {
          log(Level.FINEST,
                     "registerAttributes",
                     "Registering attribute: {0}",
                     new Object[] { attributeDefinition.getName() });
        }
      }
    }
  }

  protected void registerAttributes() {

    if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
      log(Level.FINEST, "registerAttributes", "Registering the Java Bean attributes.");
    }

    registerAttributes(false);
  }

  /**
   * For each AccessorAttribute child with a non-empty bean class, looks up that definition through
   * mdfm and stores a nested bean object as the attribute value, typed by the nested object's
   * runtime class.
   */
  protected void registerAccessorAttribute() {

    List accessorAttributes = jbd.getChildDefinitions("AccessorAttribute");
    AccessorAttributeDefinition accessorAttributeDefinition = null;
    XmlAnyDefinition accessorAttributeAny = null;

    if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
      log(Level.FINEST, "registerAccessorAttribute",
                 "Registering the Java Bean accessor attributes.");
    }

    for (Iterator i = accessorAttributes.iterator(); i.hasNext();) {

      accessorAttributeAny = (XmlAnyDefinition)i.next();
      accessorAttributeDefinition = new AccessorAttributeDefinition(accessorAttributeAny);

      String beanClassString = accessorAttributeDefinition.getBeanClass();
      // Accessors with no bean class are skipped and get no attribute at all.
      if (Utility.isEmpty(beanClassString))
        continue;

      JavaBeanDefinition beanDefinition = mdfm.getJavaBeanDefinitionByName(beanClassString);

      // A bean type already being built higher up is deferred to avoid endless recursion.
      VirtualJavaBeanObject jbo = null;
      // search uses equals and returns -1 when absent; for a type A with an accessor of type A,
      // building A has "A" on the stack, so the inner one becomes a deferred object and the
      // recursion stops after one level.
      if (currentTypeStack.search(beanClassString) < 0)
        jbo = new VirtualJavaBeanObject(beanDefinition.getPackage(), beanDefinition.getId(), beanDefinition);
      else
        jbo = new VirtualJavaBeanObjectDeferred(beanDefinition);

      // The runtime class is either VirtualJavaBeanObject or the deferred subclass, so callers can
      // tell a deferred child by its attribute type.
      defineAttribute(null, accessorAttributeDefinition.getId(), jbo.getClass(), jbo);

      if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        log(Level.FINEST, "registerAccessorAttribute",
                   "Registering accessor attribute: {0}",
                   new Object[] { accessorAttributeDefinition.getId() });
      }

    }

  }

  /**
   * Does nothing here; MethodAccessor children are handled by registerAnyOperations instead.
   */
  protected void registerMethodAccessors() {
  }

  /**
   * Passes every MethodAccessor child of jbd to registerOperation in document order; the info
   * message is logged only when there is at least one.
   */
  protected void registerAnyOperations() {

    List operationAnys = jbd.getChildDefinitions("MethodAccessor");
    XmlAnyDefinition operationAny = null;
    MethodAccessorDefinition operationDefinition = null;

    if (operationAnys.size() > 0) {
      log(Level.INFO, "registerAnyOperations",
          "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40029",
          new Object[] { jbd.getId(), new Integer(operationAnys.size()) });
    }

    for (Iterator i = operationAnys.iterator(); i.hasNext();) {

      operationAny = (XmlAnyDefinition)i.next();
      operationDefinition = new MethodAccessorDefinition(operationAny);

      registerOperation(operationDefinition);


    }

  }

  /**
   * Builds one operation, fills in its return description, builds a bean for a non-primitive
   * return type and registers the operation with the feature's operation delegate manager under
   * this bean's id.
   */
  protected void registerOperation(MethodAccessorDefinition operationDefinition) {

    String operationName = operationDefinition.getId();
    String returnType = operationDefinition.getBeanClass();
    String returnPrimitive = operationDefinition.getType();
    JavaBeanOperation operation = null;
    AccessorAttributeDefinition parameterAccessor = null;
    AccessorAttributeDefinition returnAccessor = null;
    JavaBeanDefinition jbdReturnDef = null;
    VirtualJavaBeanObject jbo = null;

    if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
      log(Level.FINE, "registerOperation",
                 "Registering the {0} operation.",
                 new Object[] { operationDefinition.getId() });
    }

    // The parameter style depends on whether jbd has an accessor named after the operation plus
    // "_parameters": for an operation "find", a "find_parameters" accessor makes its bean class
    // definition the parameter source.
    parameterAccessor = jbd.getAccessorAttributeDefinition(operationName + "_parameters");
    if (parameterAccessor != null) {

      if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        log(Level.FINEST, "registerOperation",
                   "Operation {0} uses dereference parameters.",
                   new Object[] { operationName });
      }

      operation = createOperation(operationName,
                                  mdfm.getJavaBeanDefinitionByName(parameterAccessor.getBeanClass()));

    } else {

      if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        log(Level.FINEST, "registerOperation",
                   "Operation {0} uses inline parameters.", new Object[] { operationName });
      }

      operation = createOperation(operationName, operationDefinition.getParameterInfoDefinitions());

    }

    // Stops before anything is registered, which is the outcome whenever the createOperation
    // methods of this class are used.
    if (operation == null) {
      if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
        log(Level.SEVERE, "registerOperation",
                   "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11014",
                   new Object[] { operationDefinition.getId() });
      }
      return;
    }

    // A missing bean class on the method accessor means the result is a primitive named by the
    // return node, typed by the accessor's type string.
    if (returnType == null) {

      if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        log(Level.FINEST, "registerOperation",
                   "Operation {0} return type is a primitive.", new Object[] { operationName });
      }

      operation.setReturnPropertyName(operationDefinition.getReturnNodeName());
      operation.setReturnType(operationDefinition.getType());
      operation.setReturnIsPrimitive(true);

      if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        log(Level.FINEST, "registerOperation",
                   "Operation {0} return type is {1}",
                   new Object[] { operationName, returnPrimitive });
      }

    } else {

      jbdReturnDef = mdfm.getJavaBeanDefinitionByName(returnType);
      List returnAccessors = jbdReturnDef.getAccessorAttributeDefinitions();

      // The return bean must have exactly one accessor, whose id and bean class become the return
      // property name and type.
      if (returnAccessors.size() == 1) {

        if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
          log(Level.FINEST, "registerOperation",
                     "Operation {0} return type is a dereferenced type", new Object[] { operationName });
        }

        returnAccessor =
          new AccessorAttributeDefinition((XmlAnyDefinition)returnAccessors.get(0));

        operation.setReturnPropertyName(returnAccessor.getId());
        operation.setReturnType(returnAccessor.getBeanClass());
        operation.setReturnIsPrimitive(false);

      } else {
        // With zero or several accessors this only logs; registration still continues with the
        // return name and type left as they were.
        if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
          log(Level.SEVERE, "registerOperation",
                     "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11014",
                     new Object[] { operationName });
        }
      }

    }

    // Set whenever the non-primitive branch ran, even if the accessor count was wrong, so a return
    // bean is still built and added to GenericJavaBeanDataControlManager under its bean class.
    if (jbdReturnDef != null) {
      jbo = new VirtualJavaBeanObject(jbdReturnDef.getPackage(), jbdReturnDef.getId(), jbdReturnDef);
      GenericJavaBeanDataControlManager.addJavaBeanObject(jbdReturnDef.getBeanClass(), jbo);
    }

    ((EmbeddedFeatureContext)AdfmfJavaUtilities.getFeatureContext()).getOperationDelegateManager().register(this.jbd.getId(),
                                                                   operation.getOperation(),
                                                                   operation);

    if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
      log(Level.FINE, "registerOperation",
                 "Registering the {0} operation complete.",
                 new Object[] { operationDefinition.getId() });
    }

  }

  // Delegate to internal GenericVirtualType instance.

  public int getAttributeCount() {
    return gtImpl.getAttributeCount();
  }

  public int getAttributeInfoCount() {
    return gtImpl.getAttributeInfoCount();
  }

  public Object getAttribute(int index) {
    return gtImpl.getAttribute(index);
  }

  /**
   * Only a fractionDigits property equal to "0" changes the value, truncating toward zero through
   * toBigInteger: 12.7 becomes 12 and -3.9 becomes -3; "00" or any other value keeps the
   * BigDecimal.
   */
  private Object coerceType(BigDecimal n, CustomPropertiesDefinition customPropsDef) {
    Number value = n;
    if (customPropsDef != null) {
      PropertyDefinition precisionProp = customPropsDef.getPropertyDefinition("fractionDigits");
      if (precisionProp != null && "0".equals(precisionProp.getValue())) {
        value = n.toBigInteger();
      }
    }
    return value;
  }

  /**
   * Always returns a String; a "type" custom property is passed to ISO8601DateTimeUtil as the
   * format to use, otherwise its default format is used.
   */
  private Object coerceType(Date d, CustomPropertiesDefinition customPropsDef) {
    Object value = d;
    if (customPropsDef != null) {
      PropertyDefinition typeProp = customPropsDef.getPropertyDefinition("type");
      if (typeProp != null) {
        value = ISO8601DateTimeUtil.format(d, typeProp.getValue());
      } else {
        value = ISO8601DateTimeUtil.format(d);
      }
    } else {
      value = ISO8601DateTimeUtil.format(d);
    }
    return value;
  }

  /**
   * Returns an empty string unless the type property is hexBinary, case-insensitive; each byte
   * becomes unpadded hex plus a space, so {10, 1} gives "a 1 " and -1 gives "ffffffff " because
   * the sign is extended.
   */
  private Object coerceType(Byte[] b, CustomPropertiesDefinition customPropsDef) {
    String value = "";
    if (customPropsDef != null) {
      PropertyDefinition typeProp = customPropsDef.getPropertyDefinition("type");
      if (typeProp != null && "hexBinary".equalsIgnoreCase(typeProp.getValue())) {
        StringBuffer buf = new StringBuffer(b.length);
        for (int i = 0; i < b.length; i++) {
          buf.append(Integer.toHexString(b[i].intValue()));
          buf.append(" ");
        }
        value = buf.toString();
      }
    }
    return value;
  }

  /**
   * Returns the value's string form unless the type property is base64Binary, in which case the
   * decoded bytes are listed as signed decimals each followed by a space, so "AQI=" gives "1 2 ";
   * an IOException leaves the undecoded string.
   */
  private Object coerceType(Object o, CustomPropertiesDefinition customPropsDef) {
    String value = o.toString();
    if (customPropsDef != null) {
      PropertyDefinition typeProp = customPropsDef.getPropertyDefinition("type");
      if (typeProp != null && "base64Binary".equalsIgnoreCase(typeProp.getValue())) {
        try {
          byte[] decoded = Base64.decode(value.toString().getBytes("UTF8"));
          StringBuffer buf = new StringBuffer(decoded.length);
          for (int i = 0; i < decoded.length; i++) {
            buf.append(decoded[i]);
            buf.append(" ");
          }
          value = buf.toString();
        } catch (IOException e) {
          // ignore
        }
      }
    }
    return value;
  }

  /**
   * Coerces only when the hint is "JSON", the value is non-null and not a GenericType, and the
   * attribute's definition has custom properties; every other value is returned unchanged.
   */
  private Object _formatAttribute(String attributeName,
                                  Object attributeValue,
                                  String formatHint) {
    Object formatted = attributeValue;
    if ("JSON".equals(formatHint) && !(attributeValue instanceof GenericType) && attributeValue != null) {
      AttributeDefinition attrDef = this.jbd != null ?
                                    this.jbd.getAttributeDefinition(attributeName) : null;
      CustomPropertiesDefinition customProps = attrDef != null ?
                                               attrDef.getCustomPropertiesDefinition() : null;
      if (customProps != null) {
        // The instanceof casts are needed because overloads are chosen at compile time, and with
        // the static type Object every value would reach the Object version.
        if (attributeValue instanceof BigDecimal) {
          formatted = coerceType((BigDecimal)attributeValue, customProps);
        } else if (attributeValue instanceof Date) {
          formatted = coerceType((Date)attributeValue, customProps);
        } else if (attributeValue instanceof Byte[]) {
          formatted = coerceType((Byte[])attributeValue, customProps);
        } else {
          formatted = coerceType(attributeValue, customProps);
        }
      }
    }
    return formatted;
  }

  /** Returns the attribute at the given index, formatted according to the format hint. */
  public Object getAttribute(int index, String formatHint) {
    // The name for the definition lookup comes from the AttributeInfo at the same index as the
    // value.
    Object value = getAttribute(index);
    AttributeInfo ai = getAttributeInfo(index);
    String attributeName = ai.name;
    return _formatAttribute(attributeName, value, formatHint);
  }

  public Object getAttribute(String name) {
    return gtImpl.getAttribute(name);
  }

  public Object getAttribute(String name, int index) {
    return gtImpl.getAttribute(name, index);
  }

  public Object getAttribute(String namespace, String name) {
    return gtImpl.getAttribute(namespace, name);
  }

  public int getAttributeCount(String name) {
    return gtImpl.getAttributeCount(name);
  }

  public AttributeInfo getAttributeInfo(int index) {
    return gtImpl.getAttributeInfo(index);
  }

  public AttributeInfo getAttributeInfo(String name) {
    return gtImpl.getAttributeInfo(name);
  }

  public Class getAttributeType(String name) {
    return gtImpl.getAttributeType(name);
  }

  public boolean isDeferred() {
    return gtImpl.isDeferred();
  }

  public boolean isModified() {
    return gtImpl.isModified();
  }

  public void setAttributeModified(String name) {
    gtImpl.setAttributeModified(name);
  }

  public void restoreDefaults() {
    gtImpl.restoreDefaults();
  }

  public boolean isUpdateable(String name) {
    return gtImpl.isUpdateable(name);
  }

  /**
   * Namespace, name and type come from jbd, not from the values given to the constructor, so these
   * need a definition to have been registered.
   */
  public String getNamespace() {
    return jbd.getPackage();
  }

  public String getName() {
    return jbd.getId();
  }

  public String getType() {
    return jbd.getBeanClass();
  }

  public GenericType getParent() {
    return gtImpl.getParent();
  }

  /**
   * Plain attributes and unknown names are not accessors, so they report false.
   */
  public boolean isAttributeCollection(String aAttributeName) {
    AccessorAttributeDefinition aad = jbd.getAccessorAttributeDefinition(aAttributeName);
    if (aad == null) {
      return false;
    } else {
      return aad.isCollection();
    }
  }

  public boolean isComplexType() {
    return gtImpl.isComplexType();
  }

  public void copy(GenericType src, boolean deep) {
    gtImpl.copy(src, deep);
  }

  /**
   * Builds a fresh object from the same definition, which re-runs full registration including
   * nested accessor beans, and then copies this object's values shallowly into its
   * GenericVirtualType.
   */
  public GenericType copy() {
    VirtualJavaBeanObject mRet =
      new VirtualJavaBeanObject(this.getNamespace(), this.getName(), jbd, this.getType());
    mRet.getGenericVirtualType().copy(this.getGenericVirtualType(), false);
    return mRet;
  }

  public GenericVirtualType getGenericVirtualType() {
    return gtImpl;
  }

    public void setAttribute(String name, Object value) {
    gtImpl.setAttribute(name, value);
  }

    public void setParent(GenericType parent) {
    gtImpl.setParent(parent);
  }

  public void defineAttribute(String ns, String name, Class attributeType,
                                                           Object value) {
    gtImpl.defineAttribute(ns, name, attributeType, value);
  }

    public Object insertChild(String name, int index, Object child) {
    return gtImpl.insertChild(name, index, child);
  }

  public Object removeChild(String name, int index) {
    return gtImpl.removeChild(name, index);
  }

  /**
   * Emits an element named aElementName whose content follows the definition's order, visiting
   * every occurrence of each key and formatting each value as for JSON; nested beans are
   * GenericType values, so they pass through formatting unchanged and recurse as child elements
   * named by their key.
   */
  public String toXML(String aElementName) {
    String startElement = "<" + aElementName;
    String attributeString = "";
    String elementString = "";

    List keys = _getKeysInJBDOrder();

    final String format = "JSON";

    for (Object oKey : keys) {
      String key = (String)oKey;
      int attCount = getAttributeCount(key);
      for (int i = 0; i < attCount; i++) {
        Object valueObj = getAttribute(key, i);
        valueObj = _formatAttribute(key, valueObj, format);

        // The deferred subclass also passes this test, so deferred children are serialized through
        // their own toXML.
        if (valueObj instanceof VirtualJavaBeanObject) {
          elementString += ((VirtualJavaBeanObject)valueObj).toXML(key);
        } else {
          // A null value becomes an empty string, which gives key="" for a node attribute and a
          // self-closing element otherwise.
          String value = (valueObj == null) ? "" : valueObj.toString();
          // For example, a node attribute id of 5 and a leaf note of "a<b" under "Item" produce
          // <Item id="5"><note>a&lt;b</note></Item>.
          if (isNodeAttribute(key)) {
            // add an attribute
            attributeString = attributeString + " " + key + "=" + "\"" + _escapeXml(value) + "\"";
          } else if (Utility.isEmpty(value)) {
            //primitive node with empty value
            elementString += "<" + key + "/>";
          } else {
            //primitive node with value
            elementString += "<" + key + ">" + _escapeXml(value) + "</" + key + ">";
          }
        }
      }
    }
    String resultXML = startElement + attributeString;
    // With no child elements the result is a self-closing element that keeps any attributes, for
    // example <Item id="5"/>.
    if (Utility.isEmpty(elementString)) {
      resultXML += "/>";
    } else {
      resultXML += ">" + elementString + "</" + aElementName + ">";
    }
    return resultXML;
  }

  /**
   * Replaces the five predefined XML entities and copies every other character as is, so a&"b
   * becomes a&amp;&quot;b.
   */
  private static String _escapeXml(String text) {
    StringBuffer buf = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&apos;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }

  /**
   * True only for a plain Attribute definition without the LeafElement_hint property; accessors,
   * hinted attributes and unknown names become child elements in toXML.
   */
  private boolean isNodeAttribute(String aAttributeName) {

    boolean isNodeAttribute = false;

    AttributeDefinition ad = jbd.getAttributeDefinition(aAttributeName);
    if ((ad != null) &&
        null == ad.getCustomPropertyValue(LEAFELEMENT_HINT)) {
      isNodeAttribute = true;
    }
    return isNodeAttribute;
  }

  /**
   * Collects Attribute names from their "Name" value and AccessorAttribute names from their "id"
   * value in child order, skipping other elements and empty names; a name defined twice appears
   * twice.
   */
  private List _getKeysInJBDOrder() {
    List lAttributes = new ArrayList();

    List ads = jbd.getChildren();
    for (Object o : ads) {
      XmlAnyDefinition ad = (XmlAnyDefinition)o;
      String elemName = ad.getElementName();
      if (Utility.isEmpty(elemName)) {
        continue;
      }
      String key = null;
      if (elemName.equals("Attribute")) {
        key = "Name";
      } else if (elemName.equals("AccessorAttribute")) {
        key = "id";
      } else {
        continue;
      }
      String name = (String)ad.getAttributeValue(key);
      if (Utility.isEmpty(name)) {
        continue;
      }
      lAttributes.add(name);
    }
    return lAttributes;
  }
}
