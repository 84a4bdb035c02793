/*
 * Maps the framework's shared error ids to English message patterns for null-argument checks,
 * array creation and messages whose type or id is unknown or unhandled; ListResourceBundle takes
 * the table from getContents and looks patterns up by id.
 */
package oracle.adfmf.resource;

import java.util.ListResourceBundle;

public class SharedErrorBundle extends ListResourceBundle
{
  static final public String ERR_CANNOT_CREATE_ARRAY    = "ADF-MF-10020";
  static final public String ERR_NULL_LOGGER            = "ADF-MF-10024";
  static final public String ERR_NULL_BUNDLE_CLASS      = "ADF-MF-10025";
  static final public String ERR_NULL_CALLING_CLASS     = "ADF-MF-10026";
  static final public String ERR_UNHANDLED_MESSAGE      = "ADF-MF-10041";
  /**
   * Both placeholders use {n,number,#}, so type 3 and id 12345 give "Unhandled message: type 3, id
   * 12345.", with no grouping separator in the id.
   */
  static final public String ERR_UNHANDLED_MESSAGE_TYPE = "ADF-MF-10042";
  static final public String ERR_UNKNOWN_MESSAGE        = "ADF-MF-10043";
  static final public String ERR_UNKNOWN_MESSAGE_TYPE   = "ADF-MF-10044";


  static final Object[][] contents =
    {
      { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" },
      { ERR_CANNOT_CREATE_ARRAY,
        "Cannot create an array of {0} with {1} elements." },
      { ERR_NULL_LOGGER,
        "No logger was given; the log message is dropped." },
      { ERR_NULL_BUNDLE_CLASS,
        "The resource bundle class must not be null." },
      { ERR_NULL_CALLING_CLASS,
        "The calling class must not be null." },
      { ERR_UNHANDLED_MESSAGE,
        "Unhandled message." },
      { ERR_UNHANDLED_MESSAGE_TYPE,
        "Unhandled message: type {0,number,#}, id {1,number,#}." },
      { ERR_UNKNOWN_MESSAGE,
        "Unknown message." },
      { ERR_UNKNOWN_MESSAGE_TYPE,
        "Unknown message: type {0,number,#}, id {1,number,#}." }
    };


  protected Object[][] getContents()
  {
    return contents;
  }
}
