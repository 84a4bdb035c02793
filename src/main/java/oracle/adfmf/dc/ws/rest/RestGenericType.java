/*
 * Builds a generic, ksoap2-serializable object tree from a parsed REST XML payload, guided by the
 * bean definitions in the framework metadata. load first copies the element's XML attributes, then
 * walks its child elements. Leaf children that match an attribute definition become typed
 * attributes, and children that match an accessor definition become nested RestGenericType
 * instances, built recursively with the accessor's bean definition. Anything without a matching
 * definition is logged and, when generic type conversion validation is enabled, aborts with an
 * AdfException. The KvmSerializable methods expose the collected attributes by index for SOAP
 * serialization.
 */
package oracle.adfmf.dc.ws.rest;

import java.util.logging.Level;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.adfmf.dc.VirtualJavaBeanObject;
import oracle.adfmf.framework.AdfmfConfigProperties;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.metadata.bean.AccessorAttributeDefinition;
import oracle.adfmf.metadata.bean.AttributeDefinition;
import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.metadata.cache.MetaDataFrameworkManager;
import oracle.adfmf.util.AttributeInfo;
import oracle.adfmf.util.EmbeddedUtility;
import oracle.adfmf.util.GenericVirtualType;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class RestGenericType extends GenericVirtualType
  implements KvmSerializable
{
  /**
   * Read once when the class loads, so later configuration changes do not alter conversion
   * strictness. When true, unmatched elements and attributes become exceptions instead of log
   * entries only.
   */
  private static boolean m_genericTypeConversionValidated =
    AdfmfConfigProperties.isGenericTypeConversionValidated();

  public RestGenericType(String namespace, String normalizedName)
  {
    super(namespace, normalizedName);
  }

  /**
   * Builds an instance holding the same attribute information as the given generic item, so it can
   * be serialized through the KvmSerializable methods.
   */
  public RestGenericType(GenericVirtualType genericItem) 
  {
    super();

    // Clone the attribute information from the Generic Virtual Type into this Rest Generic Item.
    copy(genericItem, true);
  }
  
  public RestGenericType(String namespace, 
                         String normalizedName, 
                         XmlAnyDefinition anyDefinition, 
                         JavaBeanDefinition javaBeanDefinition) 
  {
    this(namespace, normalizedName);
    // With a null definition the instance keeps no attributes. Otherwise a fresh virtual bean
    // supplies the declared attribute types used to convert the XML text.
    if (anyDefinition != null) 
    {
      VirtualJavaBeanObject newVirtualBean = new VirtualJavaBeanObject(namespace, normalizedName, javaBeanDefinition);
      load(normalizedName, anyDefinition, newVirtualBean);
    }
  }

  /**
   * Looks a property up as a plain attribute first, and as an accessor only when no attribute of
   * that name exists. Returns null for a null bean definition or an unknown name.
   */
  static XmlAnyDefinition getChildDefinition(JavaBeanDefinition javaBeanDefinition, 
                                             String propertyName) 
  {
    if (javaBeanDefinition == null) 
    {
      return null;
    }
    XmlAnyDefinition propertyDefinition = javaBeanDefinition.getAttributeDefinition(propertyName);
    if (propertyDefinition != null) 
    {
      return propertyDefinition;
    }
    return javaBeanDefinition.getAccessorAttributeDefinition(propertyName);
  }

  static String getTargetNamespace(XmlAnyDefinition propertyDefinition) 
  {
    if (propertyDefinition == null) 
    {
      return null;
    }
    XmlAnyDefinition properties = propertyDefinition.getChildDefinition("Properties");
    if (properties == null) 
    {
      return null;
    }
    // Attribute definitions keep the namespace one level deeper, under Properties then
    // CustomProperties, while accessor definitions keep it directly under Properties.
    if (propertyDefinition instanceof AttributeDefinition) 
    {
      properties = properties.getChildDefinition("CustomProperties");
      if (properties == null) 
      {
        return null;
      }
    }
    XmlAnyDefinition targetNamespace =
      properties.getChildDefinition("Property", "Name", "targetnamespace");
    if (targetNamespace == null) 
    {
      // Both spellings of the property name are accepted, and the all-lowercase one takes
      // precedence.
      targetNamespace = properties.getChildDefinition("Property", "Name", "targetNamespace");
    }
    if (targetNamespace == null) 
    {
      return null;
    }
    return (String) targetNamespace.getAttributeValue("Value");
  }

  protected void load(String normalizedName, 
                      XmlAnyDefinition anyDefinition,
                      VirtualJavaBeanObject virtualJavaBean) 
  {
    loadAttributes(normalizedName, anyDefinition, virtualJavaBean);

    List children = anyDefinition.getChildren();

    int numChildren = children.size();
    for (int i = 0; i < numChildren; i++) {
      String targetNamespace = "";
      XmlAnyDefinition child = (XmlAnyDefinition) children.get(i);
      String attributeName = child.getElementName();
      XmlAnyDefinition childDef = getChildDefinition(virtualJavaBean.getDefinition(), attributeName);
      targetNamespace = getTargetNamespace(childDef);
      // A child defined as an attribute but containing nested elements is neither converted nor
      // reported; it is skipped silently.
      if (childDef instanceof AttributeDefinition) 
      {
        List grandChildren = child.getChildren();
        //No grandchildren => this is a leaf.
        if (grandChildren == null || grandChildren.size() < 1) 
        {
          defineAttributeForAttributeDefinition(virtualJavaBean, targetNamespace, attributeName, child.getText());
        }
      }
      else if (childDef instanceof AccessorAttributeDefinition) 
      {
        AccessorAttributeDefinition attributeDefinition = (AccessorAttributeDefinition) childDef;
        String beanClass = attributeDefinition.getBeanClass();
        JavaBeanDefinition javaBeanDefinition = 
          MetaDataFrameworkManager.getInstance().getJavaBeanDefinitionByName(beanClass);
        // Recurses with the accessor's bean class definition, so the nested elements are checked
        // against that bean rather than against the parent.
        RestGenericType nestedGenericItem =
          new RestGenericType(targetNamespace, attributeName, child, javaBeanDefinition);
        defineAttribute(targetNamespace, attributeName, nestedGenericItem.getClass(), nestedGenericItem);
      }
      else 
      {
        //The child has no definition in the bean.
        String originatingAttribute = anyDefinition.getElementName();

        // The unmatched element is logged at SEVERE when that level is enabled, whether or not
        // validation then throws.
        if (Utility.FrameworkLogger.isLoggable(Level.SEVERE))
          log(Level.SEVERE, "load", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11152", new Object[]{attributeName, originatingAttribute});
        if (m_genericTypeConversionValidated)
            throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle",
                                   "ADF-MF-11152",
                                   new Object[] { attributeName, originatingAttribute });
      }
    }
  }

  protected void loadAttributes(String normalizedName, 
                                XmlAnyDefinition anyDefinition,
                                VirtualJavaBeanObject virtualJavaBean) 
  {
    String targetNamespace = "";
    Set<PropertyInfo> attributeKeys = anyDefinition.getAttributeNames();
    // A null or empty attribute set leaves the object unchanged.
    if (null != attributeKeys && attributeKeys.size() > 0) 
    {
      Iterator<PropertyInfo> iter = attributeKeys.iterator();

      //Go through the list of defined attributes
      while (null != iter && iter.hasNext()) 
      {
        targetNamespace = "";
        PropertyInfo propInfo = iter.next();
        String attributeName =  null != propInfo ? propInfo.name : "";
        if (null != propInfo) 
        {
          XmlAnyDefinition childDef = getChildDefinition(virtualJavaBean.getDefinition(), attributeName);
          targetNamespace = getTargetNamespace(childDef);
          
          // Accessor definitions are not accepted for XML attributes. Only plain attribute
          // definitions are converted, and everything else is reported as ADF-MF-11153.
          if (childDef instanceof AttributeDefinition) 
          {
            String attributeValue = (String) anyDefinition.getAttributeValue(attributeName);
            defineAttributeForAttributeDefinition(virtualJavaBean, targetNamespace, attributeName, attributeValue);
          }
          else 
          {
            //The property definition is of a type that is not handled here.
            String originatingAttribute = anyDefinition.getElementName();
            if (Utility.FrameworkLogger.isLoggable(Level.SEVERE))
              log(Level.SEVERE, "loadAttributes", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11153", new Object[]{attributeName, originatingAttribute});
            if (m_genericTypeConversionValidated)
                throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle",
                                       "ADF-MF-11153",
                                       new Object[] { attributeName, originatingAttribute });
          }
        }
      }

    }
  }

  /**
   * Converts the text to the type the virtual bean declares for the attribute and records the
   * converted value's runtime class. When the conversion yields null, it falls back to the
   * declared type, so a null value still carries its declared type.
   */
  private void defineAttributeForAttributeDefinition(VirtualJavaBeanObject virtualJavaBean,
                                                     String targetNamespace,
                                                     String attributeName,
                                                     String attributeValue) 
  {
      Class attributeType = virtualJavaBean.getAttributeType(attributeName);
      Object convertedValue = EmbeddedUtility.convert(attributeValue, attributeType);
      defineAttribute(targetNamespace, attributeName, convertedValue != null ? convertedValue.getClass() : attributeType,
                      convertedValue);
  }


  public void getPropertyInfo(int index, Hashtable hashtable,
                              PropertyInfo propertyInfo) {
    // An index outside 0..count-1 leaves propertyInfo untouched rather than throwing.
    if (index < 0 || index >= getAttributeInfoCount()) {
      return;
    }
    AttributeInfo ai = (AttributeInfo) attributeInfo.get(index);
    propertyInfo.namespace = ai.namespace;
    propertyInfo.name = ai.name;
    propertyInfo.type = ai.type;
  }

  /**
   * These index-based accessors delegate to the inherited attribute accessors, using the same
   * index that getPropertyInfo uses.
   */
  public Object getProperty(int index) {
    return getAttribute(index);
  }

  public int getPropertyCount() {
    return getAttributeCount();
  }

  public void setProperty(int index, Object object) {
    setAttribute(index, object);
  }
}
