/*
 * Sends one HTTP request for a REST service operation over a javax.microedition HttpConnection and
 * returns the response body as bytes. sendReceive drives each step in order: it gets or opens a
 * connection through getConnection, sets the caller's headers plus an optional stored login
 * cookie, adds a Basic Authorization header on secure connections, sets the method and default
 * headers, writes any payload, then reads the status, response headers and body. Response headers
 * of the latest request live in one map on the instance, cleared at the start of every sendReceive
 * and read back through getResponseHeader(s). A SocketException closes the connection and restarts
 * the whole request on a fresh one, up to MAX_RETRIES times.
 */
package oracle.adfmf.dc.ws.rest;

import java.util.logging.Level;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import oracle.adfmf.dc.ws.WebServiceTransportLayer;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.exception.AdfInvocationRuntimeException;
import oracle.adfmf.performance.Monitor;
import oracle.adfmf.performance.MonitorFactory;
import oracle.adfmf.util.CredentialStoreUtil;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import oracle.wsm.agent.httpconn.HTTPConnectionAgent;
import oracle.wsm.resource.subject.PolicyReferenceFeature;
import oracle.wsm.resource.subject.PolicySubjectDefinition;
import oracle.wsm.resource.subject.PropertyFeature;

import org.kobjects.base64.Base64;

/**
 * Transport for REST calls; an instance keeps per-request state (the response header map and,
 * through the superclass, the status and content type), so one instance should serve one request
 * at a time.
 */
public class RestTransportLayer extends WebServiceTransportLayer {
  // Following headers should get added to the http header while making the rest call
  private static final String APPLICATION_XML_STR = "application/xml";
  /**
   * Used only as a default Content-Type when a payload is written and the caller set none.
   */
  private static final String APPLICATION_XML_MIME_TYPE = APPLICATION_XML_STR + "; charset=UTF-8";
  private static final String ACCEPT_STR = "Accept";
  private static final String CONTENT_TYPE_STR = "Content-Type";
  private static final String COOKIE_HEADER_NAME = "Cookie";
  private static final String AUTH_HEADER_NAME = "Authorization";
  private static final String BASIC_AUTH_PREFIX = "Basic ";
  private static final String SET_COOKIE = "Set-Cookie"; // header name as suggested by rfc 2109 for setting cookie

  /** The most retries after a SocketException; sendReceive's retries counts those already made */
  protected static final int MAX_RETRIES = 3;

  // Response headers of the last request
  private HashMap m_responseHeaders = new HashMap();

  /**
   * All three values are handed to the superclass unchanged; the operation name is the one later
   * shown in log messages.
   */
  public RestTransportLayer(String serviceName, String operationName, String endpoint) {
    super(serviceName, operationName, endpoint);
  }

  /**
   * Set any custom headers for the connection.  This function will also
   * take the credentialStore key for the auth URL to see what the cookie
   * should be injected.
   * @param connection
   * @param headerValues
   */
  private void setCustomHeaders(HttpConnection connection, Object headerValues) throws IOException {
    // Works as a flag: 1 only after a non-empty cookie was found in the credential store, 0
    // otherwise.
    int injectCookie = 0;
    String cookie = null;
    String credentialStoreKey = getCredStoreKey();
    boolean cookiesDebugEnabled =
      Utility.FrameworkLogger.isLoggable(Level.FINE);

    if (cookiesDebugEnabled){
        Trace.log(Utility.FrameworkLogger, Level.FINE,
            RestTransportLayer.class, "setCustomHeaders",
            "credStoreKey=["+credentialStoreKey+"]");
    }

    // Inject the stored cookie only when requested and the connection
    // targets the login domain
    if (CredentialStoreUtil.isCookieInjectionRequested(credentialStoreKey) &&
      CredentialStoreUtil.isDomainMatchesLoginDomain(credentialStoreKey,
                                                     connection.getURL())) {
      // The stored cookie is looked up by the credential store key, so connections sharing that
      // key share the cookie.
      cookie =
          CredentialStoreUtil.getCookieForCredentialStoreKey(credentialStoreKey);

      if (cookiesDebugEnabled) {
        Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
              "setCustomHeaders",
              "CookieForCredentialStoreKey=["+(Utility.isNotEmpty(cookie) ? "****" : cookie)+"]");
      }
      // A null or empty stored cookie is never injected, so injectCookie stays 0 and no Cookie
      // header is added.
      if (Utility.isNotEmpty(cookie)) {
        injectCookie = 1;
      }
    if (cookiesDebugEnabled){
        Trace.log(Utility.FrameworkLogger, Level.FINE,
            RestTransportLayer.class, "setCustomHeaders",
            "cookie injected is false (value returned from CredentialStoreUtil = "+(Utility.isNotEmpty(cookie) ? "****" : cookie)+")");
        }
    }

