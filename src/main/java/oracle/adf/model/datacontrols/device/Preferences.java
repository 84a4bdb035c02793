package oracle.adf.model.datacontrols.device;

import java.util.logging.Level;

import java.util.HashMap;
import java.util.Set;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;

/**
 * A branch of the preference tree exposed through the preferenceScope in EL.
 * Child branches are Preferences instances; leaves are entries with a null
 * value whose actual preference value is held in the PreferenceScope cache
 * or the native preference store.
 */
@SuppressWarnings("rawtypes")
public class Preferences extends HashMap {

    private String branchName = null;

    /**
     * 
     * Constructs an empty Preferences.
     * 
     */
    public Preferences() {
        super();
        // The root branch has an empty name, so top-level keys such as "application" are used
        // unqualified.
        setBranchName("");
    }

    public Preferences(String branch) {
        super();
        setBranchName(branch);
    }

    /*
     * Return string path qualification for prefs in this branch
     */
    private String getBranchName() {
        return this.branchName;
    }

    private void setBranchName(String name) {
        this.branchName = name;
    }    
    
    /**
     * Here is where lazy branch populating is done. If the key doesn't exist in 
     * this map, the branch is populated from the native layer first.
     * 
     * @param key The key relative to this branch.
     * @return The child branch, the preference value, or null if there is none.
     */
    public Object get(Object key) {
        Object rc = null;
        // The key is qualified by the branch path, e.g. branch "application.profile" with key
        // "email" gives "application.profile.email".
        String qualifiedKey =getFullyQualifiedKey(key);

        if (!containsKey(key)) {
            // If the populating of the map method is executing, don't fall back into
            // the map recursively.
            if (PreferenceScope.getInstance().isPopulatingPreferencesMap()) {
                // During population, a missing path segment becomes an empty child branch without
                // another native query. This lets the EL writes in populatePreferencesMap build
                // nested paths.
                super.put(key, new Preferences(qualifiedKey));
            }
            else {
                // A missing key triggers a native load of everything under this fully qualified
                // path.
                PreferenceScope.getInstance().populatePreferencesMap(qualifiedKey);
                // Still absent means the native store has nothing under this path.
                if (!containsKey(key)) {
                    // $ElPrefs allows the creation of arbitrary preference key paths. In order
                    // to support that, always create new branches when attempting to set a new value. When
                    // looking for value, we just log a nonexistent key.
                    if (AdfmfJavaUtilities.getAdfELContext().isResolvingSetValue()) {
                        // We're setting a value at a new leaf in the hierarchy
                        super.put(key, new Preferences(qualifiedKey));
                    }
                    else {
                        if(Utility.FrameworkLogger.isLoggable(Level.WARNING)) {
                            Trace.log(Utility.FrameworkLogger,
                                      Level.WARNING,
                                      Preferences.class,
                                      "get",
                                      "oracle.adfmf.resource.CDCInfoBundle",
                                      "ADF-MF-40026",
                                      new Object[] { qualifiedKey });
                        }
                        // No entry is created, so the next get for this key queries the native
                        // layer again.
                        return null;
                    }
                }
            }
        }
        Object superGetResult = super.get(key);

        // A child branch is returned as is, so EL can keep resolving the next path segment.
        if ((superGetResult != null) && 
            (superGetResult instanceof Preferences)) {
            rc = superGetResult;
        }
        else {
            // A present key with a null entry marks a leaf. Its value comes from the unexpired
            // cache or, failing that, from the native store, and a native value is not cached
            // here.
            if (containsKey(key) && superGetResult == null) {
                // A leaf: look in the cache, and if no value, retrieve from the native layer.
                try {
                    rc = PreferenceScope.getInstance().getCachedPreference(qualifiedKey);
                    if (rc == null) {
                        rc = PreferenceScope.getInstance().getNativePreference(qualifiedKey);
                    }
                } catch(AdfException e){
                    // A failure reading the leaf is re-wrapped as ADF-MF-11039.
                    throw new AdfException("ERROR",
                                           "oracle.adfmf.resource.CDCErrorBundle",
                                           "ADF-MF-11039",
                                           new Object[]{e.getLocalizedMessage()});
                }
            }
        }
        return rc;
    }

    public Object put(Object key, Object value) {

        // Write changes to actual preference store

        Object oldValue = null;
        String qualifiedKey = getFullyQualifiedKey(key);

        // Do nothing unless the value actually differs
        oldValue = PreferenceScope.getInstance().getCachedPreference(qualifiedKey,true);
        // value must be non-null. It is compared with the cached value even if that value is
        // stale. An equal value is neither re-cached nor written natively, and no event is
        // emitted.
        if (!value.equals(oldValue)) {
            // Ensure that this key is in the map
            if (!containsKey(key)) {
                // A null entry marks a leaf; its value lives in the cache
                super.put(key,null);
            }
            // The cache is updated before the native write.
            PreferenceScope.getInstance().putCachedPreference(qualifiedKey,value);

            // Avoid recursion when populating the map from the native layer
            if (!PreferenceScope.getInstance().isPopulatingPreferencesMap()) {
                try {
                    PreferenceScope.getInstance().
                                    putNativePreference(qualifiedKey,value);
                } catch(AdfException e){
                    throw new AdfException("ERROR",
                                           "oracle.adfmf.resource.CDCErrorBundle",
                                           "ADF-MF-11040",
                                           new Object[]{e.getLocalizedMessage()});
                }

                // The event is emitted only after the native write returns without an exception.
                PreferenceScope.emitPropertyChange(qualifiedKey, oldValue, value);
            }
        }
        // This returns the previously cached value (possibly stale) or null, not the map entry,
        // which is always null for a leaf.
        return oldValue;
    }
   
    /*
     * Prefixes the key with this branch's name, if it has one.
     */
    private String getFullyQualifiedKey(Object key) {
        String rc;
        String branchName = getBranchName();
        if (branchName.length() > 0) {
            // Keys must be Strings. For example, "feature" + "." + "theme" gives "feature.theme".
            rc = branchName + "." + (String) key;
        }
        else {
            rc = (String) key;
        }         
        return rc;
    }
    
    /**
     * Utility for internal debugging only
     */
    protected void logDumpHashTreeBranch() {
        Object val = null; Object cacheVal = null;
        try {
            String prefixedKey = null;
            System.out.print("\n\n*** Dumping preferences branch (" + getBranchName() + ") {\n");
            Set keys = keySet();
            for (Object key:keys) {
                System.out.print("\n==> " + key + " : ");
                val = super.get(key);
                if (val == null) {
                    prefixedKey = getFullyQualifiedKey(key);
                    cacheVal = PreferenceScope.getInstance().getCachedPreference(prefixedKey,true);
                    System.out.print("(null -> " + PreferenceScope.getInstance().getDisplayValue(cacheVal) + ")");
                }
                else {
                    if (val instanceof Preferences) {
                        System.out.print("(Preferences=" + ((Preferences)val).getBranchName() + ")");
                    }
                    else {
                        System.out.print("??? " + val.toString() + " ???");
                    }
                }
            }
            System.out.println("\n}");
        } catch (Exception e) {
            System.out.println("\nlogDumpHashTreeBranch exception: "+e.getMessage());
        }
    }
}
