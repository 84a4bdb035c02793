package oracle.adfinternal.model.adapter.webservice.provider.soap;

/**
 * @wsmethod
 */
public class SOAPProvider {

    public SOAPProvider() {
        super();
    }
    
    
    /**
     * Return additional SOAP headers; none by default.
     * @return an empty array of SOAP headers
     * @wstransient
     */
    public SoapHeader[] getAdditionalSoapHeaders(){
      // Empty array, never null, so callers can loop without a null check.
      return new SoapHeader[0];
    }

    
    
}
