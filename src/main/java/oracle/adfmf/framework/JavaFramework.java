/*
 * Starts the framework from the command line. main first sets up logging, resets the default time
 * zone ID from the user.timezone property and, for one OS family and channel side, loads a native
 * library. It then keeps args[0] as the application arguments and turns each later argument into a
 * FeatureArg. Descriptors that fail to parse are logged and dropped, and the rest are sorted by
 * id. Their names, in that order, go to FeatureContextManagerFactory, and each feature's classpath
 * array is stored in a static map that getClassPaths reads back.
 */
package oracle.adfmf.framework;

import java.util.logging.Level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

public class JavaFramework {

    /**
     * First command line argument.
     */
    protected static String incomingApplicationArgs = null;

    /**
     * Maps a feature name to its classpath array and is filled only by main. A later feature with
     * the same name replaces the earlier entry. The value is null when a descriptor had no
     * classpath part.
     */
    protected static Map classpaths = new HashMap();   

    // Cached Class object used for logging

    
    private static List parseFeatureArgs(String[] args) {
        // Holds only the descriptors that parse, so it can be shorter than args.length - 1.
        List features = new ArrayList();
        
        // Starts at 1 because args[0] is the application argument string, not a feature
        // descriptor.
        for(int i = 1; i < args.length; i++) {
            try {
                features.add(new FeatureArg(args[i]));
            } catch(Exception e) {
                if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                                Trace.log(Utility.FrameworkLogger,Level.WARNING, JavaFramework.class,"parseFeatureArgs", "oracle.adfmf.resource.CDCInfoBundle",  "ADF-MF-40051", new Object[] {args[i]});
                }
            }
        }
        
        // Orders the features by ascending numeric id, using FeatureArg.compareTo.
        Collections.sort(features);

