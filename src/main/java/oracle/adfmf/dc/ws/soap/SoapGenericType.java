package oracle.adfmf.dc.ws.soap;

import java.util.logging.Level;

import java.util.HashMap;
import java.util.Date;
import java.util.Hashtable;

import oracle.adfmf.dc.VirtualJavaBeanObject;
import oracle.adfmf.dc.ws.marshaller.MarshalByte;
import oracle.adfmf.dc.ws.marshaller.MarshalDate;
import oracle.adfmf.dc.ws.marshaller.MarshalInteger;
import oracle.adfmf.dc.ws.marshaller.MarshalReal;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.metadata.bean.AccessorAttributeDefinition;
import oracle.adfmf.metadata.bean.AttributeDefinition;
import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.metadata.cache.MetaDataFrameworkManager;
import oracle.adfmf.util.AttributeInfo;
import oracle.adfmf.util.EmbeddedUtility;
import oracle.adfmf.util.GenericVirtualType;
import oracle.adfmf.util.Utility;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * SOAP Generic Type is a generic type used by <code>SoapWebService</code>
 * to store the web service request and response data.
 * <p>
 */
public class SoapGenericType extends GenericVirtualType implements KvmSerializable {
  /**
   * Instantiate a <code>SoapGenericType</code> class using the superclass constructor.
   * 
   * @param namespace
   * @param name
   */
  public SoapGenericType(String namespace, String name) {
    super(namespace, name);
  }

  /**
   * Instantiate a <code>SoapGenericType</code> class using {@link
   * oracle.adfmf.util.GenericType#copy(GenericVirtualType, boolean)} to copy the information from the <code>GenericVirtualType</code> instance
   * passed in.
   * 
   * @param genericType Generic type used to populate the <code>SoapGenericType</code> instance
   */
  public SoapGenericType(GenericVirtualType genericType) {
    copy(genericType, true);
  }

  /**
   * Instantiate a <code>SoapGenericType</code> class using {@link SoapGenericType#SoapGenericType(String, String)} to
   * construct the base object. When the <code>SoapGenericType</code> class is created, it will
   * contain information about the object gathered using {@link SoapGenericType#load(String, SoapObject, VirtualJavaBeanObject)}.
   * 
   * @param namespace Namespace of the bean
   * @param name Name of the bean
   * @param soapObject <code>SoapObject</code> which was the result of the web service call
   * @param parentEntityType The name of the parent entity type associated with the beanClass of the <code>SoapObject</code>
   */
  public SoapGenericType(String namespace, String name, SoapObject soapObject, String parentEntityType) {
    this(namespace, name);
    // With a null SoapObject, the instance holds only its namespace and name, with no attributes.
    if(soapObject != null) {
      MetaDataFrameworkManager mdfManager = MetaDataFrameworkManager.getInstance();
      JavaBeanDefinition parentEntityDef = mdfManager.getJavaBeanDefinitionByName(parentEntityType);
      VirtualJavaBeanObject javaBean = new VirtualJavaBeanObject(namespace, name, parentEntityDef);
      load(name, soapObject, javaBean);      
    }
  }

  /**
   * Register the mapping for this type and the byte, integer, real and date marshallers.
   * 
   * @param soapEnvelope
   */
  public void register(SoapSerializationEnvelope soapEnvelope) {
    if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
      log(Level.FINEST, "register", "registering marshallers and generic soap handler (" + namespace + ", " + name +
            ", " + this.getClass());
    }
    // The mapping uses the runtime class, so a subclass is registered under this namespace and
    // name instead of SoapGenericType.
    soapEnvelope.addMapping(namespace, name, this.getClass());
    
    new MarshalByte().register(soapEnvelope);
    new MarshalInteger().register(soapEnvelope);
    new MarshalReal().register(soapEnvelope);
    new MarshalDate().register(soapEnvelope);
    
