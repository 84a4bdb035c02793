/*
 * Maps shared info and warning ids to English message patterns for exceptions, channel and
 * feature-context events; ListResourceBundle looks the patterns up by id in the table from
 * getContents.
 */
package oracle.adfmf.resource;

import java.util.ListResourceBundle;

public class SharedInfoBundle extends ListResourceBundle
{
  static final public String WARN_EXCEPTION = "ADF-MF-40012";
  static final public String MSG_UNABLE_CREATE_FC_FOR_CHANNEL = "ADF-MF-40002";
  /**
   * One argument: "x" gives "ERROR: channel 0 was not x".
   */
  static final public String MSG_CH0_NOT_CONTROL = "ADF-MF-40004";
  static final public String MSG_FC_LAZY_INIT = "ADF-MF-40008";


  static final Object[][] contents =
    {
      { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" },
      { WARN_EXCEPTION,
        "Exception: {0}" },
      { MSG_UNABLE_CREATE_FC_FOR_CHANNEL,
        "Unable to create an associated feature context for channel {0}" },
      { MSG_CH0_NOT_CONTROL,
        "ERROR: channel 0 was not {0}" },
      { MSG_FC_LAZY_INIT,
        "First use of FeatureContext {0}, performing the lazy initialization." }
    };


  protected Object[][] getContents()
  {
    return contents;
  }
}
