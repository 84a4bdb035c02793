package oracle.adfmf.dc.ws;

import java.util.logging.Level;

import java.util.Iterator;

import oracle.adfmf.dc.JavaBeanOperation;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.metadata.bean.cache.XmlAnyCache;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * Base of the web service operations (SOAP and REST) and of the REST adapter: the service name,
 * its endpoint, the connection's security settings and the status of the last call.
 */
public abstract class WebServiceTransportLayer extends JavaBeanOperation {
    /**
     * Where the application's connections live: a References document of Reference elements
     * keyed by name. A Reference with an adfCredentialStoreKey attribute makes the connection secure.
     */
    public static final String CONNECTIONS_LOCATION = "META-INF/connections.xml";

    private String endpoint;
    private String credStoreKey = null;
    private boolean secureConnection = false;
    private int status = 0;
    private String responseContentType = null;

    /**
     * @param operationName the operation, or for a RestServiceAdapter its connection name
     * @param endpoint the service url, or null until the connection gives it
     */
    public WebServiceTransportLayer(String serviceName, String operationName, String endpoint) {
        super(serviceName, operationName);
        this.endpoint = endpoint;
    }

    /**
     * The CDCInfoBundle text of an HTTP status code (ADF-MF-40075..40113), or "HTTP " and the code
     * for a code the bundle has no text for.
     */
    public static String getCustomHttpStatusMessage(int status) {
        int id = -1;
        if (status == 101) {
            id = 40075;
        } else if (status >= 200 && status <= 206) {
            id = 40076 + status - 200;
        } else if (status >= 300 && status <= 305) {
            id = 40083 + status - 300;
        } else if (status == 307) {
            id = 40089;
        } else if (status >= 400 && status <= 417) {
            id = 40090 + status - 400;
        } else if (status >= 500 && status <= 505) {
            id = 40108 + status - 500;
        }
        if (id < 0) {
            return "HTTP " + status;
        }
        return Utility.getResourceString("oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-" + id);
    }

    /**
     * Returns the Reference element of the named connection and takes the credential store key
     * (and with it the secure flag) from its adfCredentialStoreKey attribute.
     * @throws AdfException naming the connection when there is no connections file or no such connection
     */
    public XmlAnyDefinition getConnectionRefAndSetSecurity(String connectionName) {
        XmlAnyDefinition ref = null;
        try {
            XmlAnyDefinition connections = XmlAnyCache.getInstance().fetch(CONNECTIONS_LOCATION, "References");
            ref = connections == null ? null : connections.getChildDefinition("Reference", "name", connectionName);
        } catch (AdfException e) {
            if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
                Trace.log(Utility.FrameworkLogger, Level.FINE, WebServiceTransportLayer.class,
                          "getConnectionRefAndSetSecurity", "No " + CONNECTIONS_LOCATION + ": " + e.getMessage());
            }
        }
        if (ref == null) {
            throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11161",
                                   new Object[] { connectionName, CONNECTIONS_LOCATION });
        }
        credStoreKey = (String)ref.getAttributeValue("adfCredentialStoreKey");
        secureConnection = Utility.isNotEmpty(credStoreKey);
        return ref;
    }

    /**
     * The url of a connection: the first url (or addressUrl) attribute found under the Contents of
     * a RefAddresses entry with an addrType, or null.
     */
    protected static String getConnectionUrl(XmlAnyDefinition ref) {
        XmlAnyDefinition addresses = ref.getChildDefinition("RefAddresses");
        if (addresses != null) {
            for (Iterator i = addresses.getChildren().iterator(); i.hasNext(); ) {
                XmlAnyDefinition address = (XmlAnyDefinition)i.next();
                if (Utility.isNotEmpty((String)address.getAttributeValue("addrType"))) {
                    String url = findUrl(address.getChildDefinition("Contents"));
                    if (url != null) {
                        return url;
                    }
                }
            }
        }
        return null;
    }

    private static String findUrl(XmlAnyDefinition def) {
        if (def == null) {
            return null;
        }
        String url = (String)def.getAttributeValue("url");
        if (url == null) {
            url = (String)def.getAttributeValue("addressUrl");
        }
        for (Iterator i = def.getChildren().iterator(); url == null && i.hasNext(); ) {
            url = findUrl((XmlAnyDefinition)i.next());
        }
        return url;
    }

    /**
     * The class of a metadata type name; String when it cannot be loaded.
     */
    protected static Class loadType(String type) {
        try {
            return type == null ? String.class : Utility.loadClass(type);
        } catch (Exception e) {
            return String.class;
        }
    }

    public String getCredStoreKey() {
        return credStoreKey;
    }

    public boolean isSecureConnection() {
        return secureConnection;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndPoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResponseContentType() {
        return responseContentType;
    }

    public void setResponseContentType(String responseContentType) {
        this.responseContentType = responseContentType;
    }
}
