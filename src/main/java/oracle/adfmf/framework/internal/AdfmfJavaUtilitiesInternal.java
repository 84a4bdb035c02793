package oracle.adfmf.framework.internal;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.util.CredentialStoreUtil;
import oracle.adfmf.util.Utility;

/**
 * This class is for internal framework use.
 * <p>
 *
 * @see oracle.adfmf.util.CredentialStoreUtil
 * 
 * @exclude
 */
public class AdfmfJavaUtilitiesInternal {


    /**
     * Gets the stored password for the given authentication URL.
     * @param authUrl authentication URL
     * @exclude
     */
    public static String getPasswordCredential(String authUrl) throws AdfException {
        // Delegates to CredentialStoreUtil, keyed by the authentication URL.
        return CredentialStoreUtil.getPasswordForAuthUrl(authUrl);
    }

    /**
     * Stores the password for the given authentication URL.
     * @param authUrl authentication URL
     * @param password
     * @exclude
     */
    public static void setPasswordCredential(String authUrl, String password) throws AdfException {
        CredentialStoreUtil.setPasswordForAuthUrl(authUrl, password);
    }

    /**
     * Checks whether the MAF Application config class implements PushNotificationConfig.
     * @param mafConfigName MAF Application config class
     * @return true if the PushNotificationConfig is assignable from the config class
     * @see oracle.adfmf.application.PushNotificationConfig
     * @exclude
     */
    public static boolean isPushNotificationsEnabled(final String mafConfigName) {
        // A null or empty name means disabled, and no class is loaded.
        if (Utility.isEmpty(mafConfigName))
            return false;

        try {
            // True when the named config class implements or extends PushNotificationConfig. If
            // either class cannot be loaded, an AdfException is thrown instead of returning false.
            return (Utility.loadClass("oracle.adfmf.application.PushNotificationConfig").isAssignableFrom(Utility.loadClass(mafConfigName)));
        } catch (ClassNotFoundException e) {
            throw new AdfException(e, "ERROR");
        }
    }

}
