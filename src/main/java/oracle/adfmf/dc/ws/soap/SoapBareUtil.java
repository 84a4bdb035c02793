package oracle.adfmf.dc.ws.soap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adfmf.metadata.bean.JavaBeanDefinition;
import oracle.adfmf.util.GenericType;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * This class deals with special serialization of SoapObject and Input data
 * */
public class SoapBareUtil {

  private SoapBareUtil() {
  }
    
  /**
   * This method will handle the serialization of Input data for BARE style web services
   * */
  public static Map handleBareInput(List bareNames, List wrapperNames, Map parameters) {
    
    // An empty bareNames list means no bare handling, and the caller's map is returned as it is.
    if (!bareNames.isEmpty()) {
      // handle bare case
      int mapSize = parameters.size();
      Iterator iter = parameters.keySet().iterator();
      Map newParameters = new HashMap(); // iterate over old parameter names
      while (iter.hasNext()) {
        String parameterName = (String)iter.next();
        //see if its a bare object and contains just one input
        Object item = parameters.get(parameterName);

        if (bareNames.contains(parameterName) && item instanceof GenericType) {
          GenericType aSoapGenericType = (GenericType)item;
          // if there are multiple inputs, suppress the bare type

          int numItems =
            (aSoapGenericType.getAttributeCount() < aSoapGenericType.getAttributeInfoCount()) ? aSoapGenericType.getAttributeCount() :
            aSoapGenericType.getAttributeInfoCount();
          for (int z = 0; z < numItems; z++) {
            String attributeName = aSoapGenericType.getAttributeInfo(z).name;
            Object attributeValue = aSoapGenericType.getAttribute(z);
            // For a wrapper parameter, an inner attribute named "item" is renamed to the wrapper's
            // own name before it is flattened.
            if (wrapperNames.contains(parameterName)) {
              // if this is a wrapper, rename the internal
              if ("item".equals(attributeName)) {
                attributeName = ((GenericType)item).getName();
              }
            } else {
              // if we found multiple elements
              // keep the wrapper intact but point at the SoapObject
              if (mapSize > 1) {
                newParameters.put(parameterName, item);
                break;
              }
            }

            // put the internal types onto the list, discard the wrapper
            newParameters.put(attributeName, attributeValue);
          }
        } else {
          // put the normal types onto the list
          newParameters.put(parameterName, item);
        }
      }
      // Flattened attribute names share one map with parameter names, so a clash keeps whichever
      // entry HashMap iteration puts last.
      parameters = newParameters;
    }
    return parameters;
  }
  
  /**
   * Handles the result of a bare web service call: when the <code>SoapObject</code> holds
   * more than one distinct property name, it is wrapped in another <code>SoapObject</code>.
   * */

  public static SoapObject handleBareOutput(JavaBeanDefinition classDef, SoapObject resultsSoapObject) {
    // Without a bean definition there is no class name for a wrapper, so the result is returned
    // unwrapped.
    if (classDef == null) {
      return resultsSoapObject;
    }

    int items = resultsSoapObject.getPropertyCount();
    PropertyInfo propertyInfo = new PropertyInfo();
    HashMap map = new HashMap();
    ArrayList nameList = new ArrayList();
    for (int i = 0; i < items; i++) {

      // get all the properties
      resultsSoapObject.getPropertyInfo(i, null, propertyInfo);

      if (nameList.contains(propertyInfo.name)) {
        // item is a collection
      }

      nameList.add(propertyInfo.name);

      Integer nameCount = (Integer)map.get(propertyInfo.name);

      if (null != nameCount) {
        nameCount = new Integer(nameCount.intValue() + 1);
      } else {
        nameCount = new Integer(1);
      }

      map.put(propertyInfo.name, nameCount);
    }

    // find and wrap
    if (map.keySet().size() > 1) {
      // this is a bare object, but it actually contains more than one artifact
      // wrap the soap object within another soap object
      SoapObject wrapper = new SoapObject(resultsSoapObject.getNamespace(), classDef.getBeanClass());
      // The wrapper's single property is the original result, stored under the original result's
      // name.
      wrapper.addProperty(resultsSoapObject.getName(), resultsSoapObject);
      // rewire
      resultsSoapObject = wrapper;
    }
    
    return resultsSoapObject;
  }
  
}
