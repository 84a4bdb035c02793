/*
 * Wraps the root of a page definition, exposing its id, xmlns, version and Package attributes and
 * its bindings, executables, parameters and ResourceBundle children. The constructor hands the
 * parent its attribute and child name arrays. Each child accessor looks the child up by name and
 * wraps it in a new typed definition, returning null when the child is absent.
 */
package oracle.adfmf.metadata.page;

import oracle.adfmf.util.XmlAnyDefinition;

public class PageDefDefinition extends XmlAnyDefinition
{
  private static final String [] attributes = new String[]{
    "id",
    "xmlns",
    "version",
    "Package"};
  
  /**
   * Only bindings and parameters are listed here, although executables and ResourceBundle are also
   * read by the accessors below.
   */
  private static final String [] children = new String[]{
    "bindings",
    "parameters"};
  
  public PageDefDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV,attributes,children);
  }

  public String getId()
  {
    return (String)getAttributeValue("id");
  }

  public String getXmlns()
  {
    return (String)getAttributeValue("xmlns");
  }

  public String getVersion()
  {
    return (String)getAttributeValue("version");
  }

  public String getPackage()
  {
    return (String)getAttributeValue("Package");
  }

  public BindingsDefinition getBindingsDefinition()
  {
    XmlAnyDefinition bindingsDV = getChildDefinition("bindings");

    return bindingsDV == null ? null : new BindingsDefinition(bindingsDV);
  }

  public ExecutablesDefinition getExecutablesDefinition()
  {
    XmlAnyDefinition executablesDV = getChildDefinition("executables");

    return executablesDV == null ? null : new ExecutablesDefinition(executablesDV);
  }

  /**
   * Reaches the parameter through the parameters child. If that child is missing it returns null
   * without searching; otherwise it finds the parameter whose name attribute equals name.
   */
  public ParameterDefinition getParameterDefinition(String name)
  {
    XmlAnyDefinition paramsElem = getParametersDefinition();
    if (paramsElem == null)
    {
      return null;
    }
    XmlAnyDefinition paramDV = paramsElem.
      getChildDefinition("parameter", "name", name);

    return paramDV == null ? null : new ParameterDefinition(paramDV);
  }

  public ParametersDefinition getParametersDefinition()
  {
    XmlAnyDefinition paramsDV = getChildDefinition("parameters");

    return paramsDV == null ? null : new ParametersDefinition(paramsDV);
  }
  
  /**
   * A present ResourceBundle child is wrapped so that its XliffBundle id can later be resolved to
   * a bundle; a missing one gives null.
   */
  public PageDefResourceBundleDefinition getResourceBundle()
  {
    XmlAnyDefinition resBundleDef = getChildDefinition("ResourceBundle");
    if(resBundleDef != null)
    {
      return new PageDefResourceBundleDefinition(resBundleDef);
    }
    return null;
  }
}
