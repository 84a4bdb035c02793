package oracle.adfmf.util;

import java.io.IOException;
import java.io.InputStream;

import oracle.adfmf.framework.exception.AdfException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds element objects from XML with the kXML2 pull parser. Namespace processing is off, so
 * names keep their prefixes ("xs:element") and xmlns declarations are plain attributes.
 */
public class KXmlUtil {

    /**
     * An object that is filled from one XML element.
     */
    public interface KXmlParsableElement {
        /** Called on the element's START_TAG. */
        void parseAttributes(XmlPullParser xmlParser);

        /** Called for each non-blank text run inside the element. */
        void parseText(XmlPullParser xmlParser);

        /** Called on each child's START_TAG; must consume the child up to its END_TAG. */
        void parseChild(XmlPullParser xmlParser);
    }

    private KXmlUtil() {
    }

    /**
     * Parses the document's root element, which must be named rootElementName (prefix and case
     * ignored; null accepts any), into a new elementClass instance.
     */
    public static Object loadFromXml(InputStream stream, Class elementClass, String rootElementName)
        throws XmlPullParserException, IOException {
        XmlPullParser parser = new KXmlParser();
        parser.setInput(stream, null);
        parser.nextTag();
        String name = parser.getName();
        if (rootElementName != null && !rootElementName.equalsIgnoreCase(name.substring(name.indexOf(':') + 1))) {
            throw new XmlPullParserException("Expected root element " + rootElementName + ", found " + name, parser, null);
        }
        return loadFromXml(parser, elementClass);
    }

    /**
     * Parses the element whose START_TAG the parser is on into a new elementClass instance and
     * leaves the parser on its END_TAG. Failures are thrown as AdfException.
     */
    public static Object loadFromXml(XmlPullParser parser, Class elementClass) {
        KXmlParsableElement element;
        try {
            element = (KXmlParsableElement)elementClass.getDeclaredConstructor().newInstance();
            element.parseAttributes(parser);
            for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    element.parseChild(parser);
                } else if (event == XmlPullParser.TEXT && !parser.isWhitespace()) {
                    element.parseText(parser);
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    throw new XmlPullParserException("Unexpected end of document", parser, null);
                }
            }
        } catch (AdfException e) {
            throw e;
        } catch (Exception e) {
            throw new AdfException(e);
        }
        return element;
    }
}
