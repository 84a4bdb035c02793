package oracle.adfmf.framework.api;

import java.util.logging.Level;

import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.bindings.DataControl;
import oracle.adfmf.bindings.dbf.AmxBindingContainer;
import oracle.adfmf.bindings.dbf.AmxBindingContext;
import oracle.adfmf.bindings.dbf.ContainerContext;
import oracle.adfmf.dc.DataControlUtil;
import oracle.adfmf.dc.bean.ConcreteJavaBeanObject;
import oracle.adfmf.framework.EmbeddedFeatureContext;
import oracle.adfmf.framework.FeatureContext;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.adfmf.framework.exception.AdfInvocationRuntimeException;
import oracle.adfmf.framework.model.AdfELContext;
import oracle.adfmf.util.CredentialStoreUtil;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * Utility class for utility methods.
 */
public class AdfmfJavaUtilities  {

  /**
   * These values are the only cases getDirectoryPathRoot accepts. Any other int passed there
   * throws IllegalArgumentException.
   */
  public static final int TemporaryDirectory = 0;
  public static final int ApplicationDirectory = 1;
  public static final int DeviceOnlyDirectory = 2;
  public static final int DownloadDirectory = 3;

  /**
   * Specifies that encryption should turned off for local database
   */
  public static final int DatabaseNoEncryption = 0;

  /**
   * Specifies that AES128 encryption should turned on in local database
   */
  public static final int DatabaseAES128Encryption = 1;

  /**
   * Specifies that AES256 encryption should turned on in local database
   */
  public static final int DatabaseAES256Encryption = 2;

  /**
   * Specifies that RC4 encryption should turned on in local database
   */
  public static final int DatabaseRC4Encryption = 3;

  /**
   * Specifies that thelocal database should be encrypted
   */
  public static final int DatabaseDefaultEncryption = DatabaseAES128Encryption;

  /**
   * The database string prefix used to turn on AES 128 database encryption
   */
  public static final String AES128 = "aes128";
  /**
   * The database string prefix used to turn on AES 256 database encryption
   */
  public static final String AES256 = "aes256";
  /**
   * The database string prefix used to turn on RC4 database encryption
   */
  public static final String RC4 = "rc4";

  /**
   * Constructs a new AdfmfJavaUtility without an instance.  All methods in this class are static.
   */
  public AdfmfJavaUtilities() {
  }


  /**
   * Returns the mobile device specific root file path for the specified directory
   *
   * @param directoryType should be one of the static values tracked by this class
   * 
   * @return the directory root path  
   * @throws IllegalArgumentException if the directory type is not known
   * 
   * @see java.io.File for to obtain a File object
   * @see AdfmfJavaUtilities#TemporaryDirectory
   * @see AdfmfJavaUtilities#ApplicationDirectory
   * @see AdfmfJavaUtilities#DeviceOnlyDirectory
   * @see AdfmfJavaUtilities#DownloadDirectory  
   */

  public static String getDirectoryPathRoot ( int directoryType ) {
    // call the AdfmfContainerUtilities method for the passed in directory type 
    if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
        Trace.log(Utility.FrameworkLogger, Level.INFO, AdfmfJavaUtilities.class, "getDirectoryPathRoot",
                  Integer.toString(directoryType));
    }

