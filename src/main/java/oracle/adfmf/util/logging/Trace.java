package oracle.adfmf.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

import java.util.ResourceBundle;

import oracle.adfmf.util.Utility;

public class Trace {
    private Trace() { }

    /**
     * A null logger is reported on System.err and the message is dropped instead of throwing.
     */
    private static boolean loggerIsValid(Logger logger)
    {
        boolean result = true;

        if (logger == null) {
            String msg = Utility.getResourceString("oracle.adfmf.resource.SharedErrorBundle", 
                                               "ADF-MF-10024");
            System.err.println(msg);
            result = false;
        }

        return result;
    }
    
    /**
     * verifyBundleClass
     * Checks that the incoming bundle class is not null
     * @param bundleClass
     */
    private static void verifyBundleClass(Class bundleClass) {
        // Unlike a null logger, a null bundle class or calling class throws
        // IllegalArgumentException.
        if (bundleClass == null) {
            String msg = Utility.getResourceString("oracle.adfmf.resource.SharedErrorBundle", 
                                               "ADF-MF-10025");
            throw new IllegalArgumentException(msg);
        }
    }
    
    /**
     * verifyCallingClass
     * Checks that the incoming calling class is not null
     * @param callingClass
     */
    private static void verifyCallingClass(Class callingClass) {
        if (callingClass == null) {
            String msg = Utility.getResourceString("oracle.adfmf.resource.SharedErrorBundle", 
                                               "ADF-MF-10026");
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * log
     * Logs the throwable using the named logger, level, callingClass and method
     * and prints its stack trace
     * @param loggerName
     * @param level    
     * @param callingClass
     * @param method
     * @param throwable 
     */
    public static final void log(String loggerName, Level level, Class callingClass, String method, Throwable throwable) {
        log (Logger.getLogger(loggerName), level, callingClass, method, throwable);
    }
    
    /**
     * log
     * Logs the throwable using the incoming logger, level, callingClass and method
     * and prints its stack trace
     * @param logger
     * @param level    
     * @param callingClass
     * @param method
     * @param throwable 
     */
    public static final void log(Logger logger, Level level, Class callingClass, String method, Throwable throwable) {
        // The cast picks the Object overload, which logs throwable.toString(). Without it this
        // call would resolve to itself.
        log(logger, level, callingClass, method, (Object)throwable);
        // The stack trace goes to System.err whenever throwable is non-null, even if the level is
        // not loggable.
        if (throwable != null)
            throwable.printStackTrace();
    }
    
    /**
     * log
     * Logs a log message using the named logger, level, callingClass and method
     * with the string form of the incoming object
     * @param loggerName
     * @param level    
     * @param callingClass
     * @param method
     * @param msgOrThrowable 
     */
    public static final void log(String loggerName, Level level, Class callingClass, String method, Object msgOrThrowable) {
        log (Logger.getLogger(loggerName), level, callingClass, method, msgOrThrowable);
    }
    
    /**
     * log
     * Logs a log message using the incoming logger, level, callingClass and method
     * with the string form of the incoming object
     * @param logger
     * @param level    
     * @param callingClass
     * @param method
     * @param msgOrThrowable 
     */
    public static final void log(Logger logger, Level level, Class callingClass, String method, Object msgOrThrowable) {
        if (msgOrThrowable == null)
            log(logger, level, callingClass, method, (String)null, (Object[])null);
        else 
            log(logger, level, callingClass, method, msgOrThrowable.toString(), (Object[])null);
    }
        
    /**
     * log
     * Logs a SEVERE log message using the incoming callingClass and method
     * with the incoming throwable
     * @param loggerName
     * @param callingClass
     * @param method
     * @param throwable 
     */
    public static final void log(String loggerName, Class callingClass, String method, Throwable throwable) {
        log(Logger.getLogger(loggerName), callingClass, method, throwable);
    }
    
    /**
     * log
     * Logs a SEVERE log message using the incoming callingClass and method
     * with the incoming throwable
     * @param logger
     * @param callingClass
     * @param method
     * @param throwable 
     */
    public static final void log(Logger logger, Class callingClass, String method, Throwable throwable) {
        // Throwables logged without a level are logged at SEVERE.
        log(logger, Level.SEVERE, callingClass, method, throwable);
    }
 
    /**
     * log
     * Logs a log message using the named logger, level, callingClass and method
     * with the message fetched by key from the bundle named by bundleClass
     * and any parms to apply to the fetched message 
     * @param loggerName
     * @param level    
     * @param callingClass
     * @param method
     * @param bundleClass 
     * @param key      
     * @param parms 
     */
    public static final void log(String loggerName, Level level, Class callingClass, String method, Class bundleClass, String key, Object[] parms) {    
        log (Logger.getLogger(loggerName), level, callingClass, method, bundleClass, key, parms);
    }
    
    
    /**
     * log
     * Logs a log message using the incoming logger, level, callingClass and method
     * with the message fetched by key from the bundle named by bundleClass
     * and any parms to apply to the fetched message 
     * @param logger
     * @param level    
     * @param callingClass
     * @param method
     * @param bundleClass 
     * @param key      
     * @param parms 
     */
    public static final void log(Logger logger, Level level, Class callingClass, String method, Class bundleClass, String key, Object[] parms) {    
        // Checked before the level test, so a null bundle class throws even when nothing would be
        // logged.
        verifyBundleClass(bundleClass);
        
        // The bundle class's fully qualified name is used as the bundle name.
        log(logger, level, callingClass, method, bundleClass.getName(), key, parms);
    }
    
    /**
     * log
     * Logs a log message using the named logger, level, callingClass and method
     * with the message fetched by key from the named bundle.
     * Null parms applied to the fetched message.
     * @param loggerName
     * @param level    
     * @param callingClass
     * @param method
     * @param bundleName 
     * @param key 
     */
    public static final void log(String loggerName, Level level, Class callingClass, String method, String bundleName, String key) {
        log(Logger.getLogger(loggerName), level, callingClass, method, bundleName, key);
    }
    
    /**
     * log
     * Logs a log message using the incoming logger, level, callingClass and method
     * with the message fetched by key from the named bundle.
     * Null parms applied to the fetched message.
     * @param logger
     * @param level    
     * @param callingClass
     * @param method
     * @param bundleName 
     * @param key 
     */
    public static final void log(Logger logger, Level level, Class callingClass, String method, String bundleName, String key) {
        log(logger, level, callingClass, method, bundleName, key, null);
    }
    
    
    /**
     * log
     * Logs a log message using the named logger, level, callingClass and method
     * with the message fetched by key from the named bundle
     * and any parms to apply to the fetched message 
     * @param loggerName
     * @param level    
     * @param callingClass
     * @param method
     * @param bundleName 
     * @param key      
     * @param parms 
     */
    public static final void log(String loggerName, Level level, Class callingClass, String method, String bundleName, String key, Object[] parms) {
        log(Logger.getLogger(loggerName), level, callingClass, method, bundleName, key, parms);
    }
    
    
    /**
     * log
     * Logs a log message using the incoming logger, level, callingClass and method
     * with the message fetched by key from the named bundle
     * and any parms to apply to the fetched message 
     * @param logger
     * @param level    
     * @param callingClass
     * @param method
     * @param bundleName 
     * @param key      
     * @param parms 
     */
    public static final void log(Logger logger, Level level, Class callingClass, String method, String bundleName, String key, Object []parms) {    
        if (loggerIsValid(logger)) {
            // The resource lookup is skipped when the level is disabled.
            if (logger.isLoggable(level)) {
                String msg = Utility.getResourceString(bundleName, key, parms);
                logActual(logger, level, callingClass, method, msg, null);
            }
        }
    }
    
    /**
     * log
     * Logs a log message using the named logger, level, callingClass and method
     * with the message fetched by key from the incoming bundle
     * and any parms to apply to the fetched message 
     * @param loggerName
     * @param level    
     * @param callingClass
     * @param method
     * @param bundle 
     * @param key      
     * @param parms 
     */
    public static final void log(String loggerName, Level level, Class callingClass, String method, ResourceBundle bundle, String key, Object []parms) {
        log(Logger.getLogger(loggerName), level, callingClass, method, bundle, key, parms);
    }
    
    /**
     * log
     * Logs a log message using the incoming logger, level, callingClass and method
     * with the message fetched by key from the incoming bundle
     * and any parms to apply to the fetched message 
     * @param logger
     * @param level    
     * @param callingClass
     * @param method
     * @param bundle 
     * @param key      
     * @param parms 
     */
    public static final void log(Logger logger, Level level, Class callingClass, String method, ResourceBundle bundle, String key, Object []parms) {    
        if (loggerIsValid(logger)) {
            if (logger.isLoggable(level)) {
                String msg = Utility.getResourceString(bundle, key, parms);
                logActual(logger, level, callingClass, method, msg, null);
            }
        }
    }
    
    
    /**
     * log
     * Logs a log message using the named logger, level, callingClass and method
     * with the message fetched by key from the bundle named by bundleClass.
     * Null parms applied to the fetched message.
     * @param loggerName
     * @param level    
     * @param callingClass
     * @param method
     * @param bundleClass 
     * @param key 
     */
    public static final void log(String loggerName, Level level, Class callingClass, String method, Class bundleClass, String key) {
        log(Logger.getLogger(loggerName), level, callingClass, method, bundleClass, key);
    }
    
    /**
     * log
     * Logs a log message using the incoming logger, level, callingClass and method
     * with the message fetched by key from the bundle named by bundleClass.
     * Null parms applied to the fetched message.
     * @param logger
     * @param level    
     * @param callingClass
     * @param method
     * @param bundleClass 
     * @param key 
     */
    public static final void log(Logger logger, Level level, Class callingClass, String method, Class bundleClass, String key) {
        // The cast routes to the Class-bundle overload with no parameters.
        log(logger, level, callingClass, method, bundleClass, key, (Object[])null);
    }
    
    
    
    /**
     * log
     * Logs the incoming message using the named logger, level, callingClass and method
     * with any parms to apply to the message 
     * @param loggerName
     * @param level    
     * @param callingClass
     * @param method
     * @param message      
     * @param parms 
     */
    public static final void log(String loggerName, Level level, Class callingClass, String method, String message, Object[] parms) {
        log(Logger.getLogger(loggerName), level, callingClass, method, message, parms);
    }
    
    
    /**
     * log
     * Logs the incoming message using the incoming logger, level, callingClass and method
     * with any parms to apply to the message 
     * @param logger
     * @param level    
     * @param callingClass
     * @param method
     * @param message      
     * @param parms 
     */
    public static final void log(Logger logger, Level level, Class callingClass, String method, String message, Object[] parms) {
        if (loggerIsValid(logger)) {
            if (logger.isLoggable(level)) {
                logActual(logger, level, callingClass, method, message, parms);
            }
        }
    }
    
    
    /**
     * Logs the incoming message using the incoming logger, level, callingClass and method
     * with any parms to apply to the message 
     * @param logger
     * @param level    
     * @param callingClass
     * @param method
     * @param message      
     * @param parms 
     */
    private static final void logActual(Logger logger, Level level, Class callingClass, String method, String message, Object[] parms) {
        
        // Reached only for loggable levels, so a null calling class throws only when the message
        // would actually be logged.
        verifyCallingClass(callingClass);
        String callingClassName = callingClass.getName();
        // The parameter form of logp is used only for a non-empty array. Otherwise the message is
        // passed unparameterised.
        if (Utility.isNotEmpty(parms))
            logger.logp(level, callingClassName, method, message, parms);
        else 
            logger.logp(level, callingClassName, method, message);           
    }  
}
