/*
 * Loads localized string tables from XLIFF files found through a class loader and exposes them as
 * ResourceBundles. The public factory builds candidate bundle names from the locale, most specific
 * first, and tries them in order. It then tries the default locale's candidates, and finally the
 * bare base name. Each file found is parsed into a key-to-text table, and bundles are linked into
 * a parent chain so that a key missing in a specific bundle falls back to a more generic one. A
 * static cache keyed by bundle name is shared by all calls, so later requests for the same name
 * reuse the bundle first found for it.
 */
package oracle.adfmf.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.adfmf.framework.exception.AdfException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XliffResourceBundle extends ResourceBundle {
    private static final String XLF_EXT = ".xlf";
    private static final String XLIFF = "xliff";
    private static final String ID = "id";
    private static final String SOURCE = "source";
    private static final String TARGET = "target";
    private static final String TRANS_UNIT = "trans-unit";
    private static final String EMPTY_STR = "";

    private Locale locale;
    /**
     * Key-to-text table filled by load from each trans-unit's id and chosen text.
     */
    private Hashtable properties = new Hashtable();
    /**
     * Shared across every loader and locale and keyed only by bundle name; a name may map to the
     * bundle of a less specific file that stood in for it.
     */
    private static Hashtable cache = new Hashtable();

    protected XliffResourceBundle() {
    }

    protected Object handleGetObject(String key) {
        // Returning null for an absent key lets ResourceBundle.getObject go on to the parent
        // chain, and throw MissingResourceException only if no bundle in the chain has the key.
        if (properties.containsKey(key)) {
            return properties.get(key);
        }
        return null;
    }

    /**
    * Returns the ResourceBundle key set
    */
    public Enumeration getKeys() {
        // Only this bundle's own keys are listed; keys reachable through parents are not included.
        return properties.keys();
    }

    public Locale getLocale() {
        return locale;
    }

    public static XliffResourceBundle getXliffResourceBundle(String baseName) {
        return getXliffResourceBundle(baseName, Locale.getDefault());
    }

    public static XliffResourceBundle getXliffResourceBundle(String baseName, Locale locale) {
        return XliffResourceBundle.getXliffResourceBundle(baseName, locale, Thread.currentThread().getContextClassLoader());
    }

    public static XliffResourceBundle getXliffResourceBundle(String baseName, Locale locale, ClassLoader loader) {
        XliffResourceBundle bundle = null;
        String[] names = XliffResourceBundle.getCandidateBundleNames(baseName, locale);
        // An empty array comes from a locale with no language, country or variant; then only the
        // base name is tried.
        if (names.length != 0) {
            bundle = getXliffResourceBundle(baseName, names, locale, loader);
            if (bundle != null) {
                return bundle;
            }
            
            // Second pass: the same search with the default locale's candidates, before falling
            // back to the root file.
            names = XliffResourceBundle.getCandidateBundleNames(baseName, Locale.getDefault());
            bundle = getXliffResourceBundle(baseName, names, Locale.getDefault(), loader);
            if (bundle != null) {
                return bundle;
            }
        }
        // The bare base name is the last resort; it is cached under the base name only when it was
        // newly read.
        InstantiateResult result = instantiateXliffBundle(baseName, baseName, locale, loader);
        if (result != null) {
            if (!result.inCache) {
                cache.put(baseName, result.resourceBundle);
            }
            return result.resourceBundle;
        }
        else 
        {
            // Reached only when neither a candidate file nor a base-name file exists on the
            // loader.
            throw new MissingResourceException("Can't find bundle for base name " +
                    baseName + ", locale " + locale, baseName + "_" + locale, "");
        }
    }

    /*
     * Load the xliff resource bundle, take parent bundle into consideration.
     *
     * Precondition, parameter "names" is sorted by the fallback order.
     * i.e. more specific to more generic; the base name is the last fallback.
     */
    private static XliffResourceBundle getXliffResourceBundle(String baseName, String[] names, Locale locale, ClassLoader loader) {
        for (int i = 0; i < names.length; i++) {
            InstantiateResult result = instantiateXliffBundle(baseName, names[i], locale, loader);
            if (result != null) {
                //If instantiateBundle result comes from cache, we don't need
                //to maintain the cache or set parent again.
                if (!result.inCache) {
                    // Every more specific name that had no file is cached to the bundle found. For
                    // example, with names [Res_fr_FR, Res_fr] and only Res_fr.xlf present, both
                    // names map to the Res_fr bundle next time.
                    for (int j = 0; j <= i; j++) {
                        cache.put(names[j], result.resourceBundle);
                    }
                    XliffResourceBundle current = result.resourceBundle;
                    // Walks the remaining, more generic names to build the parent chain; j ==
                    // names.length stands for the base name itself. The walk stops once a bundle
                    // already has a parent, because a cached bundle brings its own chain.
                    int j = i + 1;
                    while (j <= names.length && current.parent == null) {
                        String nextName = j == names.length ? baseName : names[j];
                        InstantiateResult parentResult = instantiateXliffBundle(baseName, nextName, locale, loader);
                        if (parentResult != null) {
                            if (!result.inCache) {
                                cache.put(nextName, parentResult.resourceBundle);
                            }
                            current.setParent(parentResult.resourceBundle);
                            current = parentResult.resourceBundle;
                        }
                        j++;
                    }
                }
                return result.resourceBundle;
            }
        }
        return null;
    }

    /**
     * Checks the cache first; inCache tells callers whether they still have to record the bundle
     * and link its parents.
     */
    private static InstantiateResult instantiateXliffBundle(String baseName, String name, Locale locale, ClassLoader loader) {
        XliffResourceBundle bundle = null;
        bundle = (XliffResourceBundle) cache.get(name);
        if (bundle != null) {
            return new InstantiateResult(bundle, true);
        }
        else 
        {
            bundle = createXliffBundle(baseName, name, locale, loader);
            if (bundle != null) {
                return new InstantiateResult(bundle, false);
            }
        }
        return null;
    }

    /*
     * Create the xliff resource  bundle for the given bundle name.
     */
    private static XliffResourceBundle createXliffBundle(String baseName, String name, Locale locale, ClassLoader loader) {
        String resourceName = XliffResourceBundle.fullNameToXliffFileName(name);
        InputStream stream = null;
        try {
            // For example, the name com.x.Res_fr becomes the resource path com/x/Res_fr.xlf. A
            // missing file yields null, so the caller tries the next name.
            stream = loader.getResourceAsStream(resourceName);
            if (stream == null) {
                return null;
            }
            XliffResourceBundle bundle = new XliffResourceBundle();
            // The bundle's own locale comes from its name: "Res_fr" is fr, the base name the root.
            String[] parts = name.substring(Math.min(name.length(), baseName.length() + 1)).split("_", 3);
            // Trace: with base Res and name Res_fr_FR, the substring is fr_FR, parts is [fr, FR]
            // and the locale is fr_FR. For the base name itself the substring is empty and parts
            // is [""], the root locale.
            bundle.locale = new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
            bundle.load(stream);
            return bundle;
        } finally {
            // Runs on every path, including a parse failure thrown from load.
            Utility.closeSilently(stream);
        }
    }

    /*
     * Parse the xliff resource and populate the key, value pairs
     */
    protected void load(InputStream stream) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();

            // A null encoding lets the parser determine it from the document itself.
            parser.setInput(stream, null);
            String key = XliffResourceBundle.EMPTY_STR;
            String value = XliffResourceBundle.EMPTY_STR;
            boolean inTransUnit = false;
            // nextTag skips whitespace but accepts only start and end tags, so the loop advances
            // tag by tag. Leaving at the closing xliff tag keeps it from running past the root
            // element.
            for (int type = parser.nextTag(); type != XmlPullParser.END_DOCUMENT;
                 type = parser.nextTag()) {
                if (parser.getName() == null) {
                    continue;
                }
                // End xliff, finish get all key, value pairs, now break
                if (parser.getName().equals(XliffResourceBundle.XLIFF) && type == XmlPullParser.END_TAG) {
                    break;
                }
                if (parser.getName().equals(XliffResourceBundle.TRANS_UNIT)) {
                    if (type == XmlPullParser.START_TAG) {
                        // Enterting a trans unit, initialize key and value
                        key = XliffResourceBundle.EMPTY_STR;
                        value = XliffResourceBundle.EMPTY_STR;
                        // The id is read wherever it stands; a unit without one keeps the key "".
                        if (parser.getAttributeValue(null, XliffResourceBundle.ID) != null) {
                            // Units that share an id overwrite each other when they close, and the
                            // later one wins. A unit with no source or target text stores the
                            // empty string.
                            key = parser.getAttributeValue(null, XliffResourceBundle.ID);
                        }
                        inTransUnit = true;
                    }
                    else if (type == XmlPullParser.END_TAG) {
                        // Exit a trans unit, get a key-value pair, add to properties
                        properties.put(key, value);
                        inTransUnit = false;
                    }
                }
                else if (type == XmlPullParser.START_TAG && inTransUnit) {
                    // The last non-empty source or target text wins, so a non-empty target overrides the source
                    String currentToken = parser.nextText();
                    // nextText has moved the parser to this element's end tag, which has the same
                    // name, so the test still sees source or target. Other elements inside the
                    // unit are read and dropped.
                    if ((parser.getName().equals(XliffResourceBundle.SOURCE) || parser.getName().equals(XliffResourceBundle.TARGET)) &&
                        !currentToken.equals(XliffResourceBundle.EMPTY_STR)) {
                        value = currentToken;
                    }
                }
            }
        }
        catch (XmlPullParserException e) {
            // Parse and read failures are wrapped in the unchecked AdfException, so callers get an
            // error instead of an empty bundle.
            throw new AdfException(e);
        }
        catch (IOException  e) {
            throw new AdfException(e);
        }
    }

    /**
        * {baseName}_{language}_{country}_{variant}
        * {baseName}_{language}_{country}
        * {baseName}_{language}
        */
    private static String[] getCandidateBundleNames(String baseName, Locale locale) {

        String lang = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();

        // Trace for base Res and locale fr_FR_v: Res_fr, then Res_fr_FR, then Res_fr_FR_v are each
        // added at the front, giving [Res_fr_FR_v, Res_fr_FR, Res_fr].
        StringBuffer buffer = new StringBuffer(baseName);
        LinkedList bundleNames = new LinkedList();

        buffer.append("_");

        if (lang.length() > 0) {
            buffer.append(lang);
            bundleNames.addFirst(buffer.toString());
        }

        // The separator is added even when the language is empty, so a country-only locale US
        // yields Res__US.
        buffer.append("_");
        if (country.length() > 0) {
            buffer.append(country);
            bundleNames.addFirst(buffer.toString());
        }

        if (variant.length() > 0) {
            buffer.append("_").append(variant);
            bundleNames.addFirst(buffer.toString());
        }

        return (String[]) bundleNames.toArray(new String[bundleNames.size()]);
    }

    private static final String fullNameToXliffFileName(String fullName) {
        return fullNameToPathName(fullName) + XliffResourceBundle.XLF_EXT;
    }

    private static final String fullNameToPathName(String fullName) {
        // Dots act as package separators in the resource path.
        return fullName.replace('.', '/');
    }

    /**
    * Wrap XliffResourceBundle and cache info
    */
    private static class InstantiateResult {
        public XliffResourceBundle resourceBundle;
        /**
         * True when the bundle came from the cache, so callers skip caching and parent linking.
         */
        public boolean inCache;

        public InstantiateResult(XliffResourceBundle rb, boolean inCache) {
            this.resourceBundle = rb;
            this.inCache = inCache;
        }
    }
}
