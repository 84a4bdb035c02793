/*
 * Wraps the XML metadata of a list binding. Attributes are read as strings and child element
 * groups as lists, and the NullValueFlag text is turned into one of three int codes that say where
 * a null entry goes. Items can come from two places: Item elements directly under this element, or
 * Item elements under a ValueList child.
 */
package oracle.adfmf.metadata;

import java.util.List;

import oracle.adfmf.util.XmlAnyDefinition;

/**
 * ADF Mobile component metadata class for a List definition.
 */
public class ListDefinition extends XmlAnyDefinition {
    /**
     * Text values of the NullValueFlag attribute. In getNullValueFlagIntValue only "start" and
     * "end" are matched; any other text maps to the "nowhere" code.
     */
    private static final String NULLVALUEFLAG_ATTRIBUTE_NULL_NOWHERE = "none";
    private static final String NULLVALUEFLAG_ATTRIBUTE_NULL_AT_START = "start";
    private static final String NULLVALUEFLAG_ATTRIBUTE_NULL_AT_END = "end";

    /**
     * Int codes returned by getNullValueFlagIntValue, derived from the NullValueFlag text.
     */
    public static final int LIST_ADD_NULL_NOWHERE = 0;
    public static final int LIST_ADD_NULL_AT_START = 1;
    public static final int LIST_ADD_NULL_AT_END = 2;

    public static final String LISTITER_ATTRIBUTE = "ListIter";
    public static final String LISTOPERMODE_ATTRIBUTE = "ListOperMode";

    public static final String NAVIGATION_MODE = "navigation";
    public static final String MULTISELECT_MODE = "multiSelect";

    public static final String STATICLIST_ATTRIBUTE = "StaticList";
    public static final String USES_ATTRIBUTE = "Uses";
    
    public static final String ATTRNAMES_CHILDELEMENT = "AttrNames";
    public static final String LISTATTRNAMES_CHILDELEMENT = "ListAttrNames";
    public static final String LISTDISPLAYATTRNAMES_CHILDELEMENT = "ListDisplayAttrNames";
    
    /**
     * The two arrays go to the superclass constructor together with the source definition.
     */
    public ListDefinition(XmlAnyDefinition definition, String[] metadataAttributes, String[] metadataChildElements) {
        super(definition, metadataAttributes, metadataChildElements);
    }

    public ListDefinition(XmlAnyDefinition definition) {
        super(definition);
    }

    public ListDefinition() {
        super();
    }

    /**
     * Returns the AttrNames child elements, whose name is shared with TreeBindingDefinition's node
     * lookup.
     */
    public List getAttrNames() {
        return getChildDefinitions(ATTRNAMES_CHILDELEMENT);
    }

    public String getId() {
        return (String)getAttributeValue("id");
    }
    
    /**
     * Item elements sitting directly under this element, not the ones under ValueList.
     */
    public List getItemDefinitions() {
        return getChildDefinitions("Item");
    }

    public String getIterBinding() {
        return (String)getAttributeValue("IterBinding");
    }

    public List getListAttrNames() {
        return getChildDefinitions(LISTATTRNAMES_CHILDELEMENT);
    }

    public List getListDisplayAttrNames() {
        return getChildDefinitions(LISTDISPLAYATTRNAMES_CHILDELEMENT);
    }
    
    public String getListIter() {
        return (String)getAttributeValue(LISTITER_ATTRIBUTE);
    }
    
    public String getNullValueFlag() {
        return (String)getAttributeValue("NullValueFlag");
    }

    /**
     * Starts from NOWHERE, so a missing attribute gives 0. The match uses case-sensitive equals:
     * "start" gives 1, "end" gives 2, and "START" or "none" give 0.
     */
    public int getNullValueFlagIntValue() {
        int ret = ListDefinition.LIST_ADD_NULL_NOWHERE;
        String value = getNullValueFlag();
        if (value != null) {
            if (value.equals(NULLVALUEFLAG_ATTRIBUTE_NULL_AT_START)) {
                ret = ListDefinition.LIST_ADD_NULL_AT_START;
            } else if (value.equals(NULLVALUEFLAG_ATTRIBUTE_NULL_AT_END)) {
                ret = ListDefinition.LIST_ADD_NULL_AT_END;
            } else {
                ret = ListDefinition.LIST_ADD_NULL_NOWHERE;
                
            }
        }
        return ret;
    }

    public String getNullValueId() {
        return (String)getAttributeValue("NullValueId");
    }

    public String getStaticList() {
        return (String)getAttributeValue(STATICLIST_ATTRIBUTE);
    }

    public String getUses() {
        return (String)getAttributeValue(USES_ATTRIBUTE);
    }
    
    public String getValue() {
        return (String)getAttributeValue("Value");
    }

    /**
     * Returns null, not an empty list, when there is no ValueList child. Otherwise it returns the
     * Item children of that ValueList element.
     */
    public List getValueList() {
        List ret = null;
        XmlAnyDefinition valueListDefinition = getChildDefinition("ValueList");
        if (valueListDefinition != null) {
            ret = valueListDefinition.getChildDefinitions("Item");
        }
        return ret;
    }
}
