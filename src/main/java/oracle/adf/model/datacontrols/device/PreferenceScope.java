package oracle.adf.model.datacontrols.device;

import java.util.logging.Level;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.adfmf.cache.TimeoutCache;
import oracle.adfmf.framework.EmbeddedFeatureContextManager;
import oracle.adfmf.framework.FeatureContextManagerFactory;
import oracle.adfmf.framework.Scope;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.contract.adf.NameValuePair;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeEvent;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * The preferenceScope, backed by a tree of {@link Preferences} branches and
 * a timeout cache of leaf values, kept in sync with the native preference
 * store through the PreferencesHandler container methods.
 */
public class PreferenceScope extends Scope {

    // Zero makes the timeout cache use its default max age.
    private static long SPECIFIED_MAX_AGE = 0;

    // Max age for non-persisted values; a negative value keeps them in the cache indefinitely.
    private static long FOREVER;

    private final static String HANDLER_CLASS ="oracle.adf.model.datacontrols.device.PreferencesHandler";
    private final static String GET_PREFERENCES_METHOD ="getPreferences";
    private final static String SET_PREFERENCE_METHOD ="setPreference";
    private final static String PREFERENCE_KEY_KEY = "name";
    private final static String PREFERENCE_VALUE_KEY = "value";


    // Actual preferences get stored and accessible here 
    private Preferences preferencesMap = new Preferences();
    
    /*
     * The value objects get stored here according to the cache management
     * configured by the timeoutCache.
     */
    protected TimeoutCache timeoutCache = new TimeoutCache();

    // Set while populatePreferencesMap runs, so that Preferences.get and put
    // don't call back into the native layer.
    private boolean populatingPreferencesMapFlag = false;
    
    public final static PreferenceScope getInstance() {
        // sInstance is created during class initialization, so it is never null once this class
        // can be called.
        return sInstance;
    }

    public PreferenceScope() {
        this("preferenceScope");
    }

    public PreferenceScope(String scopeName) {
        // The scope is always registered as "preferenceScope", and that name prefixes every
        // property change event.
        super("preferenceScope");
    }

    /**
     * Re-reads the application and feature preferences from the native layer
     * and updates every cached preference whose native value has changed.
     */
    public static void refreshPreferences() {
        // Locks the singleton, the same monitor the Map methods below use, so a refresh never
        // interleaves with EL reads or writes of the tree.
        synchronized (getInstance()) {
            refreshPreferences("application");
            refreshPreferences("feature");
        }
    }

    /**
     * Only keys already in the timeout cache are refreshed. Preferences that were never read stay
     * out of the cache and are loaded lazily by Preferences.get.
     */
    private static void refreshPreferences(String scope) {
        Object newPrefVal = null;
        
        try {
            HashMap[] newPrefsArray = getInstance().getNativePreferences(scope);
    
            if (newPrefsArray != null) {
                for(int aryIx = 0; aryIx < newPrefsArray.length; aryIx++) {
                    String key = (String)newPrefsArray[aryIx].get(PREFERENCE_KEY_KEY);
                    
                    // Keys are fully qualified, e.g. "application.profile.email", so they match
                    // the cache keys that Preferences.put stores.
                    if (getInstance().timeoutCache.containsKey(key)) {
                        newPrefVal = newPrefsArray[aryIx].get(PREFERENCE_VALUE_KEY);
                        // Stale entries are allowed so that an expired value still counts as the
                        // old value for the comparison.
                        Object oldPrefVal = getInstance().getCachedPreference(key,true);
                        // Only a non-null native value is applied. A null from the native layer
                        // leaves the cached value as it is.
                        if ((newPrefVal != null) && ((newPrefVal != null) || 
                                                     (oldPrefVal != null))) {
                            boolean valuesChanged = false;
                            if (newPrefVal == null) {
                                // Clear the old value
                                valuesChanged = true;
                            }
                            else if (!newPrefVal.equals(oldPrefVal)) {
                                valuesChanged = true;
                            }
                            if (valuesChanged) {
                                // The populating flag is not set here, so the write goes through
                                // Preferences.put as an ordinary change.
                                getInstance().setElPrefValue(key, newPrefVal);
                            }
                        }
                    }
                }
            }
        } catch(Exception e) {
            // Any failure while reading or applying a value, including one already wrapped by
            // getNativePreferences, surfaces as ADF-MF-11036.
            throw new AdfException("ERROR",
                                   "oracle.adfmf.resource.CDCErrorBundle",
                                   "ADF-MF-11036",
                                   new Object[]{e.getLocalizedMessage()});
        }
        
    }