    // This is the same handler class AdfmfContainerUtilities uses. The chosen method is called
    // with no arguments, and its result is cast to String.
    String className = "oracle.adfmf.framework.api.AdfmfContainerUtilitiesHandler";
    String methodname = null;
    switch (directoryType) {
      case AdfmfJavaUtilities.TemporaryDirectory: 
        methodname = "getTempRoot";
        break;
      case AdfmfJavaUtilities.ApplicationDirectory:
        methodname = "getDocumentRoot";
        break;
      case AdfmfJavaUtilities.DeviceOnlyDirectory:
        methodname = "getCacheRoot";
        break;
      case AdfmfJavaUtilities.DownloadDirectory:
        // Only OS family 1 has its own download root. Every other family gets the application
        // document root for DownloadDirectory.
        if (Utility.getOSFamily() == 1) 
          methodname = "getDownloadRoot";
        else
          methodname = "getDocumentRoot";
        break;
      // This is thrown before any container call, so an unknown type has no effect beyond the
      // first log entry.
      default:
        // java.lang.IllegalArgumentException -- Illegal directory type
        throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle",
                                                                   "ADF-MF-11091"));
    }
    
    if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
        Trace.log(Utility.FrameworkLogger, Level.INFO, AdfmfJavaUtilities.class, "getDirectoryPathRoot", methodname);
    }

    // call the container method for the appropriate methodname passing in no arguments
    String reqValue =
      (String)AdfmfContainerUtilities.invokeContainerMethod(className, methodname, new Object[] {
      });
    return(reqValue);
  }
  /**
   * Returns the current FeatureContext for the current thread.
   * 
   * If the current thread is executing JavaScript at the time this method is called, this is the
   * Feature that will be rendered once the JavaScript is complete due to transition executed in the
   * JavaScript.
   * 
   * @return the current FeatureContext for the current thread
   * 
   * @see FeatureContext
   */
  public static FeatureContext getFeatureContext() {
    return EmbeddedFeatureContext.getInstance();
  }

  /**
   * Use the getFeatureContext to get an instance 
   * of FeatureContext and then call getName() to obtain the Feature identifier.
   * 
   * Gets the feature name currently being rendered on the mobile device.
   * 
   * If JavaScript is executing at the time this method is called, this is the Feature that will be
   * rendered once the JavaScript is complete, due to a transition executed in the JavaScript.
   * 
   * @return the String identifier of the feature
   */
  public static String getFeatureName() throws AdfException {
      return getFeatureContext().getName();
  }
  
  /**
   * Returns the current AdfELContext for the current thread.
   * 
   * If the current thread is executing JavaScript at the time this method is called, this is the
   * Feature that will be rendered once the JavaScript is complete due to transition executed in the
   * JavaScript.
   * 
   * This method is the same as getFeatureContext().getAdfELContext()
   * 
   * @return the current AdfELContext for the current thread
   * 
   */
  public static AdfELContext getAdfELContext() {
      return EmbeddedFeatureContext.getInstance().getAdfELContext();
  }

  /**
   * 
   * Returns the unique Id of the currently active context.
   * 
   * The context can be the current binding container or the feature being rendered.
   * 
   * Exception will be thrown in case the context id cannot be retrieved.
   *
   * @return unique Id of the currently active context
   *
  */
  public static String getActiveContextId() {
    try {
      // The id is looked up in this order: the binding container's name, then the
      // bindings_contextKey variable, then the feature name.
      ContainerContext cctx = (ContainerContext) getAdfELContext().evaluateVariable("bindings_cctx");
      if (cctx != null) {
          AmxBindingContainer amxBindingContainer = cctx.getContainer();
          if (amxBindingContainer != null) {
              return amxBindingContainer.getName();
          }        
          // When there is a context but no container, this value is returned as is, even if it
          // evaluates to null.
          return (String) getAdfELContext().evaluateVariable("bindings_contextKey");
      }
      return getFeatureName();
    }
    catch(Exception e) {
        // Any failure is rethrown wrapped, including a ClassCastException from the variable casts.
        // AdfException must be unchecked, since the method declares no throws.
        throw new AdfException(e, "ERROR");
    }

  }
  
  /**
   * Creates a ValueExpression using the passed in expression string and class type. This ValueExpression can then 
   * be used to modify the value of the expression.
   * 
   * Returns a ValueExpression object
   */
   
  public static ValueExpression getValueExpression(String expression, Class cls) {
      AdfELContext elContext = getAdfELContext();
    return elContext.getExpressionFactory().createValueExpression(elContext, expression, cls);
  }
   
  /**
   * Creates a MethodExpression using the passed in  expression string, class type and arguments. 
   * This MethodExpression can then be used to execute a method expression found in an EL expression
   * 
   * Returns a MethodExpression object
   */
   
  public static MethodExpression getMethodExpression(String expression, Class cls, Class[] args) {
      AdfELContext elContext = getAdfELContext();
    return elContext.getExpressionFactory().createMethodExpression(elContext, expression, cls, args);
  }
   
  /**
   * Evaluates an EL expression using the passed in  expression string. 
   * 
   * Returns the evaluated expression
   */   
  public static Object evaluateELExpression(String expression) throws AdfException {
      AdfELContext aelContext=getAdfELContext();
      Object value = null;
      // Evaluation holds the context's monitor, so it runs one at a time with setELValue and any
      // other code that locks the same context.
      synchronized (aelContext) {
          value = getValueExpression(expression, Object.class).getValue(aelContext);
      }
      return value;
  }
  
   
  /**
   * Sets the value of an EL expression using the passed in  expression string. 
   */   
  public static void setELValue(String expression, Object value) {
      AdfELContext aelContext=getAdfELContext();
      synchronized (aelContext) {
          getValueExpression(expression, Object.class).setValue(aelContext, value);
      }
  }

  /**
   * checks if the given expression is an EL expression.
   * 
   */   
  public static boolean isEvaluationExpression(String expression) {
      boolean isEL = false;
      ValueExpression  ve = getValueExpression(expression, Object.class);
      // For example, "abc" is literal text and yields false, while "#{pageFlowScope.x}" yields
      // true.
      if(!ve.isLiteralText()) {
          isEL = true;
      }
      return isEL;      
  }
  
  /**
   * Flush the list of Data Change Event's that are queued for the current Feature. 
   * This is processing to notifies all of the current view registered for the notification of changes.
   */
  public static void flushDataChangeEvent() {
      // The cast requires getFeatureContext to return the embedded implementation.
      EmbeddedFeatureContext efc = (EmbeddedFeatureContext)getFeatureContext();
      efc.getDataChangeManager().flushDataChangeEvents();
  }
  
  /**
   * Invoke a Data Control method. Parameter name, value pair is represented as a separate List. 
   * This method return the return value of the method. 
   * @param dataControlName
   * @param methodName
   * @param returnType
   * @param parameterNames
   * @param parameterValues
   * @param parameterTypes
   * 
   */
  public static Object invokeDataControlMethod(String dataControlName, String methodName, String returnType,
                                               List parameterNames, List parameterValues,
                                               List parameterTypes) throws AdfInvocationException {
    try {
      // The three parameter lists are passed through unchanged and are matched by position.
      // The data control has no type part here, and the return type is not needed to invoke.
      return DataControlUtil.invokeDataControlMethod(dataControlName, null, methodName, parameterNames, parameterValues,
                                               parameterTypes);
    }
    catch (AdfInvocationRuntimeException e) {
        // The runtime failure becomes a checked exception, so callers of this API must handle it.
        throw new AdfInvocationException(e);
    }    
  }
  
  /**
  * Clear password credentials stored for a username and auth URL.
  * @param authUrl
  * @param username
  */
  public static void clearPasswordCredential(String authUrl, String username) throws AdfException {
      //Clear the password credentials from the credential store for the username/authUrl combination
      Object isCredentialDeleted = CredentialStoreUtil.clearPasswordForAuthUrl (authUrl, username);
      // Only the String "true" counts as cleared. Null, Boolean.TRUE or any other value throws
      // ADF-MF-11143.
      if (isCredentialDeleted instanceof String && "true".equals((String)isCredentialDeleted)) {
          // success
          if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
              // The success message is logged at WARNING level, not INFO.
              Trace.log(Utility.FrameworkLogger, Level.WARNING, AdfmfJavaUtilities.class, "clearPasswordCredential", 
                            "oracle.adfmf.resource.CDCInfoBundle", "ADF-MF-40130", new Object[]{username, authUrl});
          }
      } else {
          //Password clear credentials for the username/authUrl failed
          throw new AdfException("ERROR","oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11143", new Object[]{username, authUrl});
      }
  }

  /**
  * Clear all password credentials stored for this application.
  */
  public static void logout() throws AdfException {
      CredentialStoreUtil.logout();
  }

  /**
   * Returns true if this is the primary request thread false otherwise.
   * @return is this the primary request thread
   */
  public static boolean isPrimaryRequestThread() {
      return getFeatureContext().isPrimaryRequestThread();
  }
  
  
  /**
   * Returns true if this is a background request thread.
   * @return is this a background request thread
   */
    public static boolean isBackgroundThread() {
        return getFeatureContext().isBackgroundThread();
    }

    /**
     * Utility method used to encrypt a SQLCipher database created using the connection provided.
     * 
     * @param connection
     * @param encryption
     *      the encryption key, optionally prefixed with the encryption type; empty removes the encryption
     * @return
     *      One of:
     *      <ul>
     *      <li>DatabaseNoEncryption - no encryption</li>
     *      <li>DatabaseAES128Encryption - encryption with 128 bit AES</li>
     *      <li>DatabaseAES256Encryption - encryption with 256 bit AES</li>
     *      <li>DatabaseRC4Encryption - encryption with RC4<li>
     *      </ul>
     * 
     */
    public static int encryptDatabase(Connection connection, String encryption) {
        try {
            Statement statement = connection.createStatement();
            // A null or empty key becomes "". Rekeying with an empty key removes the encryption.
            if (Utility.isEmpty(encryption)) {
                encryption = "";
            }
            // quotes in the key are doubled so the literal stays intact
            statement.execute("PRAGMA rekey='" + encryption.replace("'", "''") + "'");
            statement.close();
            // The return value depends only on the key's prefix. For example, "rc4secret" gives
            // DatabaseRC4Encryption and "AES256key" gives DatabaseAES256Encryption. "aes128key",
            // "mykey", or any key of three characters or fewer gives DatabaseDefaultEncryption.
            if (Utility.isEmpty(encryption)) {
                return DatabaseNoEncryption;
            } else if (encryption.length() > 3) {
                /* the start of the key names the encryption type */
                String prefix = encryption.substring(0, 3);
                // The RC4 prefix is three characters long, so a three-character slice is enough
                // for it. The six-character AES256 prefix is compared directly with regionMatches,
                // ignoring case.
                if (RC4.equalsIgnoreCase(prefix)) {
                    return DatabaseRC4Encryption;
                } else if (encryption.regionMatches(true, 0, AES256, 0, AES256.length())) {
                    return DatabaseAES256Encryption;
                }
            }
        } catch (Exception e) {
            /* failed to encrypt the local database */
            throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11109",
                                   new Object[] { e });
        }

        // This is also reached for an aes128 prefix, because the default is AES128.
        return DatabaseDefaultEncryption;
    }
    
    /**
     * Utility method used to unencrypt a SQLCipher database created using the connection provided.
     * 
     * @param connection
     *            the {@link Connection} used to connect to the database to unencrypt.
     */
    public static void decryptDatabase(Connection connection) {
        try {
            // encryptDatabase already wraps its own failures as ADF-MF-11109, and this rewraps
            // them as ADF-MF-11110.
            encryptDatabase(connection, "");
        } catch (Exception e) {
            /* failed to decrypt the local database */
            throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11110",
                                   new Object[] { e });
        } 
    }
    
    /**
     * Utility method to force the loading of an XLIFF resource bundle.
     * 
     * @param bundleName 
     *            the name of the resource bundle to be loaded
     * @param locale
     *            the locale string associated with this bundle
     * @throws AdfException when the resource bundle fails to load
     */
    public static void loadXliffResourceBundle(String bundleName,String locale) throws AdfException {
        Model model = new Model();
        model.loadBundle(bundleName, locale);
        model = null;
    }

    /**
     * Gets the JSR-330 Data Control provider from an application-scoped instance of a Data Control
     * @param dataControlName name of the Data Control.
     * @return Data Control provider.
     * @throws AdfException thrown if there is an error getting the provider.
     */
    public static Object getDataControlProvider(final String dataControlName) throws AdfException
    {
        // The "data" variable must resolve to an AmxBindingContext, or a ClassCastException
        // escapes uncaught.
        AmxBindingContext amxBindingContext =
            (AmxBindingContext) getAdfELContext().evaluateVariable("data");
        DataControl dataControl = (DataControl) amxBindingContext.get(dataControlName);
        // An unknown data control name throws ADF-MF-11155 rather than returning null.
        if(dataControl != null){
            Object provider = dataControl.getDataProvider();
            //Return the inner provider instead of the wrapping provider
            if(provider instanceof ConcreteJavaBeanObject) {
                provider=((ConcreteJavaBeanObject)provider).getInstance();
            }
            return provider;
        }else{
            /* the data control is not defined */
            throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11155",
                                   new Object[] { dataControlName });
        }
    }
}
