/*
 * Wraps a parsed XmlAnyDefinition tree as a tree of SchemaAny nodes. Each node's name is split
 * into prefix and local name, and each node keeps its own xmlns prefix map, the target namespace
 * of the root and a resolved current namespace. The public constructor builds the root and the
 * private one wraps each child recursively, so every node links to its parent and to the shared
 * root. The static getSchemaChildren and getSchemaChild methods filter elements by name, namespace
 * list and optionally an attribute value. processXsdImports finds import and include elements,
 * resolves their schemaLocation with fixupLocation and loads each one through SchemaAnyCache.
 */
package oracle.adfmf.metadata.bean.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adfmf.dc.ws.soap.SoapWebServiceOperation;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XmlAnyDefinition;

import org.ksoap2.serialization.PropertyInfo;

public class SchemaAny extends XmlAnyDefinition
{

  public SchemaAny(XmlAnyDefinition xml)
  {
    super(xml);
    // documentAny must be set before the conversions, because convertAttributes compares it with
    // this and every child copies it as its root.
    documentAny = this;
    // Attributes come first because child construction reads this node's targetNamespace and
    // currentNamespace.
    convertAttributes();
    convertChildren();
  }

  /**
   * Each call appends the import and include children of schemaAny that lie in schema namespaces,
   * then recurses into every child, so matches at every depth are collected in pre-order.
   */
  public static void findImportsAndIncludes(SchemaAny schemaAny, List retval)
  {
    if (schemaAny == null)
    {
      return;
    }
    else
    {
      retval.addAll(getSchemaChildren(schemaAny, SoapWebServiceOperation.SCHEMA_NS_LIST, "import", null, null, false, false, false));
      retval.addAll(getSchemaChildren(schemaAny, SoapWebServiceOperation.SCHEMA_NS_LIST, "include", null, null, false, false, false));
      Iterator childIter = schemaAny.getChildren().iterator();
      do
      {
        if (!childIter.hasNext())
          return;
        SchemaAny child = (SchemaAny)childIter.next();
        findImportsAndIncludes(child, retval);
      } while (true);
    }
  }

  /**
   * Locations with a URL scheme are returned unchanged. Relative paths resolve against the
   * directory of self, so self "/x/a.wsdl" with "b.xsd" gives "/x/b.xsd", and self
   * "http://h/x/a.wsdl" gives "http://h/x/b.xsd". A null self returns null for any location
   * without a scheme, even an absolute one.
   */
  public static String fixupLocation(String self, String location)
  {
    String check = location.toLowerCase();
    if (check.startsWith("http://") || check.startsWith("https://") || check.startsWith("file://"))
    {
      return location;
    }
    else
    {
      if (self == null)
        return null;
      // Whether a path is absolute follows the File rules of the running platform.
      File l = new File(location);
      if (l.isAbsolute())
      {
        return location;
      }
      else
      {
        String selfCheck = self.toLowerCase();
        if (selfCheck.startsWith("http://") || selfCheck.startsWith("https://") || selfCheck.startsWith("file://"))
          return self.substring(0, self.lastIndexOf('/') + 1) + location;
        File s = new File(self);
        // For plain paths, File joins the parent directory and the location with the platform
        // separator.
        return (new File(s.getParent(), location)).toString();
      }
    }
  }

  /**
   * Every schemaLocation is resolved against the location of the root document of xsdAny, then
   * fetched so that SchemaAnyCache holds it. Import and include elements without schemaLocation
   * are skipped, and the fetched trees are discarded here.
   */
  private static void processXsdImports(SchemaAny xsdAny)
  {
    List nodes = new ArrayList();
    findImportsAndIncludes(xsdAny, nodes);
    for (Iterator nodeIter = nodes.iterator(); nodeIter.hasNext();)
    {
      SchemaAny xsdImp = (SchemaAny)nodeIter.next();
      String location = (String)xsdImp.getAttributeValue("schemaLocation");
      if (location != null)
      {
        String rloc = fixupLocation(xsdAny.documentAny.location, location);
        SchemaAnyCache.getInstance().fetch(rloc, "schema");
      }
    }

  }

