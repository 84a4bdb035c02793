package oracle.adfmf.util;

import java.util.logging.Level;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.util.logging.Trace;

import org.ksoap2.serialization.PropertyInfo;
import org.xmlpull.v1.XmlPullParser;

/**
 * This class is used to support KXml.
 *
 * This is a base class for storing any arbitrary XML information.
 * The resulting Java object can be used to easily inspect the
 * structure.
 */
public class XmlAnyDefinition implements KXmlUtil.KXmlParsableElement {

    /**
     * For debugging XML parsing.
     */
    public static final int DEBUG_XML_PARSING = Level.INFO.intValue();

    /**
     * Indentation for printing XML
     */
    public static final String INDENT_STRING = "   ";
    
    /**
     * Used to specify how to match children names in parsing.
     */
    public static final int MATCH_EQUALS_IGNORE_CASE = 0;
    /**
     * Match modes for getChildDefinitions. Any other value is treated as MATCH_EQUALS_IGNORE_CASE.
     */
    public static final int MATCH_STARTS_WITH_IGNORE_CASE = 1;
    public static final int MATCH_EQUALS = 2;
    
    public XmlAnyDefinition() {
    }

    public XmlAnyDefinition(XmlAnyDefinition anyDefinition) {
        this(anyDefinition, null, null);                                 
    }
    
    public XmlAnyDefinition(XmlAnyDefinition anyDefinition, String[] attributes, String[] children) {
        if (anyDefinition != null) {
            if (this.getClass().getName().concat("Definition").
                    equalsIgnoreCase(anyDefinition.name)) {
                throw new java.lang.ClassCastException("Class: " + this.getClass().getName() + " is not equal to " + anyDefinition.name);
            } else {
                // The given definition is checked, since this one holds nothing yet.
                if (attributes != null) {
                    anyDefinition.validateAttributes(attributes);
                }
                if (children != null) {
                    anyDefinition.validateChildren(children);
                }
                // The attribute map and child list are shared, not copied. Changes made through
                // either object show up in both.
                this.namespace = anyDefinition.namespace;
                this.name = anyDefinition.name;
                this.attributes = anyDefinition.attributes;
                this.children = anyDefinition.children;
                this.location = anyDefinition.location;
                this.text = anyDefinition.text;
            }

        }
    }


    // *******************************************************************************************
    // *** XML Parsing methods
    // *******************************************************************************************

