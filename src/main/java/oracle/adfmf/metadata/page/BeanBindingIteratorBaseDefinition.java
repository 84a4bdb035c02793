package oracle.adfmf.metadata.page;

import java.util.Set;

import oracle.adfmf.framework.api.JSONSerializable;
import org.json.JSONObject;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Base definition class for the bean backed binding iterators <code>AccessorIteratorDefinition</code>, 
 * <code>MethodIteratorDefinition</code>, and the <code>VariableIteratorDefinition</code> classes.
 */
public class BeanBindingIteratorBaseDefinition extends ExecutableDefinition implements JSONSerializable
{
  
  /**
   * Each constant is both the XML attribute read by its getter and the key written by toJSON, so
   * renaming one changes both.
   */
  public static final String BEAN_CLASS_ATTR_NAME = "BeanClass";
  public static final String MASTER_BINDING_ATTR_NAME = "MasterBinding";
  public static final String RANGE_SIZE_ATTR_NAME = "RangeSize";  

  
  /**
   * Constructs a new <code>BeanBindingIteratorBaseDefinition</code> instance.
   */
  public BeanBindingIteratorBaseDefinition()
  {
    super();
  }

  /**
   * Constructs a new <code>BeanBindingIteratorBaseDefinition</code> instance from a given existing instance.
   * @param definitionDV Instance to copy from 
   */
  public BeanBindingIteratorBaseDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  } 
  

  /**
   * Gets the bean class name.
   * @return the bean class name
   */
  public String getBeanClass()
  {
    return (String)getAttributeValue(BEAN_CLASS_ATTR_NAME);    
  }

  /**
   * Gets the master binding name.
   * @return the master binding name
   */
  public String getMasterBinding()
  {
    return (String)getAttributeValue(MASTER_BINDING_ATTR_NAME);    
  }

  /**
   * Gets the range size.
   * @return the range size
   */
  public int getRangeSize()
  {
    return getAttributeIntegerValue(RANGE_SIZE_ATTR_NAME);
  }
  
  /**
   * Gets the serialized JSON form of this instance.
   * @return the serialized JSON form of this instance for use by the client
   * @throws Exception an error occurred while constructing the JSON object
   */
  public Object toJSON() throws Exception
  {
    JSONObject m = new JSONObject();
    // A null attribute set is treated the same as an empty one.
    Set attrNames = this.getAttributeNames();
    
    // Without attributes, the object is only marked as null
    if ((null != attrNames) && !attrNames.isEmpty())
    {
      m.put(BEAN_CLASS_ATTR_NAME, this.getBeanClass());
      // Binds, DataControl, id and the Refresh values come from getters inherited from the base
      // class.
      m.put("Binds", this.getBinds());
      m.put("DataControl", this.getDataControl());
      m.put("id", this.getId());
      m.put(MASTER_BINDING_ATTR_NAME, this.getMasterBinding());
      m.put(RANGE_SIZE_ATTR_NAME, this.getRangeSize());
      m.put("RefreshAfter", this.getRefreshAfter());
      m.put("RefreshCondition", this.getRefreshCondition());
    }
    else
    {
      m.put(".null", true);
    }
    return m;
  }

}