  /**
   * Matches direct children named name whose current namespace, lowercased, is in nsList; an empty
   * namespace never matches. With attribute null every such child matches, while with an attribute
   * but a null value nothing matches. The value is compared case-insensitively with the attribute.
   */
  public static List getSchemaChildren(SchemaAny xsd, List nsList, String name, String attribute, String value, 
                                       boolean qualifyValue, boolean first, boolean recurse)
  {
    List retval = new ArrayList();
    List children = xsd.getChildDefinitions(name);
    for (Iterator childIter = children.iterator(); childIter.hasNext();)
    {
      SchemaAny child = (SchemaAny)childIter.next();
      String ns = child.getCurrentNamespace();
      if (Utility.isEmpty(ns) || !nsList.contains(ns.toLowerCase()))
        continue;
      if (attribute == null)
      {
        retval.add(child);
        if (first)
          return retval;
        continue;
      }
      String rvalue = (String)child.getAttributeValue(attribute);
      if (value != null)
      {
        if (qualifyValue)
        {
          String tns = child.getTargetNamespace();
          StringBuffer sb = new StringBuffer();
          // With targetNamespace "urn:a" and attribute value "Foo", the compared string is
          // "{urn:a}Foo".
          sb.append('{').append(tns).append('}').append(rvalue);
          rvalue = sb.toString();
        }
        if (value.equalsIgnoreCase(rvalue))
        {
          retval.add(child);
          if (first)
            return retval;
        }
      }
    }

    // Recursion walks all children, not only the matches, and the results of each subtree follow
    // the direct matches. With first set, the loop stops at the first subtree that yields
    // anything, so the list never holds more than one element.
    if (recurse)
    {
      for (Iterator childIter = xsd.getChildren().iterator(); childIter.hasNext();)
      {
        SchemaAny child = (SchemaAny)childIter.next();
        List rchildren = getSchemaChildren(child, nsList, name, attribute, value, qualifyValue, first, recurse);
        retval.addAll(rchildren);
        if (first && rchildren.size() > 0)
          break;
      }

    }
    return retval;
  }

  /**
   * targetNamespace comes from the parent rather than from the node's own attribute, so every node
   * in the tree shares the value read at the root.
   */
  private SchemaAny(SchemaAny _documentAny, SchemaAny parent, XmlAnyDefinition xml, String targetNamespace)
  {
    super(xml);
    documentAny = _documentAny;
    parentAny = parent;
    convertAttributes(targetNamespace);
    convertChildren();
  }

  private void convertAttributes()
  {
    String targetNamespace = (String)getAttributeValue("targetNamespace");
    convertAttributes(targetNamespace);
  }

  private void convertAttributes(String targetNamespace)
  {
    this.targetNamespace = targetNamespace;
    // The name is cut to its local part, e.g. "xsd:element" gives prefix "xsd" and name "element".
    String nameparts[] = breakupName(name);
    name = nameparts[1];
    prefix = nameparts[0];
    localName = nameparts[1];
    String namevalue[];
    // Only attributes of the form xmlns:p are recorded, mapping p to their value; a bare xmlns has
    // no prefix part and is skipped.
    for (Iterator attrIter = attributes.keySet().iterator(); attrIter.hasNext();)
    {
      PropertyInfo attrInfo = (PropertyInfo)attrIter.next();
      namevalue = breakupName(attrInfo.name);
      if (Utility.isEmpty(namevalue[0]) || !"xmlns".equalsIgnoreCase(namevalue[0]))
        continue;
      xmlns.put(namevalue[1], attributes.get(attrInfo));
    }

    String schemaPrefix = getPrefix();
    // An unprefixed element takes its own xmlns value, or else its parent's current namespace, and
    // the root has no fallback. A prefixed element resolves its prefix through this node and then
    // its ancestors.
    if (Utility.isEmpty(schemaPrefix))
    {
      currentNamespace = (String)getAttributeValue("xmlns");
      if (documentAny != this && Utility.isEmpty(currentNamespace) && parentAny != null)
        currentNamespace = parentAny.currentNamespace;
    } else
    {
      currentNamespace = getNamespace(schemaPrefix);
    }
  }

