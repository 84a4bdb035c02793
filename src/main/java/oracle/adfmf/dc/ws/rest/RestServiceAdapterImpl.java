package oracle.adfmf.dc.ws.rest;

import java.util.HashMap;
import java.util.Iterator;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * Request state lives in instance fields and is reused across sends. Headers added for one call
 * stay in place for the next until they are removed or cleared.
 */
public class RestServiceAdapterImpl extends RestTransportLayer
    implements RestServiceAdapter
{

  // retry limit is zero by default
  private int retryLimit = 0;
  private static final String URLCONNECTION = "urlconnection";
  private static final String URL = "url";
  private String requestType = "GET";
  private String connectionName;
  private String requestURI;
  /**
   * getRequestProperties returns this same map, and sendReceive passes it along, so a caller's
   * edits to the returned map change the next request.
   */
  private HashMap requestHeader = new HashMap();

    public RestServiceAdapterImpl(String connectionProviderName, String connectionName, String endpoint)
    {
      super(connectionProviderName, connectionName, endpoint);
    }

    /**
     * To add a header request field to the request of this connection.
     * @param headerName header-name The name of the request header field.
     * @param headerValue header-value The value of the request header field.
     */
    public void addRequestProperty(String headerName, String headerValue)
    {
      requestHeader.put(headerName, headerValue);
    }

    /**
     * To remove all request properties from the request of this connection.
     */
    public void clearRequestProperties()
    {
      requestHeader.clear();
    }

    /**
     * To remove a specific request property from the request of this connection.
     * @param headerName The name of the request header field.
     */
    public void removeRequestProperty(String headerName)
    {
      requestHeader.remove(headerName);
    }

    /**
     * To get a map of the request header properties set in this connection.  The keys are Strings of the header name and 
     * the values are Strings of the header value.
     * @return The map of request headers.
     */
    public HashMap getRequestProperties()
    {
      return requestHeader;
    }

    /**
     * To get the value of the response header field from the response of this connection.
     * @param headerName headerName The name of the response header field.
     * @return The value of the response header field.
     */
    public String getResponseHeader(String headerName)
    {
      return super.getResponseHeader(headerName);
    }

    /**
     * To get a map of the header response field of the connection.  The keys are Strings of the header name and 
     * the values are Strings of the header value.
     * @return The map of response headers.
     */
    public HashMap getResponseHeaders()
    {
      return super.getResponseHeaders();
    }

    public void setRequestType(String typeOfRequest)
    {
      requestType = typeOfRequest;
    }

    public String getRequestType()
    {
      return requestType;
    }

    public int getRetryLimit()
    {
      return retryLimit;
    }
    
    public void setRetryLimit(int retryLimit)
    {
      this.retryLimit = retryLimit;
    }
    
    public String getConnectionName()
    {
      return connectionName;
    }
    
    public void setConnectionName(String connectionName)
    {
      this.connectionName = connectionName;
    }
    
    /**
     * The first RefAddresses entry with a non-empty addrType and a Contents/urlconnection child
     * supplies the endpoint through its url attribute. If no entry qualifies, the endpoint stays
     * as it was.
     */
    private void loadConnectionInformation()
    {
        XmlAnyDefinition connectionDefinition = null; 
    
        connectionDefinition = getConnectionRefAndSetSecurity(getConnectionName());
        
        
        if (null != connectionDefinition)
        {
          XmlAnyDefinition refAddressesDefinition = null;
          Iterator refAddressesChildrenIterator = null;
    
          refAddressesDefinition = connectionDefinition.getChildDefinition("RefAddresses");
          
          if(refAddressesDefinition != null)
            refAddressesChildrenIterator = refAddressesDefinition.getChildren().iterator();
          
          while (refAddressesChildrenIterator != null && refAddressesChildrenIterator.hasNext())
          {
            XmlAnyDefinition refAddressChild = (XmlAnyDefinition) refAddressesChildrenIterator.next();
            
            //Skip entries without an addrType.
            String addrType = (String) refAddressChild.getAttributeValue("addrType");
            if (!Utility.isEmpty(addrType)) 
            {
              XmlAnyDefinition refAddressContent = refAddressChild.getChildDefinition("Contents"); 
                
              if(refAddressContent != null)
              {
                XmlAnyDefinition refAddressContentProtocol = refAddressContent.getChildDefinition(URLCONNECTION);
                if(refAddressContentProtocol != null)
                {
                  setEndPoint((String) refAddressContentProtocol.getAttributeValue(URL));
                  // Later entries are ignored once an endpoint is set.
                  break;
                }
              }
            }
          }
        
        }
    }
    
    
    public String send(String message) throws Exception
    {
      // Returns an empty string when no bytes come back, so callers cannot tell a null response
      // from an empty body.
      String result = "";
      byte[] response = sendReceive(message);
      if(response != null)
        result = Utility.bytesToString(response);
      return result;
    }
  
    public byte[] sendReceive(String message) throws Exception
    {
      // The connection is resolved again on every send when a name is set. A null or empty name
      // keeps the endpoint given to the constructor.
      if(getConnectionName() != null && !getConnectionName().equalsIgnoreCase(""))
      {
        loadConnectionInformation();
      }

      String endpoint = getEndpoint();
      String requestURI = getRequestURI();
      
      if(requestURI != null)
      {
        StringBuffer sb = new StringBuffer();
        sb.append(endpoint);
        sb.append(requestURI);
        endpoint = sb.toString();
      }
      
      // The transport counts the retries already made, so the limit enters as the retries it leaves
      // unused (a limit above MAX_RETRIES gives MAX_RETRIES), and a null connection is passed.
      return sendReceive(requestType, endpoint, message, requestHeader,
                         Math.max(0, MAX_RETRIES - getRetryLimit()), null);
    }
  
    public int getResponseStatus()
    {
      return getStatus();
    }
    
    public String getResponseContentType()
    {
      return super.getResponseContentType();
    }
  
    public void setRequestURI(String requestURI)
    {
      this.requestURI = requestURI;
    }
    
    public String getRequestURI()
    {
      return requestURI;
    }
}