    private void setElPrefValue(String key, Object prefValObj) {
        // A dotted key becomes a nested EL path, e.g. "application.profile.email" gives
        // "#{preferenceScope.application.profile.email}".
        String valExprObjRef = "#{preferenceScope." + key + "}";
        // The expression is typed by the value's class, so prefValObj must be non-null. Both
        // callers skip null values before calling this.
        AdfmfJavaUtilities.getValueExpression(valExprObjRef, prefValObj.getClass()).setValue(AdfmfJavaUtilities.getAdfELContext(),            
                                                                                             prefValObj);
    }

    /*
     * Will report change as e.g. "preferenceScope.application.profile.email"
     */

    protected static void emitPropertyChange(String key, Object oldv, Object newv) {
        // The result is e.g. "preferenceScope" + "." + "application.profile.email".
        String propertyName = getInstance().scopeName + "." + key;
        PropertyChangeEvent event = new PropertyChangeEvent(getInstance(), propertyName, oldv, newv);
        ((EmbeddedFeatureContextManager)FeatureContextManagerFactory.getInstance()).addApplicationPropertyChangeEvent(event);
    }
 
    /**
     * Sets the populatingPreferencesMapFlag to true, indicating to {@link Preferences#get} that
     * {@link #populatePreferencesMap(String)} is currently preparing the preferences map.
     */
    protected void setPopulatingPreferencesMapFlag() {
        this.populatingPreferencesMapFlag = true;
    }
    
    /**
     * Clears the populatingPreferencesMapFlag, indicating to {@link Preferences#get} that
     * {@link #populatePreferencesMap(String)} is no longer preparing the preferences map.
     */
    protected void clearPopulatingPreferencesMapFlag() {
        this.populatingPreferencesMapFlag = false;
    }

    /**
     * @return The populatingPreferencesMapFlag, indicating whether {@link #populatePreferencesMap(String)} 
     * is currently preparing the preferences map.
     */
    protected boolean isPopulatingPreferencesMap() {
        return this.populatingPreferencesMapFlag;
    }
    
    /**
     * Queries the native layer for the preferences under the specified branch
     * and sets each non-null value through its preferenceScope EL expression,
     * which builds the branches in the preferences map and caches the values.
     * While this runs, the populating flag is set so the values are not
     * written back to the native layer.
     *
     * @param branch The fully qualified branch to populate.
     */
    protected void populatePreferencesMap(String branch) {        
        Object newPrefVal = null;
        try {
            // The flag is set before the native call, so each Preferences.get and put made while
            // the values are applied skips the native layer.
            setPopulatingPreferencesMapFlag();
            // This can only throw AdfException ADF-MF-11037, which the catch below re-wraps as
            // ADF-MF-11036.
            HashMap[] newPrefsArray = getNativePreferences(branch);

            if (newPrefsArray != null) {
                for(int aryIx = 0; aryIx < newPrefsArray.length; aryIx++) {
                    String key = (String)newPrefsArray[aryIx].get(PREFERENCE_KEY_KEY);
                    newPrefVal = newPrefsArray[aryIx].get(PREFERENCE_VALUE_KEY);
                    if (newPrefVal != null) {
                        getInstance().setElPrefValue(key, newPrefVal);
                    }
                }
            }
        } catch(Exception e) {
            throw new AdfException("ERROR",
                                   "oracle.adfmf.resource.CDCErrorBundle",
                                   "ADF-MF-11036",
                                   new Object[]{e.getLocalizedMessage()});
        } finally {
            // Cleared even on failure. A flag left set would stop later lookups from populating
            // and stop puts from reaching the native store.
            clearPopulatingPreferencesMapFlag();
        }
    }

