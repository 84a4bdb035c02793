/*
 * Stand-in for the web-service security agent's oracle.wsm.agent.ksoap2.kSOAPAgent (the maker's
 * agent is not served). It enforces no policy; it adds the WS-Security UsernameToken built from
 * the login properties to the outgoing envelope and the transport headers to the connection.
 */
package oracle.wsm.agent.ksoap2;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import oracle.ksoap2.transport.HttpServiceConnection;

import oracle.wsm.resource.subject.PolicySubjectDefinition;
import oracle.wsm.resource.subject.PropertyFeature;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.transport.ServiceConnection;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class kSOAPAgent
{
  public static final String WSSE_NS =
    "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
  public static final String PASSWORD_TEXT =
    "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText";

  private Properties properties;

  public kSOAPAgent(PolicySubjectDefinition subject, Properties properties)
  {
    this.properties = properties;
  }

  public static String createResourceIdentifier(String platform, String appType, String appId, String appVersion)
  {
    return platform + "/" + appType + "/" + appId + "/" + appVersion;
  }

  public kSOAPEnforcementContext createEnforcementContext(URL url, String soapAction, PropertyFeature[] features)
  {
    return new kSOAPEnforcementContext();
  }

  /** The security context of one SOAP call. */
  public class kSOAPEnforcementContext
  {
    private Map transportHeaders = new HashMap();

    public void setTransportHeader(String name, String value)
    {
      transportHeaders.put(name, value);
    }

    /**
     * Puts a wsse:UsernameToken with the login user name and password into the envelope's
     * wsse:Security header, adding that header first when the envelope has none.
     */
    public SoapEnvelope createProxy(SoapEnvelope envelope)
    {
      String user = properties.getProperty("javax.xml.ws.security.auth.username");
      if (user == null)
        return envelope;
      Element security = null;
      for (int i = 0; envelope.headerOut != null && i < envelope.headerOut.length; i++)
        if (WSSE_NS.equals(envelope.headerOut[i].getNamespace()) &&
            "Security".equals(envelope.headerOut[i].getName()))
          security = envelope.headerOut[i];
      if (security == null)
      {
        security = new Element().createElement(WSSE_NS, "Security");
        security.setAttribute(null, "mustUnderstand", "1");
        int len = envelope.headerOut == null ? 0 : envelope.headerOut.length;
        Element[] headers = new Element[len + 1];
        headers[0] = security;
        for (int i = 0; i < len; i++)
          headers[i + 1] = envelope.headerOut[i];
        envelope.headerOut = headers;
      }
      Element token = security.createElement(WSSE_NS, "UsernameToken");
      Element name = token.createElement(WSSE_NS, "Username");
      name.addChild(Node.TEXT, user);
      Element password = token.createElement(WSSE_NS, "Password");
      password.setAttribute(null, "Type", PASSWORD_TEXT);
      password.addChild(Node.TEXT, properties.getProperty("javax.xml.ws.security.auth.password", ""));
      token.addChild(Node.ELEMENT, name);
      token.addChild(Node.ELEMENT, password);
      security.addChild(Node.ELEMENT, token);
      return envelope;
    }

    /** Sets the transport headers on the connection and hands it back. */
    public ServiceConnection createProxy(HttpServiceConnection connection)
    {
      for (Iterator i = transportHeaders.entrySet().iterator(); i.hasNext(); )
      {
        Map.Entry e = (Map.Entry)i.next();
        connection.setRequestProperty((String)e.getKey(), (String)e.getValue());
      }
      return connection;
    }
  }
}
