package oracle.adfmf.metadata.page;

import java.util.logging.Level;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import oracle.adfmf.util.Utility;
import oracle.adfmf.util.XliffResourceBundle;
import oracle.adfmf.util.XmlAnyDefinition;
import oracle.adfmf.util.logging.Trace;

/**
 * Provide access to the resource bundle defined in the <code>PageDefDefinition</code> instance.
 * 
 * This class wraps a given <code>XmlAnyDefinition</code> instance and provides the
 * ability to get the resource bundle defined in the <code>PageDefDefinition</code> instance.
 * Only the id of the resource bundle is required.
 */
public class PageDefResourceBundleDefinition extends XmlAnyDefinition
{
  /**
   * Constructs a new <code>PageDefResourceBundleDefinition</code> instance from a given existing instance.
   * @param definitionDV Instance to copy from 
   */
  public PageDefResourceBundleDefinition(XmlAnyDefinition definitionDV)
  {
    super(definitionDV);
  }

  /**
   * Gets the XLIFF resource bundle named by the <code>XliffBundle</code> child's id.
   * @return resource bundle, or <code>null</code> if none is defined or it cannot be loaded
   */
  public ResourceBundle getResourceBundle()
  {
    XmlAnyDefinition xliffBundle = getChildDefinition("XliffBundle");
    if(xliffBundle != null)
    {
      String bundleId = (String)xliffBundle.getAttributeValue("id");
      // A missing or empty id means no bundle, and no load is attempted.
      if(bundleId != null && !bundleId.equals("") )
      {
        try
        {
          return XliffResourceBundle.getXliffResourceBundle(bundleId);
        }
        catch(MissingResourceException e)
        {
          if(Utility.FrameworkLogger.isLoggable(Level.SEVERE))
          {
            // The message text is passed directly, and its {0} is filled with bundleId.
            Trace.log(Utility.FrameworkLogger, Level.SEVERE, PageDefResourceBundleDefinition.class, "getResourceBundle",
                      "couldn't load resource bundle. Bundle Name: {0}",
                      new Object[] { bundleId });
          }

          return null;
        }
      }
    }
    return null;
  }
}
