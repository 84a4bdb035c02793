/*
 * Checks that XmlAnyDefinition reads a class-path XML file into a tree of element names,
 * attributes, text and children. A missing file throws AdfException with the ADF-MF-11135 bundle
 * message.
 */
package oracle.adfmf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import oracle.adfmf.framework.exception.AdfException;

import org.junit.Test;

public class XmlAnyDefinitionTest {

    @Test
    public void readsClassPathXmlIntoTree() {
        XmlAnyDefinition root = XmlAnyDefinition.loadXmlFromLocation("h1/sample.xml", "Root");
        // The element name keeps its prefix, "adf:Root".
        assertEquals("adf:Root", root.getElementName());
        assertEquals("r1", root.getAttributeValue("ID"));
        assertEquals(3, root.getChildren().size());
        XmlAnyDefinition a = root.getChildDefinition("child");
        assertEquals("a", a.getAttributeValue("name"));
        // getAttributeIntegerValue parses the attribute text into an int.
        assertEquals(3, a.getAttributeIntegerValue("count"));
        assertEquals("first text", a.getText());
        // Finding a child by element name plus a matching attribute value yields the same
        // definition as the child at index 1.
        assertEquals(root.getChildDefinition(1), root.getChildDefinition("Child", "name", "b"));
        // The element's text comes back as "x & y".
        assertEquals("x & y", root.getChildDefinition("adf:Other").getText());
    }

    @Test
    public void missingFileThrows11135() {
        try {
            XmlAnyDefinition.loadXmlFromLocation("h1/missing.xml", "Root");
            fail();
        } catch (AdfException e) {
            // The expected text comes from the same bundle and key, with the path as its argument.
            assertEquals(Utility.getResourceString("oracle.adfmf.resource.CDCErrorBundle", "ADF-MF-11135",
                                                   new Object[] { "h1/missing.xml" }), e.getMessage());
            assertTrue(e.getMessage().contains("h1/missing.xml"));
        }
    }
}
