package oracle.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Properties;

import javax.microedition.io.HttpsConnection;

import oracle.adfmf.dc.ws.WebServiceTransportLayer;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.performance.Monitor;
import oracle.adfmf.performance.MonitorFactory;
import oracle.adfmf.util.CredentialStoreUtil;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import oracle.ksoap2.serialization.SoapSerializationEnvelope;
import oracle.wsm.agent.ksoap2.kSOAPAgent;
import oracle.wsm.resource.subject.PolicyReferenceFeature;
import oracle.wsm.resource.subject.PolicySubjectDefinition;
import oracle.wsm.resource.subject.PropertyFeature;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.ServiceConnection;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransport extends org.ksoap2.transport.HttpTransport
{
    /**
     * This value is what getResponseCode returns until parseResponse has run at least once.
     */
    private int responseCode = 409;
    /** The most resends of a secured call that the server answers with 401 */
    private static final int MAX_RETRIES = 3;
    private String responseMsg = null; 
    private String responseContentType = null;

    private HttpServiceConnection httpSvcConn = null;
    private kSOAPAgent agent = null;

    //
    // Enforcement context of the current call, read back by getServiceConnection.
    //
    private final transient ThreadLocal callContext = new ThreadLocal();

    private String _credentialStoreKey;
    private boolean _isSecureConnection;
    private static String lastRequest = null;
    /**
     * lastRequest is static, so it holds the most recent request from any instance. Outside test
     * mode null is always returned.
     */
    static public String getLastRequest(){
        if (Utility.isRunningInTestMode()){
            return lastRequest; 
        }else{
            return null;
        }
    }
    /**
     *  If the credential store key is null, then establish a unsecured connection.
     *  Otherwise, establish a secured connection using the stored credentials.
     * 
     * @param url
     * @param appId
     * @param appVersion
     * @param credentialStoreKey
     * @param policyName
     */
    public HttpTransport(String url, String appId, String appVersion, String credentialStoreKey, String policyName) {
       super(url);

       _credentialStoreKey = credentialStoreKey;
       // A non-null key selects the secured path, and only then is an agent created. An unsecured
       // instance has a null agent and must never reach callSecured.
       _isSecureConnection = (credentialStoreKey != null);

       if (_isSecureConnection) {
         String username = CredentialStoreUtil.getUsernameForAuthUrl(_credentialStoreKey);
         String password = CredentialStoreUtil.getPasswordForAuthUrl(_credentialStoreKey);

          //
          // Build the login properties.
          //
          Properties proxyProperties = new Properties();
          proxyProperties.setProperty("javax.xml.ws.security.auth.username", username);
          proxyProperties.setProperty("javax.xml.ws.security.auth.password", password);

          if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.FINEST)) {
            Trace.log(Utility.FrameworkLogger, java.util.logging.Level.FINEST, HttpTransport.class, "HttpTransport",
                      "Creating {0}({1}, password)",
                      new Object[] {this.getClass().getName(), username});
          }

          //
          // get a kSOAP agent instance.
          //
          if (policyName != null && policyName.length() > 0) {
            PolicyReferenceFeature[] policyReferenceFeatures = new PolicyReferenceFeature[1];
            policyReferenceFeatures[0] = new PolicyReferenceFeature(policyName);
            //
            // get a kSOAP agent instance that includes the policy.
            //
            PolicySubjectDefinition appPolicySubjectDefinition =
              new PolicySubjectDefinition(kSOAPAgent.createResourceIdentifier("GenericPlatform", "ADFMFApplication", appId,
                                                                                appVersion),
                                          policyReferenceFeatures);

            if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.FINEST)) {
              Trace.log(Utility.FrameworkLogger, java.util.logging.Level.FINEST, HttpTransport.class, "HttpTransport",
                        "Creating {0}({1}, password)",
                        new Object[] {this.getClass().getName(),
                                      CredentialStoreUtil.getUsernameForAuthUrl(_credentialStoreKey)});
            }
            agent = new kSOAPAgent(appPolicySubjectDefinition, proxyProperties);
          } else {
            //
            // get a kSOAP agent instance that includes no policies.
            //
            PolicyReferenceFeature[] policyReferenceFeatures = new PolicyReferenceFeature[0];
            PolicySubjectDefinition appPolicySubjectDefinition =
              new PolicySubjectDefinition(kSOAPAgent.createResourceIdentifier("GenericPlatform", "ADFMFApplication", appId,
                                                                                appVersion),
                                          policyReferenceFeatures);

            if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.FINEST)) {
              Trace.log(Utility.FrameworkLogger, java.util.logging.Level.FINEST, HttpTransport.class, "HttpTransport",
                        "Creating {0}({1}, password)",
                        new Object[] {this.getClass().getName(),
                                      CredentialStoreUtil.getUsernameForAuthUrl(_credentialStoreKey)});
            }
            agent = new kSOAPAgent(appPolicySubjectDefinition, proxyProperties);
         }
       }
    }

    //
    // Override the method that the kSOAP client invokes the service.
    //
    @Override
    public void call(String  soapAction, SoapEnvelope envelope) throws IOException {
       // The path is fixed at construction by whether a credential store key was given.
       if (_isSecureConnection) { 
           callSecured(soapAction, envelope);
       } else { 
           callUnsecured(soapAction, envelope);
       }
    }

    //
    // Return the data to send with the ksoap request.
    //
    private byte[] getRequest(SoapEnvelope envelope) throws IOException {
       byte[]      requestData = createRequestData(envelope);
       if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.FINER)) {
         // The bytes are converted to text only when FINER is enabled, which avoids the cost
         // otherwise.
         String  requestDataString = Utility.bytesToString(requestData);
         Trace.log(Utility.FrameworkLogger, java.util.logging.Level.FINER, HttpTransport.class,
                   "getRequest", "Request:\n Length: {0};\n XML Stream: {1}",
                   new Object[] {new Integer(requestDataString.length()), requestDataString});
       }
       // Every call made in test mode, on any instance, overwrites the shared copy.
       if (Utility.isRunningInTestMode()){
           lastRequest = Utility.bytesToString(requestData);
       }
        
       return requestData;
    }

    //
    // To make an unsecure call, perform the following steps
    //
    public void callUnsecured(String soapAction, SoapEnvelope envelope)
          throws IOException {

       //
       // get the data that should be sent with this request
       //
       byte[]     requestData = getRequest(envelope);

       //
       // Create the service connection to be used for this call.
       // Execute the call.
       //
       doCall(soapAction, envelope, getServiceConnection(), envelope, requestData, 0);
    }

    //
    // Prepend a WS-Security header to the outgoing header elements.
    //
    private SoapEnvelope prepareEnvelopeForSecurity(SoapEnvelope envelope) { 
       // With no outgoing headers the envelope is returned unchanged, with no Security header.
       // With two headers, for example, the new array has three slots: Security at index 0 and the
       // old ones at 1 and 2.
       if (envelope.headerOut == null) return envelope; 

       Element [] oldHeaderElements = envelope.headerOut;
       int len = oldHeaderElements.length;
       envelope.headerOut = new Element[len + 1];
       // Add Security header
       envelope.headerOut[0] = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
       // The header is marked mustUnderstand="1" so the receiver has to process it.
       envelope.headerOut[0].setAttribute(null, "mustUnderstand", "1");
       // Copy over old header elements.
       for (int i=0; i<len; i++)
           envelope.headerOut[i+1] = oldHeaderElements[i];
       return envelope; 
    }

    //
    // To make an secure call, perform the following steps
    //
    public void callSecured(String soapAction, SoapEnvelope envelope)
          throws IOException {
       //
       // No extra property features are passed to the agent.
       //
       PropertyFeature[] propertyFeatures = new PropertyFeature[0];

       //
       // create the enforcement context
       //
       kSOAPAgent.kSOAPEnforcementContext enforcementContext =
            agent.createEnforcementContext(((url == null) ? null : new URL(url)), 
                                           soapAction, propertyFeatures);
       //
       // If the connection is tenant-aware, add the tenant header in the transport header.
       //
       if(CredentialStoreUtil.isConnectionMultiTenantAware()) {
           // The tenant name travels as a transport header on the enforcement context, not inside
           // the SOAP envelope.
           String tenant = CredentialStoreUtil.getTenantName();
           enforcementContext.setTransportHeader(CredentialStoreUtil.getTenantHeaderName(), tenant); 
       }

       //
       // Save off the callContext so the call to getServiceConnection can access it.
       //
       callContext.set(enforcementContext);
      
       //
       // Create the service connection to be used for this call.
       //
       ServiceConnection connection = getServiceConnection();

       //
       // Add the security header and let the enforcement context
       // wrap the envelope that is actually sent.
       //
       envelope = prepareEnvelopeForSecurity(envelope);
       // The proxy wraps the envelope after the Security header is added. doCall receives the
       // plain envelope, used only for its content type, and outboundEnvelope, into which the
       // response is parsed.
       SoapEnvelope outboundEnvelope =  enforcementContext.createProxy(envelope);

       //
       // get the data that should be sent with this request
       // outboundEnvelope is the updated envelope
       //
       byte[]     requestData = getRequest(outboundEnvelope);

       // Each pass sends the same request bytes over a new connection and parses into the same
       // outbound envelope. A status other than 401 ends the loop; a 401 after MAX_RETRIES resends
       // fails the call. count is passed as retry, so only the first pass connects before writing.
       for (int count = 0 ; ; count++) {
           //
           // Execute the call, repeating it while the server answers 401.
           //
           int status =
               doCall(soapAction, envelope, connection, outboundEnvelope, requestData, count);
           if (401 != status) {
               break;
           }
           if (count == MAX_RETRIES) {
               throw new AdfException(this.responseMsg, "ERROR");
           }
           connection = getServiceConnection();
       }        
    }

    //
    // Send the request data over the connection and parse the response
    // into the outbound envelope. Returns the HTTP response code.
    //
    private int doCall(String soapAction, SoapEnvelope envelope,
                       ServiceConnection con, SoapEnvelope outboundEnvelope,
                       byte[] requestData, int retry) throws IOException {
        InputStream          is      = null;
        String               contentType = "text/xml";

        //
        // Make the monitors for the service call
        //
        String                    monName     = "http-transport:POST" + soapAction;
        MonitorFactory            f           = MonitorFactory.getInstance();
        Monitor                   m           = f.getMonitor(monName + "-wire", "invoke " + monName);

        // Only a SoapSerializationEnvelope supplies its own content type; any other envelope is
        // sent as text/xml.
        if (envelope instanceof SoapSerializationEnvelope) {
           contentType = ((SoapSerializationEnvelope)envelope).getContentType();
        }
        if (soapAction == null) {
           // A null action is sent as a pair of quote characters, which is an empty quoted header
           // value.
           soapAction = "\"\"";
        }

        // This monitor times the write and the opening of the response stream. It is closed in
        // finally, so the time is recorded even when the exception is rethrown.
        m.start();

        con.setRequestProperty("User-Agent", "kSOAP 2.0 + ORACLE Extensions");
        con.setRequestProperty("SOAPAction", soapAction);
        con.setRequestProperty("Content-Type", contentType);
        con.setRequestProperty("Connection", "close");
        // Content-Length is the byte count of the serialized request, which can differ from its
        // character count.
        con.setRequestProperty("Content-Length", "" + requestData.length);
        con.setRequestMethod("POST");

        // The pre-write connect happens on the first attempt only; retries skip it.
        if (retry == 0) {
            con.connect();
        }

        try {
            OutputStream os = con.openOutputStream();
            os.write(requestData, 0, requestData.length);
            os.flush();
            os.close();

            // A failure of this connect() is only logged.
            try { 
               // This second connect comes after the body is written. If it fails, the failure is
               // logged at WARNING and the code still goes on to open the input stream.
               con.connect();
            } catch (Throwable t) { 
               if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.WARNING)) {
                  Trace.log(Utility.FrameworkLogger, java.util.logging.Level.WARNING,
                            HttpTransport.class, "doCall", "oracle.adfmf.resource.CDCInfoBundle",
                            "ADF-MF-40025", new Object[] { t });
               }
            }
            is = con.openInputStream();
        } catch (IOException e) {
           // On an IOException the error stream is parsed instead, so a fault body still reaches
           // parseResponse. If there is no error stream, the connection is closed and the original
           // exception is rethrown.
           if ((is = con.getErrorStream()) == null) {
               con.disconnect();
               throw e;
           }
        } finally {
            m.addObservation();
        }

        try {
            m = f.getMonitor(monName + "-parse-response", "invoke " + monName);
            m.start();
            parseResponse(outboundEnvelope, is);
        } catch (XmlPullParserException e){
            // Parser errors are wrapped in AdfException. IOExceptions pass through as they are.
            throw new AdfException(e);
        } finally {
            m.addObservation();
        }
        // The status comes from httpSvcConn, not from con. On the secured path con is the proxy
        // that getServiceConnection built around httpSvcConn, so both refer to the connection from
        // the most recent getServiceConnection call.
        return httpSvcConn.getResponseCode();
    }

    //
    // Returns the response code for the HTTP-based service call.
    //
    public int getResponseCode() throws IOException {
        return this.responseCode;
    }

    //
    // Returns the response message for the HTTP-based service call.
    //
    public String getResponseMessage() throws IOException {
       return this.responseMsg;
    }

    //
    // Returns the response content-type for the HTTP-based service call.
    //
    public String getResponseContentType() throws IOException {
       return this.responseContentType;
    }

    //
    // Create and returns the ServiceConnection object.
    //
    protected ServiceConnection getServiceConnection() throws IOException {
        // The unsecured path returns the raw connection; the secured path returns the enforcement
        // proxy around it.
        if (!_isSecureConnection) {
            try{
                // Create a connection to an HTTP server.
                this.httpSvcConn = new HttpServiceConnection(this.url);

            } catch (Throwable t){
                if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.SEVERE)) {
                      Trace.log(Utility.FrameworkLogger, java.util.logging.Level.SEVERE,     HttpTransport.class, "getServiceConnection", "oracle.adfmf.resource.CDCErrorBundle",
                                "ADF-MF-11023", new Object[] { t.getMessage() });
                    }
                throw new AdfException(t.getMessage(), "ERROR");
            } finally {
                // This finally runs on both paths. If construction threw, httpSvcConn is still
                // null, and the ADF-MF-11024 exception thrown here replaces the one thrown by the
                // catch block.
                if (this.httpSvcConn == null) {
                    if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.SEVERE)) {
                        Trace.log(Utility.FrameworkLogger, java.util.logging.Level.SEVERE,     HttpTransport.class, "getServiceConnection", "oracle.adfmf.resource.CDCErrorBundle",
                                  "ADF-MF-11024", null);
                      }
                    throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11024",
                                           null);
                }
            }
            if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.FINEST)) {
                Trace.log(Utility.FrameworkLogger, java.util.logging.Level.FINEST, HttpTransport.class, 
                          "getServiceConnection", "Connection type: HTTP{0}",
                          new Object[] { httpSvcConn instanceof HttpsConnection ? "S" : "" });
            }
            return this.httpSvcConn;
        } else {
            //
            // Retrieve the callContext from thread local.
            //
            kSOAPAgent.kSOAPEnforcementContext ctx = (kSOAPAgent.kSOAPEnforcementContext)callContext.get();

            // callContext is set by callSecured on this same thread just before this call. Without
            // it, ctx is null here.
            try { 
               this.httpSvcConn = new HttpServiceConnection(this.url);
            } catch (Exception e) { 
              e.printStackTrace(); 
            }

            //
            // Create a connection proxy that will be used to execute the call. The
            // proxy will handle any required security.
            //
            return ctx.createProxy(this.httpSvcConn);
      }
    }

    //
    //  Read all of the data from the response, and log useful diag data.
    //
    protected void parseResponse(SoapEnvelope envelope, InputStream is)
          throws XmlPullParserException, IOException {
       ByteArrayOutputStream  bout    = new ByteArrayOutputStream();
       String                 xmlData = null;
       int                    ch      = 0;
       int                    total   = 0;

       // Code, message and content type are taken before the body is read. The 401 check in
       // callSecured depends on the code, not on the body.
       this.responseCode = this.httpSvcConn.getResponseCode();
       this.responseMsg = WebServiceTransportLayer.getCustomHttpStatusMessage(this.responseCode
                                           );
       this.responseContentType = this.httpSvcConn.getResponseContentType();

       // The whole body is buffered. total counts the bytes, and the 202 branch uses it to detect
       // an empty reply.
       while ((ch = is.read()) != -1) {
          total++;
          bout.write(ch);
       }

       try {
           // The decoded text is used only for logging and the error trace. Parsing uses the raw
           // bytes.
           xmlData = bout.toString("UTF-8");
       }catch (UnsupportedEncodingException e){
           if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.FINEST)){
               Trace.log(Utility.FrameworkLogger, java.util.logging.Level.FINEST, HttpTransport.class, "parseResponse", e);
               Trace.log(Utility.FrameworkLogger, java.util.logging.Level.FINEST, HttpTransport.class, "parseResponse", "UTF-8 was unsupported, so falling back to platform-default character set");
           }      
           xmlData = bout.toString(); // Use the platform-default charset
       }
       
       
       if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.FINE)) {
           Trace.log(Utility.FrameworkLogger, java.util.logging.Level.FINE, 
                     HttpTransport.class, "parseResponse",
                     "Response:" + "\n  Code: {0};" + "\n  Message: {1};" + "\n  Dump: {2};" +
                     "\n  Number of bytes read: {3};" + "\n XML Stream: {4}", 
                     new Object[] {new Integer(this.responseCode), this.responseMsg, responseDump,
                                   new Integer(total), xmlData});
       }

       is = new ByteArrayInputStream(bout.toByteArray());

       // Only 200 is parsed into the envelope. 202 counts as success only when the body is empty;
       // 202 with a body falls through to the exception. 401 returns quietly so the loop in
       // callSecured resends.
       if (this.responseCode == 200) {
          super.parseResponse(envelope, is);
       } else if (total == 0 && (this.responseCode == 202)) {
          if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.FINE)) {
             Trace.log(Utility.FrameworkLogger, java.util.logging.Level.FINE,     HttpTransport.class, "parseResponse",
                       "Server accepted the request, but no reply was given");
          }
          // An accepted request with no reply leaves the envelope with no incoming body.
          envelope.bodyIn = null;
       } else if (this.responseCode == 401) {
          if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.FINE)) {
             Trace.log(Utility.FrameworkLogger, java.util.logging.Level.FINE,     HttpTransport.class, "parseResponse",
                       "Unauthorized response.");
          }
       } else {
          if (Utility.FrameworkLogger.isLoggable(java.util.logging.Level.SEVERE)) {
             Trace.log(Utility.FrameworkLogger, java.util.logging.Level.SEVERE,     HttpTransport.class, "parseResponse",
                       "oracle.adfmf.resource.CDCErrorBundle",
                       "ADF-MF-11062",
                       new Object[] { new Integer(this.responseCode), xmlData });
          }
          // Any other status ends the call with the custom status message rather than a parsed
          // fault.
          throw new AdfException(this.responseMsg, "ERROR");
       }
    }


  }
