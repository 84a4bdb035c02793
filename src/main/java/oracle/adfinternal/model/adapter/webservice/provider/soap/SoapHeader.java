/*
 * Builds one SOAP header as a kxml2 Element that the constructor fills with namespace, name and an
 * optional text value. Attributes are set on that element directly. Child headers are nested by
 * taking each child's element through SoapHeaderConverter and adding it as an element node.
 */
package oracle.adfinternal.model.adapter.webservice.provider.soap;

import oracle.adfmf.util.Utility;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * @wstransient
 */
public class SoapHeader {
  
    /**
     * Package-visible so SoapHeaderConverter can hand it out without a getter.
     */
    Element element = new Element();  
    public SoapHeader(String localName){
      this(null, localName, null);
    }
    
    public SoapHeader(String namespace,
                      String localName){
      this(namespace, localName, null);
    }
    
    public SoapHeader(String namespace,
                      String localName, 
                      String value){
      // A null or empty namespace leaves the element's namespace unset.
      if (Utility.isNotEmpty(namespace))
        element.setNamespace(namespace);
      // A null or empty name always fails, even after the namespace was applied, so no header
      // without a name can be built.
      if (Utility.isEmpty(localName))
        throw new IllegalArgumentException("name");
      element.setName(localName);
      // Text content is added only for a non-empty value; otherwise the element has no children
      // until addChild runs.
      if (Utility.isNotEmpty(value))
        element.addChild(Node.TEXT, value);
    }

    public void addAttribute(String namespace, 
                             String localName, 
                             String value){
      element.setAttribute(namespace, localName, value);
    }
    

    public void addChild(SoapHeader child){
      element.addChild(Node.ELEMENT, SoapHeaderConverter.convert(child));
    }
    
    public void addChildren(SoapHeader[] children){
      // A null array adds nothing; entries are appended in array order.
      for (int i = 0; children != null && i < children.length; i++)
        addChild(children[i]);
    }
}
