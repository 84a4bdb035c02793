package oracle.adfmf.util;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.internal.AdfmfContainerUtilitiesInternal;
import org.json.JSONObject;

/**
 * Access to the credential store, which the container keeps: user names and passwords per
 * authentication URL (credential store key), the login session's cookies and the tenant of a
 * multi-tenant login. Each call goes to the container handler below, under the same method name;
 * a failed call throws AdfException.
 */
public class CredentialStoreUtil {

    private static final String HANDLER_CLASS = "oracle.adfmf.util.CredentialStoreHandler";

    private CredentialStoreUtil() {
    }

    public static String getUsernameForAuthUrl(String authUrl) throws AdfException {
        return toStringValue(invoke("getUsernameForAuthUrl", new Object[] { authUrl }));
    }

    public static String getPasswordForAuthUrl(String authUrl) throws AdfException {
        return toStringValue(invoke("getPasswordForAuthUrl", new Object[] { authUrl }));
    }

    public static void setPasswordForAuthUrl(String authUrl, String password) throws AdfException {
        invoke("setPasswordForAuthUrl", new Object[] { authUrl, password });
    }

    /**
     * @return "true" when the credential was removed
     */
    public static Object clearPasswordForAuthUrl(String authUrl, String username) throws AdfException {
        return toStringValue(invoke("clearPasswordForAuthUrl", new Object[] { authUrl, username }));
    }

    /**
     * Clears every credential stored for the application.
     */
    public static void logout() throws AdfException {
        invoke("logout", new Object[] {});
    }

    public static boolean isConnectionMultiTenantAware() throws AdfException {
        return toBoolean(invoke("isConnectionMultiTenantAware", new Object[] {}));
    }

    public static String getTenantName() throws AdfException {
        return toStringValue(invoke("getTenantName", new Object[] {}));
    }

    public static String getTenantHeaderName() throws AdfException {
        return toStringValue(invoke("getTenantHeaderName", new Object[] {}));
    }

    /**
     * @return true when the login session's cookies are to be sent on the connections of this key
     */
    public static boolean isCookieInjectionRequested(String credentialStoreKey) throws AdfException {
        return toBoolean(invoke("isCookieInjectionRequested", new Object[] { credentialStoreKey }));
    }

    /**
     * @return true when the url lies in the domain of the login server of this key
     */
    public static boolean isDomainMatchesLoginDomain(String credentialStoreKey, String url) throws AdfException {
        return toBoolean(invoke("isDomainMatchesLoginDomain", new Object[] { credentialStoreKey, url }));
    }

    /**
     * @return the value of a Cookie header for this key, or null
     */
    public static String getCookieForCredentialStoreKey(String credentialStoreKey) throws AdfException {
        return toStringValue(invoke("getCookieForCredentialStoreKey", new Object[] { credentialStoreKey }));
    }

    /**
     * Keeps the cookies of a received Set-Cookie header value for this key.
     */
    public static void updateCookiesForCredentialStoreKey(String credentialStoreKey, String setCookie) throws AdfException {
        invoke("updateCookiesForCredentialStoreKey", new Object[] { credentialStoreKey, setCookie });
    }

    private static Object invoke(String method, Object[] args) throws AdfException {
        return AdfmfContainerUtilitiesInternal.invokeContainerUtilitiesMethod(HANDLER_CLASS, method, args);
    }

    private static String toStringValue(Object result) {
        return (result == null || result == JSONObject.NULL) ? null : result.toString();
    }

    private static boolean toBoolean(Object result) {
        return (result instanceof Boolean) ? ((Boolean) result).booleanValue()
                                           : Boolean.valueOf(toStringValue(result)).booleanValue();
    }
}