    /**
     * Returns a preference for "key" from the native implementation. If there is no native
     * preference for the specified key, then returns null.
     * 
     * @param key The key for which a preference should be retrieved.
     * @return The preference value.
     */
    protected Object getNativePreference(String key) { 
        HashMap[] preferences = getNativePreferences(key);

        for(int i = 0; i < preferences.length; i++) {
            // The query for a key can return several name/value entries. Only the entry whose name
            // equals key exactly is its value.
            if( ((String)preferences[i].get(PREFERENCE_KEY_KEY)).equals(key)) {
                return preferences[i].get(PREFERENCE_VALUE_KEY);
            }
        }    
        
        // Also reached when the native layer returns an empty array.
        return null;
    }

    
    /**
     * Returns the preferences for "key" from the native implementation as a HashMap[].
     * The HashMap[] is a collection of "name"/"value" (String/Object) pairs.
     * To retrieve a specific value, use getNativePreference(String key).
     *  
     * @param key The top level preference key.
     * @return An array of the name/value pairs for this top level key (possibly zero length).
     */
    protected HashMap[] getNativePreferences(String key) { 
        HashMap[] preferences = null;
        try{
            Object containerReturn = null;
            String [] stringParameters = new String [] {key};

            containerReturn = AdfmfContainerUtilities.invokeContainerMethod(HANDLER_CLASS, GET_PREFERENCES_METHOD, stringParameters);
            
            // The guard keeps the message arguments from being built unless FINE logging is on.
            if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
                Trace.log(Utility.FrameworkLogger,Level.FINE, PreferenceScope.class,  "getNativePreferences", "InvokeContainerMethod done, result: {0}; result.getClass().getName(): {1}", new Object[] {containerReturn.toString(), containerReturn.getClass().getName()});
            }
            
            // The container result is JSON. Each map holds a "name" and a "value" entry.
            preferences = (HashMap[]) JSONBeanSerializationHelper.fromJSON(HashMap[].class, containerReturn);

            if (Utility.FrameworkLogger.isLoggable(Level.FINE)) {
                Trace.log(Utility.FrameworkLogger, Level.FINE, PreferenceScope.class,  "getNativePreferences", "Result converted to HashMap[], preferences = {0}", new Object[] {preferences});
            }
        } catch(Exception e) {
            if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
                Trace.log(Utility.FrameworkLogger,Level.SEVERE, PreferenceScope.class, "getNativePreferences", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11060", new Object[] {e.toString()});
            }
            // Any failure in the call, the conversion or the logging surfaces as ADF-MF-11037.
            throw new AdfException("ERROR",
                                   "oracle.adfmf.resource.CDCErrorBundle",
                                   "ADF-MF-11037",
                                   new Object[]{e.getLocalizedMessage()});
        }
        return preferences;
    }
    
    protected Integer putNativePreference(String k, Object v) {
        Object containerReturn;
        Integer rc = new Integer(1);
        NameValuePair nvp = new NameValuePair();
        nvp.setName(k);
        nvp.setValue(v);
        
        // This call sits outside the try, so its own exceptions propagate as thrown. Only the
        // result conversion is wrapped as ADF-MF-11038.
        containerReturn = AdfmfContainerUtilities.invokeContainerMethod(HANDLER_CLASS, SET_PREFERENCE_METHOD, new Object [] {nvp});

        try {
            rc = (Integer) JSONBeanSerializationHelper.fromJSON(Integer.class, containerReturn);
        } catch(Exception e) {
            if (Utility.FrameworkLogger.isLoggable(Level.SEVERE)) {
                Trace.log(Utility.FrameworkLogger,Level.SEVERE, PreferenceScope.class, "putNativePreference", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11060", new Object[] {e.getMessage()});
            }
            
            throw new AdfException("ERROR",
                                   "oracle.adfmf.resource.CDCErrorBundle",
                                   "ADF-MF-11038",
                                   new Object[]{e.getLocalizedMessage()});
        }
        
        return rc;
    }
    
    /**
     * Changes the maximum allowed age of the given cache entry to the given
     * number of milliseconds. If the value does not yet exist in the cache,
     * the key-value pair are added to the cache using the maximum
     * allowed age specified.
     * 
     * @param key The key of the specified cache entry value.
     * @param value The value to be added to the cache.
     * @param maxAgeMS Maximum number of milliseconds
     * for this cache entry value to remain in the cache. A value of
     * zero uses the underlying cache default time. A value of
     * less than zero indicates forever.
     */
    private void putCachedPreference(String key, Object value, long maxAgeMS) {
        // A max age of 0 uses the cache default, and a negative one never expires.
        timeoutCache.put(key, value, maxAgeMS);
    }
    
    /**
     * Puts the given cache entry with a maximum allowed age based on whether
     * the preference entry is persisted or not: the cache default for
     * persisted keys, forever for all others. If the value does not yet exist
     * in the cache, the key-value pair are added to the cache.
     * 
     * @param key The key of the specified cache entry value.
     * @param value The value to be added to the cache.
     */
    protected void putCachedPreference(String key, Object value) {
        // For example, "application.profile.email" gets SPECIFIED_MAX_AGE (0, the cache default)
        // and can expire and be reloaded natively. "session.x" gets FOREVER (-1) and stays cached.
        putCachedPreference(key, value, isKeyPersisted(key) ? SPECIFIED_MAX_AGE : FOREVER) ;
    }

    /**
     * Returns the preference cached under the specified <code>key</code>.
     * <p>
     * This method only returns a value if the cached preference has <em>not</em>
     * expired. This behavior is in contrast to the form of this method that
     * accepts a boolean parameter, which allows a stale cache entry, if
     * available, to be returned.
     * 
     * @param key The key for which the preference is cached.
     * @return The value under the specified key if it exists and has not
     * expired, or null otherwise.
     */
    protected Object getCachedPreference(String key) {
        return getCachedPreference(key, false);
    }

    /**
     * Returns the preference cached under the specified <code>key</code>.
     * <p>
     * A stale cache entry can be returned if desired and available. This
     * is a helpful alternative if the caller might prefer the latest,
     * updated preference value, but <em>usually</em> wishes to otherwise
     * use the stale value when necessary to improve performance.
     * 
     * @param key The key for which the preference is cached.
     * @param allowStale Allow a stale cache entry, if available and if
     * it has not yet been removed, to be returned.
     * @return The value under the specified key, if it exists, or null if
     * it does not or if an expired value exists and <code>allowStale</code>
     * is false.
     */
    protected Object getCachedPreference(String key, boolean allowStale) {
        return timeoutCache.get(key, allowStale);
    }

    /**
     * Returns a flag indicating whether the preference under
     * the given <code>key</code> is persisted in the native
     * preferences, i.e. whether it lies under the
     * <code>application</code> or <code>feature</code> node.
     * 
     * @return true if the key is under a persisted node, or false otherwise.
     */
    private boolean isKeyPersisted(String key) {
        // The dot is included so that a key such as "applicationX" is not treated as persisted.
        // The key must be non-null.
        return (key.startsWith("application" + ".") || key.startsWith("feature" + "."));
    }
    
    public Object get(Object key) {
        // All Map operations are delegated to the root branch under the singleton's lock.
        synchronized (getInstance()) {
            return preferencesMap.get(key);
        }
    }

    public Object put(Object key, Object value) {
        synchronized (getInstance()) {
            return preferencesMap.put(key, value);
        }
    }
    
    public void clear() {
        synchronized (getInstance()) {
            preferencesMap.clear();
        }
    }

    public boolean containsKey(Object key) {
        synchronized (getInstance()) {
            return preferencesMap.containsKey(key);
        }
    }

    public boolean containsValue(Object value) {
        synchronized (getInstance()) {
            return preferencesMap.containsValue(value);
        }
    }

    /**
     * This returns a live view of the root map. Iterating it happens after the lock is released.
     */
    public Set entrySet() {
        synchronized (getInstance()) {
            return preferencesMap.entrySet();
        }
    }

    public boolean isEmpty() {
        synchronized (getInstance()) {
            return preferencesMap.isEmpty();
        }
    }

    public Set keySet() {
        synchronized (getInstance()) {
            return preferencesMap.keySet();
        }
    }

    public void putAll(Map source) {
        synchronized (getInstance()) {
            preferencesMap.putAll(source);
        }
    }

    public Object remove(Object key) {
        synchronized (getInstance()) {
            return preferencesMap.remove(key);
        }
    }

    public int size() {
        synchronized (getInstance()) {
            return preferencesMap.size();
        }
     }
        
    public Collection values() {
        synchronized (getInstance()) {
            return preferencesMap.values();
        }
    } 

    /**
     * Utility for internal debugging only
     */
    protected void logDumpCache() {
        try {
            // Stale entries are read as well, so that expired values still show.
            Set keys = getInstance().timeoutCache.keySet();
            Object val = null;
            System.out.print("\n\n*** Dumping the PreferenceScope cache {\n");
            for (String key:(Set<String>)keys) {
                val = getInstance().timeoutCache.get(key,true);
                System.out.print("\n==> " + key + " : " + getInstance().getDisplayValue(val));
            }
            System.out.println("\n}");
        } catch (Exception e) {
            System.out.println("\nlogDumpCache exception: "+e.getMessage());
        }
    }

    /**
     * Utility for internal debugging only
     */
    protected void logDumpNativePrefs(HashMap[] newPrefsArray) {
        try {
            String key = null; Object val = null; Object oldVal = null;
            System.out.print("\n\n*** Dumping the retrieved native preferences {\n");
            if (newPrefsArray != null) {
                for(int aryIx = 0; aryIx < newPrefsArray.length; aryIx++) {
                    key = (String)newPrefsArray[aryIx].get(PREFERENCE_KEY_KEY);
                    val = newPrefsArray[aryIx].get(PREFERENCE_VALUE_KEY);
                    oldVal = getInstance().getCachedPreference(key,true);
                    System.out.print("\n==> " + key + " : ");
                    System.out.print(getInstance().getDisplayValue(val));
                    System.out.print(" (cache=" + getInstance().getDisplayValue(oldVal) + ")");
                }
            }
            System.out.println("\n}");
        } catch (Exception e) {
            System.out.println("\nlogDumpNativePrefs exception: "+e.getMessage());
        }
    }

    /**
     * Utility for internal debugging only
     * 
     * @param val The value for which to get the display string.
     * @return A display string for the specified value.
     */
    protected String getDisplayValue(Object val) {
        if (val != null) {
            return val.toString();
        }
        else {
            return "(null)";
        }
    }

    static {
        // Static initializers run in textual order, so this runs before sInstance is constructed
        // below. FOREVER is therefore -1 before any instance caches a value.
        FOREVER = -1;
    }


    /**
     * The PreferenceScope singleton instance
     */
    private static final PreferenceScope sInstance =
        new PreferenceScope();
}
