/*
 * Reads tree binding metadata. nodeDefinition children can be found by their name or DefName
 * attribute, and the Value attributes of the Item entries under a node's AttrNames child can be
 * collected into a list of strings.
 */
package oracle.adfmf.metadata;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.metadata.page.TreeNodeDefinition;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * ADF Mobile component metadata class for a Tree Binding definition.
 */
public class TreeBindingDefinition extends XmlAnyDefinition {
    public TreeBindingDefinition(XmlAnyDefinition definition, String[] metadataAttributes,
                                 String[] metadataChildElements) {
        super(definition, metadataAttributes, metadataChildElements);
    }

    public TreeBindingDefinition(XmlAnyDefinition definition) {
        super(definition);
    }

    public TreeBindingDefinition() {
        super();
    }

    public String getId() {
        return (String)getAttributeValue("id");
    }

    public String getIterBinding() {
        return (String)getAttributeValue("IterBinding");
    }

    /**
     * Returns every nodeDefinition child without filtering.
     */
    public List getNodeDefinitionDefinitions() {
        return getChildDefinitions("nodeDefinition");
    }

    public XmlAnyDefinition getNodeDefinitionDefinition(String name) {
        return getChildDefinition("nodeDefinition", "name", name);
    }
    
    /**
     * Wraps the match in a TreeNodeDefinition, or returns null when no nodeDefinition has that
     * DefName.
     */
    public TreeNodeDefinition getNodeDefinitionByDefName(String defName) {
        XmlAnyDefinition xmlAnyDefinition = getChildDefinition("nodeDefinition", "DefName", defName);
        return (xmlAnyDefinition == null) ? null : new TreeNodeDefinition(xmlAnyDefinition);
    }

    /**
     * Precondition: a nodeDefinition with this name must exist and must have an AttrNames child.
     * Neither lookup result is checked before it is dereferenced.
     */
    public List getNodeDefinitionAttrNames(String name) {
        XmlAnyDefinition nodeDefinitionDefinition = getNodeDefinitionDefinition(name);
        XmlAnyDefinition attrNamesDefinition =
            nodeDefinitionDefinition.getChildDefinition(ListDefinition.ATTRNAMES_CHILDELEMENT);
        List nodeDefinitionAttrNamesDefinitions = attrNamesDefinition.getChildDefinitions("Item");
        List valueAttrNames = new ArrayList();
        // Keeps list order. Each Item contributes its Value attribute, which may be null if the
        // attribute is absent.
        for (XmlAnyDefinition item : (List<XmlAnyDefinition>)nodeDefinitionAttrNamesDefinitions) {
            valueAttrNames.add((String)item.getAttributeValue("Value"));
        }

        return valueAttrNames;
    }
}
