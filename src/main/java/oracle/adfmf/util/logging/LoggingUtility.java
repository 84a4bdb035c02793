package oracle.adfmf.util.logging;

import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogManager;

import oracle.adfmf.util.Utility;

class LoggingUtility {
    
    /**
     * Returns the property of the specified name from the LogManager, or null if not found and trims it if found
     * @param propertyName the name of the property
     * @return the property of the specified name from the LogManager, or null if not found and trims it if found
     */
    static String getProperty(String propertyName) {
        // Values are trimmed, so " 5 " parses as 5 and " true " is read as true.
        String value = LogManager.getLogManager().getProperty(propertyName);
        if ( value != null )
            value = value.trim();
        return value;
    }
    
    /**
     * Returns the string value for the passed in property name 
     * or passed in default value if property does not exist in the LogManager properties.
     * @param propertyName the desired property name
     * @param defaultValue the default value to use
     * @return the string value for the passed in property name.
     */
    static String getStringProperty(String propertyName, String defaultValue) {
        String value = LoggingUtility.getProperty(propertyName);
        if ( value != null )
            return value;
        return defaultValue;
    }
    
    /**
     * Returns the integer value for the passed in property name 
     * or passed in default value if property does not exist in the LogManager properties
     * or cannot be parsed.
     * @param propertyName the desired property name
     * @param defaultValue the default value to use
     * @return the integer value for the passed in property name.
     */
    static int getIntegerProperty(String propertyName, int defaultValue) {
        String value = LoggingUtility.getProperty(propertyName);
        if ( value != null ) {
            try {
                // Unparseable values fall back to the default; for example "5k" yields
                // defaultValue.
                return Integer.parseInt(value);
            }
            catch (Exception e) {
                // fall back to the default
            }
        }
        return defaultValue;
    }
    
    /**
     * Returns the boolean value for the passed in property name
     * or passed in default value if property does not exist in the LogManager properties.
     * @param propertyName the desired property name
     * @param defaultValue the default value to use
     * @return the boolean value for the passed in property name.
     */
    static boolean getBooleanProperty(String propertyName, boolean defaultValue) {
        String value = LoggingUtility.getProperty(propertyName);
        if ( value != null ) {
            try {
                value = value.toLowerCase();
                // Any present value other than "true", in any case, gives false rather than the
                // default; for example "yes" yields false.
                return value.equals("true") ? true : false;
            }
            catch (Exception e) {
                // fall back to the default
            }
        }
        return defaultValue;
    }
    
    /**
     * Returns a Level object for the passed in property name
     * or passed in default value if property does not exist in the LogManager properties
     * or cannot be parsed.
     * @param propertyName the desired property name
     * @param defaultLevel the default level to use
     * @return the Level object for the passed in property name.
     */
    static Level getLevelProperty(String propertyName, Level defaultLevel) {
        String value = LoggingUtility.getProperty(propertyName);
        if ( value != null )
            try {
                // Level.parse failures fall back to the default.
                return Level.parse(value);
            }
            catch (Exception e) {
                // fall back to the default
            }
        return defaultLevel;
    }
    
    /**
     * Returns a Filter object for the passed in property name
     * or passed in default value if property does not exist in the LogManager properties
     * or the filter cannot be instantiated.
     * @param propertyName the desired property name
     * @param defaultFilter the default filter to use
     * @return the Filter object for the passed in property name
     */
    static Filter getFilterProperty(String propertyName, Filter defaultFilter) {
        String value = LoggingUtility.getProperty(propertyName);
        if ( value != null )
            try {
                // A class that cannot be loaded, cannot be instantiated, or is not a Filter gives
                // the default, since the failed cast is caught as well.
                return (Filter)LoggingUtility.instantiate(value);
            }
            catch (Exception e) {
                // fall back to the default
            }
        return defaultFilter;
    }
    
    /**
     * Returns a Formatter object for the passed in property name
     * or passed in default value if property does not exist in the LogManager properties
     * or the formatter cannot be instantiated.
     * @param propertyName the desired property name
     * @param defaultFormatter the default formatter to use
     * @return the Formatter object for the passed in property name
     */
    static Formatter getFormatterProperty(String propertyName, Formatter defaultFormatter) {
        String value = LoggingUtility.getProperty(propertyName);
        if ( value != null )
            try {
                // A class that cannot be loaded, cannot be instantiated, or is not a Formatter
                // gives the default.
                return (Formatter)LoggingUtility.instantiate(value);
            }
            catch (Exception e) {
                // fall back to the default
            }
        return defaultFormatter;
    }
    
    /**
     * Creates an instance of the specified class
     * @param className the name of the class for which an instance should be created
     * @return a new instance of the specified class
     * @throws ClassNotFoundException if class could not be found
     * @throws IllegalAccessException if the class or its nullary constructor is not accessible
     * @throws InstantiationException if the class could not be instantiated
     */
    private static Object instantiate(String className) 
        throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // first attempt a lookup through the framework utility
        try {
            // Only ClassNotFoundException triggers the context-loader attempt. Instantiation and
            // access failures propagate to the caller.
            Class clazz = Utility.loadClass(className);
            // Needs an accessible no-argument constructor.
            return clazz.newInstance();
        }
        catch (ClassNotFoundException cnfe) {
            // second attempt on the context classloader
            ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
            Class clazz = contextLoader.loadClass(className);
            return clazz.newInstance();
        }
    }
}
