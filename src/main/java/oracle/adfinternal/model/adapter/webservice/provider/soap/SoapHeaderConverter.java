/*
 * Exposes the kxml2 Element behind each SoapHeader, for a single header or an array of them.
 */
package oracle.adfinternal.model.adapter.webservice.provider.soap;

import org.kxml2.kdom.Element;

/**
 * @wstransient
 */
public class SoapHeaderConverter {
  public static Element convert(SoapHeader src){
    return src.element;
  }

  public static Element[] convert(SoapHeader [] src){
    int len = src == null ? 0 : src.length;
    // A null or zero-length array gives null, not an empty array.
    if (len == 0)
      return null;
    Element [] dest = new Element[len];
    
    for (int i = 0; i < dest.length; i++){
      dest[i] = convert(src[i]);
    }
    return dest;
  }
}
