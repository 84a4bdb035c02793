package oracle.adfmf.metadata;

import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.util.XmlAnyDefinition;

/**
 * ADF Mobile component metadata class for a Persdef definition.
 */
public class PersdefDefinition extends XmlAnyDefinition {

    // String constants
    private final static String PERSDEF = "persdef";
    private final static String PDEF_VIEW_OBJECT = "PDefViewObject";
    private final static String PDEF_ATTRIBUTE = "PDefAttribute";
    private final static String NAME = "Name";

    public PersdefDefinition(XmlAnyDefinition xmlAnyDefinition) {
        super(xmlAnyDefinition);
    }
    
    /**
     * Method to convert the className of a view object in to a loadable XML and retrieve the
     * PersdefDefinition
     * 
     * @param className
     * @return PersdefDefinition corresponding to the className provided
     */
    public static PersdefDefinition loadPersdefFromClassname(String className) {
        // Turns the class name into a path under persdef, e.g. "a.b.Dept" becomes
        // "persdef/a/b/Dept.xml", loaded with PDefViewObject as the expected element. A null
        // className throws NullPointerException here.
        String persdefFilename =
            PERSDEF + "/" + className.replace('.', '/') + ".xml";
        PersdefDefinition ret = null;
        XmlAnyDefinition xmlAnyDefinition = null;

        try {
            xmlAnyDefinition =
                    XmlAnyDefinition.loadXmlFromLocation(persdefFilename, PDEF_VIEW_OBJECT);
        } catch (AdfException ae) {
            // Leave the definition as null.
        }
        // An AdfException while loading is swallowed, so both a load failure and a null result
        // return null.
        if (xmlAnyDefinition != null) {
            ret = new PersdefDefinition(xmlAnyDefinition);
        }
        return ret;

    }

    /**
     * Finds the PDefAttribute child whose Name attribute equals pdefId.
     */
    public XmlAnyDefinition getPDefAttributeByName(String pdefId) {
        return getChildDefinition(PDEF_ATTRIBUTE, NAME, pdefId);
    }
}