    // Nothing to set: no caller headers and no cookie, so the connection is left untouched.
    if (headerValues == null && injectCookie == 0) {
      if (cookiesDebugEnabled){
        Trace.log(Utility.FrameworkLogger, Level.FINE,
            RestTransportLayer.class, "setCustomHeaders",
            "no header values passed");
        }
      return;
    }

    // Header values may be a single string or a list of strings per key
    if (headerValues != null) {
      // Caller headers must arrive as a Map; anything else fails with ADF-MF-11054 naming the
      // expected and the actual class.
      if (!(headerValues instanceof Map)) {
        throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle",
                               "ADF-MF-11054",
                               new Object[] {Map.class.getName(),
                                             headerValues.getClass().getName()});
      }

      Map.Entry mapEntry;
      String headerKey;
      String headerValue;
      Iterator entries = ((Map)headerValues).entrySet().iterator();


      while (entries.hasNext()) {
        mapEntry = (Map.Entry)entries.next();
        // Keys must be String (or null); values may be a String, null or a List of Strings, each
        // converted by the helpers below.
        headerKey = RestTransportLayer.headerKeyAsStringToString(mapEntry.getKey());
        headerValue = RestTransportLayer.headerValueToString(mapEntry.getValue());
        if (cookiesDebugEnabled){
          Trace.log(Utility.FrameworkLogger, Level.FINE,
              RestTransportLayer.class, "setCustomHeaders",
              "setting (" + headerKey + "=" + headerValue + ")");
          }
        // A failure on one header is only logged at FINE and swallowed, so the remaining headers
        // are still applied.
        try {
            connection.setRequestProperty(headerKey, headerValue);
        }
        catch (Throwable t) {
            if (cookiesDebugEnabled){
              Trace.log(Utility.FrameworkLogger, Level.FINE,
                  RestTransportLayer.class, "setCustomHeaders",
                  "Error when setting (" + headerKey+"="+headerValue+") = " + t);}
        }
      }
    }

    // The cookie is set after the caller's headers, so it replaces any Cookie value the caller
    // supplied for this connection.
    if (injectCookie == 1) {
      if (cookiesDebugEnabled){
        Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                "setCustomHeaders",
                "Injecting the actual cookie [Cookie=****");
      }
      connection.setRequestProperty(RestTransportLayer.COOKIE_HEADER_NAME,
                                    cookie);
    }
  }

  /**
   * Joins list elements into one bracketed string; a list of "a", null, "b" becomes "[a, null,
   * b]", since StringBuffer appends a null String as "null".
   */
  private static String headerValueAsListToString(Object headerValue) {
    List headerValueAsList = (List)headerValue;
    StringBuffer returnValue = new StringBuffer();
    returnValue.append('[');
    boolean firstValue = true;
    Iterator iterator = headerValueAsList.iterator();
    while (iterator.hasNext()) {
      Object nextHeaderValue = iterator.next();
      if (firstValue)
        firstValue = false;
      else
        returnValue.append(", ");
      // Each element must itself be a String or null; a nested list or other object throws
      // ADF-MF-11054.
      returnValue.append(RestTransportLayer.headerValueAsStringToString(nextHeaderValue));
    }
    returnValue.append(']');
    return returnValue.toString();
  }

  /**
   * Returns null for a null key and the key itself for a String; any other type throws
   * ADF-MF-11054.
   */
  private static String headerKeyAsStringToString(Object headerKey) {
    String returnValue =  null;
    if (headerKey == null) {
      ;
    }
    else if (headerKey instanceof String) {
      returnValue = (String)headerKey;
    }
    else {
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle",
                             "ADF-MF-11054",
                             new Object[] {String.class.getName(),
                                           headerKey.getClass().getName()});
    }
    return returnValue;
  }

  /**
   * The error names both String and List because this is reached for any non-List value from
   * headerValueToString, as well as for each element of a List.
   */
  private static String headerValueAsStringToString(Object headerValue) {
    String returnValue =  null;
    if (headerValue == null) {
      ;
    }
    else if (headerValue instanceof String) {
      returnValue = (String)headerValue;
    }
    else {
      throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle",
                             "ADF-MF-11054",
                             new Object[] {"java.lang.String or java.util.List",
                                           headerValue.getClass().getName()});
    }
    return returnValue;
  }

  /**
   * Chooses the conversion by type: a List becomes one bracketed, comma-separated string, anything
   * else must be a String or null.
   */
  private static String headerValueToString(Object headerValue) {
    String returnValue;
    if (headerValue instanceof List) {
      returnValue = RestTransportLayer.headerValueAsListToString(headerValue);
    }
    else {
      returnValue = RestTransportLayer.headerValueAsStringToString(headerValue);
    }
    return returnValue;
  }

  /**
   * Applies a default only when no value is set, so it must run after setCustomHeaders for caller
   * headers to take precedence.
   */
  private static void setHeaderIfUnset(HttpConnection connection, String name,
                                String value) throws Exception {
    if (connection.getRequestProperty(name) == null) {
      connection.setRequestProperty(name, value);
    }
  }

  /**
   * Get the response from the connection object
   * @param connection
   * @param connectionStatus
   * @return
   */
  private byte[] readResponse (HttpConnection connection, int connectionStatus) throws Exception {
    // Reads the whole body; returns null only when the status is 400 or more and reading fails
    // with an IOException.
    byte[] response = null;
    int nRead = 0;
    int nSize = 0;
    int offset = 0;
    InputStream is = null;

    try {
      is = connection.openInputStream();
      // getLength reports -1 when the length is unknown, in which case a 1024-byte buffer is used
      // instead.
      nSize = (int)connection.getLength();

      // The buffer is only a chunk size; the loop below collects every chunk, so a body longer
      // than the declared length is still read fully.
      response = nSize > 0 ? new byte[nSize] : new byte[1024];

      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      // Reading stops on -1 (end of stream) or 0; offset ends as the total number of bytes
      // received.
      while ((nRead = is.read(response)) > 0) {
        baos.write(response, 0, nRead);
        offset += nRead;
      }
      response = baos.toByteArray();
    }
    catch (Exception t) {
      // The HTTP stack gives no body for an error status (openInputStream throws); the caller then
      // reports the status itself.
      if (connectionStatus >= 400 && t instanceof IOException) {
        // Any other failure, or an IOException below status 400, is logged as SEVERE and rethrown.
        return null;
      }
      Trace.log(Utility.FrameworkLogger, Level.SEVERE, RestTransportLayer.class, "readResponse", "ERROR: REST Transport - read - "+t);
      throw t;
    }
    finally {
      Utility.closeSilently(is);
      // Logged in finally so the status, bytes read and declared length are recorded on both
      // success and failure.
      if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
        String msg =  "Response:\n Code: {0};\n Message: {1};\n Number of bytes read: {2};\n Total bytes available: {3};\n";
        String responseStr =  Utility.bytesToString(response);
        Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                    "readResponse", msg,
                  new Object[]{new Integer(connectionStatus), responseStr,
                  new Integer(offset), new Integer(nSize)});
      }
    }

    return response;
  }
  
  private HTTPConnectionAgent.HTTPEnforcementContext getHTTPEnforcementContext(String url, Properties properties) throws MalformedURLException {
      //A PolicySubjectDefinition takes a resource identifier and a references to
      //some policies
      final String platform = "GenericPlatform";
      final String operation = "ADF";
      PolicyReferenceFeature[] references = {url.startsWith("https:") ? 
                                  new PolicyReferenceFeature("oracle/wss_http_token_over_ssl_client_policy") :
                                  new PolicyReferenceFeature("oracle/wss_http_token_client_policy") };
      PolicySubjectDefinition definition = new PolicySubjectDefinition(
          HTTPConnectionAgent.createResourceIdentifier(platform, operation, url), references);
      // No targetEndpoint properties
      PropertyFeature[] endpointProperties = {};
      HTTPConnectionAgent agent = new HTTPConnectionAgent(definition, properties);
      HTTPConnectionAgent.HTTPEnforcementContext effectivePolicy = agent.createEnforcementContext(null == url ? null : new URL(url), endpointProperties);
      return effectivePolicy;
    }


  /**
   * A connection passed in is returned as is; only a null one causes Connector.open on the URL,
   * and an open failure is logged as ADF-MF-11018 and rethrown.
   */
  protected HttpConnection getConnection(HttpConnection connection,
                                      String action, String url) throws Exception {
    if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
      Trace.log(Utility.FrameworkLogger, Level.INFO, RestTransportLayer.class,
                "getConnection", "oracle.adfmf.resource.CDCInfoBundle",
                "ADF-MF-40010", new Object[] {operation, action});
    }

    if (connection == null) {
        try {
              connection = (HttpConnection)Connector.open(url);
        }
        catch (Exception t) {
            Trace.log(Utility.FrameworkLogger, Level.SEVERE, RestTransportLayer.class, "getConnection", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11018", new Object[] {operation, t});
            throw t;
        }
    }

    return connection;
  }

  /**
   * headerValues is not used here; headers are applied later by sendReceive once the connection
   * exists.
   */
  protected HttpConnection getConnection(HttpConnection connection, String action,
                                      String url,
                                      Object headerValues) throws Exception {
    if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
      Trace.log(Utility.FrameworkLogger, Level.INFO, RestTransportLayer.class,
                "getConnection", "oracle.adfmf.resource.CDCInfoBundle",
                "ADF-MF-40010", new Object[] {operation, action});
    }

    if (connection == null) {
      connection = getConnection(connection, action, url);
    }

    return connection;
  }

  /**
   * Writes the payload string as bytes to the connection's output stream; the stream is closed in
   * finally whether or not the write succeeds.
   */
  private void sendPayload(HttpConnection connection,
                           String payload) throws Exception {
    OutputStream out = null;

    boolean isDebugEnabled = Utility.FrameworkLogger.isLoggable(Level.FINE);

    try {
      if (isDebugEnabled) {
        Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                  "sendPayload",
                  "About to write the payload (" + (payload != null ? payload.length() : 0) +
                  " bytes) to " + connection.getURL().toString());
      }

      // When this object is not a RestServiceAdapter, an XML Content-Type is set unless the caller
      // already supplied one.
      if (!(this instanceof RestServiceAdapter)) {
          setHeaderIfUnset(connection, CONTENT_TYPE_STR, APPLICATION_XML_MIME_TYPE);
          Trace.log(Utility.FrameworkLogger, Level.FINER, RestTransportLayer.class,
                    "sendPayload", "headers are set.");
      }

      out = connection.openOutputStream();

      // A null output stream is not an error here; it is only logged as ADF-MF-11019 and nothing
      // is written.
      if (out != null) {
        out.write(Utility.stringToBytes(payload));
        out.flush();
      }
      else if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
        Trace.log(Utility.FrameworkLogger, Level.SEVERE, RestTransportLayer.class,
                  "sendPayload", "oracle.adfmf.resource.CDCErrorBundle",
                  "ADF-MF-11019",
                  new Object[] {operation});
      }
    }
    catch (Exception t) {
      if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
        Trace.log(Utility.FrameworkLogger, Level.SEVERE, RestTransportLayer.class,
                  "sendPayload",
                  "ERROR: writting payload to " + connection.getURL().toString());
      }

      if (isDebugEnabled) {
        Trace.log(Utility.FrameworkLogger, Level.FINE, getClass(),
                  "sendReceive", "ERROR: REST Transport - write - "+t);
      }

      // The original exception is rethrown so sendReceive can tell a SocketException (retry) from
      // other failures.
      throw t;
    }
    finally {
      Utility.closeSilently(out);
    }
  }

  /**
   * retries is the number of retries already made (0 on the first call); a non-null connection is
   * reused, which skips setting the request method.
   */
  protected byte[] sendReceive(String action, String url,
                               String payload, Object headerValues,
                               int retries, HttpConnection connection) throws Exception {
    byte[] results = null;
    HttpConnection httpConnection = null;
    StringWriter sw = null;
    PrintWriter pw = null;
    // Monitor names include the URL, so timings are grouped per endpoint; each recursive retry
    // records its own observation.
    String monName = "http-transport:REST" + url;
    Monitor monitor =
      MonitorFactory.getInstance().getMonitor(monName + "-wire", "invoke " + monName);
    int requestStatus = HttpConnection.HTTP_UNAVAILABLE;
    // Decided from the argument only; retries always pass null, so a retried request always opens
    // a new connection and sets its method.
    boolean reuseConnection = connection != null;
    boolean isDebugLoggable = Utility.FrameworkLogger.isLoggable(Level.FINE);

    // Clean the response headers from the previous request
    clearResponseHeaders();

    try {
      monitor.start();
      httpConnection = getConnection(connection, action, url,
                                     headerValues);

      if (isDebugLoggable) {
        Trace.log(Utility.FrameworkLogger, Level.FINER, RestTransportLayer.class,
                  "sendReceive", "Got a connection.");
      }

      // A missing connection fails the call; the generic catch below then logs it and wraps it in
      // another AdfException.
      if (httpConnection == null) {
        throw new AdfException(new IllegalStateException("connection"));
      }

      if (isDebugLoggable) {
        Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                  "sendReceive",
                  "Established the connection to " + httpConnection.getURL());
      }

      // Now that we have a connection, add the custom headers (need
      // this for the cookie header)
      try {
        // Custom headers need an open connection because the cookie injection checks the
        // connection's URL against the login domain.
        setCustomHeaders(httpConnection, headerValues);

        if (isDebugLoggable) {
          Trace.log(Utility.FrameworkLogger, Level.FINE,RestTransportLayer.class,
                    "sendReceive", "Setting custom headers complete");
        }
      }
      catch (IOException e) {
        if (isDebugLoggable) {
          Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                    "sendReceive",
                    "Setting custom header had an exception " + e);
        }
      }

      try {
          // Runs after custom headers, so a stored Basic credential replaces any Authorization
          // header the caller passed.
          injectBasicAuthHeader(httpConnection, action);

          if (isDebugLoggable) {
              Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                      "sendReceive", "Setting basic auth headers complete");
          }
      } catch (IOException e) {
          if (isDebugLoggable) {
              Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                      "sendReceive",
                      "Setting basic auth header had an exception " + e);
          }
      }

      // Only a newly opened connection gets its method set; a reused one keeps whatever method it
      // already had.
      if (!reuseConnection) {
        // First, set the http method
        try {
          httpConnection.setRequestMethod(action);

          if (isDebugLoggable) {
            Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                      "sendReceive", "Setting request method complete");
          }
        }
        catch (IOException e) {
          if (isDebugLoggable) {
            Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                      "sendReceive",
                      "Setting request method had an exception " + e);
          }
        }
      }

      // Second, specify the default header
      try {
          // No need to set headers here because configurable headers are already set
          if (!(this instanceof RestServiceAdapter)) {
                // Accept defaults to application/xml only when this object is not a
                // RestServiceAdapter and no Accept header was supplied.
                setHeaderIfUnset(httpConnection, ACCEPT_STR, APPLICATION_XML_STR);            
          }
      }
      catch (IOException e) {
        if (isDebugLoggable) {
          Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                    "sendReceive",
                    "Setting the default header had an exception " + e);
        }
      }

      // Third, send the payload
      if (isDebugLoggable) {
        Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                  "sendReceive",
                  "Checking to see if we need to send any data " +
                  "to the server.");
      }

      // A null or empty payload sends no body, so opening the output stream is skipped.
      if (Utility.isNotEmpty(payload)) {
        if (isDebugLoggable) {
          Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                    "sendReceive", "About to send payload.");
        }

        sendPayload(httpConnection, payload);

        if (isDebugLoggable) {
          Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                    "sendReceive", "Sent payload.");
        }
      }

      if (isDebugLoggable){
          Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                "sendReceive", "Process request response");
      }
      // Forth, fetch the response code
      requestStatus = httpConnection.getResponseCode();

        if (isDebugLoggable) {
          Trace.log(Utility.FrameworkLogger, Level.FINE,
                    RestTransportLayer.class,
                    "sendReceive",
                    "Response code is " + requestStatus);
        }

        //update the status and response headers with
        //the result obtained from the server.
        setStatus(requestStatus);
        // Response headers and content type are stored before the body is read, so they stay
        // available even when reading or the status check fails.
        setResponseHeaders(httpConnection);
        setResponseContentType(httpConnection.getHeaderField(CONTENT_TYPE_STR));

        if (isDebugLoggable) {
          Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                    "sendReceive",
                    "Request= [" + httpConnection.getURL() + "] returned a status of " +
                    requestStatus);
        }
        // For a status of 400 or more with no readable body this is null; the status check below
        // then throws regardless.
        results = readResponse(httpConnection, requestStatus);

        if (isDebugLoggable) {
          Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                  "sendReceive",
                  "Read " + (results != null ? results.length : 0) +
                  " bytes from " + httpConnection.getURL());
        }

        if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
          Trace.log(Utility.FrameworkLogger, Level.INFO, RestTransportLayer.class,
                  "sendReceive", "oracle.adfmf.resource.CDCInfoBundle",
                  "ADF-MF-40011",
                  new Object[] {new Integer(requestStatus)});
        }


        // Fifth, see if we received any cookie information
        if (requestStatus == HttpConnection.HTTP_OK) {
          String setCookie = httpConnection.getHeaderField(SET_COOKIE);
          if (setCookie != null) {
            CredentialStoreUtil.updateCookiesForCredentialStoreKey(getCredStoreKey(),
                                                                   setCookie);
          }
        }
        else if (requestStatus == HttpConnection.HTTP_CREATED ||
                 requestStatus ==
                 HttpConnection.HTTP_NOT_AUTHORITATIVE ||
                 requestStatus == HttpConnection.HTTP_NO_CONTENT ||
                 requestStatus == HttpConnection.HTTP_RESET) {
          ; // Ignore the request success
        }
        else {
          // Every other status, for example 202, 302 or 404, throws with the status code; the
          // generic catch below wraps it in AdfException.
          throw new AdfInvocationRuntimeException(getCustomHttpStatusMessage(requestStatus),
                  "ERROR",
                  "WEBSERVICE",
                  requestStatus);
        }
    }
    catch (SocketException e) {
      // We encountered a socket exception, i.e, the underlying
      // socket was closed, Given that we should retry, log
      // this issue and see if we get the same issue on
      // the next connection

      sw = new StringWriter();
      pw = new PrintWriter(sw);

      if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
        // The warning text is built only when WARNING logging is on; the writers are closed inside
        // this branch.
        pw.println("SOCKET EXCEPTION for " + httpConnection.getURL());
        pw.println("  We encountered a socket exception, i.e. the underlying socket was closed");
        pw.println("  by either the web service, VPN client, or anything in between.  Given that we");
        pw.println("  should try one more time to see if this was because we are trying to reuse");
        pw.println("  the existing connection incorrectly.  This could also be a byproduct of the");
        pw.println("  application not configured correctly, i.e. incorrect values in connections.xml");

        try {
          // Reading the status may itself fail on a closed socket, so it is guarded and the
          // failure is ignored.
          pw.println(" Request Status: " + httpConnection.getResponseCode());
          pw.println(" Stack Trace:");
          e.printStackTrace(pw);
        }
        catch (Throwable t) {
          // We could not get the response code.  This is all
          // to be expected given the socket was closed.
        }
        Trace.log(Utility.FrameworkLogger, Level.WARNING, RestTransportLayer.class,
                  "sendReceive", sw.toString());

        Utility.closeSilently(pw);
        Utility.closeSilently(sw);
      }

      // Perform the request again
      httpConnection = closeSilently(httpConnection);
      // With MAX_RETRIES 3 a first call (retries 0) retries with 1, 2 and 3; a fourth
      // SocketException, with retries already 3, throws, so four attempts in total.
      if (retries < MAX_RETRIES) {
        retries++;
        return sendReceive(action, url, payload, headerValues,
                           retries, null);
      }

      // This request failed more than max number of tries,
      // so throw a fatal error
      throw new AdfException(e);
    }
    catch (Exception t) {
      sw = new StringWriter();
      pw = new PrintWriter(sw);

      pw.println("ERROR: REST Transport - " + t);
      t.printStackTrace(pw);
      pw.println("-------------------------");
      Trace.log(Utility.FrameworkLogger, Level.WARNING, getClass(), "sendReceive",
                sw.toString());

      Utility.closeSilently(pw);
      Utility.closeSilently(sw);

      // Any non-socket failure, including an unaccepted HTTP status, is logged with its stack
      // trace at WARNING and rethrown as AdfException.
      throw new AdfException(t);
    }
    finally {
      // Runs on every path, so the connection, even one passed in by the caller, is always closed
      // when this method returns.
      monitor.addObservation();
      closeSilently(httpConnection);
    }

    if (isDebugLoggable) {
      Trace.log(Utility.FrameworkLogger, Level.FINE, RestTransportLayer.class,
                "sendReceive",
                "REST Transport complete for : " + monName + "  with " +
                (results != null ? results.length : 0) + " bytes.");
    }

    return results;
  }

    /**
     * Adds Basic credentials only for a secure connection with a credential store key; a missing
     * user name or password logs ADF-MF-11085 and adds no header.
     */
    private void injectBasicAuthHeader(HttpConnection connection, String actionExecuted) throws IOException {
        String basicAuthHeader = null;

        if (isSecureConnection()) {
            String credsKey = getCredStoreKey();
            if (credsKey != null){
                String user = CredentialStoreUtil.getUsernameForAuthUrl(credsKey);
                String password = CredentialStoreUtil.getPasswordForAuthUrl(credsKey);

                if (Utility.isNotEmpty(user) && Utility.isNotEmpty(password)) {
                    String userNamePwd = user + ":" + password;
                    // Encodes "user:password" with the platform default charset; for user "u" and
                    // password "p" the header becomes "Basic dTpw".
                    String encodedUserNamePwd = Base64.encode(userNamePwd.getBytes()); // encode using base 64
                    basicAuthHeader = BASIC_AUTH_PREFIX + encodedUserNamePwd;
                    connection.setRequestProperty(AUTH_HEADER_NAME, basicAuthHeader);
                } else {
                    Trace.log(Utility.FrameworkLogger, Level.WARNING, RestTransportLayer.class, "injectBasicAuthHeader",
                              "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11085", new Object[] { actionExecuted });
                }
            }
        }
    }

  /**
   * Empties the shared map in place, so a map obtained earlier from getResponseHeaders also
   * becomes empty.
   */
  protected void clearResponseHeaders() {
	  this.m_responseHeaders.clear();
  }

  /**
   * Walks header indexes from 0 until the key at an index is null; a repeated header name keeps
   * only its last value because put overwrites.
   */
  protected void setResponseHeaders(HttpConnection connection) throws IOException {
	int nextIndex = 0;
    String nextKey, nextField;
    this.clearResponseHeaders();

	while ((nextKey = connection.getHeaderFieldKey(nextIndex)) != null) {
      nextField = connection.getHeaderField(nextIndex);
      this.m_responseHeaders.put(nextKey, nextField);
      nextIndex += 1;
	}
  }

  /**
   * Lookup is an exact, case-sensitive key match on the name as the server sent it; returns null
   * when absent.
   */
  public String getResponseHeader(String headerName) {
	  return (String)this.m_responseHeaders.get(headerName);
  }

  /**
   * Returns the live map, which the next sendReceive clears and refills.
   */
  public HashMap getResponseHeaders() {
	  return this.m_responseHeaders;
  }

  /**
   * Always returns null so a caller can close and clear its reference in one assignment; close
   * errors are ignored.
   */
  private HttpConnection closeSilently(HttpConnection connection) {
    if (connection != null)
      try {
        connection.close();
      }
      catch (Exception e) {
      }

    return null;
  }
}
