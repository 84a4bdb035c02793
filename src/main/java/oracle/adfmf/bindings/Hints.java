package oracle.adfmf.bindings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.adfmf.framework.api.JSONSerializable;
import oracle.adfmf.metadata.SchemaBasedPropertiesUtils;
import oracle.adfmf.metadata.bean.AttributeDefinition;
import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.metadata.cache.MetaDataFrameworkManager;
import oracle.adfmf.metadata.page.HintsProvider;
import oracle.adfmf.util.XmlAnyDefinition;

import org.json.JSONObject;

/**
 * The UI hints of a binding, as a map for EL (<code>#{bindings.x.hints.label}</code>) and as
 * JSON for the client. Hints given as a resource id are resolved against the provider's bundle.
 */
public class Hints extends HashMap implements JSONSerializable {
  private static final long serialVersionUID = 1L;

  private final ResourceBundle bundle;

  public Hints(HintsProvider provider) {
    super();
    Map hints = provider.getHintsMap();
    if (hints != null) {
      putAll(hints);
    }
    bundle = provider.getResourceBundle();
  }

  /**
   * A resource id hint is returned as its bundle text, or as the id when the bundle lacks it.
   */
  public Object get(Object key) {
    Object value = super.get(key);
    if (value instanceof SchemaBasedPropertiesUtils.ResIdProperty) {
      String resId = (String)((SchemaBasedPropertiesUtils.ResIdProperty)value).value;
      value = resId;
      if (bundle != null && resId != null) {
        try {
          value = bundle.getString(resId);
        } catch (MissingResourceException e) {
          // the id itself stands in for a missing text
        }
      }
    }
    return value;
  }

  public Object toJSON() throws Exception {
    JSONObject json = new JSONObject();
    for (Iterator i = keySet().iterator(); i.hasNext(); ) {
      String key = (String)i.next();
      Object value = get(key);
      if (value instanceof JSONSerializable) {
        value = ((JSONSerializable)value).toJSON();
      }
      json.put(key, value == null ? JSONObject.NULL : value);
    }
    return json;
  }

  /**
   * The schema based properties (label, format, tooltip, ...) that the bean definition of
   * beanClass declares for an attribute; empty when there is no such definition.
   */
  public static Map getAttributeHintsMap(String beanClass, String attributeName) {
    Map hints = new HashMap();
    JavaBeanDefinition beanDef =
      beanClass == null ? null : MetaDataFrameworkManager.getInstance().getJavaBeanDefinitionByName(beanClass);
    AttributeDefinition attrDef = beanDef == null ? null : beanDef.getAttributeDefinition(attributeName);
    XmlAnyDefinition props = attrDef == null ? null : attrDef.getChildDefinition("Properties");
    if (props != null) {
      SchemaBasedPropertiesUtils.extractSchemaBasedProperties(props.getChildDefinition("SchemaBasedProperties"),
                                                              hints);
    }
    return hints;
  }
}