    if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
        log(Level.FINEST, "register", "registering is now done.");
    }      
  }
  
  /**
   * Load the values from a <code>SoapObject</code> into the Generic Type.
   * 
   * @param name
   * @param soapObject
   * @param parent
   */
  protected void load(String name, SoapObject soapObject, VirtualJavaBeanObject parent) {
    if (Utility.FrameworkLogger.isLoggable(Level.FINER)) {
      log(Level.FINER, "load", "Loading Generic Type from SoapObject [namespace = " + soapObject.getNamespace() +
                        "  name = " + soapObject.getName() + "]" + "\n");
    }
    
    // Caches the array element type per property name, including null results, so a repeated name,
    // as in array elements, is looked up once.
    HashMap mapItemToDataType = new HashMap();

    int items = soapObject.getPropertyCount();

    for (int i = 0; i < items; i++) {
      // A fresh PropertyInfo each pass keeps the name logged in the catch block from being left
      // over from the previous property.
      PropertyInfo propertyInfo = new PropertyInfo();
      // Any exception while reading one property is logged and that property is skipped; loading
      // goes on with the next index.
      try {
        soapObject.getPropertyInfo(i, null, propertyInfo);
        Class itemType = parent.getAttributeType(propertyInfo.name);
        Object o = soapObject.getProperty(i);
        if (o instanceof SoapObject) {
          SoapObject soOb = (SoapObject)o;
          // A nested object is loaded as a child bean when it has properties or its declared type
          // is a virtual bean. An empty object of any other type stands for null.
          if (soOb.getPropertyCount() > 0 || 
              VirtualJavaBeanObject.class.isAssignableFrom(itemType)) {
            // this is a valid SoapObject embedded in another SoapObject
            AccessorAttributeDefinition aDef = 
              SoapWebServiceOperation.getAccessorAttributeDefinition(parent.getDefinition(), 
                                                                 propertyInfo.name);
            SoapGenericType soapGenericType = new SoapGenericType(propertyInfo.namespace, 
                                                            propertyInfo.name, soOb, aDef.getBeanClass());
            defineAttribute(soOb.getNamespace(), propertyInfo.name, SoapGenericType.class, soapGenericType);
          } else {
            // this is SoapObject with zero attributes, this is how the ksoap serializer handles null
            // set the default value
            Object attrVal = Utility.convert("",itemType);
            Class attrType = itemType;
            if (attrVal != null) {
              attrType = attrVal.getClass();
            }
            defineAttribute(propertyInfo.namespace, propertyInfo.name, attrType, attrVal);
          }
        } else {
          Class genType = null;
          if (!mapItemToDataType.containsKey(propertyInfo.name)) {
            JavaBeanDefinition beanDef = parent.getDefinition();           
            // A non-null type here means the property is an element of a primitive array, not a
            // scalar field.
            genType = SoapWebServiceOperation.getItemArrayReturnType(beanDef.getBeanClass(), propertyInfo.name);
            mapItemToDataType.put(propertyInfo.name, genType);
          } else {
            genType = (Class)mapItemToDataType.get(propertyInfo.name);
          }
          Object attrValue;
          if (o instanceof SoapPrimitive) {
            SoapPrimitive primitive = (SoapPrimitive)o;
            // Each primitive array element is wrapped in its own generic type that holds a single
            // attribute named "item".
            if (genType != null) {
              // handle array of primitive types:
              // wrap each element in its own generic type under "item"
              SoapGenericType soapPrim = 
                new SoapGenericType(primitive.getNamespace(), primitive.getName());
              Object val = EmbeddedUtility.convert(primitive.toString(), genType);
              Class attrType = genType;
              if (val != null) {
                attrType = val.getClass();
              } 
              soapPrim.defineAttribute(soapPrim.getNamespace(), "item", attrType, val);
              attrValue = soapPrim;
              defineAttribute(primitive.getNamespace(), propertyInfo.name, SoapGenericType.class, attrValue);
            } else {

              // handle simple type
              attrValue = primitive.toString();
              attrValue = EmbeddedUtility.convert(attrValue, itemType);
              if (attrValue != null) {
                itemType = attrValue.getClass();
              }
              // A simple value is stored under the property's name, and its type follows the
              // converted value's runtime class.
              defineAttribute(primitive.getNamespace(), propertyInfo.name, itemType, attrValue);
            }
          } else {
            attrValue = o;
            if (genType != null) {
              // this is the other part of the arrays of primitive types handling
              SoapGenericType soapPrim = new SoapGenericType(propertyInfo.namespace, propertyInfo.name);
              soapPrim.defineAttribute(soapPrim.getNamespace(), "item", genType, attrValue);
              attrValue = soapPrim;
              defineAttribute(propertyInfo.namespace, propertyInfo.name, SoapGenericType.class, attrValue);
            } else {
                // A value read by a marshaller (a typed number, date or byte) is converted to the
                // declared type. Any other non-null value that is neither a SoapObject, a
                // SoapPrimitive nor an array element raises ADF-MF-11099. That error is caught
                // below, so the property is only logged and skipped.
                if (attrValue instanceof Number || attrValue instanceof Date) {
                    attrValue = EmbeddedUtility.convert(attrValue, itemType);
                    defineAttribute(propertyInfo.namespace, propertyInfo.name,
                                    attrValue == null ? itemType : attrValue.getClass(), attrValue);
                    continue;
                }
                if (attrValue != null) {
                    throw new AdfException("ERROR", 
                                           "oracle.adfmf.resource.CDCErrorBundle",
                                           "ADF-MF-11099", 
                          null);
                }
                AttributeDefinition aDef = 
                    parent.getDefinition().getAttributeDefinition(propertyInfo.name);
                // A null value stays null only when an attribute definition exists and allows
                // null. Otherwise it becomes the value that convert returns for null and the
                // declared type.
                if(aDef == null || aDef.getIsNotNull()) {
                    attrValue = EmbeddedUtility.convert(null, itemType);
                }
                Class attrValueType = itemType;
                if (attrValue != null) {
                    attrValueType = attrValue.getClass();
                } 
                defineAttribute(propertyInfo.namespace, propertyInfo.name, attrValueType, attrValue);
            }
          }
        }
      } catch (Exception e) {
        if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
          log(Level.SEVERE, "load", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11015", 
              new Object[]{  propertyInfo.name, e });
        }
      }

    }
  }

  // Following methods are required methods when implementing KvmSerializable.
  public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
    // An out-of-range index leaves the caller's PropertyInfo untouched.
    if (index >= 0 && index < getAttributeInfoCount()) {
      AttributeInfo aAttrInfo = (AttributeInfo)attributeInfo.get(index);
      info.namespace = aAttrInfo.namespace;
      info.name = aAttrInfo.name;
      info.type = aAttrInfo.type;
      info.flags = aAttrInfo.flags;
    }
  }

  /**
   * The KvmSerializable property index is the same as this type's attribute index.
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