    /**
     * Parses the attributes from the associated StartElement event.
     */
    public void parseAttributes(XmlPullParser xmlParser) {
        // Name and namespace come from the START_TAG the parser is currently on.
        this.namespace = xmlParser.getNamespace();
        this.name = xmlParser.getName();
        if (XmlAnyDefinition.shouldLog(Level.FINEST))
            log(Level.FINEST, "Parsing attributes for " + this.namespace + "." + this.name);
        // Each attribute gets a new PropertyInfo key, so lookups by name scan the key set rather
        // than calling get.
        for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
            PropertyInfo attrInfo = new PropertyInfo();
            attrInfo.namespace = xmlParser.getAttributeNamespace(i);
            attrInfo.name = xmlParser.getAttributeName(i);
            attrInfo.type = xmlParser.getAttributeType(i);
            // Values are the parser's strings. The typed getters below cast them back to String.
            this.attributes.put(attrInfo, xmlParser.getAttributeValue(i));
        }
    }

    /**
     * Extracts any text associated with this definition.
     * @see KXmlUtil.KXmlParsableElement#parseText(XmlPullParser) 
     */
    public void parseText(XmlPullParser xmlParser) {
        // Each call replaces any earlier text.
        this.text = xmlParser.getText();
    }
    
    /**
     * Create and appends each child definition as it is encountered.
     * @see KXmlUtil.KXmlParsableElement#parseChild(XmlPullParser) 
     */
    public void parseChild(XmlPullParser xmlParser) {
        if (XmlAnyDefinition.shouldLog(Level.FINEST))
            log(Level.FINEST, "Parsing children for " + this.namespace + "." + this.name);
        // Recurses for the child's own subtree. Children are kept in document order.
        XmlAnyDefinition child = XmlAnyDefinition.loadFromXml(xmlParser);
        this.children.add(child);
    }


    // *******************************************************************************************
    // *** Main public accessors methods
    // *******************************************************************************************

    /**
     * Returns the definition name.
     * @return
     */
    public String getElementName() {
        return this.name;
    }

    /**
     * Returns all the child definitions of this definition.
     * @return
     */
    public List getChildren() {
        // The live list; changes to it change this definition.
        return this.children;
    }
    
    /**
     * Returns the location. Applicable when it has been loaded from a file.
     * @return
     */
    public String getLocation() {
        return this.location;
    }
    
    /**
     * For a given attribute, returns the attribute detail information.
     * @param attrName
     * @return
     */
    public PropertyInfo getAttributeDetailInformation(String attrName) {
        // Case-insensitive, and namespace is ignored. If two attributes differ only in case or
        // namespace, which one is returned depends on HashMap iteration order.
        Iterator iter = this.attributes.keySet().iterator();
        while (iter.hasNext()) {
            PropertyInfo info = ((PropertyInfo)iter.next());
            if (info.name.equalsIgnoreCase(attrName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * For a given attribute, returns the attribute value.
     * @param attrName
     * @return
     */
    public Object getAttributeValue(String attrName) {
        PropertyInfo info = this.getAttributeDetailInformation(attrName);
        return info != null ? attributes.get(info) : null;
    }

    /**
     * For a given attribute, returns the attribute boolean value.
     * @param attrName
     * @return
     */
    public boolean getAttributeBooleanValue(String attrName) {
        PropertyInfo info = this.getAttributeDetailInformation(attrName);
        // A missing attribute is read as "false".
        String strValue = info != null ? (String)attributes.get(info) : "false";
        return Utility.stringToBool(strValue);
    }
    
    /**
     * For a given attribute, returns the attribute integer value.
     * @param attrName
     * @return
     */
    public int getAttributeIntegerValue(String attrName) {
        PropertyInfo info = this.getAttributeDetailInformation(attrName);
        // A missing attribute raises AdfException ADF-MF-11106. A present but non-numeric value
        // raises NumberFormatException from parseInt.
        if (info == null) {
            throw new AdfException("ERROR", "oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11106", new Object[] { attrName });
        }
        String strValue = (String)attributes.get(info);
        return Integer.parseInt(strValue, 10);
    }
    
    /**
     * For a given child definition, returns the corresponding child XmlAnyDefinition.
     * @param childDefName
     * @return
     */
    public XmlAnyDefinition getChildDefinition(String childDefName) {
        // Returns the first child whose name matches, ignoring case.
        for (int i = 0; this.children != null && i < this.children.size(); i++) {
            final XmlAnyDefinition child = (XmlAnyDefinition)this.children.get(i);
            if (childDefName.equalsIgnoreCase(child.name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * For a given child definition index, returns the corresponding child XmlAnyDefinition.
     * @param index
     * @return
     */
    public XmlAnyDefinition getChildDefinition(int index) {
        // An index at or beyond the size gives null. A negative index is passed to List.get, which
        // throws IndexOutOfBoundsException.
        if (this.children != null && index < this.children.size()) {
            return (XmlAnyDefinition)this.children.get(index);
        } else {
            // Consistent return with getChildDefinition(String)
            return null;
        }
    }    
    
    

    
    /**
     * Counts the child elements with the given element name and attribute value.
     * @param childDefName
     * @param attribute
     * @param attributeValue
     * @return
     */
    public int getChildDefinitionCount(String childDefName, String attribute, String attributeValue) {
        int numOccurrences = 0;
        XmlAnyDefinition child = null;
        for (Iterator iter = this.children.iterator(); iter.hasNext(); ) {
            child = (XmlAnyDefinition)iter.next();
            if (childDefName.equalsIgnoreCase(child.name)) {
                String currentAttributeValue = (String)child.getAttributeValue(attribute);
                // A null attributeValue never matches, so the count is 0.
                if (attributeValue != null && attributeValue.equals(currentAttributeValue)) {
                    numOccurrences++;
                }
            }
        }
        return numOccurrences;
    }    
    
    /**
     * This method is used when we need to retrieve the specific child element with the same element name and attribute value.
     * @param childDefName
     * @param attribute
     * @param attributeValue
     * @return
     */
    public XmlAnyDefinition getChildDefinition(String childDefName, String attribute, String attributeValue) {
        XmlAnyDefinition child = null;
        for (Iterator iter = this.children.iterator(); iter.hasNext(); ) {
            child = (XmlAnyDefinition)iter.next();
            if (childDefName.equalsIgnoreCase(child.name)) {
                String currentAttributeValue = (String)child.getAttributeValue(attribute);
                if (attributeValue != null && attributeValue.equals(currentAttributeValue)) {
                    return child;
                }
            }
        }
        return null;
        
    }

    /**
     * This method is used when we need to retrieve the specific child element with the same element name using
     * some criteria (attributes and values). For example, we want to find
     *     referenceType with name="appMessageText" and
     *   includeAppMessagesElement with event="initialize"
     * @param childDefName
     * @param attribute/attributeValue pairs
     * @return
     */
    public XmlAnyDefinition getChildDefinition(String childDefName, Map attributeParameters) {
        XmlAnyDefinition child = null;
        String[] attributes = (String[])attributeParameters.keySet().toArray(new String[0]);
        for (Iterator iter = this.children.iterator(); iter.hasNext(); ) {
            child = (XmlAnyDefinition)iter.next();
            if (childDefName.equalsIgnoreCase(child.name)) {
                String currentAttributeValue = null;
                String parameterAttributeValue = null;
                // A child is returned as soon as any single pair matches; the other pairs need not
                // match.
                for (int i=0; i<attributes.length; i++) {
                    currentAttributeValue = (String)child.getAttributeValue(attributes[i]);
                    parameterAttributeValue = (String)attributeParameters.get(attributes[i]);
                    if (parameterAttributeValue != null && parameterAttributeValue.equals(currentAttributeValue)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    /**
     * For a given child definition, returns all the child XmlAnyDefinitions with the given definition name.
     * @param childDefName
     * @return
     */
    public List getChildDefinitions(String childDefName) {
        return getChildDefinitions(childDefName, MATCH_EQUALS_IGNORE_CASE);
    }

    /**
     * For a given child definition, returns all the child XmlAnyDefinitions with the given definition name.
     * @param childDefName
     * @param matchType How to performing matching on element names.
     * @return
     */
    public List getChildDefinitions(String childDefName, int matchType) {
        List children = new ArrayList();
        XmlAnyDefinition child = null;
        for (Iterator iter = this.children.iterator(); iter.hasNext(); ) {
            child = (XmlAnyDefinition)iter.next();
            // A STARTS_WITH miss falls through to the equals test. MATCH_EQUALS stops there, so
            // it accepts only the exact name. A match breaks out of the switch, so no child is
            // added twice.
            switch (matchType) {
                case MATCH_STARTS_WITH_IGNORE_CASE:
                    if (child.name.toLowerCase().startsWith(childDefName.toLowerCase())) {
                        children.add(child);
                        break;
                    }
                case MATCH_EQUALS:
                    if (childDefName.equals(child.name)) {
                        children.add(child);
                    }
                    break;
                case MATCH_EQUALS_IGNORE_CASE:
                default:
                    if (childDefName.equalsIgnoreCase(child.name)) {
                        children.add(child);
                    }
                    
            }
            
        }
        return children;
    }

    /**
     * For a given child definition, returns all the child XmlAnyDefinitions with the given definition name and attributeName.
     * @param childDefName
     * @return
     */
    public List getChildDefinitions(String childDefName, Map attributeParameters) {
        List children = new ArrayList();
        XmlAnyDefinition child = null;
        String[] attributes = (String[])attributeParameters.keySet().toArray(new String[0]);
        
        for (Iterator iter = this.children.iterator(); iter.hasNext(); ) {
            child = (XmlAnyDefinition)iter.next();
            if (childDefName.equalsIgnoreCase(child.name)) {
                String currentAttributeValue = null;
                String parameterAttributeValue = null;
                // A child is added once for each pair it matches, so it can appear more than once
                // in the result.
                for (int i=0; i<attributes.length; i++) {
                    currentAttributeValue = (String)child.getAttributeValue(attributes[i]);
                    parameterAttributeValue = (String)attributeParameters.get(attributes[i]);
                    if (parameterAttributeValue != null && parameterAttributeValue.equals(currentAttributeValue)) {
                        children.add(child);
                    }
                }
            }
        }
        return children;
    }

    /**
     * Merge a child definition.
     * @param anyDefinition
     */
    public void mergeChildren(XmlAnyDefinition anyDefinition) {
    	// Avoid getting a concurrent modification error inside the for loop.
    	if (this.children == anyDefinition.children) {
    		return;
    	}
        // Adds the same child objects, not copies; afterwards both parents hold them.
        for (Iterator iter = anyDefinition.children.iterator(); iter.hasNext(); ) {
            this.children.add(iter.next());
        }
    }
    
    /**
     * Get the text element of this definition.
     * @return
     */
    public String getText() {
        return this.text;
    }

    /**
     * Used to create a simple one line representation of this object.
     * @return String representation of this object
     */
    public String toString() {
        // Unsorted: attributes appear in HashMap iteration order and children in list order.
        // prettyPrint sorts both.
        return this.dumpXmlAnyDefinition(INDENT_STRING);
    }

    /**
     * Used to create a pretty printed string representation of this object.
     * @return String representation of this object
     */
    public String prettyPrint() {
        return this.dumpXmlAnyDefinition(true, INDENT_STRING);
    }

    /**
     * Used to create a string representation of this object.
     * @param indent Indent this object
     * @return String representation of this object
     */
    public String dumpXmlAnyDefinition(String indent) {
        return dumpXmlAnyDefinition(false, indent);
    }

    /**
     * Get a set of attribute names.
     * @return Set attribute names
     */
    public Set getAttributeNames() {
        // Live key set whose elements are PropertyInfo keys, not strings.
        return this.attributes.keySet();
    }
    
    /**
     * Verify that all the given attributes are known.
     * @param attributes attributes to check for
     * @return true if all the attributes were found
     * @return false if there were additional attributes
     */
    protected boolean validateAttributes(String[] attributes) {
        // The keys are PropertyInfo objects; their names are compared.
        Vector attrs = new Vector();
        for (Iterator iter = this.attributes.keySet().iterator(); iter.hasNext(); ) {
            attrs.add(((PropertyInfo)iter.next()).name);
        }
        for (int i=0; i<attributes.length; i++) {
            attrs.remove(attributes[i]);
        }
        if (attrs.size() > 0) {
            StringBuffer errMsg = new StringBuffer("Unrecongnized attributes: ");
            for (int i=0; i<attrs.size(); i++) {
                if (i > 0) errMsg.append(", ");
                errMsg.append(attrs.get(i));
            }
            if (XmlAnyDefinition.shouldLog(Level.SEVERE))
                log(Level.SEVERE, errMsg.toString());
        }
        return attrs.size() == 0;
    }

    /**
     * Verify that all the given children are known.
     * @param children children to check for
     * @return true if all the children were found
     * @return false if there were additional children
     */
    protected boolean validateChildren(String[] children) {
        Vector childNames = new Vector(children.length);
        for (Iterator iter = this.children.iterator(); iter.hasNext(); ) {
            XmlAnyDefinition child = (XmlAnyDefinition)iter.next();
            // Names are de-duplicated, so each unrecognized name is reported once.
            if (!childNames.contains(child.name)) {
                childNames.add(child.name);
            }
        }
        for (int i=0; i<children.length; i++) {
            // Case-sensitive, unlike the name lookups in the getters.
            childNames.remove(children[i]);
        }
        if (childNames.size() > 0) {
            StringBuffer errMsg = new StringBuffer("Unrecongnized children: ");
            for (int i=0; i<childNames.size(); i++) {
                if (i > 0) errMsg.append(", ");
                errMsg.append(childNames.get(i));
            }
            if (XmlAnyDefinition.shouldLog(Level.SEVERE))
                log(Level.SEVERE, errMsg.toString());
        }
        // Also true when there are no children. The result is only a flag: unknown names are
        // logged, never thrown.
        return childNames.size() == 0;
    }
    

    // *******************************************************************************************
    // *** Private methods
    // *******************************************************************************************

    /**
     * Used to create a string representation of the attributes of this object.
     * @param prettyPrint
     * @param indent
     * @return String representation of the attributes
     */
    private String dumpAttributes(boolean prettyPrint, String indent) {
        String dumpString = "";
        Set keySet = this.attributes.keySet();
        // Sorts a copy so the attribute map is untouched.
        List keys = new ArrayList(keySet);
        if (prettyPrint) {
            Collections.sort(keys, new PropertyInfoComparator());
        }
        for (Iterator iter = keys.iterator(); iter.hasNext(); ) {
            PropertyInfo attr = (PropertyInfo)iter.next();
            dumpString += "\n" + indent + "Attribute: " + attr.namespace + "." + attr.name + " = " + attributes.get(attr);
        }
        // Every attribute line makes the string longer than one character, so an empty string
        // means there were no attributes.
        dumpString += (dumpString.length() > 1 ? "\n" : "\n" + indent + "** no attributes defined **" + "\n");
        return dumpString;
    }

    /**
     * Used to create a string representation of the text element associated with this object.
     * @param prettyPrint
     * @param indent
     * @return String representation of the text
     */
    private String dumpText(boolean prettyPrint, String indent) {
        String dumpString = "\n" + indent + "Text: " + this.text + "\n";
        return dumpString;
    }
    
    /**
     * Used to create a string representation of the children of this object.
     * @param prettyPrint
     * @param indent
     * @return String representation of the children
     */
    private String dumpChildren(boolean prettyPrint, String indent) {
        String dumpString = "";
        // Sorts a copy so the live child order is not changed by printing.
        List kids = new ArrayList(this.children);
        if (prettyPrint) {
            Collections.sort(kids, new XmlAnyDefinitionComparator());
        }
        for (Iterator iter = kids.iterator(); iter.hasNext(); ) {
            XmlAnyDefinition child = (XmlAnyDefinition)iter.next();
            dumpString += child.dumpXmlAnyDefinition(prettyPrint, indent);
        }
        return dumpString;
    }

    /**
     * Used to create a string representation of this object.
     * @param prettyPrint
     * @param indent
     * @return String representation of this object
     */
    private String dumpXmlAnyDefinition(boolean prettyPrint, String indent) {
        String dumpString = "";
        // Each nesting level adds INDENT_STRING, three spaces.
        String childIndent = indent + INDENT_STRING;
        dumpString += "\n";
        dumpString += indent;
        dumpString += (this.namespace != null ? this.namespace + "." : "") + this.name;
        dumpString += "{";
        dumpString += dumpAttributes(prettyPrint, childIndent);
        dumpString += dumpText(prettyPrint, childIndent);
        dumpString += dumpChildren(prettyPrint, childIndent);
        dumpString += indent;
        dumpString += "}" + "\n";
        return dumpString;
    }


    // *******************************************************************************************
    // *** Misc static methods
    // *******************************************************************************************

    public static XmlAnyDefinition loadXmlFromLocation(String location, String language) {
        final String cdcErrorClass = "oracle.adfmf.resource.CDCErrorBundle";

        final InputStream stream = Utility.getResourceAsStream(location);
        if (stream != null) {
            if (XmlAnyDefinition.shouldLog(Level.FINEST))
                log(Level.FINEST, "InputStream for '" + location + "' is " + stream);
            try {
                XmlAnyDefinition xmlAnyDef = XmlAnyDefinition.loadXmlFromStream(location, stream, language);
                // Set only by this entry point. loadXmlFromStream leaves location null.
                xmlAnyDef.location = location;
                return xmlAnyDef;
            } finally {
                // Closed even when parsing throws.
                Utility.closeSilently(stream);
            }
        } else {
            String errorBundleKey = "ADF-MF-11135";
            // A missing resource raises ADF-MF-11135 with the location as its argument.
            throw new AdfException("ERROR", cdcErrorClass, errorBundleKey, new Object[] { location });
        }
    }

    /**
     * Load an XML file as an XmlAnyDefinition.
     */
    public static XmlAnyDefinition loadXmlFromStream(String location, InputStream stream, String language) {
        XmlAnyDefinition xmlAnyDef = null;
        try {
            xmlAnyDef = (XmlAnyDefinition)KXmlUtil.loadFromXml(stream, XmlAnyDefinition.class, language);
            if (XmlAnyDefinition.shouldLog(Level.FINEST))
                log(Level.FINEST, "Loaded: " + xmlAnyDef);
        } catch (Exception e) {
            // Exceptions and Errors are both rethrown wrapped in AdfException, so callers handle a
            // single type.
            if (XmlAnyDefinition.shouldLog(Level.FINEST))
                log(Level.FINEST, "Error reading the XmlAnyDefinition at " + location);
            throw new AdfException(e);
        } catch (Error err) {
            if (XmlAnyDefinition.shouldLog(Level.FINEST))
                log(Level.FINEST, "Error reading the XmlAnyDefinition at " + location);
            throw new AdfException(err, "ERROR");
        }
        return xmlAnyDef;
    }

    /**
     * Load an XML element as an XmlAnyDefinition.
     */
    static final XmlAnyDefinition loadFromXml(XmlPullParser xmlParser) {
        if (XmlAnyDefinition.shouldLog(Level.FINEST))
            log(Level.FINEST, "Loading XML ....");
        // Called by parseChild for every child element, which builds the tree recursively.
        return (XmlAnyDefinition)KXmlUtil.loadFromXml(xmlParser, XmlAnyDefinition.class);
    }

    private static boolean shouldLog(Level level) {
        // Only INFO and above pass, so this class's FINEST messages are dropped. Callers check
        // first to avoid building the message string.
        return level.intValue() >= XmlAnyDefinition.DEBUG_XML_PARSING;
    }
    
    private static void log(Level level, String message) {
        if (XmlAnyDefinition.shouldLog(level))
            Trace.log(Utility.FrameworkLogger, level, XmlAnyDefinition.class, message, null);
    }

    // *******************************************************************************************
    // *** Inner classes
    // *******************************************************************************************

    /**
     * Allows child XmlAnyDefinitions to be sorted.
     */
    static class XmlAnyDefinitionComparator implements Comparator {
        /**
         * Sort key is the "id" attribute, then "name", then "". Elements with neither sort first.
         * Collections.sort is stable, so ties keep list order.
         */
        private String getName(Object obj) {
            if (obj != null) {
                XmlAnyDefinition o = (XmlAnyDefinition)obj;
                if (o != null) {
                    String name = (String)o.getAttributeValue("id");
                    if (name == null) {
                        name = (String)o.getAttributeValue("name");
                    }
                    if (name != null) {
                        return name;
                    }
                }
            }
            return "";
        }
        
        public int compare(Object o1, Object o2) {
            return getName(o1).compareTo(getName(o2));
        }
    }
    
    /**
     * Allows child attribute PropertyInfos to be sorted.
     */
    static class PropertyInfoComparator implements Comparator {
        /**
         * An attribute with a null name sorts as "".
         */
        private String getName(Object obj) {
            if (obj != null) {
                PropertyInfo o = (PropertyInfo)obj;
                if (o != null && o.name != null) {
                    return o.name;
                }
            }
            return "";
        }
        
        public int compare(Object o1, Object o2) {
            return getName(o1).compareTo(getName(o2));
        }
    }
    

    // *******************************************************************************************
    // *** Member variables
    // *******************************************************************************************

    protected String namespace = null;
    protected String name = null;
    protected String text = null;
    /**
     * Keys are PropertyInfo objects and values are the raw attribute strings.
     */
    protected HashMap attributes = new HashMap();
    protected List children = new ArrayList();
    protected String location;
    
}