  private void convertChildren()
  {
    // The raw children are replaced in order by SchemaAny nodes; the update clause of the loop
    // builds each node after the body assigns xd.
    List newChildren = new ArrayList(children.size());
    XmlAnyDefinition xd;
    for (Iterator childIter = children.iterator(); childIter.hasNext(); newChildren.add(new SchemaAny(documentAny, this, xd, targetNamespace)))
      xd = (XmlAnyDefinition)childIter.next();

    children = newChildren;
  }

  public String getTargetNamespace()
  {
    return targetNamespace;
  }

  /**
   * Checks this node's xmlns map, then each ancestor in turn, and returns null when none declares
   * the prefix.
   */
  public String getNamespace(String schemaPrefix)
  {
    String retval = (String)xmlns.get(schemaPrefix);
    if (retval == null && parentAny != null)
      retval = parentAny.getNamespace(schemaPrefix);
    return retval;
  }

  public String getCurrentNamespace()
  {
    return currentNamespace;
  }

  public String getPrefix()
  {
    return prefix;
  }

  public String getLocalName()
  {
    return localName;
  }

  /**
   * Splits at the first colon, so "a:b:c" gives "a" and "b:c" and ":b" gives an empty prefix. A
   * name with no colon, or "a:", keeps the whole name as the local part and a null prefix.
   */
  public static String[] breakupName(String rawName)
  {
    String parts[] = new String[2];
    parts[1] = rawName;
    int index = rawName.indexOf(':');
    if (index >= 0 && index + 1 < rawName.length())
    {
      parts[0] = rawName.substring(0, index);
      parts[1] = rawName.substring(index + 1);
    }
    return parts;
  }

  public SchemaAny getDocumentAny()
  {
    return documentAny;
  }

  public static List getSchemaChildren(SchemaAny xsd, List nsList, String name)
  {
    return getSchemaChildren(xsd, nsList, name, null, null);
  }

  public static List getSchemaChildren(SchemaAny xsd, List nsList, String name, String attribute, String value)
  {
    return getSchemaChildren(xsd, nsList, name, attribute, value, false, false);
  }

  public static List getSchemaChildren(SchemaAny xsd, List nsList, String name, String attribute, String value, 
                                       boolean qualifyValue, boolean recurse)
  {
    return getSchemaChildren(xsd, nsList, name, attribute, value, qualifyValue, false, recurse);
  }

  public static SchemaAny getSchemaChild(SchemaAny xsd, List nsList, String name)
  {
    return getSchemaChild(xsd, nsList, name, null, null);
  }

  public static SchemaAny getSchemaChild(SchemaAny xsd, List nsList, String name, String attribute, String value)
  {
    return getSchemaChild(xsd, nsList, name, attribute, value, false, false);
  }

  /**
   * The value is compared with "{targetNamespace}attributeValue", so callers pass a qualified
   * name.
   */
  public static SchemaAny getSchemaQualifiedChild(SchemaAny xsd, List nsList, String name, String attribute, String value)
  {
    return getSchemaChild(xsd, nsList, name, attribute, value, true, false);
  }

  /**
   * First-match mode keeps the list to at most one element, and null is returned when nothing
   * matches.
   */
  public static SchemaAny getSchemaChild(SchemaAny xsd, List nsList, String name, String attribute, String value, 
                                    boolean qualifyValue, boolean recurse)
  {
    List children = getSchemaChildren(xsd, nsList, name, attribute, value, qualifyValue, true, recurse);
    if (children.size() < 1)
      return null;
    else
      return (SchemaAny)children.get(0);
  }

  /**
   * Maps each prefix to its namespace, holding only the xmlns:p attributes of this element.
   */
  private Map xmlns = new HashMap();
  private String targetNamespace;
  private String prefix;
  private String localName;
  private String currentNamespace;
  /**
   * Root of the tree; it equals this only for a node built by the public constructor.
   */
  private SchemaAny documentAny;
  private SchemaAny parentAny;
}
