package oracle.adfmf.dc.ws.rest;

import java.util.HashMap;

/**
 * A REST call is configured through headers, request type, retry limit, connection name and
 * request URI, and is then made with send or sendReceive. Interface fields are implicitly public,
 * static and final, so the REQUEST_TYPE values are constants even without the final keyword.
 */
public interface RestServiceAdapter {
    
    // Request Types
    public static String REQUEST_TYPE_GET = "GET";
    /**
     * RestServiceAdapterImpl starts with "GET". It stores whatever string is set without checking
     * it against these constants and hands it to the transport call unchanged.
     */
    public static String REQUEST_TYPE_POST = "POST"; 
    public static String REQUEST_TYPE_PUT = "PUT"; 
    public static String REQUEST_TYPE_DELETE = "DELETE"; 

    /**
     * To add a header request field to the request of this connection.
     * @param headerName header-name The name of the request header field.
     * @param headerValue header-value The value of the request header field.
     */
    public void addRequestProperty(String headerName, String headerValue);
    /**
     * To remove all request properties/header fields from the request of this connection.
     */
    public void clearRequestProperties();
    /**
     * To remove a specific request property/header field from the request of this connection.
     * @param headerName The name of the request header field.
     */
    public void removeRequestProperty(String headerName);
    /**
     * To get a map of the request header properties set in this connection.  The keys are Strings of the header name and 
     * the values are Strings of the header value.
     * @return The map of request headers.
     */
    public HashMap getRequestProperties();
    /**
     * To get the value of the response header field from the response of this connection.
     * @param headerName The name of the response header field.
     * @return The value of the response header field.
     */
    public String getResponseHeader(String headerName);
    /**
     * To get a map of the header response field of the connection.  The keys are Strings of the header name and 
     * the values are Strings of the header value.
     * @return The map of response headers.
     */
    public HashMap getResponseHeaders();
    /**
     * To set request type value for request header.  Must be one of the REQUEST_TYPE_XXX.
     * @param requestType The request type for the request header.
     */
    public void setRequestType(String requestType);
    /**
     * To get request type value for request header.
     * @return The request type for the request header.
     */
    public String getRequestType();
    /**
     * To get the number of retry attempts to send the request.
     * @return The number of retry attempts for this request.
     */
    public int getRetryLimit();
    /**
     * To set the number of retry attempts to send the request.
     * @param retryLimit The number of retry attempts for this request.
     */
    public void setRetryLimit(int retryLimit);
    /**
     * To get the target connection name to use the connection information for authentication and 
     * URI lookup.
     * @return The target connection name to use for authentication.
     */
    public String getConnectionName();
    /**
     * To set the target connection name to use the connection information for authentication and 
     * URI lookup.
     * @param connectionName The target connection name to use for authentication.
     */
    public void setConnectionName(String connectionName);
    /**
     * Send string message to service end point.
     * @param message The content string message to send to the service.
     * @return The string response from the send request.
     * @throws Exception
     */
    public String send(String message) throws Exception;
   /**
     * Send string message to service end point and receive byte array response.
     * @param message The content string message to send to the service.
     * @return The byte array of response data from the send request.
     * @throws Exception
     */
    public byte[] sendReceive(String message) throws Exception;

    /**
     * To get the status code of the REST service call.
     * @return The response status of the service call.
     */
    public int getResponseStatus();
    /**
     * To get the service response "Content-Type".
     * @return The content type of the service response.
     */
    public String getResponseContentType();

    /**
     * To set the URI location for the service end point.
     * @param requestURI The target URI location for the REST service.
     */
    public void setRequestURI(String requestURI);
    /**
     * To get the URI location for the service end point.
     * @return The target URI location for the REST service.
     */
    public String getRequestURI();
}