        return features;
    }
    
    
    /**
     * Returns null for a name main never registered, and for a feature whose descriptor had no
     * classpath part.
     */
    public static String[] getClassPaths(String featureName) {
        return (String[]) classpaths.get(featureName);
    }    
    
    /**
     * Entry point; registers the feature arguments and starts the
     * feature context manager.
     */
    public static void main(String[] args) throws Exception {

        String timezoneID = null;
        TimeZone tz = TimeZone.getDefault();

        // Redirect out/err if required.
        String redirectLoggingFilename = System.getProperty("redirectLoggingFilename");
        if (!Utility.isEmpty(redirectLoggingFilename)) {
            Utility.redirectLogging(redirectLoggingFilename, true);
        }
        
        //load the logging properties
        Utility.readLoggerConfig(); 
     
        // update the default time zone        
        try {
            // If the property is missing, setID receives null and throws. That failure, like any
            // other here, is only logged as a warning, and startup continues with the previous
            // default.
            timezoneID = System.getProperty("user.timezone");
            tz.setID(timezoneID);
            TimeZone.setDefault(tz);
            if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
                Trace.log(Utility.FrameworkLogger,Level.INFO, JavaFramework.class,"main", "oracle.adfmf.resource.CDCInfoBundle",  "ADF-MF-40125", new Object[]{timezoneID});
                
            }
        }
        catch (Throwable t) {

            if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                Trace.log(Utility.FrameworkLogger,Level.WARNING, JavaFramework.class,"main", "oracle.adfmf.resource.CDCInfoBundle",  "ADF-MF-40128", new Object[]{timezoneID, t});
                
            }

        }


        if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
                Trace.log(Utility.FrameworkLogger,Level.INFO, JavaFramework.class,"main", "oracle.adfmf.resource.CDCInfoBundle",  "ADF-MF-40069");
                Trace.log(Utility.FrameworkLogger,Level.INFO, JavaFramework.class,"main", "oracle.adfmf.resource.CDCInfoBundle",  "ADF-MF-40039");
        }

        // Load the local channel lib for this OS family and channel side
        if (Utility.getOSFamily() == 1 && Utility.getChannelSide() == 0) {
            // A load failure is logged as a warning and startup goes on without the library.
            try {
                if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                                Trace.log(Utility.FrameworkLogger,Level.FINEST, JavaFramework.class,"main", "Calling System.loadLibrary(libvmchannel)");
                }
                System.loadLibrary("vmchannel");
                if (Utility.FrameworkLogger.isLoggable(Level.FINEST)) {
                                Trace.log(Utility.FrameworkLogger,Level.FINEST, JavaFramework.class,"main", "Called System.loadLibrary(libvmchannel)");
                }
            } catch (Throwable t) {
                if (Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                    Trace.log(Utility.FrameworkLogger,Level.WARNING, JavaFramework.class,"main", "oracle.adfmf.resource.CDCInfoBundle",  "ADF-MF-40127", new Object[]{t});
                }
            }
        }

        // With no arguments, the else branch only logs a message and the feature context manager
        // is never started.
        if ((args != null) && (args.length > 0)) {
            if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
                for (int i = 0; i < args.length; i++) {
                    Trace.log(Utility.FrameworkLogger,Level.FINE, JavaFramework.class,"main", "JavaFramework.main arg: {0}", new Object[]{args[i] != null ? args[i] : "null"});
                }
            }

            // The first argument is kept as the application arguments;
            // the remaining ones describe the features.
            incomingApplicationArgs = args[0];
              
            List features = JavaFramework.parseFeatureArgs(args);
            // Sized from the parsed list, not from args, so dropped descriptors leave no empty
            // slots.
            String[] names = new String[features.size()];
            
            if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
                Trace.log(Utility.FrameworkLogger,Level.INFO, JavaFramework.class,"main", "oracle.adfmf.resource.CDCInfoBundle",  "ADF-MF-40070", new Object[]{new Integer(names.length)});
            }

            // Starts at -1 so that the pre-increment below writes the first name at index 0,
            // keeping names in sorted-id order.
            int count = -1;         
            for (Iterator i = features.iterator(); i.hasNext();) {
                FeatureArg f = (FeatureArg) i.next();
                names[++count] = f.getName();
                classpaths.put(names[count], f.getClassPaths());
                
                if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
                                Trace.log(Utility.FrameworkLogger,Level.FINE, JavaFramework.class,"main", "Feature: {0} with name: {1}", new Object[] {new Integer(count), names[count]});
                }
            }
            
            // start the feature context manager
            FeatureContextManagerFactory.getInstance(names);

            if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
                Trace.log(Utility.FrameworkLogger,Level.FINE, JavaFramework.class,"main", "Feature Context Manager has been started.");
            }
        }
        else {
            if (Utility.FrameworkLogger.isLoggable(Level.INFO)) {
                Trace.log(Utility.FrameworkLogger,Level.INFO, JavaFramework.class,"main", "oracle.adfmf.resource.CDCInfoBundle",  "ADF-MF-40071");
            }
        }
    }

    /**
     * Utiliy class to parse the feature arguments of the form:
     * <feature id>=<feature name>,<classpath1>:<classpath2>: ... :<classpathN>
     * <feature id> is an integer by which the features are sorted
     * in ascending order
     * <feature name> is the name of the feature
     * <classpathX> is a classpath to use in searching for those classes for this feature
     */
    private static class FeatureArg implements Comparable {
        private int id;
        private String name;
        private String[] classPaths;
        
        public FeatureArg(String arg) {
            parse(arg);
        }
        
        /**
         * Returns -1 only when this id is smaller and 1 in every other case, so it never returns
         * 0.
         */
        public int compareTo(Object comp) {
            FeatureArg other = (FeatureArg) comp;
            
            if (this.id < other.id) {
                return -1;
            }
            return 1;
        }

        
        public String getName() {
            return name;
        }
        
        public String[] getClassPaths() {
            return classPaths;
        }
        
        /**
         * Example: "3=Home,/a:/b" gives id 3, name "Home" and classPaths {"/a", "/b"}. "3=Home"
         * leaves classPaths null, and "3=Home,/a,/b" throws because of the third comma-separated
         * part.
         */
        private void parse(String arg) {
            if (arg == null) {
                throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11092"));
            }
            
            // StringTokenizer skips empty tokens, so ",3=Home" parses the same as "3=Home".
            StringTokenizer parts = new StringTokenizer(arg, ",");

            // True for an empty string or one made only of commas.
            if (!parts.hasMoreTokens()) {
                throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11093"));
            }            
            
            parseIdNamePair(parts.nextToken());
            
            if (parts.hasMoreTokens()) {
                parseClassPaths(parts.nextToken());
            }
            
            if (parts.hasMoreTokens()) {
                throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11093"));                
            }                
        }
        
        private void parseIdNamePair(String idName) {
            
            StringTokenizer idAndName = new StringTokenizer(idName, "=");

            // Rejects "3", "3=Home=x" and "=Home", which has just one token because the empty id
            // is skipped.
            if (idAndName.countTokens() != 2) {
                throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11093"));                
            }  
            
            try {
                // A non-integer id such as "x=Home" becomes an IllegalArgumentException, which
                // parseFeatureArgs catches and logs.
                id = Integer.parseInt(idAndName.nextToken());
            } catch(NumberFormatException e) {
                throw new IllegalArgumentException(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11093"));                
            }
            
            name = idAndName.nextToken();                    
        }
        
        private void  parseClassPaths(String classPathList) {
            
            StringTokenizer paths = new StringTokenizer(classPathList, ":");
            // countTokens sizes the array to exactly the number of paths. Empty segments are
            // skipped, so "/a::/b" yields two entries.
            classPaths = new String[paths.countTokens()];
            int count = 0;
            
            while (paths.hasMoreElements()) {
                classPaths[count++] = paths.nextToken(); 
            }  
        }
    }
}
